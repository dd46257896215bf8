/*
 * Runs a start-up check every time the screen starts: a server check through Srv.check, then the
 * storage-permission step in beginCheck, then a login through User.login. Each step ticks or
 * crosses a status row, and failures are joined into one message. Errors from the network check
 * are kept in mNetworkErrors so later login passes can merge them, and the asynchronous login
 * result sets mIsLoginOk. allOk runs once a check response is stored, login has succeeded and no
 * errors remain. A refusal of storage permission is remembered in a preference, so later starts
 * skip the permission dialog unless the user taps fix.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.Check;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.User;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.LocaleUtils;
import com.jalroza.rawanyol.common.MsgDialogFragment;
import com.jalroza.rawanyol.common.Srv;
import com.jalroza.rawanyol.common.Util;
import com.jalroza.rawanyol.common.Uuid;
import com.jalroza.rawanyol.ui.LauncherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up check screen. It tests server and CDN reachability, storage permission, login and
 * storage writing. When everything passes and the server enables downloads, it offers to download
 * or launch com.jalroza.rawanyol.
 */
public class PermissionActivity extends BaseCompatActivity implements View.OnClickListener, LangDialogFragment.YesNoInterface {
    private TextView mStorage;
    private TextView mDevice;
    private TextView mInternet;
    private TextView mInternetCdn;
    private TextView mInternetBaidu;
    private TextView mUser;
    private Drawable mTick;
    private Drawable mCross;
    private TextView mMessage;
    private TextView mFix;
    private View mDownOrLaunch;
    private TextView mDownButton;
    private View mOk;
    /**
     * Set by fix(). It makes beginCheck show the permission dialog even after an earlier refusal,
     * and stops allOk from opening the download on its own.
     */
    private boolean mIsFix;
    /**
     * Set by the login callback. handleErrorMessages calls allOk only once this is true.
     */
    private boolean mIsLoginOk;
    /**
     * Errors from the most recent network check. They are replaced as a whole on each check, so
     * old failures do not pile up.
     */
    private final ArrayList<String> mNetworkErrors = new ArrayList<>();
    /**
     * Last check in which both the server and the CDN succeeded. It is shared with
     * isAlreadyInstalled and getCheckResponse and outlives this activity instance. This class
     * never clears it, so a later failed check keeps the earlier response.
     */
    private static Check sCheckResponse;

    public static Check getCheckResponse() {
        return sCheckResponse;
    }

