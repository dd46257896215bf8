/*
 * Works out where a floating pointer sits for a screen point. The point falls left or right of
 * half the screen width and above or below 70% of its height. That choice picks one of four
 * drawables, the pointer's top margin and the window width. Status bar height is taken as 24 dp.
 */
package com.jalroza.rawanyol.assistant;

import android.util.DisplayMetrics;

public class FloatingParams {
    private static final float Xp = 0.5F;
    private static final float Yp = 0.7F;

    public static final int ICON_WIDTH = 25;
    public static final int ICON_HEIGHT = 25;

    public static final int POINTER_HEIGHT = 108;

    public final int screenWidth;
    public final int screenHeight;
    public final int x, y;
    private final DisplayMetrics metrics;

    public FloatingParams(DisplayMetrics metrics, int x, int y) {
        this.metrics = metrics;
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.x = x;
        this.y = y;
    }

    public static FloatingParams forXY(DisplayMetrics metrics, int x, int y) {
        return new FloatingParams(metrics, x, y);
    }

    /**
     * Example: a screen 1080 wide with xPercent 0.5 gives x = 540.
     */
    public static FloatingParams fromPercent(DisplayMetrics metrics, float xPercent, float yPercent) {
        int x = (int)(metrics.widthPixels * xPercent);
        int y = (int)(metrics.heightPixels * yPercent);
        return new FloatingParams(metrics, x, y);
    }

    private static int screenToWindowHeight(DisplayMetrics metrics) {
        return metrics.heightPixels - statusBarHeight(metrics);
    }

    private static int statusBarHeight(DisplayMetrics metrics) {
        // Example: density 3 gives 72 px.
        return (int)(24 * metrics.density);
    }

    /**
     * Example: on a screen 1080 wide, x = 540 is not below 540, so the point counts as right.
     */
    public boolean isLeft() {
        return (x < (screenWidth * Xp));
    }

    public boolean isTop() {
        return (y < (screenHeight * Yp));
    }

    /**
     * Example on a screen 1080 wide: left at x = 200 gives 880 px to the right edge; right at x =
     * 800 gives 800 px to the left edge.
     */
    public int getWindowWidth() {
        return isLeft() ? (screenWidth - x): x;
    }

    public int getWindowHeight() {
        return screenHeight - statusBarHeight(metrics);
    }

    public int getPointerRes() {
        if (isTop()) {
            if (isLeft()) {
                return R.drawable.up_left;
            } else {
                return R.drawable.up_right;
            }
        } else {
            if (isLeft()) {
                return R.drawable.down_left;
            } else {
                return R.drawable.down_right;
            }
        }
    }

    /**
     * y is scaled by 1.03. Below the split, the pointer is raised by its own height. Example: y =
     * 1600, screenHeight 2000 (split 1400), density 3 gives 1648 - 324 = 1324.
     */
    public int getPointerTopMargin() {
        int yy = (int)(y * 1.03);
        if (isTop()) {
            return yy;
        }

        return yy - dp2px(POINTER_HEIGHT);
    }

    public int dp2px(int dp) {
        return (int)(metrics.density * dp);
    }

    public String toString() {
        return "{screen=" + screenWidth + "x" + screenHeight + "-" + statusBarHeight(metrics) + ", windowH=" + getWindowHeight() + ", topMargin=" + getPointerTopMargin() + ", xy=" + x + "," + y + ", isLeft: " + isLeft() + ", isTop: " + isTop() + "}";
    }




}
