/*
 * Modal dialog that downloads and applies a sequence of data updates listed in the host activity's
 * `UpdateInfo`. `onResume` schedules the first step after a timer. `beginDownload` fetches item
 * `mCurrent` with OkGo. `persist` writes the parsed `Update` to the local database on a worker
 * thread, then on the UI thread adds the item's count, advances `mCurrent` and calls
 * `beginDownload` again. The chain ends when the list is exhausted, on failure, or at the next
 * step after the user asks to stop.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.server.JsonCallback2;
import com.jalroza.rawanyol.util.server.Update;
import com.jalroza.rawanyol.util.server.UpdateInfo;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = UpdateDialogFragment.class.getSimpleName();

    public static UpdateDialogFragment newInstance() {
        Bundle args = new Bundle();
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity mainActivity = getActivity();
        // If the host does not provide update info, `mUpdateInfo` stays null and `onResume`
        // dismisses the dialog.
        if (mainActivity instanceof UpgradeDialogFragment.UpdateActivity) {
            mUpdateActivity = (UpgradeDialogFragment.UpdateActivity) mainActivity;
            mUpdateInfo = mUpdateActivity.getUpdateInfo();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_update, null, false);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        mMessage = view.findViewById(R.id.message);
        mBtnClose = view.findViewById(R.id.close);
        mBtnStop = view.findViewById(R.id.stop);
        mDownloadProgressBar = view.findViewById(R.id.download_progress);
        mTotalProgressBar = view.findViewById(R.id.total_progress);
        mPreparingProgressBar = view.findViewById(R.id.preparing);

        mBtnStop.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        // Resets the applied-record count each time the dialog is built.
        mUpdated = 0;
        refreshMessage();

        AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
        // Cancelling is disabled entirely, so only the Close and Stop buttons can end the dialog.
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        this.setCancelable(false);
        return builder;
    }

    private void refreshMessage() {
        if (mUpdateInfo == null) return;
        // For example, 300 applied of 1200 shows "300/1200" and sets the total bar to 25.
        mMessage.setText(mUpdated + "/" + mUpdateInfo.getTotalCount());
        mTotalProgressBar.setProgress(toPercent(mUpdated, mUpdateInfo.getTotalCount()));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Tells a `MapActivity` host that the update dialog has closed.
        if (getActivity() instanceof MapActivity) {
            ((MapActivity) getActivity()).onUpdateDialogDismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mUpdateInfo == null) {
            dismiss();
            return;
        }
        // consume 500 ms to launch the beginDownload()
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The flag makes a timer created by a later resume do nothing once downloading has
                // started.
                if (!mIsBegan) {
                    mIsBegan = true;
                    getActivity().runOnUiThread(() -> {
                        mBtnClose.setVisibility(View.GONE);
                        mBtnStop.setVisibility(View.VISIBLE);
                    });

                    mCurrent = 0;
                    getActivity().runOnUiThread(() -> beginDownload());
                }
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a start that has not fired yet; the next resume schedules a new one.
        clearTimeout();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Close is visible only before the start, so it either cancels the pending timer and
        // dismisses, or sets the stop flag.
        if (id == R.id.close) {
            clearTimeout();
            stopDownload();
        } else if (id == R.id.stop) {
            mBtnStop.setEnabled(false);
            mBtnStop.setText(getResources().getString(R.string.stopping));
            stopDownload();
        }
    }

    /**
     * Once started, the stop only sets a flag that the next `beginDownload` checks, so the item in
     * progress finishes first. Before the start, the dialog closes at once.
     */
    private void stopDownload() {
        if (mIsBegan) {
            mExistOnComplete = true;
        } else {
            dismiss();
        }
    }

    private void beginDownload() {
        clearTimeout();
        if (mExistOnComplete) {
            dismiss();
            return;
        }
        // Reaching the end of the list after the last item also lands here, and that is how a full
        // run closes.
        if (mUpdateInfo == null || mUpdateInfo.infoList == null || mCurrent >= mUpdateInfo.infoList.size()) {
            dismiss();
            return;
        }
        UpdateInfo.Info info = mUpdateInfo.infoList.get(mCurrent);

        mPreparingProgressBar.setVisibility(View.GONE);
        // A fixed starting value shown before the first progress callback.
        mDownloadProgressBar.setProgress(10);
        OkGo.<Update>get(info.url)
                .execute(new JsonCallback2<Update>() {
                    @Override
                    public void onSuccess(Response<Update> response) {
                        if (response.body() == null) {
                            failed();
                            return;
                        }

                        // Marks the download as nearly done while the database write is still
                        // pending.
                        mDownloadProgressBar.setProgress(97);
                        mPreparingProgressBar.setVisibility(View.VISIBLE);

                        // 简单评估一下入库所要时间占总时间的1/3
                        final int progressUnit = mUpdateInfo.infoList.get(mCurrent).count / 3;
                        // For example, a count of 90 gives a unit of 30. The display shows
                        // `mUpdated + 30`, then the field is restored so that `persist` can add
                        // the full 90. With a count below 3, the unit is 0.
                        mUpdated = mUpdated + progressUnit;
                        refreshMessage();
                        mUpdated = mUpdated - progressUnit;

                        // The database write runs off the UI thread, and `persist` posts the next
                        // step back.
                        new Thread(() -> {
                            persist(response.body());
                        }).start();
                    }

                    @Override
                    public void onError(Response<Update> response) {
                        super.onError(response);
                        failed();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // For example, a fraction of 0.42 gives 42.
                        int percent = (int) (progress.fraction * 100);
                        mDownloadProgressBar.setProgress(percent);
                    }
                });
    }

    private void failed() {
        mBtnStop.setVisibility(View.GONE);
        toast(getResources().getString(R.string.error));
        // Dismissing here ends the chain, because nothing calls `beginDownload` again.
        dismiss();
    }

    private void persist(Update update) {
        try {
            update.updateLocalDb(MapApplication.database());
            getActivity().runOnUiThread(() -> {
                        // Reads the count at `mCurrent` before incrementing, so the finished
                        // item's own count is added.
                        mUpdated = mUpdated + mUpdateInfo.infoList.get(mCurrent).count;
                        refreshMessage();
                        mCurrent++;
                        beginDownload();
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().runOnUiThread(() -> {
                failed();
            });
        }
    }

    private void clearTimeout() {
        if (null == mTimer) return;
        mTimer.cancel();
        mTimer = null;
    }

    private void toast(String text) {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).showToast(text);
        } else {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private int toPercent(int current, int total) {
        // For example, 1 of 3 gives 33. With a total of 0, the double division yields infinity or
        // NaN, which the cast turns into `Integer.MAX_VALUE` or 0.
        return (int) ((100.0 * current) / total);
    }

    /**
     * Set by a stop request while downloading. The next `beginDownload` reads it and dismisses.
     */
    private boolean mExistOnComplete;
    private boolean mIsBegan;
    private Timer mTimer;
    private int mCurrent; // current download info index
    /**
     * Sum of record counts already written to the database, and the numerator of the total
     * progress.
     */
    private int mUpdated;
    private TextView mMessage;
    private TextView mBtnClose;
    private TextView mBtnStop;
    private ProgressBar mDownloadProgressBar;
    private ProgressBar mTotalProgressBar;
    private ProgressBar mPreparingProgressBar;
    private UpgradeDialogFragment.UpdateActivity mUpdateActivity;
    private UpdateInfo mUpdateInfo;
}