    /**
     * CLEAR_TOP removes any activities above an existing instance in the task. onYes reuses this
     * method to restart the screen after changing the locale.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected boolean shouldBeFullScreen() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTick = getDrawable(R.mipmap.tick);
        mCross = getDrawable(R.mipmap.cross);
        initViews();
        initListeners();
    }

    private void initViews() {
        mStorage = findViewById(R.id.storage);
        mDevice = findViewById(R.id.device);
        mInternet = findViewById(R.id.internet);
        mInternetBaidu = findViewById(R.id.internet_baidu);
        mInternetCdn = findViewById(R.id.internet_cdn);
        mUser = findViewById(R.id.user);
        mMessage = findViewById(R.id.message);
        mFix = findViewById(R.id.fix);
        mDownOrLaunch = findViewById(R.id.down);
        mDownButton = findViewById(R.id.down_button);
        mOk = findViewById(R.id.all_ok);
    }

    private void initListeners() {
        mFix.setOnClickListener(this);
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.apps).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        mDownOrLaunch.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without the launcher agreement the screen closes and no checks run.
        if(!LauncherActivity.isAgreed(this)) {
            finish();
            return;
        }

        // A missing storage grant is recorded before the network check and passed along, so it is
        // merged into the first error message.
        ArrayList<String> errors = new ArrayList<>();
        if (!AppUtil.isStorageGranted(this)) {
            errors.add(getString(R.string.grant_permissions));
        }
        checkNetwork(errors);
    }

    /**
     * Chooses among three paths. If downloads are off, storage was refused before and is still
     * missing, login runs with a storage error and no dialog. If storage is granted, login runs
     * with no errors. Otherwise a permission dialog is built. The settings-forwarding dialog is
     * attached only when downloads are enabled.
     */
    private void beginCheck() {
        hideOk();
        hideErrorMessage();

        final PermissionBuilder permissionBuilder = PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (shouldShowDownload()) {
            permissionBuilder.onForwardToSettings((@NonNull ForwardScope scope, @NonNull List<String> deniedList) -> scope.showForwardToSettingsDialog(deniedList, getString(R.string.grant_ungranted_permissions), getString(R.string.ok), getString(R.string.no)));
        }

        if(!shouldShowDownload() && hasDenied() && !AppUtil.isStorageGranted(this)) {
            final ArrayList<String> errors = new ArrayList<>();
            errors.add(getString(R.string.grant_permissions));
            loginAnyWay(errors, true);
        } else if(AppUtil.isStorageGranted(this)) {
            loginAnyWay(new ArrayList<>(), true);
        } else {
            DialogFragment dialog;
            // When not in Ug mode and downloads are off, a plain message dialog is used. Otherwise
            // the permit dialog with an instructional image is used.
            if (!MyApplication.getStatic().isUg() && !shouldShowDownload()) {
                MsgDialogFragment msgDialog =  MsgDialogFragment.newInstance(getString(R.string.grant_title), getString(R.string.grant_permissions), getString(R.string.ok), getString(R.string.no));
                dialog = msgDialog;
                // Both answers end in loginAnyWay, so the login always runs. A refusal, or a grant
                // that is not complete, is stored through setDenied.
                msgDialog.setOkListener((view) -> permissionBuilder.request((allGranted, grantedList, deniedList) -> {
                    if(!allGranted)
                        setDenied();
                    loginAnyWay(new ArrayList<>(), true);
                }));

                msgDialog.setNoListener(v -> {
                    setDenied();
                    final ArrayList<String> errors = new ArrayList<>();
                    errors.add(getString(R.string.grant_permissions));
                    loginAnyWay(errors, true);
                });

            } else {
                PermitDialogFragment permit = PermitDialogFragment.newInstance(getString(R.string.grant_permissions) + "\n" + getString(R.string.do_as_instructed), AppUtil.getGifStorageGrant());
                dialog = permit;

                permit.setClickListener(yes -> {
                    if (yes) {
                        // The permit dialog is dismissed only when the permission result arrives,
                        // because it cannot be cancelled by the user.
                        permissionBuilder.request((allGranted, grantedList, deniedList) -> {
                            permit.dismiss();
                            if (!allGranted)
                                setDenied();
                            loginAnyWay(new ArrayList<>(), true);
                        });
                    } else {
                        permit.dismiss();
                        setDenied();
                        final ArrayList<String> errors = new ArrayList<>();
                        errors.add(getString(R.string.grant_permissions));
                        loginAnyWay(errors, true);
                    }
                });
            }
            // The dialog is shown only when the user tapped fix or has never refused. Otherwise
            // login proceeds with the current storage error, so a user who refused is not asked
            // again on every start.
            if (mIsFix || !hasDenied()) {
                dialog.show(getSupportFragmentManager(), MsgDialogFragment.TAG);
            } else if(!mIsFix){
                final ArrayList<String> errors = new ArrayList<>();
                if (!AppUtil.isStorageGranted(this)) {
                    errors.add(getString(R.string.grant_permissions));
                }
                loginAnyWay(errors, true);
            }
        }
    }

    private boolean hasDenied() {
        return Util.getInstance(this).prefIs("isStorageDenied");
    }

    private void setDenied() {
        Util.getInstance(this).prefSet("isStorageDenied", true);
    }

    /**
     * User.login returns a user at once and reports the login result later on a callback, which is
     * moved to the UI thread. checkStorage reads user.error immediately. Network errors from the
     * last check are added after the storage errors, so a clean login pass still shows earlier
     * network failures.
     */
    private void loginAnyWay(final ArrayList<String> errors, boolean checkStorage) {
        final User user = User.login(this, 0 , result -> runOnUiThread(() -> {
            if(result == User.LoginResult.NO_ERROR) {
                loginOk();
            } else {
                showUserId(result.name());
            }
        }), checkStorage);
        checkStorage(user, errors);
        errors.addAll(mNetworkErrors);
        handleErrorMessages(errors);
    }

    /**
     * allOk needs a stored check response and no network errors. Otherwise handleErrorMessages
     * calls it later, once the errors clear.
     */
    private void loginOk() {
        mIsLoginOk = true;
        if(sCheckResponse != null && mNetworkErrors.isEmpty()) {
            allOk();
        }
    }

