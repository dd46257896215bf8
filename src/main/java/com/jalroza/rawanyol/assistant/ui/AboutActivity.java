/*
 * Shows the about screen, whose rows open the agreement, privacy policy, help, app settings, an
 * extra web page and an unregister confirmation. In ug mode, or when the check response saved by
 * PermissionActivity allows downloads, it also shows a language switch and a cleanup row. The
 * cleanup row's size is computed on a background thread from the parts and apk folders under the
 * check directory. The row becomes clickable only after that computation ends. The first tap
 * deletes downloaded files but keeps the apk named by the check response; the seventh tap deletes
 * all of them.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.LocaleUtils;
import com.jalroza.rawanyol.common.Srv;
import com.jalroza.rawanyol.common.Util;

import java.io.File;
import java.util.Objects;

public class AboutActivity extends BaseCompatActivity implements View.OnClickListener, UnregWarningDialogFragment.YesNoInterface {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Taps on the cleanup row; only counts 1 and 7 trigger work, and other taps do nothing.
     */
    private int mCleanupClickCount;
    /**
     * May be null, so each use tests it before reading apk.
     */
    private Check mCheck;
    private TextView mTotalSize;
    private TextView mOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View lang = findViewById(R.id.lang);
        lang.setOnClickListener(this);

        findViewById(R.id.agreement).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.contact).setOnClickListener(this);
        findViewById(R.id.unreg).setOnClickListener(this);
        findViewById(R.id.sys_config).setOnClickListener(this);
        mTotalSize = findViewById(R.id.cleanup);
        mOther = findViewById(R.id.other);

        mCheck = PermissionActivity.getCheckResponse();
        if (MyApplication.getStatic().isUg() || (mCheck != null && mCheck.showDownload)) {
            lang.setVisibility(View.VISIBLE);

            mTotalSize.setVisibility(View.VISIBLE);

            mOther.append(" " + getString(R.string.channel));
            mOther.setVisibility(View.VISIBLE);
            mOther.setOnClickListener(this);

            // The directory walk runs off the UI thread and reads mCheck, which is assigned just
            // above.
            new Thread(this::calculateSpace).start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    /**
     * Counts downloaded bytes minus the apk size from the check response. For example, parts 2 MB,
     * apk folder 30 MB and apk.total 25 MB give 7 MB.
     */
    private void calculateSpace() {
        long apkTotal = 0L;
        if (mCheck != null && mCheck.apk != null) {
            apkTotal = mCheck.apk.total;
        }
        File checkDir = Util.getInstance(this).checkDir();
        long parts = getDirSize(checkDir, "parts");
        long apk = getDirSize(checkDir, "apk");
        // Subtracts only when the result cannot go negative; an apk folder smaller than apk.total
        // is counted in full.
        if (apk >= apkTotal) {
            apk -= apkTotal;
        }
        long result = parts + apk;
        // A zero total leaves the layout's label unchanged.
        if (result > 0L) {
            // Divides by 1,048,576 bytes per MB with one decimal, e.g. 7,340,032 bytes pass 7.0 to
            // Util.digit.
            runOnUiThread(() -> mTotalSize.setText(getString(R.string.cleanup) + " " + Util.digit(result / 1_0485_76f, 1) + "MB"));
        }
        // Attached last and on the UI thread, so cleanup cannot be tapped before the size work has
        // finished.
        runOnUiThread(() -> mTotalSize.setOnClickListener(this));
    }

    /**
     * Returns 0 when the subfolder is missing or not a directory.
     */
    private long getDirSize(File dir, String subdir) {
        dir = new File(dir, subdir);
        if (!dir.isDirectory()) {
            return 0L;
        }
        return getDirSizeRecursive(dir);
    }

    private long getDirSizeRecursive(File dir) {
        long result = 0L;
        // listFiles gives null for an unreadable directory, which then counts as 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(".") || file.getName().equals("..")) {
                    continue;
                }
                if (file.isFile()) {
                    result += file.length();
                }
                if (file.isDirectory()) {
                    result += getDirSizeRecursive(file);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Picks the locale opposite to the current one, then closes this screen.
        if (id == R.id.lang) {
            if (MyApplication.getStatic().isUg()) {
                LocaleUtils.setLocaleToZh(this);
            } else {
                LocaleUtils.setLocaleToUg(this);
            }
            finish();
            return;
        }

        if (id == R.id.agreement) {
            Util.getInstance(this).showUserAgreement();
            return;
        }

        if (id == R.id.privacy) {
            Util.getInstance(this).showPrivacyPolicy();
            return;
        }

        if (id == R.id.contact) {
            HelpActivity.start(this);
            return;
        }

        if (id == R.id.unreg) {
            showUnregDialog();
            return;
        }

        if (id == R.id.sys_config) {
            AppUtil.goToAppSettings(this);
            return;
        }

        if (id == R.id.cleanup) {
            mCleanupClickCount++;
            // First tap spares the latest apk and resets the label so the old size is no longer
            // shown.
            if (mCleanupClickCount == 1) {
                cleanup(true);
                mTotalSize.setText(R.string.cleanup);
            }
            // Seventh tap removes every file, including the spared apk, and detaches the listener
            // so no later taps count.
            if (mCleanupClickCount == 7) {
                showToast("CLEAN ALL");
                cleanup(false);
                mTotalSize.setOnClickListener(null);
            }
            return;
        }

        if (id == R.id.other) {
            WebActivity.start(this, Srv.otherUrl(), getString(R.string.other));
            return;
        }
    }

    private void showUnregDialog() {
        UnregWarningDialogFragment.showFor(this);
    }

    private void unreg() {
        // The screen closes when the unregister callback fires, whatever the response holds.
        Srv.unreg(response -> finish());
    }

    @Override
    public void onNo() {
        // nothing to do
    }

    @Override
    public void onYes() {
        // Detached first, so repeated taps cannot send a second request while one is pending.
        findViewById(R.id.unreg).setOnClickListener(null);
        unreg();
    }

    /**
     * keepLatest spares the apk named in the check response; with no response or no apk info,
     * nothing is spared.
     */
    private void cleanup(boolean keepLatest) {
        File checkDir = Util.getInstance(this).checkDir();
        cleanup(checkDir, "parts", null);
        String exception = keepLatest && mCheck != null && mCheck.apk != null ? new File(checkDir, "apk/" + mCheck.apk.name).getAbsolutePath() : null;
        cleanup(checkDir, "apk", exception);
    }

    /**
     * Deletes only files directly inside the folder; subfolders and their contents stay, and
     * failed deletes are ignored. The exception is compared by absolute path, so it must be built
     * from the same parent.
     */
    private void cleanup(File parent, String child, String exception) {
        File dir = new File(parent, child);
        if (!dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                continue;
            }
            if (Objects.equals(exception, file.getAbsolutePath())) {
                continue;
            }
            file.delete();
        }
    }
}
