// Stand-in for snappysmoothscroller's SnappyLinearLayoutManager (com.nshmura:snappysmoothscroller
// is not served on Maven Central): a LinearLayoutManager whose smoothScrollToPosition snaps the
// target item by SnapType and eases with the given interpolator.
package com.nshmura.snappysmoothscroller;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyLinearLayoutManager extends LinearLayoutManager {
    private SnapType snapType = SnapType.VISIBLE;
    private Interpolator snapInterpolator = new DecelerateInterpolator();

    public SnappyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setSnapType(SnapType snapType) {
        this.snapType = snapType;
    }

    public void setSnapInterpolator(Interpolator interpolator) {
        this.snapInterpolator = interpolator;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            private int preference() {
                return snapType == SnapType.START ? SNAP_TO_START : SNAP_TO_ANY;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return preference();
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return preference();
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State s, Action action) {
                int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
                int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
                int time = calculateTimeForDeceleration((int) Math.sqrt(dx * dx + dy * dy));
                if (time > 0) action.update(-dx, -dy, time, snapInterpolator);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
