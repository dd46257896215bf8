package com.jalroza.rawanyol.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.just.agentweb.AgentWeb;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.permissionx.guolindev.PermissionX;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUtil {
    public final static String SG = "com.sogou.map.android.maps";
    public final static String RAWANYOL = "com.jalroza.rawanyol";
    public final static String RY = "com.jalroza.rawanyol.assistant";

    public synchronized static String getAppName(Context context) {

        String applicationName = null;

        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            applicationName = context.getResources().getString(packageInfo.applicationInfo.labelRes);

        } catch (Exception e) {

        }

        return applicationName;
    }

    public synchronized static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo;
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        return versionName;
    }

    public synchronized static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo;
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }

        return versionCode;
    }

    public synchronized static String getPackageName(Context context) {

        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.packageName : null;

    }

    public static File getApk(Context context) {

        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? new File(packageInfo.applicationInfo.sourceDir) : null;

    }

    public synchronized static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
        return null;
    }


    public static boolean isPackageExists(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static PackageInfo getPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public synchronized static Bitmap getBitmap(Context context) {

        android.content.pm.ApplicationInfo applicationInfo = null;
        android.content.pm.PackageManager packageManager = null;

        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap logo = bitmapDrawable.getBitmap();

        return logo;

    }

    public static void launchInstaller(Activity self, File apk) {

        Intent intent;

        if (Build.VERSION.SDK_INT >= 24) {

            Uri uri = FileProvider.getUriForFile(
                    self,
                    "com.jalroza.rawanyol.assistant.fileprovider",
                    apk
            );
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {

            Uri uri = Uri.fromFile(apk);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        self.startActivity(intent);

    }

    public static boolean copyFromAssets(Context ctx, String assetsFileName, File out) {

        try (InputStream in = ctx.getAssets().open(assetsFileName);) {
            try (OutputStream outFile = new FileOutputStream(out)) {
                copyFile(in, outFile);
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean copyrFromAssets(Context ctx, String assetsFileName, File out) {

        try (InputStream in = ctx.getAssets().open(assetsFileName);) {
            try (OutputStream outFile = new FileOutputStream(out)) {
                copyrFile(in, outFile);
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = in.read(buffer)) != -1)
            out.write(buffer, 0, bytesRead);

    }

    // Copies the stream while swapping every pair of adjacent bytes in each chunk read.
    public static void copyrFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        byte[] rbuffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = in.read(buffer)) != -1) {

            for (int i = 0; i < bytesRead; i += 2) {

                int j = Math.min(2, bytesRead - i);

                for (int k = 0; k < j; k++) {

                    int l = i % 2 == 0 ? j - 1 - k : k;
                    rbuffer[i + k] = buffer[i + l];

                }

            }

            out.write(rbuffer, 0, bytesRead);

        }

    }

    public static boolean scrollToTop(RecyclerView rv) {

        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();

        int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();

        if (firstVisibleItemPosition > 1) {

            if (firstVisibleItemPosition > 30)
                llm.scrollToPosition(20);

            rv.smoothScrollToPosition(0);

            return true;

        }

        return false;

    }

    public static String getUserAgentString(Activity act) {

        User u = MyApplication.getStatic().user;

        String userId = String.valueOf(u == null ? 0 : u.remoteId);

        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.SDK_INT + "; " + (MyApplication.getStatic().isUg() ? "ug" : "zh") + "-cn; " + Build.MODEL + " Build/" + Build.ID + ") AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 Brand/" + Build.BRAND + " RawanYol/" + getVersionCode(act) + " Mobile Safari/" + userId;

    }

    public static WebView getWebView(Activity act) {

        WebView webView = new WebView(act);
        WebSettings wss = webView.getSettings();
        wss.setUserAgentString(getUserAgentString(act));
        wss.setJavaScriptEnabled(true);
        return webView;

    }

    private static AgentWeb makeAgentWeb(Activity act, String url, @IdRes int contentViewId) {

        return AgentWeb
                .with(act)
                .setAgentWebParent((ViewGroup) act.findViewById(contentViewId),
                        new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebView(getWebView(act))
                .createAgentWeb()
                .ready()
                .go(url);

    }

    public static AgentWeb getAgentWeb(BaseCompatActivity act, String url) {
        return getAgentWeb(act, url, R.id.web_container, new JsInterface(act));
    }

    public static AgentWeb getAgentWeb(BaseCompatActivity act, String url, @IdRes int contentViewId, JsInterface jsInterface) {
        AgentWeb agentWeb = makeAgentWeb(act, url, contentViewId);
        agentWeb.getJsInterfaceHolder().addJavaObject("qtry", jsInterface);
        return agentWeb;
    }

    public static void dial(Activity act, String tel) {

        if (tel == null) {
            return;
        }

        tel = tel.replaceAll("[^\\d]", "");

        if (tel.length() < 5) {
            return;
        }

        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:" + tel));
        act.startActivity(it);

    }

    public static String safeSubString(String str, int start, int end) {

        if (str == null || start >= end) {
            return "";
        }

        int len = str.length();
        return str.substring(Math.min(start, len), Math.min(end, len));

    }

    public static long getRemoteFileSize(String url) {

        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).head().build();
        Response response = null;


        try {

            response = httpClient.newCall(request).execute();
            long ret = -1;
            try {
                ret = Long.parseLong(response.header("Content-Length"));
            } catch (NumberFormatException e) {
            }
            response.close();
            return ret;

        } catch (IOException e) {
            if (response != null) {
                response.close();
            }
        }

        return 0;

    }

    // Switches to the larger unit once the size reaches 1/1.7 of it, rounded to one decimal.
    public static String getRoundSizeText(int size) {

        double d = size;

        if (d >= 6.316128376470588E08) {

            return (Math.round(d * 10.0 / 1.073741824E09) / 10d) + "GB";

        } else if (d >= 616809.4117647059) {

            return (Math.round(d * 10.0 / 1.048576E06) / 10d) + "MB";

        } else if (d >= 602.3529411764706) {

            return (Math.round(d * 10.0 / 1024.0) / 10d) + "KB";

        } else {

            return size + "B";

        }

    }

    public static void saveImageFromUrl(BaseCompatActivity act, String url, String targetPath, String fileName) {

        File base = Environment.getExternalStorageDirectory();
        File d = new File(base, targetPath);
        String parsedName = safeSubString(fileName, 0, fileName.length() - 4);
        String exten = parsedName.length() < fileName.length() ? fileName.substring(parsedName.length()) : ".jpg";
        exten = exten.startsWith(".") ? exten : (TextUtils.isEmpty(exten) ? ".jpg" : ("." + exten));
        File f = new File(d, fileName);
        int i = 1;
        String saveName = fileName;

        while (f.exists()) {

            saveName = parsedName + System.currentTimeMillis() + "-" + i + exten;
            f = new File(d, saveName);
            i++;

        }

        if (!isInside(base, d, true) || !isInside(d, f, false)) {
            act.runOnUiThread(() -> act.showToast(act.getResources().getString(R.string.error) + fileName));
            return;
        }

        OkGo
                .<File>get(url)
                .tag(act)
                .execute(new FileCallback(d.getAbsolutePath(), saveName) {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        MediaScannerConnection.scanFile(act, new String[]{response.body().getAbsolutePath()}, null, (s, u) -> act.runOnUiThread(() -> act.showToast(act.getResources().getString(R.string.image_saved_to) + "\n" + response.body().getAbsolutePath())));
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        super.onError(response);
                        act.showToast(act.getResources().getString(R.string.error) + fileName);
                    }

                });

    }

    private static boolean isInside(File base, File file, boolean allowSame) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            if (path.equals(basePath)) {
                return allowSame;
            }
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Baidu Maps' route to the place (its URI API; coordinates are GCJ-02 like the app's map). Does
     * nothing when Baidu Maps is not installed.
     */
    public static void launchBaiduMap(Activity activity, double lat, double lon, String title, String address) {
        String destination = "latlng:" + lat + "," + lon + "|name:" + title + (TextUtils.isEmpty(address) ? "" : "|addr:" + address);
        launchMapApp(activity, "com.baidu.BaiduMap", "baidumap://map/direction?destination=" + Uri.encode(destination)
                + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName());
    }

    /**
     * Amap's route to the place (its URI API; dev=0: the coordinates are GCJ-02 already). Does
     * nothing when Amap is not installed.
     */
    public static void launchAmap(Activity activity, double lat, double lon, String title) {
        launchMapApp(activity, "com.autonavi.minimap", "androidamap://route?sourceApplication=" + activity.getPackageName()
                + "&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(title) + "&dev=0&t=0");
    }

    private static void launchMapApp(Activity activity, String packageName, String uri) {
        if (!isPackageExists(activity, packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    public static void goToAppSettings(Activity activity) {

        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);

    }

    public static boolean isStorageGranted(Context context) {

        return PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    public static void showHome(Activity activity) {

        Intent home = new Intent();
        home.addCategory(Intent.CATEGORY_HOME);
        home.setAction(Intent.ACTION_MAIN);
        activity.startActivity(home);

    }

    public static boolean isNeedInstallPermission(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls();
    }

    public static int getGifStorageGrant() {
        return ("" + Build.BRAND).toLowerCase().indexOf("oppo") > -1 ? R.mipmap.oppo_storage_grant : R.mipmap.vivo_storage_grant;
    }

    public static int getGifInstallStill() {
        String brand = ("" + Build.BRAND).toLowerCase();
        return brand.indexOf("huawei") > -1 || brand.indexOf("honor") > -1 ? R.mipmap.huawei_install_still : R.mipmap.vivo_install_still;
    }

    public static int getGifStorageReGrant() {
        return R.mipmap.oppo_storage_regrant;
    }

}
