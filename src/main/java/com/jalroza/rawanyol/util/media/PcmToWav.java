package com.jalroza.rawanyol.util.media;

import android.media.AudioFormat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Wraps raw PCM recorded with an AudioConfig into a WAV file (44-byte RIFF header, then the samples). */
public class PcmToWav {
    private final int mSampleRate;
    private final int mChannels;
    private final int mBits;

    public PcmToWav(AudioConfig config) {
        mSampleRate = config.SAMPLE_RATE;
        mChannels = config.CHANNEL == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        mBits = config.FORMAT == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    public void writeWav(File wav, File pcm) throws IOException {
        long dataLength = pcm.length();
        try (InputStream in = new BufferedInputStream(new FileInputStream(pcm));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wav))) {
            out.write(header(dataLength));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private byte[] header(long dataLength) {
        int blockAlign = mChannels * mBits / 8;
        byte[] h = new byte[44];
        ascii(h, 0, "RIFF");
        int32(h, 4, dataLength + 36);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        int32(h, 16, 16);
        int16(h, 20, 1);
        int16(h, 22, mChannels);
        int32(h, 24, mSampleRate);
        int32(h, 28, (long) mSampleRate * blockAlign);
        int16(h, 32, blockAlign);
        int16(h, 34, mBits);
        ascii(h, 36, "data");
        int32(h, 40, dataLength);
        return h;
    }

    private static void ascii(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void int16(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
    }

    private static void int32(byte[] h, int at, long v) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (v >> (8 * i));
    }
}