    private void hideOk() {
        mDownOrLaunch.setVisibility(View.GONE);
        mOk.setVisibility(View.INVISIBLE);
    }

    private void allOk() {
        // Assumes MyApplication already holds a logged-in user, which a successful login provides.
        showUserId(String.valueOf(MyApplication.getStatic().user.remoteId));
        mOk.setVisibility(View.VISIBLE);
        boolean installed = isAlreadyInstalled(this);
        mDownButton.setText(installed ? R.string.launch: R.string.download);

        if(shouldShowDownload()) {
            mDownOrLaunch.setVisibility(View.VISIBLE);
            // The download opens automatically only when the app is not installed, the user is not
            // in fix mode and DownActivity has not started yet.
            if (!installed && !mIsFix && DownActivity.notStartedYet())
                gotoDownload();
        }
    }

    private boolean shouldShowDownload() {
        return sCheckResponse != null && sCheckResponse.showDownload;
    }

    private void showUserId(String result) {
        mUser.setText(getString(R.string.user_id) + " " + result);
    }

    /**
     * Srv.check may report off the UI thread, so the result is moved back to it. networkResult
     * runs before beginCheck so that shouldShowDownload already sees the new response.
     */
    private void checkNetwork(final ArrayList<String> errors) {
        Srv.check(check -> {
            runOnUiThread(() -> {
                networkResult(check, errors);
                beginCheck();
            });
        });
    }

    /**
     * Entries before from came from the caller. Only entries appended here become mNetworkErrors.
     * Example: errors holds 1 storage entry, the server fails and the CDN fails while Baidu
     * succeeds. That appends 2 entries, from is 1, and mNetworkErrors receives just those 2.
     */
    private void networkResult(Check check, ArrayList<String> errors) {
        final int from = errors.size();
        if(check.isSuccess) {
            tick(mInternet);
        } else {
            cross(mInternet);
            errors.add(getString(R.string.srv_check_failed));
        }
        if (!TextUtils.isEmpty(check.kfUrl)) {
            Check.sKfUrl = check.kfUrl;
        }
        if (!TextUtils.isEmpty(check.kfNo)) {
            Check.sKfNo = check.kfNo;
        }
        // The Baidu row only matters when the CDN fails, so it is hidden when the CDN succeeds.
        if(check.isCdnSuccess) {
            tick(mInternetCdn);
            mInternetBaidu.setVisibility(View.GONE);
            // The response is stored only when both the server and the CDN succeeded.
            if(check.isSuccess) {
                sCheckResponse = check;
                // Avoids showing the language dialog through a fragment manager that has already
                // been destroyed.
                if (getSupportFragmentManager().isDestroyed())
                    return;
                if(!MyApplication.getStatic().isUg() && sCheckResponse.showDownload)
                    LangDialogFragment.showFor(this);
            }
        } else {
            cross(mInternetCdn);
            errors.add(getString(R.string.cdn_check_failed));

            if(check.isBaiduSuccess) {
                tick(mInternetBaidu);
            } else {
                cross(mInternetBaidu);
                errors.add(getString(R.string.baidu_failed));
            }
            mInternetBaidu.setVisibility(View.VISIBLE);
        }
        mNetworkErrors.clear();
        mNetworkErrors.addAll(errors.subList(from, errors.size()));
        handleErrorMessages(errors);
    }

    /**
     * No errors clears the message and, if login already succeeded, finishes with allOk. The
     * used-for row becomes visible after the first result either way.
     */
    private void handleErrorMessages(final ArrayList<String> errors) {
        if (errors.size() == 0) {
            hideErrorMessage();
            if (mIsLoginOk) {
                allOk();
            }
        } else {
            showErrorMessage(TextUtils.join("\n", errors));
        }
        findViewById(R.id.used_for).setVisibility(View.VISIBLE);
    }

    private void hideErrorMessage() {
        mMessage.setVisibility(View.GONE);
        mFix.setVisibility(View.GONE);
    }

