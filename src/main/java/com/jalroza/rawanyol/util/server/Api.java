package com.jalroza.rawanyol.util.server;

import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.common.Srv;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.util.AppUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The main app's server addresses and request helpers. Every address is built on common.Srv, so
 * the one base URL there moves the access points, web pages and share links together.
 */
public class Api {

    /**
     * For requests whose reply is not used.
     */
    public static final StringCallback emptyCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
        }
    };

    /**
     * Parameters shared by every main-app request, as GuideParams.commonParams does for the
     * assistant: u, device and hash identify the logged-in user (0 and "" without one).
     */
    public static HttpParams commonParams() {
        HttpParams params = new HttpParams("ts", String.valueOf(System.currentTimeMillis() / 1000 - 1633848083));
        MapApplication app = MapApplication.getStatic();
        User user = app.user;

        params.put("sdk", Build.VERSION.SDK_INT);
        params.put("vc", AppUtil.getVersionCode(app));
        params.put("vn", AppUtil.getVersionName(app));
        params.put("cnl", getCNL());
        params.put("u", user != null && user.remoteId > 0 ? user.remoteId : 0);
        params.put("lang", app.isUg() ? "ug" : "zh");

        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        params.put("w", dm.widthPixels);
        params.put("h", dm.heightPixels);
        // Sends the density factor, not dots per inch.
        params.put("dpi", dm.density);

        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("device", user != null && user.device != null ? user.device : "");
        params.put("hash", user != null ? user.hash : 0);
        return params;
    }

    /**
     * Adds the checksum of the text parameters put so far; a file put afterwards is not covered.
     */
    public static HttpParams sign(HttpParams params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params.urlParamsMap).entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            params.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException ignored) {
        }
        return params;
    }

    public static String getAccessPoint(String name) {
        return Srv.srvRoute("api/" + name);
    }

    /**
     * A web page address; it already holds "?", so callers append "&key=value".
     */
    public static String getUrl(String path) {
        return Srv.srvRoute(path);
    }

    public static void sendAp(String name, HttpParams params) {
        OkGo.<String>get(getAccessPoint(name)).params(sign(params)).execute(emptyCallback);
    }

    public static void sendPostAp(String name, HttpParams params) {
        OkGo.<String>post(getAccessPoint(name)).params(sign(params)).execute(emptyCallback);
    }

    public static String getCNL() {
        return MapApplication.getStatic().getString(R.string.channel);
    }

    /**
     * Has no "?": video links append "?vid=", share links "?s=".
     */
    public static String getShareUrlPrefix() {
        return Srv.BASE + "s";
    }

    /**
     * ClipboardHandler reads the id back from "?s=<id>&".
     */
    public static String getShareUrl(int id) {
        return getShareUrlPrefix() + "?s=" + id + "&c=" + Share.sign(id);
    }

    public static boolean hasShareUrl(String text) {
        return text != null && text.contains(getShareUrlPrefix() + "?");
    }

    public static String getDetailUrl(int id, String name, String address) {
        return getUrl("poi/detail") + "&id=" + id + "&name=" + Uri.encode(name) + "&address=" + Uri.encode(address == null ? "" : address);
    }
}
