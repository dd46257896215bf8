/*
 * Draws each key itself, with its own background drawables and font, shifted down by a fixed
 * vertical gap. When the current TBKeyboard maps a key's label to a shifted character, that
 * character is drawn small and gray above the main label. A long press on such a key sends the
 * shifted character to the action listener's onText instead of the default popup handling. The
 * static helpers convert between dp and pixels using the display density.
 */
package com.jalroza.rawanyol.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;

/**
 * A keyboard view class that provides customizing of the view
 */
public class TBKeyboardView extends KeyboardView {

    /**
     * Paint for main key labels, set to 21dp and centered.
     */
    private final Paint mPaint = new Paint();
    /**
     * Paint for the shifted character drawn above a label, set to 15dp, centered and gray.
     */
    private final Paint mPaintUp;

    private final Drawable mKeyBackground, mKeyBackgroundPressed;

    /**
     * Both getPadding calls write into this rect, so the pressed background's padding overwrites
     * the normal one and is the padding used.
     */
    private final Rect mPadding;

    /**
     * 8dp downward offset added to every background, icon and label.
     */
    private int vGap;

    public TBKeyboardView(Context context, AttributeSet attributes) {
        super(context, attributes);

        mPaint.setTypeface(Font.get(context).typeface());
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(dpToPixel(21f, context));
        mPaint.setTextAlign(Paint.Align.CENTER);

        mPaintUp = new Paint();
        mPaintUp.setTypeface(Font.get(context).typeface());
        mPaintUp.setAntiAlias(true);
        mPaintUp.setTextSize(dpToPixel(15f, context));
        mPaintUp.setTextAlign(Paint.Align.CENTER);
        mPaintUp.setColor(Color.parseColor("#aaaaaa"));

        mPadding = new Rect(0, 0, 0, 0);

        mKeyBackground = getContext().getResources().getDrawable(R.drawable.key_bg);
        mKeyBackgroundPressed = getContext().getResources().getDrawable(R.drawable.key_bg_gray);

        mKeyBackground.getPadding(mPadding);
        mKeyBackgroundPressed.getPadding(mPadding);

        vGap = (int) dpToPixel(8f, getContext());
    }

    /**
     * Finds the character to look up from the key's text, or from its first code when the text is
     * empty (code 97 becomes "a").
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        TBKeyboard keyboard = (TBKeyboard) getKeyboard();
        CharSequence originalChar = (String) popupKey.text;
        if (TextUtils.isEmpty(originalChar) && popupKey.codes != null && popupKey.codes.length > 0)
            originalChar = Character.toString((char) popupKey.codes[0]);
        CharSequence upChar = keyboard.getUpChar(originalChar);
        // A shifted character that differs from the key's own text is sent through onText and the
        // press is consumed; otherwise the default long press runs.
        if (!TextUtils.isEmpty(upChar) && !upChar.equals(popupKey.text)) {
            getOnKeyboardActionListener().onText(upChar);
            return true;
        }
        return super.onLongPress(popupKey);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = mPaint;
        Rect padding = mPadding;
        TBKeyboard keyboard = (TBKeyboard) getKeyboard();
        for (Keyboard.Key key : keyboard.getKeys()) {
            Drawable keyBackground = key.pressed ? mKeyBackgroundPressed : mKeyBackground;
            Rect bounds = keyBackground.getBounds();
            final int dx = key.width - padding.left - padding.right;
            final int dy = key.height - padding.top - padding.bottom;

            // The same two drawables serve every key, so a background is moved to this key's
            // rectangle, offset down by top padding plus vGap, when its right and bottom edges
            // differ from the key's width and height.
            if (key.width != bounds.right || key.height != bounds.bottom)
                keyBackground.setBounds(key.x, key.y + padding.top + vGap, key.x + key.width, key.y + padding.top + vGap + key.height);

            keyBackground.draw(canvas);

            if (key.icon != null) {
                // Centers the icon in the padded key area, e.g. width 100, no padding, icon 40
                // gives dxx 30; the canvas is translated back afterwards so later keys are not
                // shifted.
                final int dxx = (dx - key.icon.getIntrinsicWidth()) / 2;
                final int dyy = (dy - key.icon.getIntrinsicHeight()) / 2;
                canvas.translate(dxx + padding.left, dyy + padding.top);
                key.icon.setBounds(key.x, key.y + vGap, key.x + key.icon.getIntrinsicWidth(), key.y + vGap + key.icon.getIntrinsicHeight());
                key.icon.draw(canvas);
                canvas.translate(-dxx - padding.left, -dyy - padding.top);
            } else if (key.label != null) {
                CharSequence upChar = keyboard.getUpChar(key.label);
                // With a shifted character, its baseline sits at one third of the key height and
                // the label's at three quarters (height 90 gives 30 and 67); otherwise the label
                // sits at half height.
                if (!TextUtils.isEmpty(upChar)) {
                    canvas.drawText(String.valueOf(upChar), key.x + (key.width / 2), key.y + (key.height / 3) + vGap, mPaintUp);
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height * 3 / 4) + vGap, paint);
                } else
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 2) + vGap, paint);
            }
        }
    }

    /**
     * Scales by densityDpi / 160, so 21dp at 320dpi gives 42px.
     */
    public static float dpToPixel(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Inverse of dpToPixel: 42px at 320dpi gives 21dp.
     */
    public static float pixelToDp(float pixels, Context context) {
        return pixels / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
