/*
 * Turns a touch sequence into tap, swipe and release events. It stores the press position and
 * time, compares vertical travel with a minimum distance and hold time with a minimum duration,
 * and passes both results to the subclass. Every event is consumed, so the view gets the whole
 * gesture.
 */
package com.jalroza.rawanyol.util.media;

import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeToCancelOnTouchListener implements View.OnTouchListener {
    private static final String TAG = "MicOnTouchListener";

    private final int MIN_DISTANCE;
    private final long MIN_HOLD;
    private float startY;
    private float endY;
    private long holdAt;

    protected SwipeToCancelOnTouchListener(int minDistance, long minHoldMs) {
        MIN_DISTANCE = minDistance;
        MIN_HOLD = minHoldMs;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                // Resets endY to the press point, so a release without movement measures zero
                // distance.
                endY = startY;
                holdAt = System.currentTimeMillis();
                onTap();
                break;
            case MotionEvent.ACTION_MOVE:
                endY = event.getY();
                onSwipe(isSwipeOut());
                break;
            case MotionEvent.ACTION_UP:
                endY = event.getY();
                onRelease(isSwipeOut(), isLongEnough());
                // performClick fires only for a release that counts as a completed hold.
                if (!isSwipeOut() && isLongEnough()) v.performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is discarded like a swipe-out.
                onRelease(true, isLongEnough());
                break;
        }
        return true;
    }

    private boolean isLongEnough() {
        return (System.currentTimeMillis() - holdAt >= MIN_HOLD);
    }

    private boolean isSwipeOut() {
        // Only vertical travel counts, in either direction: with MIN_DISTANCE 100, a press at
        // y=400 released at y=290 travels 110 and is a swipe-out.
        return getDistance() >= MIN_DISTANCE;
    }

    private float getDistance() {
        return Math.abs(endY - startY);
    }

    public abstract void onTap();
    public abstract void onSwipe(boolean isSwipeOut);
    public abstract void onRelease(boolean isSwipeOut, boolean isLongEnough);
}
