/*
 * Static helpers for an Android app: package and version lookups through PackageManager, asset
 * copying (plain or with byte pairs swapped), list scrolling, web views with a custom user agent
 * and a JavaScript bridge, dialing, remote size checks, image download to external storage, and
 * opening settings, installer or market screens. Package lookups mostly catch the manager's
 * exceptions and return null, 0, false or an empty list instead of throwing. The web helpers form
 * a chain: getAgentWeb calls makeAgentWeb, which uses getWebView, which uses getUserAgentString.
 * Several getters are synchronized static methods and so share the class lock.
 */
package com.jalroza.rawanyol.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.just.agentweb.AgentWeb;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.util.server.JsInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * Resolves the label resource id from this app's own package info; any failure, including a
     * label without a resource id, makes getString throw and the method return null.
     */
    public synchronized static String getAppName(Context context) {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e)
        {
            return null;
        }

    }

    public synchronized static String getVersionName(Context context) {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e)
        {
            return null;
        }

    }

    /**
     * Returns 0 when the lookup fails, so a caller can't tell failure from a real code of 0.
     */
    public synchronized static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Goes through getPackageInfo, so a failed lookup gives null rather than an exception.
     */
    public synchronized static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.packageName : null;
    }

    /**
     * Points at the installed APK path from sourceDir; null when the package info could not be
     * read.
     */
    public static File getApk(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? new File(packageInfo.applicationInfo.sourceDir) : null;
    }

    public synchronized static PackageInfo getPackageInfo(Context context)
    {
        try
        {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e)
        {
            return null;
        }

    }

    /**
     * Existence is tested by exception: only NameNotFoundException means absent, and the returned
     * info is discarded.
     */
    public static boolean isPackageExists(Context context, String targetPackage){
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Like isPackageExists, but hands back the info, with null for an unknown package.
     */
    public static PackageInfo getPackage(Context context, String targetPackage){
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static List<ApplicationInfo> getInstalledApplications(Context context) {
        return context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
    }

    /**
     * A null or empty filter returns an empty list at once, so no match-all scan happens. Matching
     * is a case-sensitive substring test on the label. Each hit is two strings; a system app
     * labelled Map, version 1.2, package a.b and code 12 gives {"Map v1.2", "a.b|12[S]"}. An app
     * that vanishes between listing and lookup is dropped through the empty catch.
     */
    public static ArrayList<String[]> getInstalledAppsInfo(Context context, String filterNameString){
        ArrayList<String[]> apps = new ArrayList<String[]>();
        if (TextUtils.isEmpty(filterNameString))
            return apps;

        PackageManager manager = context.getPackageManager();
        List<ApplicationInfo> infos = getInstalledApplications(context);
        for (ApplicationInfo info : infos) {
            try {
                String name = (String)manager.getApplicationLabel(info);
                if (!name.contains(filterNameString) )
                    continue;

                String packageName = info.packageName;
                String version = manager.getPackageInfo(packageName, 0).versionName;
                int versionCode = manager.getPackageInfo(packageName, 0).versionCode;

                // 判断是否是系统应用：
                boolean isSystemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                apps.add(new String[]{
                        name + " v" + version,
                        packageName + "|" + versionCode + (isSystemApp ? "[S]" : "")
                });
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return apps;
    }

    /**
     * Uses the global application context, so it needs no caller context; null is returned only
     * when the own package is not found.
     */
    public static String getManifestMeta(String key) {
        ApplicationInfo appi = null;
        Context context = MapApplication.getStatic();
        try {
            PackageManager pm = context.getPackageManager();
            String pkName = context.getPackageName();
            int flag = PackageManager.GET_META_DATA;
            appi = pm.getApplicationInfo(pkName, flag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return appi.metaData.getString(key);
    }

    /**
     * Loads this app's icon and returns its bitmap; the icon must be a BitmapDrawable for the cast
     * to succeed.
     */
    public synchronized static Bitmap getBitmap(Context context)
    {
        PackageManager manager = null;
        ApplicationInfo info = null;

        try {
            manager = context.getApplicationContext().getPackageManager();
            info = manager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e){
        }

        Drawable icon = manager.getApplicationIcon(info);
        return ((BitmapDrawable)icon).getBitmap();
    }

    /**
     * From Android N on, a file URI can't be handed to another app, so the APK goes out as a
     * content URI from the FileProvider authority with a read grant; older versions use a plain
     * file URI with the archive MIME type. setFlags replaces all flags, so each branch ends up
     * with exactly one.
     */
    public static void launchInstaller(Activity context, File apkFile) {
        Uri apkUri;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, "com.jalroza.rawanyol.assistant.fileprovider", apkFile);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(apkUri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * True only when the whole asset was copied; any failure, a missing asset included, returns
     * false, and try-with-resources closes both streams either way.
     */
    public static boolean copyFromAssets(Context context, String assetName, File outputFile) {
        try (InputStream input = context.getAssets().open(assetName);
             OutputStream output = new FileOutputStream(outputFile)) {

            copyFile(input, output);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same as copyFromAssets, but the bytes pass through copyrFile, so the output has each byte
     * pair swapped.
     */
    public static boolean copyrFromAssets(Context context, String assetName, File outputFile) {
        try (InputStream input = context.getAssets().open(assetName);
             OutputStream output = new FileOutputStream(outputFile)) {

            copyrFile(input, output);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here.
     */
    public static void copyFile(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
    }

    /**
     * Swaps bytes pairwise within each chunk read. j walks 0, 2, 4 and so on, so j % 2 is always 0
     * and s becomes len - 1 - k. A 5-byte chunk A B C D E is written as B A D C E, the lone last
     * byte having len 1 and staying in place. Pairs are formed from the start of each chunk
     * returned by read.
     */
    public static void copyrFile(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        byte[] reversed = new byte[1024];
        int i;
        while ((i = input.read(buffer)) != -1) {
            for (int j = 0; j < i; j+= 2){
                int len = Math.min(2, i - j);
                for (int k = 0, s, e; k < len; k++) {
                    s = (j % 2 == 0) ? len - 1 - k : k;
                    e = j + s;
                    reversed[j + k] = buffer[e];
                }
            }
            output.write(reversed, 0, i);
        }
    }

    /**
     * Requires a LinearLayoutManager. When the first visible index is above 1 it scrolls smoothly
     * to 0 and returns true. Past index 30 it first jumps to position 20, so the smooth part
     * covers about 20 rows at most. At index 0 or 1 nothing moves and false is returned.
     */
    public static boolean scrollToTop(RecyclerView rv) {
        LinearLayoutManager lm = ((LinearLayoutManager) rv.getLayoutManager());
        int index = lm.findFirstVisibleItemPosition();

        if(index > 1){
            if(index > 30){
                lm.scrollToPosition(20);
            }

            rv.smoothScrollToPosition(0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a browser-like user agent that also carries app data. The Android part holds the SDK
     * level and a ug or zh locale, followed by model, build id, brand and RawanYol with the
     * version code. The Safari field packs user id, tablet flag and device id: user 42 on a phone
     * with device 7 gives Safari/42.00.7, and no user gives 0 for both ids. The text of
     * QuickLatLon.instance ends the string.
     */
    public static String getUserAgentString(Activity activity) {
        User user = MapApplication.getStatic().user;
        String userId = String.valueOf(user == null ? 0 : user.remoteId);
        String loc = QuickLatLon.instance.toString();
        return (new StringBuilder())
                .append("Mozilla/5.0")
                .append(" (Linux; Android ")
                .append(Build.VERSION.SDK_INT)
                .append("; ")
                .append(MapApplication.getStatic().isUg() ? "ug" : "zh")
                .append("-cn; ")
                .append(Build.MODEL)
                .append(" Build/")
                .append(Build.ID)
                .append(")")
                .append(" AppleWebKit/537.36")
                .append(" (KHTML, like Gecko)")
                .append(" Version/4.0")
                .append(" Chrome/57.0.2987.132")
                .append(" Brand/") .append(Build.BRAND)
                .append(" RawanYol/") .append(getVersionCode(activity))
                .append(" Mobile")
                .append(" Safari/") .append(userId) .append (".0") .append (MapApplication.isTablet() ? 1:0) .append (".") .append (user == null ? 0 : user.deviceId)
                .append(" ") .append (loc)
                .toString();
    }

    /**
     * Creates a WebView on the activity with that user agent and with JavaScript enabled.
     */
    public static WebView getWebView(Activity activity) {
        WebView webView = new WebView(activity);
        webView.getSettings().setUserAgentString(getUserAgentString(activity));
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    /**
     * Puts a new web view into the container found by id in the activity, filling it (-1 is
     * MATCH_PARENT for both sides), and starts loading url at once.
     */
    private static AgentWeb makeAgentWeb(Activity context, String url, int container) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        ViewGroup vg = context.findViewById(container);
        return AgentWeb.with(context)
                .setAgentWebParent(vg, lp)
                .useDefaultIndicator()
                .setWebView(getWebView(context))
                .createAgentWeb()
                .ready()
                .go(url)
                ;
    }

    /**
     * Uses the default container web_container and a new JsInterface bound to the activity.
     */
    public static AgentWeb getAgentWeb(BaseCompatActivity context, String url){
        return getAgentWeb(context, url, R.id.web_container, new JsInterface(context));
    }

    public static AgentWeb getAgentWeb(BaseCompatActivity context, String url, int container, JsInterface jsInterface) {
        AgentWeb agentWeb = makeAgentWeb(context, url, container);

        // Registers the bridge under the name qtry, the name page scripts must use to reach it.
        agentWeb.getJsInterfaceHolder()
                .addJavaObject("qtry", jsInterface);

        return agentWeb;
    }

    /**
     * Keeps only digits, so "+86 (10) 1234" becomes 86101234; null and results under 5 digits are
     * ignored. ACTION_DIAL only opens the dialer with the number filled in, and on tablets a
     * chooser titled choose_dialer wraps it.
     */
    public static void dial(Activity context, String tel) {
        if (tel == null)
            return;
        tel = tel.replaceAll("[^\\d]", "");
        if (tel.length() < 5)
            return;
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:" + tel));

        context.startActivity(
                MapApplication.isTablet()
                        ? Intent.createChooser(dial, context.getResources().getString(R.string.choose_dialer))
                        : dial
        );
    }

    /**
     * Clamps both ends to the length, so ("abc", 1, 10) gives "bc"; null content or start >= end
     * gives an empty string.
     */
    public static String safeSubString(@Nullable String content, int start, int end) {
        if(content == null || start >= end)
            return "";

        int len = content.length();
        return content.substring(Math.min(start, len), Math.min(end, len));
    }

    /**
     * Sends a HEAD request and parses Content-Length. A missing or non-numeric header gives -1,
     * since parseLong throws NumberFormatException, while an IOException gives 0. The call blocks,
     * so it must run off the main thread.
     */
    public static long getRemoteFileSize(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).head().build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
            long size = -1;
            try {
                size = Long.parseLong(response.header("Content-Length"));
            } catch (NumberFormatException e) {
            }
            response.close();

            return size;
        } catch (IOException e) {
            if(response != null) {
                response.close();
            }
        }

        return 0;
    }

    /**
     * Switches to a unit once size reaches 1/1.7 of it and keeps one decimal: 700 is past 1024 /
     * 1.7 ≈ 602, and 700 * 10 / 1024 ≈ 6.84 rounds to 7, giving 0.7KB, while 500 stays 500B.
     */
    public static String getRoundSizeText(int size) {
        String sizeText;
        if (size >= (1024d * 1024 * 1024) / 1.7) {
            sizeText = Math.round(size * 10.0 / (1024d * 1024 * 1024)) / 10.0 + "GB";
        } else if (size >= (1024d * 1024) / 1.7) {
            sizeText = Math.round(size * 10.0 / (1024d * 1024)) / 10.0 + "MB";
        } else if (size >= 1024d / 1.7) {
            sizeText = Math.round(size * 10.0 / (1024d)) / 10.0 + "KB";
        } else {
            sizeText = size + "B";
        }
        return sizeText;
    }

    public static void saveImageFromUrl(BaseCompatActivity activity, String url, String appPictureName, String saveName){
        String extention = ".jpg";
        File appDir = new File(Environment.getExternalStorageDirectory(), appPictureName);
        String baseName = new File(saveName).getName();
        // The last four characters of the name part of saveName count as the extension, so
        // photo.png splits into photo and .png; a part without a leading dot gets one added.
        int reservedExtIndex = baseName.length() - ".jpg".length();
        String rawNamePart = safeSubString(baseName, 0, reservedExtIndex);
        String extPart = rawNamePart.length() < baseName.length() ?
                baseName.substring(rawNamePart.length()) : extention;
        extention = extPart.startsWith(".") ? extPart : (
                TextUtils.isEmpty(extPart) ? extention : "." + extPart
        );

        String fileName = baseName;
        File possibleDuplicateFile = new File(appDir, fileName);
        int retryCount = 1;
        // While a file of that name exists in appDir, a new one is tried from the raw part, the
        // current milliseconds, a dash with the retry count, and the extension.
        while(possibleDuplicateFile.exists()){
            fileName =  rawNamePart + System.currentTimeMillis() + ("-" + retryCount++) + extention;
            possibleDuplicateFile = new File(appDir, fileName);
        }

        // The download runs asynchronously through OkGo, tagged with the activity; FileCallback
        // writes it into appDir under fileName.
        OkGo
            .<File>get(url)
            .tag(activity)
            .execute(new FileCallback(appDir.getAbsolutePath(), fileName){  // 文件下载时，需要指定下载的文件目录和文件名
                // The saved file is passed to MediaScannerConnection so it appears in galleries;
                // the scan callback can arrive off the main thread, hence runOnUiThread before the
                // toast.
                @Override
                public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                    // 文件下载成功
                    MediaScannerConnection.scanFile(activity,new String[]{response.body().getAbsolutePath()},
                            null,
                            (path, uri)-> activity.runOnUiThread(()->
                                    activity.showToast(activity.getResources().getString(R.string.image_saved_to) + "\n" + response.body().getAbsolutePath())));
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<File> response) {
                    // After the default error handling, a toast shows the error text followed by
                    // the requested saveName.
                    super.onError(response);
                    // 文件下载失败
                    activity.showToast(activity.getResources().getString(R.string.error) + saveName);
                }
            });
    }

    /**
     * 跳到app详情设置页。
     */
    public static void goToAppSettings(Activity activity) {
        goToAppSettings(activity, activity.getPackageName());
    }

    /**
     * 跳到app详情设置页。
     */
    public static void goToAppSettings(Activity activity, String pkg) {
        // Opens the system app details screen for pkg, addressed by a package: URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", pkg, null));
        activity.startActivity(intent);
    }

    /**
     * 跳转到应用市场
     */
    public static boolean tryLaunchAppMarket(Activity activity, String marketPkg, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.setData(Uri.parse(url));
        PackageManager packageManager = activity.getPackageManager();
        // At most two passes: first limited to marketPkg, then, if nothing can handle the intent,
        // with the package cleared so any app may open url. Without a package the first pass is
        // already open, and an empty result ends the loop. True is returned only after an activity
        // was started.
        for (int i = 0; i < 2; i++) {
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            if (list.isEmpty()) {    // 用户电话上未安装应用市场
                if(intent.getPackage() == null) {
                    break;
                } else {
                    intent.setPackage(null);
                    continue;
                }
            }
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean isNeedInstallPermission(Activity activity) {
        // True only on Android O and later while this app may not yet request package installs;
        // older versions need no such permission.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !activity.getPackageManager().canRequestPackageInstalls();
    }

    public static int getGifInstallStill() {
        // Appending "" turns a null brand into the text null so toLowerCase can't throw. Brands
        // containing huawei or honor get the Huawei image; any other brand gets the vivo image.
        String brand = (Build.BRAND + "").toLowerCase();

        boolean isHuawei = brand.indexOf("huawei") > -1 || brand.indexOf("honor") > -1;    // 华为/荣耀
        return isHuawei ? R.mipmap.huawei_install_still : R.mipmap.vivo_install_still;
    }

    /**
     * 是否支持 64位 CPU
     */
    public static boolean isCpu64() {
        boolean isCpu64 = false;
        // From Lollipop on, any entry in SUPPORTED_64_BIT_ABIS means a 64-bit CPU; before that,
        // both ABI names are searched for 64.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isCpu64 = Build.SUPPORTED_64_BIT_ABIS.length > 0;
        } else {
            isCpu64 = nullSafeContain(Build.CPU_ABI, "64") ||
                    nullSafeContain(Build.CPU_ABI2, "64");
        }

        return isCpu64;
    }

    public static boolean nullSafeContain(String content, String part) {
        // Null content gives false instead of throwing; otherwise a plain substring test.
        return (content != null && content.indexOf(part) > -1);
    }
}
