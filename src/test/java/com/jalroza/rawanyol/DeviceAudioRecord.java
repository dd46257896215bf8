package com.jalroza.rawanyol;

import android.media.AudioFormat;
import android.media.AudioRecord;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The device's microphone (the host's part, set for all tests in robolectric.properties): takes the 8-, 16-bit
 * and float PCM formats a phone takes (Robolectric's own shadow refuses 8-bit) and delivers silence at the
 * recording's real rate.
 */
@Implements(AudioRecord.class)
public class DeviceAudioRecord {
    @RealObject
    private AudioRecord mReal;

    private static int bytesPerSample(int format) {
        return format == AudioFormat.ENCODING_PCM_8BIT ? 1 : format == AudioFormat.ENCODING_PCM_16BIT ? 2
                : format == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 0;
    }

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        int bytes = bytesPerSample(audioFormat);
        return bytes == 0 ? AudioRecord.ERROR_BAD_VALUE : sampleRate * channelCount * bytes / 10;
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        int format = mReal.getAudioFormat();
        java.util.Arrays.fill(data, offset, offset + size, (byte) (format == AudioFormat.ENCODING_PCM_8BIT ? 0x80 : 0));
        long bytesPerSecond = (long) mReal.getSampleRate() * mReal.getChannelCount() * bytesPerSample(format);
        try {
            Thread.sleep(size * 1000L / bytesPerSecond);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
