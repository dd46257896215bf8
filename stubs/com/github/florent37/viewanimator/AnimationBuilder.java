// Stand-in for viewanimator's AnimationBuilder (com.github.florent37:viewanimator is not served on
// Maven Central): collects the size animations of one view as android.animation ValueAnimators.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private boolean dp;
    private long duration = 300;
    private android.animation.TimeInterpolator interpolator;

    AnimationBuilder(View view) {
        this.view = view;
    }

    /** The sizes that follow are in dp rather than pixels. */
    public AnimationBuilder dp() {
        dp = true;
        return this;
    }

    public AnimationBuilder height(float... heights) {
        return size(false, heights);
    }

    public AnimationBuilder width(float... widths) {
        return size(true, widths);
    }

    private AnimationBuilder size(boolean width, float... values) {
        float[] px = values.clone();
        if (dp) {
            float density = view.getResources().getDisplayMetrics().density;
            for (int i = 0; i < px.length; i++) px[i] *= density;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(px);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) return;
            int v = Math.round((Float) a.getAnimatedValue());
            if (width) lp.width = v;
            else lp.height = v;
            view.setLayoutParams(lp);
        });
        animators.add(animator);
        return this;
    }

    public AnimationBuilder decelerate() {
        interpolator = new DecelerateInterpolator();
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Ends the chain; the listener is called when the animation ends or is cancelled. */
    public ViewAnimator onStop(ViewAnimator.Stop stop) {
        return new ViewAnimator(animators, duration, interpolator, stop);
    }
}
