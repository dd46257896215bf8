/*
 * Bundles the recording parameters and computes the AudioRecord minimum buffer size once, so every
 * recorder made by newRecorder uses the same rate, channel mask, encoding and buffer size.
 */
package com.jalroza.rawanyol.util.media;

import android.media.AudioFormat;
import android.media.AudioRecord;

public class AudioConfig {
    public final int SAMPLE_RATE;
    public final int CHANNEL;
    public final int FORMAT;
    public final int MIN_BUFFER_SIZE;

    public AudioConfig(int sampleRateInHz, boolean stereo, int audioFormat) {
        SAMPLE_RATE = sampleRateInHz;
        CHANNEL = stereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        FORMAT = audioFormat;
        MIN_BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, FORMAT);
    }

    public AudioRecord newRecorder(int audioSource) {
        return new AudioRecord(audioSource, SAMPLE_RATE, CHANNEL, FORMAT, MIN_BUFFER_SIZE);
    }
}
