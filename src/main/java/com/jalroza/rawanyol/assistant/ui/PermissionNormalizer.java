/*
 * Runs a runtime-permission flow for one Perm group and reports the outcome to a PermListener.
 * check tests the current grant. If anything is missing, explain shows the caller's reason, then
 * either requests through PermissionX or, for a group that was denied before, offers a trip to
 * settings. On Android R and later, STORAGE with isAskAllFiles also requires all-files access,
 * which is requested through the system settings screen, and its result arrives in the launcher
 * callback. A denial is stored in preferences under a key for each group. Because the constructor
 * calls registerForActivityResult, it must run before the activity is started.
 */
package com.jalroza.rawanyol.assistant.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.PermissionX;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.AppUtil;
import com.jalroza.rawanyol.common.Util;
import com.jalroza.rawanyol.ui.YesNoDialogFragment;

public class PermissionNormalizer {
    private final ActivityResultLauncher<Intent> allFilesAccessLauncher;
    final Perm perm;
    final AppCompatActivity activity;
    final PermListener permListener;
    final String reason;
    final boolean isAskAllFiles;

    public PermissionNormalizer(Perm perm, AppCompatActivity activity, PermListener permListener,
                                String reason, boolean isAskAllFiles) {
        this.perm = perm;
        this.activity = activity;
        this.permListener = permListener;
        this.reason = reason;
        this.isAskAllFiles = isAskAllFiles;
        // The launcher exists only on R and later. doAskWriteAll is reached only there, because
        // promptForAllFiles checks the version and canAccessAllFiles is true below R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            allFilesAccessLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    activityResult -> {
                        // The result code is ignored, and the outcome is read again from the
                        // storage-manager state.
                        if (canAccessAllFiles()) {
                            permListener.onGranted(perm, true);
                        } else {
                            permListener.onNotGranted(perm);
                        }
                    });
        } else {
            allFilesAccessLauncher = null;
        }
    }

    /**
     * shouldContinueOnDenied defaults to false, so a group that was denied before goes to the
     * settings prompt instead of asking again.
     */
    public abstract static class PermListener {
        public abstract void onGranted(Perm perm, boolean canWriteExternalStorage);

        public abstract void onNotGranted(Perm perm);

        public boolean shouldContinueOnDenied() {
            return false;
        }
    }

    public enum Perm {
        STORAGE(2594, R.string.storage_perm_name, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        /**
         * LOCATION carries two permissions, and check requires both.
         */
        LOCATION(9931,R.string.location_perm_name,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
        CAMERA(3173,R.string.camera_perm_name,Manifest.permission.CAMERA),
        MIC(7834, R.string.mic_perm_name, Manifest.permission.RECORD_AUDIO);

        public final int requestCode;
        public final String[] permissions;
        public final int permNameResource;
        Perm(int requestCode, int permNameResource, String...perms ) {
            this.requestCode = requestCode;
            this.permissions = perms;
            this.permNameResource = permNameResource;
        }

        /**
         * Preference key for the denied flag. For example, CAMERA gives "IS_CAMERA_DENIED".
         */
        String getPrefName() {
            return "IS_"+ name() +"_DENIED";
        }
    }

    public void check() {
        boolean isGranted = true;
        for (String permission : perm.permissions) {
            // The loop stops at the first permission not granted, leaving isGranted false.
            if (!(isGranted = PermissionX.isGranted(activity, permission))) {
                break;
            }
        }
        // When the all-files prompt applies, the runtime grant alone is not enough. Without
        // storage-manager access, the flow continues to explain.
        if (isGranted && promptForAllFiles()) {
            isGranted = canAccessAllFiles();
        }
        if (isGranted) {
            // For STORAGE below R this passes true, because canAccessAllFiles treats older versions
            // as having access. Other groups always pass false.
            permListener.onGranted(perm, perm == Perm.STORAGE && canAccessAllFiles());
        } else {
            explain();
        }
    }

    private void explain() {
        // The listener is attached to the dialog returned by show. A "no" answer reports the group
        // as not granted.
        YesNoDialogFragment.show(activity, reason).yesNoListener = (yes)->{
            if (yes) {
                toRequest();
            } else {
                permListener.onNotGranted(perm);
            }
        };
    }

    private void toRequest() {
        // The denied flag is set only by doRequest when a request fails.
        if (hasDenied()) {
            if (permListener.shouldContinueOnDenied()) {
                doRequest();
            } else {
                showToSettings();
            }
        } else {
            doRequest();
        }
    }

    private void showToSettings() {
        YesNoDialogFragment.show(activity, activity.getString(R.string.grant_ungranted_permissions))
                .yesNoListener = (yes) -> {
                    if (yes) {
                        // If the storage runtime permission is already held and only all-files
                        // access is missing, the all-files settings screen opens; otherwise the
                        // app settings open.
                        if (perm == Perm.STORAGE
                                && PermissionX.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                && isAskAllFiles && !canAccessAllFiles()) {
                            doAskWriteAll();
                        } else {
                            AppUtil.goToAppSettings(activity);
                        }
                    } else {
                        permListener.onNotGranted(perm);
                    }
                };
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private void doAskWriteAll() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        allFilesAccessLauncher.launch(intent);
    }

    private void doRequest() {
        // PermissionX shows its own forward-to-settings dialog for permissions it cannot ask for
        // again.
        PermissionX.init(activity)
                .permissions(perm.permissions)
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList,
                        activity.getString(R.string.grant_ungranted_permissions),
                        activity.getString(R.string.go_now),
                        activity.getString(R.string.understood)))
                .request((allGranted, grantedList, deniedList) -> {
            if (allGranted) {
                // For STORAGE with the all-files prompt, onGranted is deferred to the launcher
                // callback after the settings screen returns.
                if (promptForAllFiles()) {
                    doAskWriteAll();
                } else {
                    permListener.onGranted(perm, perm == Perm.STORAGE && canAccessAllFiles());
                }
            } else {
                // Any partial denial marks the whole group. For example, LOCATION with coarse
                // granted and fine denied sets IS_LOCATION_DENIED.
                setDenied();
                permListener.onNotGranted(perm);
            }
        });
    }

    private boolean promptForAllFiles() {
        return this.isAskAllFiles && perm == Perm.STORAGE
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean canAccessAllFiles() {
        // Below R this is always true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }

    private boolean hasDenied() {
        return Util.getInstance(activity).prefIs(perm.getPrefName());
    }

    private void setDenied() {
        Util.getInstance(activity).prefSet(perm.getPrefName(),true);
    }

    /**
     * Listener that ignores both outcomes, for callers that only need the permission flow.
     */
    public static class EmptyPermListener extends PermListener {
        @Override
        public void onGranted(Perm perm, boolean canWriteExternalStorage) {}

        @Override
        public void onNotGranted(Perm perm) {}
    }
}
