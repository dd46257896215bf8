/*
 * Records a short 16 kHz mono 8-bit PCM clip from the microphone, converts it to WAV and sends it
 * to ServerAPI.asr, reporting each stage through RecorderHandler. record checks VIP status and
 * permission, then plays a ding, and recording starts only when the ding ends and nothing was
 * cancelled in the meantime. A background thread copies audio into rec.pcm until stop halts the
 * AudioRecord. The thread then closes the file and either reports cancellation or converts and
 * submits it. A scheduler stops recording after MAX_DURATION ms, and cancel is stop with
 * mIsCanceled set so the result is discarded.
 */
package com.jalroza.rawanyol.util.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.util.Scheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Recorder {
    private static final String TAG = "Recorder";
    /**
     * Milliseconds; on expiry the scheduler calls onAudioTooLong and then stop, not cancel, so the
     * clip is still submitted.
     */
    private static final long MAX_DURATION = 4500;
    private static final AudioConfig mAudioConfig = new AudioConfig(
                    16000, false,
                    AudioFormat.ENCODING_PCM_8BIT);

    private final RecorderHandler recorderHandler;

    private PcmToWav mPcmToWav;
    private MediaPlayer mMediaPlayer;
    private AudioRecord mRecorder;
    private Thread mRecordingThread;
    private File mPcmFile;
    private String mFileName;
    private Scheduler mMaxDurationScheduler;
    /**
     * Read when the ding ends and when the recording thread finishes; only record sets it back to
     * false.
     */
    private boolean mIsCanceled;

    public Recorder(RecorderHandler recorderHandler) {
        this.recorderHandler = recorderHandler;

        initMediaPlayer();

        mMaxDurationScheduler = new Scheduler(MAX_DURATION, () -> {
            this.recorderHandler.onAudioTooLong();
            stop();
        });

        mPcmToWav = new PcmToWav(mAudioConfig);
    }

    private void initMediaPlayer() {
        mMediaPlayer = MediaPlayer.create(recorderHandler.getActivity(), R.raw.ding);
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
            // Rewinds the ding so the next record plays it from the start.
            mediaPlayer.seekTo(0);
            if (!mIsCanceled) startRecord();
        });
    }

    public void record() {
        if (!isVip()) {
            ((BaseCompatActivity) recorderHandler.getActivity()).showToast(R.string.only_for_vip);
            recorderHandler.getActivity().runOnUiThread(recorderHandler::onRecordCanceled);
            return;
        }

        recorderHandler.isRecordAudioPermitted(b -> {
            if (b) {
                mIsCanceled = false;
                mMediaPlayer.start();
            } else {
                recorderHandler.getActivity().runOnUiThread(recorderHandler::onRecordCanceled);
            }
        });
    }

    private void startRecord() {
        recorderHandler.getActivity().runOnUiThread(recorderHandler::onAudioRecordStart);
        try {
            recordToPcmFile();
        }
        catch (Exception ex) {
            cancel();
            return;
        }
        mMaxDurationScheduler.schedule();
    }

    private void recordToPcmFile() {
        Util util = new Util(recorderHandler.getActivity());
        mPcmFile = new File(util.checkDir(), "rec.pcm");

        mRecorder = mAudioConfig.newRecorder(MediaRecorder.AudioSource.MIC);

        mRecorder.startRecording();

        // Start a thread
        mRecordingThread = new Thread(() -> {
            if (mPcmFile.exists()) mPcmFile.delete();
            FileOutputStream os = null;
            try {
                mPcmFile.createNewFile();
                os = new FileOutputStream(mPcmFile);
            } catch (IOException ex) {
                Util.tryClose(os);
                pcmFailed("Recording failed:\n" + ex.getMessage());
                return;
            }

            // With 8-bit mono each byte is one sample, so a full read covers MIN_BUFFER_SIZE /
            // 16000 seconds of audio.
            byte[] data = new byte[mAudioConfig.MIN_BUFFER_SIZE];
            // The interruption state is sampled once, before the loop starts.
            boolean run = mRecordingThread != null && !mRecordingThread.isInterrupted();
            int read;
            try {
                while (run) {
                    // Copies the field because stop nulls it from another thread. Locking the same
                    // object as stop keeps read apart from stop and release, and the loop ends
                    // once the state leaves RECORDING or the field is null.
                    AudioRecord recorder = mRecorder;
                    if (recorder == null) break;
                    synchronized (recorder) {
                        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) break;
                        read = recorder.read(data, 0, mAudioConfig.MIN_BUFFER_SIZE);
                    }
                    if (read > 0) {
                        os.write(data, 0, read);
                    }
                }

                // The file is closed before pcmCompleted, so the conversion sees the whole
                // recording.
                os.close();
                pcmCompleted();
            } catch (IOException ex) {
                Util.tryClose(os);
                pcmFailed("Recording failed:\n" + ex.getMessage());
                return;
            }
        }
        );
        mRecordingThread.start();
    }

    private boolean isInRecordingState() {
        return (mRecorder != null && mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
    }

    void pcmFailed(String error) {
        // The message is not used; any write failure cancels, and through stop releases the
        // microphone.
        cancel();
    }

    private void pcmCompleted() {
        recorderHandler.getActivity().runOnUiThread(() -> recorderHandler.onAudioRecordStop());
        // onAudioRecordStop is always posted first, then either the cancellation or the WAV
        // conversion and submission.
        if (mIsCanceled) recorderHandler.getActivity().runOnUiThread(() -> recorderHandler.onRecordCanceled());
        else saveToWav();
    }

    private void saveToWav() {
        File wavFile1 = new File(new Util(recorderHandler.getActivity()).checkDir(), "rec1.wav");
        try {
            mPcmToWav.writeWav(wavFile1, mPcmFile);
            ServerAPI.asr(wavFile1, result -> {
                // The recognition result is handed back on the UI thread.
                recorderHandler.getActivity().runOnUiThread(() -> recorderHandler.onAsrComplete(result));
            });
        } catch (IOException ex) {
            recorderHandler.getActivity().runOnUiThread(recorderHandler::onRecordCanceled);
        }
    }

    private void playWav(File f) {
        MediaPlayer mp = MediaPlayer.create(recorderHandler.getActivity(), Uri.fromFile(f));
        mp.setOnPreparedListener(mp1 -> mp1.start());
        mp.setOnCompletionListener(mp12 -> mp12.release());
    }

    /**
     * A non-VIP call only reports cancellation. Otherwise it interrupts the thread, then stops and
     * releases the AudioRecord under its lock, which ends the thread's loop; the thread itself
     * then closes the file and calls pcmCompleted. The null checks make a second stop do nothing
     * beyond cancelling the timer.
     */
    public void stop() {
        if (!isVip()) {
            recorderHandler.getActivity().runOnUiThread(() -> recorderHandler.onRecordCanceled());
            return;
        }

        mMaxDurationScheduler.cancel();

        if (mRecordingThread != null) {
            mRecordingThread.interrupt();
        }
        if (mRecorder != null) {
            synchronized (mRecorder) {
                if (mRecorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    mRecorder.stop();
                }
                mRecorder.release();
            }
            mRecorder = null;
        }
        if (mRecordingThread != null) {
            mRecordingThread = null;
        }
    }

    /**
     * Afterwards the scheduler field is null, so this Recorder must not be used again.
     */
    public void release() {
        mMediaPlayer.release();
        mMaxDurationScheduler.release();
        mMaxDurationScheduler = null;
    }

    public void cancel() {
        mIsCanceled = true;
        stop();
    }

    /**
     * Activities that are not BaseCompatActivity always pass; any other activity needs the
     * application's VIP flag.
     */
    private boolean isVip() {
        return (!(recorderHandler.getActivity() instanceof BaseCompatActivity) ||
                MapApplication.getStatic().isVip());
    }
}
