/*
 * Holds the four views of a microphone control and lets the guide view be raised by a dp amount,
 * measured from the bottom margin it had at construction. The convenience constructors look the
 * views up in an activity, by default under the standard mic IDs. The mic view is hidden when the
 * application's isUg check is false.
 */
package com.jalroza.rawanyol.util.media;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.BitmapUtil;
import com.skyfishjy.library.RippleBackground;

public class MicGroup {
    public final ImageView mic;
    public final View micMask;
    public final RippleBackground micRipple;
    public final View micGuide;

    /**
     * Captured once, so moveMicUp sets an absolute offset from the original margin instead of
     * adding to the previous one.
     */
    private final int micGuideOriginalMargin;

    public MicGroup(ImageView mic, View micMask, RippleBackground micRipple, View micGuide) {
        this.mic = mic;
        this.micMask = micMask;
        this.micRipple = micRipple;
        this.micGuide = micGuide;

        // The guide must sit in a ConstraintLayout, or this cast throws.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) micGuide.getLayoutParams();
        micGuideOriginalMargin = layoutParams.bottomMargin;

        final MapApplication application = MapApplication.getStatic();
        if (!application.isUg()) this.mic.setVisibility(View.GONE);
    }

    public MicGroup(Activity activity, @IdRes int mic, @IdRes int micMask, @IdRes int micRipple, @IdRes int micGuide) {
        this(
                (ImageView) activity.findViewById(mic),
                activity.findViewById(micMask),
                (RippleBackground) activity.findViewById(micRipple),
                activity.findViewById(micGuide)
        );
    }

    public MicGroup(Activity activity) {
        this(activity, R.id.mic, R.id.mic_mask, R.id.mic_ripple, R.id.mic_guide);
    }

    /**
     * Example: calling with 20 twice leaves the guide 20 dp up, not 40, and calling with 0
     * restores the original margin.
     */
    public void moveMicUp(Context context, int upDp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) micGuide.getLayoutParams();
        int upPx = BitmapUtil.dp2px(context, upDp);
        layoutParams.bottomMargin = micGuideOriginalMargin + upPx;
        micGuide.setLayoutParams(layoutParams);
    }
}
