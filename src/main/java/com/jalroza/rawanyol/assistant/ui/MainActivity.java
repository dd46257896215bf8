/*
 * Hosts one of two fragments in the container, choosing between the downloader and the main
 * fragment by a boolean kept in default shared preferences, then updating that choice from a
 * server reply. On creation it stops the floating-window service if it is running, asks for
 * storage permission and logs the assistant user in. The float button in the toolbar checks
 * storage and overlay permission, starts the floating-window service and finishes this activity,
 * so the window and this screen are not shown together. Storage permission is cached in
 * isPermitted, which only the PermissionX result callback sets.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.GuideParams;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.User;
import com.jalroza.rawanyol.assistant.ui.main.DownloaderFragment;
import com.jalroza.rawanyol.assistant.ui.main.MainFragment;
import com.jalroza.rawanyol.common.Srv;

import java.util.List;

public class MainActivity extends BaseCompatActivity implements View.OnClickListener {
    /**
     * Preference key for the last fragment choice. Its default of false means MainFragment is
     * shown until the server says otherwise.
     */
    private static final String DOWNLOADER_FLAG = "downloader_flag";
    private AlertDialog dialog;
    /**
     * Only the PermissionX result callback in isAllPermitted sets this. Once it is true, later
     * checks skip the permission request.
     */
    private boolean isPermitted;

    /**
     * Finishing the caller keeps it out of the back stack, so back does not return to it.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the fragment manager restores the previous
        // fragment, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            replaceFragment(shouldShowDownloader());
        }
        findViewById(R.id.toolbar_tab_float).setOnClickListener(this);
        // Opening this screen closes any floating window that is still up.
        if(isMyServiceRunning())
            stopService(new Intent(this, FloatingWindowGFG.class));

        login();

        // A body of exactly "true" selects the downloader, and any other body selects the main
        // fragment. The choice is saved and the fragment swapped only when it differs and the
        // state is not yet saved, because commitNow after state saving would fail. Example: the
        // stored flag is false and the body is "true", so true is saved, DownloaderFragment
        // replaces MainFragment, and the next launch starts with it.
        OkGo.<String>get(Srv.homeUrl())
                .params(GuideParams.commonParams())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        boolean showDownloader = "true".equals(response.body());
                        if (shouldShowDownloader() != showDownloader
                                && !getSupportFragmentManager().isStateSaved()) {
                            saveShowDownloader(showDownloader);
                            replaceFragment(showDownloader);
                        }
                    }
                });
    }

    /**
     * Returns true only when storage permission is known to be granted and the app reports the
     * assistant as logged in. When a fresh login gives remoteId 0 but an earlier user exists, the
     * earlier remoteId is carried over so a known id is not lost.
     */
    public boolean login() {
        if (!isAllPermitted())
            return false;

        MyApplication app = MyApplication.getStatic();
        if (!app.isAssistantLoggedIn()) {
            User user = User.login(app);
            if (app.user != null && user.remoteId == 0) {
                user.remoteId = app.user.remoteId;
            }
            app.user = user;
        }
        return app.isAssistantLoggedIn();
    }

    /**
     * Returns the cached grant at once. Otherwise it starts an asynchronous PermissionX request
     * and returns false straight away, so only a later call can return true, after the callback
     * has stored the result. Denied permissions get an explanation dialog, and permanently denied
     * ones get a dialog that points to settings.
     */
    private boolean isAllPermitted() {
        if (isPermitted)
            return true;
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason((ExplainScope scope, List<String> deniedL) -> scope.showRequestReasonDialog(deniedL, getString(R.string.please_grant_writing_files), getString(R.string.ok)))
                .onForwardToSettings((ForwardScope scope, List<String> deniedL) -> scope.showForwardToSettingsDialog(deniedL, getString(R.string.not_granted_so_go_to_settings), getString(R.string.ok)))
                .request((boolean allGranted, List<String> grantedList, List<String> deniedList) -> isPermitted=allGranted);
        return false;
    }

    /**
     * commitNow swaps the fragment synchronously. Any exception, such as one raised after the
     * state has been saved, is swallowed and the current fragment stays.
     */
    private void replaceFragment(boolean showDownloader) {
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, showDownloader ?  DownloaderFragment.newInstance(): MainFragment.newInstance())
                    .commitNow();
        }
        catch (Exception ignored) {
        }
    }

    private boolean shouldShowDownloader() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(DOWNLOADER_FLAG, false);
    }

    private void saveShowDownloader(boolean isShow) {
        // commit writes synchronously, so shouldShowDownloader reads the new value on the very
        // next start.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(DOWNLOADER_FLAG, isShow).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_tab_float) {
            showFloat();
        }
    }

    /**
     * The toast appears before any check. Without storage permission nothing else happens on this
     * tap. Without overlay permission the settings dialog is shown instead of the service being
     * started.
     */
    public void showFloat() {
        Toast.makeText(this, "trying to float", Toast.LENGTH_SHORT).show();
        if (!isAllPermitted()) {
            return;
        }
        if (checkOverlayDisplayPermission()) {
            startService(new Intent(MainActivity.this, FloatingWindowGFG.class));
            // Finishing the activity leaves only the floating window visible.
            afterFloat();
        } else {
            requestOverlayDisplayPermission();
        }
    }

    private void afterFloat() {
        finish();
    }

    /**
     * Matches running services by the fully qualified class name of FloatingWindowGFG.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingWindowGFG.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The positive button opens the system overlay-permission settings for this app's package. The
     * dialog is cancelable, so the user can dismiss it without going there.
     */
    private void requestOverlayDisplayPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("\u0626\u06d0\u0643\u0631\u0627\u0646 \u06be\u0648\u0642\u06c7\u0642\u0649 \u0644\u0627\u0632\u0649\u0645");
        builder.setMessage("\u0628\u0627\u0634\u0642\u0627 \u0626\u06d0\u0643\u0631\u0627\u0646\u062f\u0627 \u0643\u06c6\u0631\u06c8\u0646\u06c8\u0634 \u06be\u0648\u0642\u06c7\u0642\u0649\u0646\u0649 \u0626\u06d0\u0686\u0649\u06cb\u06d0\u062a\u0649\u06ad");
        builder.setPositiveButton("\u062a\u06d5\u06ad\u0634\u06d5\u0643\u0646\u0649 \u0626\u06d0\u0686\u0649\u0634",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, RESULT_OK);
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    private boolean checkOverlayDisplayPermission() {
        // From API 23 the system overlay setting decides. Below it, the permission is taken
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}
