package com.jalroza.rawanyol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalroza.rawanyol.common.Font;

/** Unit conversions and drawing a map label into a bitmap. */
public class BitmapUtil {
    private static BitmapUtil sInstance;

    public static synchronized BitmapUtil getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapUtil();
        }
        return sInstance;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Like Integer.parseUnsignedInt: "FF1155FD" with radix 16 gives a negative int. */
    public static int parseUnsignedInt(String s, int radix) {
        long value = Long.parseLong(s, radix);
        if (value < 0 || value > 0xFFFFFFFFL) {
            throw new NumberFormatException("out of unsigned int range: " + s);
        }
        return (int) value;
    }

    /**
     * Draws text (lines split at '\n', each centred) in the app font. fontSize is in sp; bgColor
     * fills the background (0 leaves it transparent).
     */
    public Bitmap textToBitmap(String text, int fontSize, int color, Context context, int bgColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Font.get(context).typeface());
        paint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int padding = (int) (paint.getTextSize() / 4);
        int width = 1;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        width += 2 * padding;
        int height = lineHeight * lines.length + 2 * padding;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (bgColor != 0) {
            Paint bg = new Paint();
            bg.setColor(bgColor);
            canvas.drawRect(new Rect(0, 0, width, height), bg);
        }
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], width / 2f, padding + i * lineHeight - fm.ascent, paint);
        }
        return bitmap;
    }
}
