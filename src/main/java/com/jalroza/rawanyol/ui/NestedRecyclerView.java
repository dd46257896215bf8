/*
 * Lets a vertical list inside a parent `RecyclerView` share drag gestures with it. On touch-down
 * it records the Y position and whether each list can still scroll, and it stops the parent from
 * intercepting. Up or cancel lifts that block. On each move it either keeps the gesture or hands
 * it back to the parent. `setParentRecyclerView` must be called before the first touch, since
 * `ACTION_DOWN` dereferences the parent.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {
    private static final String TAG = "NestedRecyclerView";

    private RecyclerView mParentRecyclerView;
    private boolean canScrollDown;
    private boolean canParentScrollUp;
    private float mLastY = 0;

    public NestedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // `canScrollVertically(-1)` is true while this list is not at its top.
                canScrollDown = canScrollVertically(-1);
                // `canScrollVertically(1)` is true while the parent is not at its end. Both flags
                // are captured only on touch-down and stay fixed for the whole gesture.
                canParentScrollUp = mParentRecyclerView.canScrollVertically(1);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Hand the gesture back to the parent when it should scroll instead of this list
                boolean scrollUp = event.getY() < mLastY;
                // Example: a finger moving up (Y smaller than `mLastY`) while the parent can still
                // scroll goes to the parent. So does a finger moving down while this list is
                // already at its top. Returning false drops the event here, and `mLastY` advances
                // only while this list keeps the gesture.
                if (scrollUp && canParentScrollUp || !scrollUp && !canScrollDown) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setParentRecyclerView(RecyclerView parentRecyclerView) {
        mParentRecyclerView = parentRecyclerView;
    }
}
