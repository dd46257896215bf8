package com.jalroza.rawanyol.common;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.jalroza.rawanyol.assistant.BaseCompatActivity;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ui.MainActivity;
import com.jalroza.rawanyol.assistant.ui.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class JsInterface {

    public final BaseCompatActivity activity;

    public JsInterface(BaseCompatActivity a) {
        activity = a;
    }

    @JavascriptInterface
    public String getUser() {
        return JSON.toJSONString(MyApplication.getStatic().user);
    }

    @JavascriptInterface
    public void toast(String msg) {

        activity.runOnUiThread(() -> activity.showToast(msg));

    }

    @JavascriptInterface
    public void finish() {

        activity.finish();

    }

    @JavascriptInterface
    public void gotoWeb(String url, final String title) {

        WebActivity.start(activity, url, title);

    }

    @JavascriptInterface
    public boolean isUg() {
        return MyApplication.getStatic().isUg();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        activity.runOnUiThread(() -> activity.getSupportActionBar().setTitle(title));
    }

    @JavascriptInterface
    public void chatWeCom(String country) {
        WxUtil.wecom(activity, country);
    }

    @JavascriptInterface
    public void insBrd() {

        if (AppUtil.isPackageExists(activity, com.jalroza.rawanyol.data.Util.bp() + "android.maps")) {
            activity.runOnUiThread(() -> activity.showToast(activity.getString(R.string.exists)));
        }

    }

    @JavascriptInterface
    public void savePic(String url, String targetPath, String fileName) {

        AppUtil.saveImageFromUrl(activity, url, targetPath, fileName);

    }

    @JavascriptInterface
    public void goToAppSettings() {
        activity.runOnUiThread(() -> AppUtil.goToAppSettings(activity));
    }

    @JavascriptInterface
    public void goToAct(String actName) {

        Map<String, Class<?>> actNameClass = new HashMap<>();
        actNameClass.put("main", MainActivity.class);

        final Class<?> clazz;

        if ((clazz = actNameClass.get(actName)) == null) {
            return;
        }

        activity.runOnUiThread(() -> activity.startActivity(new Intent(activity, clazz)));

    }

}
