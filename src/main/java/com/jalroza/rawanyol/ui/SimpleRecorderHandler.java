/*
 * Connects speech-recognition recording callbacks to a MicOnTouchListener's mic states and to the
 * activity's loading indicator. onAudioRecordStart marks the mic busy. onAudioRecordStop shows
 * loading and marks the mic unavailable. onAsrComplete and onRecordCanceled both go through
 * resetMicIdle, which hides the loading and resets the mic. isRecordAudioPermitted decides through
 * its consumer whether a recording may begin.
 */
package com.jalroza.rawanyol.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.media.MicOnTouchListener;
import com.jalroza.rawanyol.util.media.RecorderHandler;

/**
 * @description 语音识别录音的实现类
 */
public class SimpleRecorderHandler implements RecorderHandler {
    private static final String TAG = "SimpleRecorderHandler";
    private final AppCompatActivity mActivity;
    private final MicOnTouchListener mMicOnTouchListener;

    public SimpleRecorderHandler(AppCompatActivity activity,
                                 MicOnTouchListener micOnTouchListener) {
        mActivity = activity;
        mMicOnTouchListener = micOnTouchListener;
    }

    @Override
    public void isRecordAudioPermitted(Consumer<Boolean> permitted) {
        // When permission is already granted, the consumer gets true at once. Otherwise it gets
        // false after the user answers either way, so the current attempt does not proceed and the
        // user must try again once permission is granted.
        if (PermissionUtil.isAudioGranted(mActivity)) {
            permitted.accept(true);
        } else {
            final YesNoDialogFragment dialog = YesNoDialogFragment.show(mActivity,
                    mActivity.getString(R.string.grant_audio_permission));
            dialog.yesNoListener = yes -> {
                permitted.accept(false);
                if (yes) {
                    PermissionUtil.audioPermissions(mActivity)
                            .request((allGranted, grantedList, deniedList) -> {
                            });
                }
            };
        }
    }

    @Override
    public void onAudioRecordStart() {
        mMicOnTouchListener.uiBusy();
    }

    @Override
    public void onAudioRecordStop() {
        // Loading is shown only when the host is a BaseCompatActivity; other hosts get just the
        // mic state change.
        if (mActivity instanceof BaseCompatActivity) {
            ((BaseCompatActivity) mActivity).showLoading();
        }
        mMicOnTouchListener.uiUnavailable();
    }

    @Override
    public void onAsrComplete(String text) {
        resetMicIdle();
        // The text goes to the listener's own mActivity field, not to this class's mActivity, so
        // the two need not be the same object.
        mMicOnTouchListener.mActivity.onAsrComplete(text);
    }

    private void resetMicIdle() {
        if (mActivity instanceof BaseCompatActivity) {
            ((BaseCompatActivity) mActivity).hideLoading();
        }
        mMicOnTouchListener.resetMic();
    }

    @Override
    public void onAudioTooLong() {
        // Unlike the cancel and complete paths, this neither hides loading nor resets the mic.
        mMicOnTouchListener.enableMic(false);
    }

    @Override
    public AppCompatActivity getActivity() {
        return mActivity;
    }

    @Override
    public void onRecordCanceled() {
        resetMicIdle();
    }
}
