/*
 * Callbacks Recorder uses to ask for microphone permission, reach the activity, and report start,
 * stop, timeout, cancellation and recognized text.
 */
package com.jalroza.rawanyol.util.media;

import androidx.appcompat.app.AppCompatActivity;

import com.jalroza.rawanyol.common.Consumer;

public interface RecorderHandler {
    void isRecordAudioPermitted(Consumer<Boolean> consumer);
    void onAsrComplete(String words);
    void onAudioRecordStart();
    void onAudioRecordStop();
    void onAudioTooLong();
    void onRecordCanceled();
    AppCompatActivity getActivity();
}
