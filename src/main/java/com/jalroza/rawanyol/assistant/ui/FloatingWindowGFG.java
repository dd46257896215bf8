package com.jalroza.rawanyol.assistant.ui;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.FloatingParams;
import com.jalroza.rawanyol.assistant.PointerParams;
import com.jalroza.rawanyol.assistant.R;

/**
 * The floating guide window: while the service runs, a pointer with its text floats above other
 * apps (overlay permission, asked for by MainActivity). It lets touches through to the app below.
 * The window goes with the service; MainActivity stops it when it opens.
 */
public class FloatingWindowGFG extends Service {

    private WindowManager mWindowManager;
    private View mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        show(new PointerParams(0.5F, 0.5F, PointerParams.Type.PERCENT, getString(R.string.app_name), 0));
    }

    /**
     * The window spans from the pointer's x to the farther screen edge (FloatingParams); the pointer
     * sits at its top margin on the x side, the text below it in the top zone and above it in the
     * bottom zone.
     */
    private void show(PointerParams pointer) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        FloatingParams params = pointer.type == PointerParams.Type.PERCENT
                ? FloatingParams.fromPercent(metrics, pointer.x, pointer.y)
                : FloatingParams.forXY(metrics, (int) pointer.x, (int) pointer.y);
        int side = params.isLeft() ? Gravity.LEFT : Gravity.RIGHT;
        int pointerHeight = params.dp2px(FloatingParams.POINTER_HEIGHT);
        int pointerTop = params.getPointerTopMargin();

        FrameLayout layout = new FrameLayout(this);

        ImageView pointerView = new ImageView(this);
        pointerView.setImageResource(params.getPointerRes());
        FrameLayout.LayoutParams pointerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, pointerHeight, Gravity.TOP | side);
        pointerLp.topMargin = pointerTop;
        layout.addView(pointerView, pointerLp);

        TextView textView = new TextView(this);
        textView.setText(pointer.text);
        FrameLayout.LayoutParams textLp;
        if (params.isTop()) {
            textLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | side);
            textLp.topMargin = pointerTop + pointerHeight;
        } else {
            textLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | side);
            textLp.bottomMargin = params.getWindowHeight() - pointerTop;
        }
        layout.addView(textView, textLp);

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams windowLp = new WindowManager.LayoutParams(
                params.getWindowWidth(), params.getWindowHeight(), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowLp.gravity = Gravity.TOP | Gravity.LEFT;
        windowLp.x = params.isLeft() ? params.x : 0;
        windowLp.y = 0;

        mFloatView = layout;
        mWindowManager.addView(mFloatView, windowLp);
    }

    @Override
    public void onDestroy() {
        mWindowManager.removeView(mFloatView);
        super.onDestroy();
    }
}
