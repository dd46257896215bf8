package com.jalroza.rawanyol.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.jalroza.rawanyol.assistant.R;

import java.util.List;

/**
 * 权限请求工具类
 */
public class PermissionUtil {

    public static PermissionBuilder setForwardToSettings(FragmentActivity activity, String[] texts, String ...permissions) {
        // texts needs at least three entries, in order message, positive and negative button, as
        // getForwardTextList returns. The dialog is shown only for permissions the user denied
        // permanently. Nothing is requested until the caller calls request on the returned
        // builder.
        return PermissionX.init(activity).permissions(permissions).onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
            scope.showForwardToSettingsDialog(deniedList, texts[0], texts[1], texts[2]);
        });
    }

    public static String[] getForwardTextList(FragmentActivity activity) {
        Resources resources = activity.getResources();
        String permissionRequired = resources.getString(R.string.grant_ungranted_permissions);
        String goNow = resources.getString(R.string.go_now);
        String understood = resources.getString(R.string.understood);
        return new String[]{permissionRequired, goNow, understood};
    }

    public static PermissionBuilder storagePermissions(FragmentActivity activity) {
        String[] textList = getForwardTextList(activity);
        return setForwardToSettings(activity, textList, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static PermissionBuilder locationPermissions(FragmentActivity activity) {
        String[] textList = getForwardTextList(activity);
        return setForwardToSettings(activity, textList, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static PermissionBuilder audioPermissions(FragmentActivity activity) {
        String[] textList = getForwardTextList(activity);
        return setForwardToSettings(activity, textList, Manifest.permission.RECORD_AUDIO);
    }

    public static PermissionBuilder smsPermissions(FragmentActivity activity) {
        String[] textList = getForwardTextList(activity);
        return setForwardToSettings(activity, textList, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    }

    public static PermissionBuilder cameraPermissions(FragmentActivity activity) {
        String[] textList = getForwardTextList(activity);
        return setForwardToSettings(activity, textList, Manifest.permission.CAMERA);
    }

    public static boolean isStorageGranted(Context context) {
        // Storage counts as granted only when both read and write are granted.
        return PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isLocationGranted(Context context) {
        // Either coarse or fine location is enough here.
        return PermissionX.isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PermissionX.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isAudioGranted(Context context) {
        return PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isCameraGranted(Context context) {
        return PermissionX.isGranted(context, Manifest.permission.CAMERA);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network location can be on while this returns
        // false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void enableGps(Activity activity) {
        // Only opens the system location settings. The result is not awaited and is not reported
        // back.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
