/*
 * Shows one file download in a fragment with a title, status, percent, byte count and progress
 * bar, and reports progress, failure or success to a Listener. newInstance packs a DownloadInfo,
 * title and destination directory into arguments that onCreate reads back. onViewCreated binds the
 * views, and begin must come after it and after setListener, since begin writes to mStatus and
 * does nothing without a listener. begin first reuses a valid file already in the destination
 * directory; otherwise it downloads with OkGo and checks size and CRC32 before reporting. mState
 * blocks overlapping starts and lets onDestroy cancel the running request by its tag.
 */
package com.jalroza.rawanyol.util.downloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.common.Font;

import java.io.File;

public class DownloadFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate; a change on one side must be matched on
     * the other.
     */
    private static final String ARG_DOWNLOAD_INFO = "downloadInfo";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESTINATION_DIR = "destDir";

    // UI refs.
    private TextView mTitle;
    private TextView mStatus;
    private TextView mPercent;
    private TextView mBytes;
    private ProgressBar mProgressBar;

    /**
     * Becomes DOWNLOADING in begin and returns to IDLE in fail or success; begin ignores calls
     * while it is DOWNLOADING.
     */
    private State mState = State.IDLE;
    private DownloadInfo mDownloadInfo;
    private String mTitleText;
    private String mDestDir;
    private Listener mListener;

    public enum State {IDLE, DOWNLOADING}
    public static final String TTS_TITLE = "DAT2";

    /**
     * Builds the fragment through arguments rather than constructor parameters, so the values are
     * still there when the framework recreates the fragment.
     */
    public static DownloadFragment newInstance(DownloadInfo downloadInfo, String title, String destDir) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DOWNLOAD_INFO, downloadInfo);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESTINATION_DIR, destDir);
        fragment.setArguments(args);
        return fragment;
    }

    public DownloadFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments these fields stay null, so begin relies on the fragment having been
        // built by newInstance.
        if (getArguments() != null) {
            mDownloadInfo = (DownloadInfo) getArguments().getSerializable(ARG_DOWNLOAD_INFO);
            mTitleText = getArguments().getString(ARG_TITLE);
            mDestDir = getArguments().getString(ARG_DESTINATION_DIR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Font.setFontRecursive(this);

        mTitle = view.findViewById(R.id.title);
        mStatus = view.findViewById(R.id.status);
        mPercent = view.findViewById(R.id.percent);
        mBytes = view.findViewById(R.id.bytes);
        mProgressBar = view.findViewById(R.id.progress);

        mTitle.setText(mTitleText);
    }

    /**
     * Callbacks from begin; success is also reported without any network request when a valid file
     * already exists.
     */
    public interface Listener {
        void onProgress(float percent, long bytes, long size);
        void onFailed(Err error, @Nullable File file);
        void onSuccess(File file);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * onFailed gets the file for SIZE_MISMATCH, INVALID_CHECKSUM and CHECKSUM_IO_ERROR, and null
     * for DOWNLOAD_ERROR; isInvalid is true only when the received content itself did not match.
     */
    public enum Err {
        DOWNLOAD_ERROR, CHECKSUM_IO_ERROR, INVALID_CHECKSUM, SIZE_MISMATCH;
        public boolean isInvalid() {
            return (this == INVALID_CHECKSUM || this == SIZE_MISMATCH);
        }
    }

    public State getState() {
        return mState;
    }

    public void begin() {
        // Without a listener there is nowhere to report to, so nothing starts.
        if (mListener == null) return;
        if (mState == State.DOWNLOADING) return;

        mStatus.setText(R.string.downloading);
        mState = State.DOWNLOADING;

        // Check if the file exists.
        File file = new File(mDestDir, mDownloadInfo.name);
        if (isExistsAndValid(file, true)) {
            success(file);
            return;
        }

        // Download.
        OkGo.<File>get(mDownloadInfo.url)
                .tag(toString() + mDownloadInfo.crc32)
                .execute(new FileCallback(mDestDir, mDownloadInfo.name) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        // A downloaded file is checked the same way as an existing one, and a
                        // mismatch is reported together with the file.
                        Err err = isValid(file);
                        if (err != null) fail(err, file);
                        else success(file);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        DownloadFragment.this.progress(progress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        fail(Err.DOWNLOAD_ERROR, null);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Uses the same tag built in begin, so only this fragment's request is cancelled.
        if (mState == State.DOWNLOADING) OkGo.getInstance().cancelTag(toString() + mDownloadInfo.crc32);
        super.onDestroy();
    }

    private void progress(Progress progress) {
        // Cuts to one decimal: a fraction of 0.12345 becomes 123.45, then 123 after the cast, then
        // 12.3.
        float percent = (int) (progress.fraction * 1000) / 10f;
        percentUi(percent);
        mBytes.setText(AppUtil.getRoundSizeText((int) progress.currentSize) + "/" + AppUtil.getRoundSizeText((int) progress.totalSize));
        // The listener gets the same one-decimal percent plus the raw byte counts.
        mListener.onProgress(percent, progress.currentSize, progress.totalSize);
    }

    private void percentUi(float percent) {
        mPercent.setText(percent + "%");
        // The bar takes whole numbers, so 12.3 shows as 12.
        mProgressBar.setProgress((int) percent);
    }

    private void fail(Err error, @Nullable File file) {
        mStatus.setText("خاتالىق: " + error.name());
        mListener.onFailed(error, file);
        // State resets only after the listener returns, so a begin called from inside onFailed is
        // ignored because the state is still DOWNLOADING.
        mState = State.IDLE;
    }

    private void success(File file) {
        mStatus.setText("چۈشۈپ بولدى");
        mBytes.setText(AppUtil.getRoundSizeText((int) mDownloadInfo.size));
        percentUi(100);
        mListener.onSuccess(file);
        // As in fail, a begin called from inside onSuccess is ignored.
        mState = State.IDLE;
    }

    @Nullable
    private Err isValid(File file) {
        long size = file.length();
        if (size != mDownloadInfo.size) return Err.SIZE_MISMATCH;
        if (mDownloadInfo.crc32 > 0) {
            mStatus.setText("تەكشۈرىۋاتىدۇ");
            long checksum = Util.checksumCrc32(file);
            if (checksum == 0L)
                return Err.CHECKSUM_IO_ERROR;
            if (mDownloadInfo.crc32 != checksum)
                return Err.INVALID_CHECKSUM;
        }
        return null;
    }

    private boolean isExistsAndValid(File file, boolean deleteIfInvalid) {
        if (!file.exists()) {
            // When the title equals TTS_TITLE, a stored TTS file of the expected size is moved to
            // the target path instead of downloading. Only its size is compared, and the result is
            // whatever renameTo returns.
            if (TTS_TITLE.equals(mTitleText)) {
                if (isOldTtsFileExistsAndValid())
                    return mOldTtsFile.renameTo(file);
            }
            return false;
        }
        if (isValid(file) != null) {
            if (deleteIfInvalid) file.delete();
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Set by isOldTtsFileExistsAndValid only when it returns true, and read right after that by
     * isExistsAndValid.
     */
    private File mOldTtsFile;

    private boolean isOldTtsFileExistsAndValid() {
        File file = SimpleTts.getOldTtsFile(getContext());
        boolean isValid = (file != null && file.isFile() && file.length() == mDownloadInfo.size);
        if (isValid) mOldTtsFile = file;
        return isValid;
    }
}
