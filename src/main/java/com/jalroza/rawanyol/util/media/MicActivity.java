/*
 * Gives the mic touch listener access to the recorder, the mic views and the recognized text.
 */
package com.jalroza.rawanyol.util.media;

public interface MicActivity {
    Recorder getRecorder();
    MicGroup getMicGroup();
    void onAsrComplete(String text);
}
