/*
 * Exposes app functions to JavaScript running in a WebView hosted by one BaseCompatActivity. Page
 * script calls the @JavascriptInterface methods, which read shared state through
 * MapApplication.getStatic() and either return a string or boolean or act on the host activity.
 * WebView invokes them off the main thread, so view and action-bar work is posted with
 * runOnUiThread. Several calls act only when the host is a particular activity type and otherwise
 * do nothing. ttss is the only state that changes between calls.
 */
package com.jalroza.rawanyol.util.server;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ui.AppsActivity;
import com.jalroza.rawanyol.assistant.ui.HelpActivity;
import com.jalroza.rawanyol.data.FavoriteDao;
import com.jalroza.rawanyol.data.ParamMapPoint;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.tts.FileMap;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.ui.AboutActivity;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.FeedbackActivity;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.NearbySuggestActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.PrepActivity;
import com.jalroza.rawanyol.ui.QrScannerActivity;
import com.jalroza.rawanyol.ui.TtsActivity;
import com.jalroza.rawanyol.ui.VideoActivity;
import com.jalroza.rawanyol.ui.VipActivity;
import com.jalroza.rawanyol.ui.WebActivity;
import com.jalroza.rawanyol.ui.YesNoDialogFragment;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.DebugInfo;
import com.jalroza.rawanyol.util.Login;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.SimpleBaiduTTS;
import com.jalroza.rawanyol.util.alipay.Config;
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class JsInterface {
    private static final String TAG = "JsInterface";

    /**
     * Caches TTS engines by the id the page supplies. An entry is stored only after its init
     * reports NO_ERROR, so a failed id gets a fresh engine on its next call.
     */
    private HashMap<Integer, SimpleTts> ttss = new HashMap<>();

    public void wxpay(String appid, String partnerid, String prepayid, String sign) {
        WxUtil.wxpay(this.activity, appid, partnerid, prepayid, sign);
    }

    /**
     * The host activity, used as the context for every launch, toast and dialog; it is fixed for
     * the life of this bridge.
     */
    public final BaseCompatActivity activity;

    public JsInterface(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getUser() {
        // fastjson serializes a signed-out user (null) as the text null.
        return JSON.toJSONString(MapApplication.getStatic().user);
    }

    @JavascriptInterface
    public void toast(String message) {
        // Posted to the UI thread because bridge calls arrive on a background thread.
        this.activity.runOnUiThread(() -> activity.showToast(message));
    }

    @JavascriptInterface
    public void finish() {
        this.activity.finish();
    }


    @JavascriptInterface
    public void gotoWeb(String url, String title) {
        WebActivity.start(this.activity, url, title);
    }

    @JavascriptInterface
    public boolean isUg() {
        return MapApplication.getStatic().isUg();
    }

    @JavascriptInterface
    public String getCnl() {
        return Api.getCNL();
    }

    @JavascriptInterface
    public boolean isTablet() {
        return  MapApplication.isTablet();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // Action bar changes must run on the UI thread.
        this.activity.runOnUiThread(() -> activity.getSupportActionBar().setTitle(title));
    }

    @JavascriptInterface
    public String getMyLocation() {
        return JSON.toJSONString(MapApplication.getStatic().getMyLocation());
    }

    @JavascriptInterface
    public void paywx(String appId, String partnerid, String id, String sign) {
        // Parses the id and adds a fixed offset to form the prepay id, so id "5" becomes
        // "1234567895". The sum is int arithmetic, so any id above 912915757 wraps to a negative
        // number.
        wxpay(appId, partnerid, String.valueOf(Util.parseInt(id) + 1234567890), sign);
    }

    @JavascriptInterface
    public void payali(String body) {
        // Each call builds a fresh handler bound to the host activity and passes it the order
        // string unchanged.
        Config.PayHandler alipay = new Config.PayHandler(this.activity);
        alipay.payV2(body);
    }


    @JavascriptInterface
    public void searchNearby(String keywordParam) {
        // Null or whitespace-only keywords are ignored. Otherwise the trimmed keyword and the
        // current location open the nearby search screen.
        if (keywordParam == null) {
            return;
        }
        String keyword = keywordParam.trim();
        if (keyword.length() == 0) {
            return;
        }
        NearbySuggestActivity.start(this.activity, MapApplication.getStatic().getMyLocation(), keyword);
    }

    @JavascriptInterface
    public void insBrd() {
        // The package name is Util.bp() plus a fixed suffix. If that package is installed with the
        // label exactly "RawanYol" and the expected version prefix, only the installed version is
        // shown. An installed package with any other label prompts removal and opens that
        // package's settings. If the package is absent, the bundled file is prepared and the
        // system installer is launched.
        String packageName = Util.bp() + "android.maps";
        PackageInfo packageInfo = AppUtil.getPackage(this.activity, packageName);
        if (packageInfo != null) {
            // The label is loaded through the application's package manager; it is used both in
            // the check and in the removal prompt.
            String appName = String.valueOf(packageInfo.applicationInfo.loadLabel(MapApplication.getStatic().getPackageManager()));
            // check appName
            if ("RawanYol".equals(appName) && packageInfo.versionName.startsWith("24.12.2")) {
                this.activity.runOnUiThread(() -> this.activity.showToast(this.activity.getString(R.string.exists) + packageInfo.versionName));
                return;
            } else {
                this.activity.runOnUiThread(() -> this.activity.showToast(this.activity.getString(R.string.plase_remove_app) + "\n" + appName));
                AppUtil.goToAppSettings(this.activity, packageName);
                return;
            }
        }
        File brdFile = Util.prepareBrdFile(this.activity);
        this.activity.runOnUiThread(() -> this.activity.showToast(this.activity.getString(R.string.please_install)));
        AppUtil.launchInstaller(this.activity, brdFile);
    }

    @JavascriptInterface
    public void insQm() {
        // Follows the same flow as insBrd, but the package name comes from Util.qm(). Its label
        // check is a looser contains test, so any label containing "Rawan" with the version prefix
        // counts as already installed.
        String packageName = Util.qm();
        PackageInfo packageInfo = AppUtil.getPackage(this.activity, packageName);
        if (packageInfo != null) {
            String appName = String.valueOf(packageInfo.applicationInfo.loadLabel(MapApplication.getStatic().getPackageManager()));
            // check appName
            if (appName.contains("Rawan") && packageInfo.versionName.startsWith("24.12.2")) {
                this.activity.runOnUiThread(() -> this.activity.showToast(this.activity.getString(R.string.exists) + packageInfo.versionName));
                return;
            } else {
                this.activity.runOnUiThread(() -> this.activity.showToast(this.activity.getString(R.string.plase_remove_app) + "\n" + appName));
                AppUtil.goToAppSettings(this.activity, packageName);
                return;
            }
        }
        File qmFile = Util.prepareQmFile(this.activity);
        this.activity.runOnUiThread(() -> this.activity.showToast(this.activity.getString(R.string.please_install)));
        AppUtil.launchInstaller(this.activity, qmFile);
    }

    @JavascriptInterface
    public void upgrade() {
        // Only a MeActivity host can upgrade; on any other host the call does nothing.
        if (this.activity instanceof MeActivity) {
            this.activity.runOnUiThread(() -> ((MeActivity) this.activity).upgrade());
        }
    }

    @JavascriptInterface
    public void tts(String text) {
        // Uses the shared SimpleBaiduTTS instance, unlike the four-argument overload, which keeps
        // a separate engine per id.
        SimpleBaiduTTS.getInstance(this.activity).playText(text);
    }

    /**
     * Returns null when the engine for id cannot be initialized. On success it plays text and
     * returns the text, every FileMap.sRows file name as ok, and FileMap.sNotFoundPartList as no.
     * The keys are unquoted, so the result is a JavaScript literal that JSON.parse would reject.
     */
    @JavascriptInterface
    public String tts(String text, int id, String type, int cSpeed) {
        // type and cSpeed take effect only when an engine is first created for this id; later
        // calls with the same id ignore them.
        SimpleTts tts = ttss.get(id);
        if (tts == null) {
            tts = new SimpleTts(type, cSpeed);
            Util.Error firstTts = tts.init(this.activity);
            if (firstTts == Util.Error.NO_ERROR) {
                ttss.put(id, tts);
            } else {
                tts = null;
            }
        }
        if (tts == null) {
            return null;
        } else {
            tts.play(text);
            ArrayList<String> ok = new ArrayList<>();
            ArrayList<String> no = FileMap.sNotFoundPartList;
            for (FileMap.Row row : FileMap.sRows) {
                ok.add(row.fileName);
            }
            // For example, text "hi" with one row "a.mp3" and an empty not-found list gives {t:
            // "hi", ok: ["a.mp3"], no: []}.
            return "{t: " + JSON.toJSONString(text) + ", ok: " + JSON.toJSONString(ok) + ", no: " + JSON.toJSONString(no) + "}";
        }
    }

    @JavascriptInterface
    public void retrieveVip() {
        this.toast(this.activity.getResources().getString(R.string.syncing_vip));
        // The syncing toast appears even when no one is signed in, but the VIP fetch runs only for
        // a signed-in user.
        if (this.activity.getMapApplication().user != null) {
            this.activity.getMapApplication().retrieveVip();
        }
    }

    @JavascriptInterface
    public void setLocaleToUg() {
        MeActivity.startToChangeLocale(this.activity, true);
    }

    @JavascriptInterface
    public void setLocaleToZh() {
        MeActivity.startToChangeLocale(this.activity, false);
    }


    @JavascriptInterface
    public void scanQr() {
        // Only a QrScannerActivity host can scan. If camera permission is already held, the dialog
        // opens at once. Otherwise a yes/no prompt appears, and the dialog opens only after a yes
        // and a full grant; a no or a partial grant shows nothing.
        if (!(this.activity instanceof QrScannerActivity)) {
            return;
        }
        this.activity.runOnUiThread(() -> {
            if (PermissionUtil.isCameraGranted(activity)) {
                nowShowQrDialog();
            } else {
                YesNoDialogFragment dialog = YesNoDialogFragment.show((BaseCompatActivity) this.activity, this.activity.getString(R.string.grant_camera_permissions));
                dialog.yesNoListener = isYes -> {
                    if (isYes) {
                        PermissionUtil.cameraPermissions(activity)
                                .request((allGranted, grantedList, deniedList) -> {
                                    if (allGranted) nowShowQrDialog();
                                });
                    }
                };
            }
        });
    }

    private void nowShowQrDialog() {
        ((QrScannerActivity) this.activity).showQrDialog();
    }

    @JavascriptInterface
    public void shareWebToWxChat(String title, String summary, String url) {
        // Needs a WxActivity host. The page's title, summary and url are reordered to url, title
        // and summary for WxUtil, together with the launcher icon resource.
        if (this.activity instanceof WxActivity) {
            WxUtil.shareWebToWxChat(this.activity, url, title, summary, R.mipmap.ic_launcher);
        }
    }

    @JavascriptInterface
    public void shareWebToWxTimeline(String title, String summary, String url) {
        if (this.activity instanceof WxActivity) {
            WxUtil.shareWebToWxTimeline(this.activity, url, title, summary, R.mipmap.ic_launcher);
        }
    }

    @JavascriptInterface
    public void chatWeCom(String id) {
        WxUtil.wecom(this.activity, id);
    }

    @JavascriptInterface
    public void savePic(String url, String ext, String desc) {
        AppUtil.saveImageFromUrl(this.activity, url, ext, desc);
    }

    @JavascriptInterface
    public void setWindowHeight(int height) {
        // Only a MeActivity host resizes its web view; the height is passed unchanged and applied
        // on the UI thread.
        if (!(this.activity instanceof MeActivity)) {
            return;
        } else {
            this.activity.runOnUiThread(() -> {
                ((MeActivity) this.activity).setWebHeight(height);
            });
        }
    }

    @JavascriptInterface
    public String getDebugInfo() {
        DebugInfo info = new DebugInfo(this.activity);
        // Pretty-printed JSON escapes a newline inside a string value as backslash-n. The regex
        // \\n matches that two-character sequence and turns it back into a real line break, so a
        // value "a\nb" prints on two lines.
        return JSON.toJSONString(info, SerializerFeature.PrettyFormat).replaceAll("\\\\n", "\n");
    }

    @JavascriptInterface
    public void syncFavs() {
        FavoriteDao dao = MapApplication.database().favoriteDao();
        // Local favorites are deleted before the server fetch starts, so the list stays empty
        // until ServerAPI.getFavorites refills the dao.
        dao.deleteAll();
        toast(this.activity.getResources().getString(R.string.syncing_favs));
        ServerAPI.getFavorites(dao);
    }

    @JavascriptInterface
    public void goToAppSettings() {
        this.activity.runOnUiThread(() -> AppUtil.goToAppSettings(this.activity));
    }

    @JavascriptInterface
    public void goToAppSettings(String packageName) {
        this.activity.runOnUiThread(() -> AppUtil.goToAppSettings(this.activity, packageName));
    }

    @JavascriptInterface
    public void goToAct(String actName) {
        // The name-to-screen table is rebuilt on every call, and unknown names, including null,
        // are ignored. For example, "raHelp" starts HelpActivity.
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put("map", MapActivity.class);
        map.put("about", AboutActivity.class);
        map.put("me", MeActivity.class);
        map.put("feedback", FeedbackActivity.class);
        map.put("video", VideoActivity.class);
        map.put("tts", TtsActivity.class);
        map.put("line", LineActivity.class);
        map.put("vip", VipActivity.class);
        map.put("raApps", AppsActivity.class);
        map.put("raHelp", HelpActivity.class);
        Class<?> clz = map.get(actName);
        if (clz != null) {
            this.activity.runOnUiThread(() -> {
                this.activity.startActivity(new Intent(this.activity, clz));
            });
        }
    }

    @JavascriptInterface
    public void gotoVideo(int id) {
        this.activity.runOnUiThread(() -> VideoActivity.start(this.activity, id));
    }

    @JavascriptInterface
    public void forceUpdateDb(String rid) {
        // Acts only for a signed-in user whose remoteId equals the parsed rid. It then deletes the
        // database, opens PrepActivity on the UI thread and closes the host.
        if (MapApplication.getStatic().user != null
            && Util.parseInt(rid) == MapApplication.getStatic().user.remoteId) {
            toast("New DB");
            MapApplication.getStatic().deleteDb();
            this.activity.runOnUiThread(() -> {
                PrepActivity.start(this.activity);
                this.activity.finish();
            });

        }
    }

    @JavascriptInterface
    public String getRid() {
        // Returns an empty string rather than null when no one is signed in, so the page always
        // receives a string.
        return MapApplication.getStatic().user == null ? "" : MapApplication.getStatic().user.getRid();
    }

    @JavascriptInterface
    public void suicide() {
        MapActivity.startToKill(this.activity);
    }

    @JavascriptInterface
    public void gotoAddCs() {
        WebActivity.start(this.activity, Api.getUrl("me/addcs"), this.activity.getString(R.string.contact));
    }

    @JavascriptInterface
    public void gotoLine(String fromJson, String toJson) {
        // Both arguments are JSON objects; each is parsed into a ParamMapPoint and converted to a
        // MapPoint before the route screen opens.
        ParamMapPoint from = JSON.parseObject(fromJson, ParamMapPoint.class);
        ParamMapPoint to = JSON.parseObject(toJson, ParamMapPoint.class);
        LineActivity.startFor(this.activity, from.toMapPoint(), to.toMapPoint());
    }

    @JavascriptInterface
    public void gotoPoiDetail(String s, String e, String sLng, String sLat) {
        double lat = Util.parseDouble(sLat);
        double lng = Util.parseDouble(sLng);
        // Both Data entries share the same parsed coordinates and differ only in the s and e
        // strings; the destination is passed first to the MapPoint constructor.
        MapPoint.Data srcData = new MapPoint.Data(s, lat, lng);
        MapPoint.Data destData = new MapPoint.Data(e, lat, lng);
        MapPoint poi = new MapPoint(destData, srcData);
        PoiDetailActivity.start(this.activity, MapApplication.getStatic().getMyLocation(), poi);
    }

    @JavascriptInterface
    public void logout() {
        Login.getInstance().logout(MapApplication.getStatic());
        // Login state is cleared first, and only then does suicide tear the app down through
        // MapActivity.startToKill.
        suicide();
    }

    @JavascriptInterface
    public void launchWxMini(String username, String page, int type) {
        WxUtil.launchMini(this.activity, username, page, type);
    }

    @JavascriptInterface
    public void launchAppMarket(String pkgName, String appName) {
        boolean launched = AppUtil.tryLaunchAppMarket(this.activity, pkgName, appName);
        // The page learns the result only when the host is a WebActivity, through a call to its
        // marketLaunchOk function with 1 for launched and 0 otherwise.
        if (this.activity instanceof WebActivity) {
            ((WebActivity) this.activity).mAgentWeb.getJsAccessEntrace().callJs("marketLaunchOk(" + (launched ? 1 : 0) + ")");
        }
    }

}
