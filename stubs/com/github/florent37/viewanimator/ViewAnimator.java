// Stand-in for viewanimator's ViewAnimator (com.github.florent37:viewanimator is not served on
// Maven Central): plays the animations built by AnimationBuilder together as an AnimatorSet.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.view.View;

import java.util.List;

public class ViewAnimator {
    public interface Stop {
        void onStop();
    }

    private final AnimatorSet set = new AnimatorSet();

    ViewAnimator(List<Animator> animators, long duration, TimeInterpolator interpolator, Stop stop) {
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) set.setInterpolator(interpolator);
        if (stop != null) set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stop.onStop();
            }
        });
    }

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }

    public ViewAnimator start() {
        set.start();
        return this;
    }

    public void cancel() {
        set.cancel();
    }
}
