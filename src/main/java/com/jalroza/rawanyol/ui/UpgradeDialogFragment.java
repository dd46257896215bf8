/*
 * Shows an update-offer dialog for the version described by the host activity's Latest and takes
 * the user from download to install. When a patch is usable it reuses or downloads the patch file
 * and applies it with Latest.patch, falling back to the full package if patching fails; otherwise
 * it downloads the full package directly. Downloads are saved by OkGo into the Latest's directory
 * and drive the progress bar. Once a valid local package exists, the UI switches to its installed
 * state and the host's launchInstaller runs on the UI thread. A forced update hides the "later"
 * button and hands Back to the activity.
 */
package com.jalroza.rawanyol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Latest;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.server.UpdateInfo;

import java.io.File;

/**
 * The host activity must implement UpdateActivity; otherwise mLatest stays null and only the
 * "later" button does anything.
 */
public class UpgradeDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = UpgradeDialogFragment.class.getSimpleName();
    /**
     * Bundle keys written by newInstance and read back in onCreateDialog.
     */
    private static final String ARG_IS_PATCH_OK = "isPatchOk";
    private static final String ARG_IS_FULL_APK_OK = "isFullApkOk";
    private boolean mIsPatchOk;
    private boolean mIsFullApkOk;
    /**
     * Set only by setInstallUI; until then, taps on the launcher and please-install views are
     * ignored.
     */
    private boolean mIsOkToInstall;

    private TextView mSize;
    private Latest mLatest;

    /**
     * Non-null only when the host implements UpdateActivity; every install request goes through
     * it.
     */
    private UpdateActivity mUpdateActivity;

    private ProgressBar mProgressBar;
    private TextView mBtnDownload;
    private TextView mBtnLater;
    private View mDownloaded;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; state
     * travels in the arguments Bundle instead.
     */
    public UpgradeDialogFragment() {

    }

    public static UpgradeDialogFragment newInstance(boolean isPatchOk, boolean isFullApkOk) {

        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PATCH_OK, isPatchOk);
        args.putBoolean(ARG_IS_FULL_APK_OK, isFullApkOk);
        UpgradeDialogFragment fragment = new UpgradeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * onAttach runs before onCreateDialog, so mLatest is already set when the views are filled in.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof UpdateActivity) {
            mUpdateActivity = (UpdateActivity) activity;
            mLatest = mUpdateActivity.getLatest();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is passed because the AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_upgrade, null, false);
        mIsFullApkOk = getArguments().getBoolean(ARG_IS_FULL_APK_OK);
        mIsPatchOk = getArguments().getBoolean(ARG_IS_PATCH_OK);
        Font.get(getActivity()).setFontRecursive((ViewGroup) view);
        TextView vn = view.findViewById(R.id.vn);
        mSize = view.findViewById(R.id.size);
        mBtnDownload = view.findViewById(R.id.download);
        mBtnLater = view.findViewById(R.id.later);
        mDownloaded = view.findViewById(R.id.downloaded);
        mProgressBar = view.findViewById(R.id.download_progress);

        mBtnLater.setOnClickListener(this);
        // Without a Latest, the download, install and quit views get no listeners.
        if (mLatest != null) {
            if (mLatest.isForce) {
                mBtnLater.setVisibility(View.GONE);
            }
            View launcher = view.findViewById(R.id.launcher);
            launcher.setOnClickListener(this);
            View pleaseInstall = view.findViewById(R.id.please_install);
            pleaseInstall.setOnClickListener(this);
            View quit = view.findViewById(R.id.quit);
            quit.setOnClickListener(this);
            mBtnDownload.setOnClickListener(this);
            vn.setText(mLatest.vn);
            // A patch update shows the patch size with a leading '+'; otherwise the full package
            // size is shown.
            mSize.setText(mIsPatchOk ? '+' + AppUtil.getRoundSizeText(mLatest.patchSize) : AppUtil.getRoundSizeText(mLatest.size));
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setView(view)
                .create();
        // Cancelling is turned off on both the dialog and the fragment, so outside taps and Back
        // cannot close it; Back is handled by the key listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        setCancelable(false);


        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Only the DOWN event is consumed; other keys and the UP event return false and pass
            // through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A forced update sends Back to the activity instead of closing the dialog, so the
                // user cannot skip it.
                if (mLatest != null && mLatest.isForce) {
                    getActivity().onBackPressed();
                } else {
                    dismiss();
                }
                return true;
            } else {
                return false;
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateDialog, so the views that setInstallUI touches already exist.
        if (mLatest == null) {
            return;
        }
        // With a valid package already on disk, a forced update starts the installer at once,
        // while an optional one only shows the installed state and waits for a tap.
        if (mLatest.isForce) {
            installIfLocalValid();
        } else if (isLocalValid()) {
            setInstallUI();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.download) {
            // Disabled so repeated taps cannot start parallel downloads; downloadFailed enables it
            // again for a retry.
            mBtnDownload.setEnabled(false);
            mBtnDownload.setText(R.string.downloading);
            beginDownload();

        } else if (i == R.id.launcher) {
            if (mIsOkToInstall) {
                launchInstaller();
            }
        } else if (i == R.id.please_install) {
            if (mIsOkToInstall) {
                launchInstaller();
            }
        } else if (i == R.id.quit) {
            FragmentActivity activity = getActivity();
            // Quit acts only when the host is a MapActivity.
            if (activity instanceof MapActivity) {
                ((MapActivity) activity).suicide();
            }
        } else if (i == R.id.later) {
            dismiss();

        }
    }

    private void toast(String msg) {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).showToast(msg);
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void beginDownload() {
        // A valid full package already on disk launches the installer straight away.
        installIfLocalValid();
        // In the patch branch, this flag means the patch file still has to be fetched, not the
        // full package.
        boolean downloadFull = true;
        if (mIsPatchOk) {
            downloadFull = false;
            String fileName = mLatest.getPatchFileName(getContext());
            File patch = mLatest.getFile(fileName);
            // A valid stored patch is applied at once, an invalid one is deleted and fetched
            // again, and a missing one is fetched.
            if (patch.isFile()) {
                if (mLatest.isPatchValid(patch)) {
                    patchDownloaded();
                } else {
                    patch.delete();
                    downloadFull = true;
                }
            } else {
                downloadFull = true;
            }

            // no usable local patch: download the patch file
            if (downloadFull) {
                // The patch is saved under the same name checked above, so a later attempt finds
                // it on disk.
                OkGo.<File>get(mLatest.patchUrl).tag(this).execute(new FileCallback(mLatest.getDir().getAbsolutePath(), fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        patchDownloaded();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        downloadFailed();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        updateProgress(progress);
                    }
                });
            }
        } else {
            fullDownload();
        }
    }

    private void installIfLocalValid() {
        if (isLocalValid()) {
            launchInstaller();
        }
    }

    private boolean isLocalValid() {
        // The package must both exist and pass Latest's validity check.
        return (mLatest.isLocalApkExists() && mLatest.isLocalApkValid());
    }

    private void updateProgress(Progress progress) {
        // Converts the 0–1 fraction to a percent, e.g. 0.375 becomes 37 after the int cast drops
        // the fraction.
        mProgressBar.setProgress((int) (progress.fraction * 100));
    }

    private void patchDownloaded() {
        // If patching fails, the size label switches to the full size without '+', and the full
        // package is downloaded.
        if (mLatest.patch(getActivity())) {
            launchInstaller();
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> mSize.setText(AppUtil.getRoundSizeText(mLatest.size)));
            }
            fullDownload();
        }
    }

    private void launchInstaller() {
        // The install state is set before handing off, so the install views respond even if the
        // host does nothing.
        setInstallUI();
        if (mUpdateActivity != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> mUpdateActivity.launchInstaller());
        }
    }

    private void setInstallUI() {
        // Marks the fragment as ready to install, fills the bar and disables the greyed-out
        // download button.
        mIsOkToInstall = true;
        mProgressBar.setProgress(100);
        mBtnDownload.setText(R.string.downloaded);
        mBtnDownload.setEnabled(false);
        mBtnDownload.setBackgroundResource(R.drawable.key_bg_gray);
        mDownloaded.setVisibility(View.VISIBLE);

    }

    private void fullDownload() {
        // The full package is saved under Latest.getFileName in the same directory, which is the
        // file isLocalValid checks.
        OkGo.<File>get(mLatest.url).tag(this).execute(new FileCallback(mLatest.getDir().getAbsolutePath(), mLatest.getFileName()) {
            @Override
            public void onSuccess(Response<File> response) {
                // The download is validated again; an invalid file is deleted so it is not reused,
                // and an error toast is shown.
                if (isLocalValid()) {
                    launchInstaller();
                } else {
                    File apk = response.body();
                    if (apk != null) {
                        apk.delete();
                    }
                    if (getActivity() != null) {
                        toast(getString(R.string.error));
                    }
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                downloadFailed();
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                updateProgress(progress);
            }
        });

    }

    /**
     * Resets the bar and re-enables the download button so the user can retry.
     */
    private void downloadFailed() {
        mProgressBar.setProgress(0);
        mBtnDownload.setText(R.string.error);
        mBtnDownload.setEnabled(true);
        if (getActivity() != null) {
            toast(getString(R.string.error));
        }
    }

    /**
     * The contract the host activity fulfils: it supplies the Latest and performs the actual
     * install.
     */
    public interface UpdateActivity {
        void launchInstaller();

        UpdateInfo getUpdateInfo();

        Latest getLatest();
    }

}
