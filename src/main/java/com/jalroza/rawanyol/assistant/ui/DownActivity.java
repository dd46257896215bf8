package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.jalroza.rawanyol.assistant.ApkPart;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.FileUtil;
import com.jalroza.rawanyol.common.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DownActivity extends BaseCompatActivity implements View.OnClickListener {
    public static final String WHOLE_DIR = "apk";
    public static final String PARTS_DIR = "parts";
    private static final String EXT_CHECK = "check";
    private static final int REQ_INSTALL = 13913913;
    private static boolean sNotStartedYet = true;
    private Check mCheck;
    private ProgressBar mDownProgress;
    private TextView mSize;
    private File mPartsDir;
    private File mWholeDir;
    private View mDownOk;
    private View mErrorButtons;
    private TextView mErrorMessage;
    private View mDownloading;
    private TextView mDownNth;
    private int mLastPartIndex;
    private TextView mPercent;
    private TextView mWait;
    private TextView mDoneInstall;

    public static void start(Activity activity, Check check) {
        Intent intent = new Intent(activity, DownActivity.class);
        intent.putExtra(EXT_CHECK, check.toString());
        activity.startActivity(intent);
    }


    public static boolean notStartedYet() {
        return sNotStartedYet;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sNotStartedYet = false;
        String checkString = getIntent().getStringExtra(EXT_CHECK);
        if (checkString == null) {
            showToast("NO DATA");
            finish();
            return;
        }
        mCheck = Check.parse(checkString);
        if (!makeSureDir()) {
            finish();
            return;
        }
        initViews();
        initListeners();

        down1();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (PermissionActivity.isAlreadyInstalled(this)) {
            finish();
        }
    }


    private boolean makeSureDir() {
        File dir = Util.getInstance(this).checkDir();
        return makeSurePartsDir(dir) && makeSureWholeDir(dir);
    }


    private boolean makeSurePartsDir(File dir) {
        mPartsDir = new File(dir, PARTS_DIR);
        if (mPartsDir.isDirectory() || mPartsDir.mkdir()) {
            return true;
        }
        showToast("PARTS DIR FAILED");
        return false;
    }


    private boolean makeSureWholeDir(File dir) {
        mWholeDir = new File(dir, WHOLE_DIR);
        if (mWholeDir.isDirectory() || mWholeDir.mkdir()) {
            return true;
        }
        showToast("APK DIR FAILED");
        return false;
    }


    private void initViews() {
        mSize = findViewById(R.id.total_size);
        mSize.setText(Util.digit(mCheck.apk.total / 1.048576E06F, 1) + " MB");

        mDownProgress = findViewById(R.id.down_progress);
        mDownloading = findViewById(R.id.downloading);
        mErrorButtons = findViewById(R.id.error_buttons);
        mDownOk = findViewById(R.id.down_ok);
        mDownNth = findViewById(R.id.down_nth);
        mWait = findViewById(R.id.wait);
        mPercent = findViewById(R.id.percent);
        mErrorMessage = findViewById(R.id.error_message);
        mDoneInstall = findViewById(R.id.done_install);
    }


    private void initListeners() {
        findViewById(R.id.help).setOnClickListener(this);
        findViewById(R.id.retry).setOnClickListener(this);
        findViewById(R.id.down2).setOnClickListener(this);
        findViewById(R.id.ins).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
    }


    private void down1() {
        showDownloading();
        hideError();
        mDownNth.setText("[1]");
        showProgress(1);
        if (isLocalWholeValid()) {
            downOk(0);
            installApk();
            return;
        }
        checkLocalParts();
        downloadNextPart();
    }


    private void downloadNextPart() {
        final int i;
        if (mLastPartIndex == mCheck.apk.parts.size() - 1) {
            showToast("COMBINING ...");
            new Thread(() -> combine()).start();
            return;
        } else {
            i = mLastPartIndex + 1;
        }

        GetRequest<File> request = OkGo.get(mCheck.apk.parts.get(i).url);
        request.tag(this + "parts").execute(new FileCallback(mPartsDir.getAbsolutePath(), partName(i)) {
            @Override
            public void onSuccess(Response<File> response) {
                Progress progress = new Progress();
                progress.fraction = 1;
                updateProgress(progress);

                mLastPartIndex = i;
                downloadNextPart();
            }


            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                updateProgress(progress);
            }


            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                downError(1);
            }
        });
    }


    private void updateProgress(Progress progress) {
        showProgress(100f * (mLastPartIndex + 1 + progress.fraction) / mCheck.apk.parts.size());
    }


    private void showProgress(float percent) {
        mDownProgress.setProgress((int) percent);
        String percentStr = Util.digit(percent, 3);
        mPercent.setText(percentStr + "%");
    }


    private void combine() {
        ArrayList<String> parts = new ArrayList<>();
        for (int i = 0; i < mCheck.apk.parts.size(); i++) {
            ApkPart part = mCheck.apk.parts.get(i);
            parts.add(partFile(i, part).getAbsolutePath());
        }
        try {
            FileUtil.join(wholeFile().getAbsolutePath(), parts);
        } catch (IOException e) {
            runOnUiThread(() -> {
                downError(1);
                showToast("CAN'T APK");
            });
            return;
        }
        if (isLocalWholeValid()) {
            runOnUiThread(() -> {
                downOk(1);
                installApk();
            });
        } else {
            runOnUiThread(() -> {
                downError(1);
                showToast("COMBINED INVALID");
            });
        }
    }


    private void checkLocalParts() {
        mLastPartIndex = -1;
        for (int i = 0; i < mCheck.apk.parts.size(); i++) {
            ApkPart part = mCheck.apk.parts.get(i);
            if (isPartValid(i, part)) {
                mLastPartIndex = i;
            } else {
                break;
            }
        }
    }


    private boolean isPartValid(int i, ApkPart part) {
        File partFile = partFile(i, part);
        if (partFile.exists()) {
            if (partFile.isFile() && partFile.length() == part.size) {
                return true;
            } else {
                partFile.delete();
            }
        }
        return false;
    }


    private String partName(int i) {
        return mCheck.apk.name + i;
    }


    private File partFile(int i, ApkPart part) {
        return new File(mPartsDir, partName(i));
    }


    private boolean isLocalWholeValid() {
        File wholeFile = wholeFile();
        if (wholeFile.exists()) {
            if (wholeFile.isFile() && wholeFile.length() == mCheck.apk.total) {
                return true;
            } else {
                wholeFile.delete();
            }
        }
        return false;
    }


    private File wholeFile() {
        return new File(mWholeDir, wholeName(mCheck));
    }


    private String wholeName(Check check) {
        return check.apk.name;
    }


    private void downError(int i) {
        mErrorMessage.setText("[" + i + "] " + getString(R.string.error));
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorButtons.setVisibility(View.VISIBLE);
        mWait.setVisibility(View.GONE);
    }


    private void hideError() {
        mErrorMessage.setVisibility(View.GONE);
        mErrorButtons.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.help) {
            HelpActivity.start(this);
        } else if (id == R.id.retry) {
            retry();
        } else if (id == R.id.down2) {
            down2();
        } else if (id == R.id.ins) {
            installApk();
        }
    }


    private void installApk() {
        if (AppUtil.isNeedInstallPermission(this)) {
            PermitDialogFragment fragment = PermitDialogFragment.showFor(this, R.mipmap.install_permit_settings);
            fragment.setClickListener(permitted -> {
                fragment.dismiss();
                if (permitted) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse(String.format("package:%s", getPackageName()))), REQ_INSTALL);
                }
            });
        } else {
            launchInstaller(true);
        }
    }


    private void launchInstaller(boolean permitted) {
        if (!permitted) {
            PermitDialogFragment fragment = PermitDialogFragment.showFor(this, getString(R.string.do_as_instructed) + "\n" + getString(R.string._continue__grant_), R.mipmap.install_permit_popup);
            fragment.setClickListener(permittedToContinue -> {
                fragment.dismiss();
                if (permittedToContinue) {
                    tryToInstall();
                }
            });
            return;
        }
        PermitDialogFragment fragment = PermitDialogFragment.showFor(this, AppUtil.getGifInstallStill());
        fragment.setClickListener(permittedToInstall -> {
            fragment.dismiss();
            if (permittedToInstall) tryToInstall();
        });
    }


    private void tryToInstall() {
        AppUtil.launchInstaller(this, wholeFile());
    }


    private void down2() {
        showDownloading();
        hideError();
        mDownNth.setText("[2]");
        mDownProgress.setProgress(1);
        if (isLocalWholeValid()) {
            downOk(0);
            installApk();
            return;
        }

        GetRequest<File> request = OkGo.get(mCheck.apk.url);
        request.tag(this + "apk")
                .execute(new FileCallback(mWholeDir.getAbsolutePath(), wholeName(mCheck)) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        wholeCompleted();
                    }


                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        DownActivity.this.showProgress(progress.fraction * 100);
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        downError(2);
                    }
                });
    }


    private void wholeCompleted() {
        showProgress(100);
        if (isLocalWholeValid()) {
            downOk(2);
            installApk();
        } else {
            downError(2);
            showToast("APK INVALID");
        }
    }


    private void downOk(int i) {
        showProgress(100);
        hideDownloading();
        mDoneInstall.setText("[" + i + "] " + getString(R.string.done_install));
        mDownOk.setVisibility(View.VISIBLE);
    }


    private void hideDownloading() {
        mDownloading.setVisibility(View.GONE);
    }


    private void showDownloading() {
        mDownloading.setVisibility(View.VISIBLE);
        mWait.setVisibility(View.VISIBLE);
    }


    private void retry() {
        showToast("retry");
        mLastPartIndex = -1;
        down1();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_INSTALL) {
            launchInstaller(resultCode == RESULT_OK);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_down;
    }
}