    /**
     * A login error on the user crosses the storage row without a write test. Otherwise
     * Uuid.canWrite decides. When the write fails and util reports no error, the message reads "NO
     * WRITE: NO".
     */
    private void checkStorage(User user, ArrayList<String> errors) {
        if(user.error == Util.Error.NO_ERROR) {
            showDeviceString(user);
            final Util util = Util.getInstance(this);
            if(Uuid.canWrite(util)) {
                tick(mStorage);
            } else {
                cross(mStorage);

                Util.Error lastErr = util.getError();
                errors.add("NO WRITE: " +  (lastErr == Util.Error.NO_ERROR ? "NO" : lastErr.name()));
            }
        } else {
            cross(mStorage);
            errors.add(user.error.name());
        }
    }

    private void showDeviceString(User user) {
        mDevice.setText(getString(R.string.device) + " " + user.toDeviceString());
    }

    /**
     * The text is always updated, but the message and the fix button are made visible only when
     * downloads are enabled.
     */
    private void showErrorMessage(String s) {
        mMessage.setText(s + "\n" + getString(R.string.please_fix));
        if(shouldShowDownload()) {
            mMessage.setVisibility(View.VISIBLE);
            mFix.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if(id == R.id.about) {
            AboutActivity.start(this);
        } else if(id == R.id.apps) {
            AppsActivity.start(this);
        } else if(id == R.id.help) {
            HelpActivity.start(this);
        } else if(id == R.id.down) {
            download();
        } else if(id == R.id.fix) {
            fix();
        }
    }

    /**
     * Without a stored check response there is nothing to download, so only a toast is shown.
     */
    private void download() {
        if(sCheckResponse != null) {
            if (isAlreadyInstalled(this)) {
                launchRawanYol(this);
            } else {
                gotoDownload();
            }
        } else {
            showToast(getString(R.string.srv_check_failed));
        }
    }

    /**
     * Without storage permission it shows a toast and reruns the checks in fix mode, which shows
     * the permission dialog again.
     */
    private void gotoDownload() {
        if (AppUtil.isStorageGranted(this)) {
            DownActivity.start(this, sCheckResponse);
        } else {
            showToast(getString(R.string.grant_writing_files));
            fix();
        }
    }

    /**
     * Keeps the last place in Xinjiang where the map found the user (city and coordinates).
     */
    public static void saveRaXj(Context context, String city, double lon, double lat) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("raXjCity", city).putString("raXjLonLat", lon + "," + lat).apply();
    }

    /**
     * Counts as installed only if the package exists, a check response is stored and the installed
     * versionCode is at least apk.vc. A null apk gives vc 0, so any installed version counts.
     * Example: installed 120 and apk.vc 130 gives false, so the button reads download.
     */
    public static boolean isAlreadyInstalled(Context context) {
        final PackageInfo current = AppUtil.getPackage(context, "com.jalroza.rawanyol");
        if(current == null) {
            return false;
        }
        if(sCheckResponse == null) {
            return false;
        } else {
            int vc = 0;
            if(PermissionActivity.getCheckResponse() != null && PermissionActivity.getCheckResponse().apk != null) {
                vc = PermissionActivity.getCheckResponse().apk.vc;
            }
            return current.versionCode >= vc;
        }
    }

    /**
     * Reruns the network check with an empty list, which leads back into beginCheck. The storage
     * pre-check from onStart is skipped.
     */
    private void fix() {
        mIsFix = true;
        checkNetwork(new ArrayList<>());
    }

    /**
     * In Ug mode a passing row is hidden and a failing row is shown. Otherwise only the icon
     * changes.
     */
    private void tick(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mTick, null);
        if (MyApplication.getStatic().isUg()) {
            tv.setVisibility(View.GONE);
        }
    }

    private void cross(TextView tv) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mCross, null);
        if (MyApplication.getStatic().isUg()) {
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a toast when the package has no launch intent, for example when it is not installed.
     */
    public static void launchRawanYol(BaseCompatActivity activity) {
        final PackageManager p = activity.getPackageManager();
        Intent intent = p.getLaunchIntentForPackage("com.jalroza.rawanyol");
        if (intent == null)
            activity.showToast("RawanYol \u064a\u0648\u0642");
        else
            activity.startActivity(intent);
    }

    /**
     * Triggered by the language dialog shown from networkResult. It switches the locale and
     * restarts this screen, and does nothing if the app is already in Ug mode.
     */
    @Override
    public void onYes() {
        if(MyApplication.getStatic().isUg())
            return;
        LocaleUtils.setLocaleToUg(this);
        start(this);
    }

    @Override
    public void onNo() {

    }
}
