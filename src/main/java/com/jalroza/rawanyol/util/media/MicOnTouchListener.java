/*
 * Drives the recorder with press-and-hold gestures on the mic. Pressing starts recording and shows
 * the busy UI. Swiping far enough shows the idle UI as a sign that release will cancel. Release
 * either stops the recording to submit it, leaving the mic disabled until resetMic, or cancels it
 * and resets the mic.
 */
package com.jalroza.rawanyol.util.media;

import android.view.View;

import com.jalroza.rawanyol.assistant.R;

public class MicOnTouchListener extends SwipeToCancelOnTouchListener {

    public final MicActivity mActivity;

    public MicOnTouchListener(MicActivity activity, int minDistance, long minHoldMs) {
        super(minDistance, minHoldMs);
        mActivity = activity;
    }

    public void micUi(boolean micEnabled, boolean blue) {
        // micEnabled picks the icon and blue picks the background: uiIdle passes both true, uiBusy
        // both false, and uiUnavailable shows the enabled icon on the red background.
        mActivity.getMicGroup().mic.setImageResource(micEnabled ? R.mipmap.mic : R.mipmap.mic0);
        mActivity.getMicGroup().mic.setBackgroundResource(blue ? R.drawable.circle_blue_on_white_transparent :
                R.drawable.circle_red_on_gray);
    }

    public void onTap() {
        uiBusy();
        mActivity.getRecorder().record();
    }

    public void onRelease(boolean isSwipedOut, boolean isLongEnough) {
        // Only a release that stayed inside the distance and lasted the minimum hold submits
        // audio. The mic stays disabled until the host calls resetMic, so no second recording can
        // start in the meantime.
        if (!isSwipedOut && isLongEnough) {
            enableMic(false);
            mActivity.getRecorder().stop();
        }
        else {
            mActivity.getRecorder().cancel();
            resetMic();
        }
    }

    public void onSwipe(boolean isSwipeOut) {
        if (isSwipeOut) uiIdle();
        else uiBusy();
    }

    public void enableMic(boolean enabled) {
        mActivity.getMicGroup().mic.setEnabled(enabled);
    }

    public void resetMic() {
        enableMic(true);
        uiIdle();
    }

    public void uiBusy() {
        micUi(false, false);
        mActivity.getMicGroup().micMask.setVisibility(View.VISIBLE);
        mActivity.getMicGroup().micRipple.startRippleAnimation();
    }

    public void uiIdle() {
        micUi(true, true);
        mActivity.getMicGroup().micMask.setVisibility(View.GONE);
        mActivity.getMicGroup().micRipple.stopRippleAnimation();
    }

    public void uiUnavailable() {
        micUi(true, false);
    }
}
