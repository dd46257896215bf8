/*
 * Holds the values of one guide step with a readable toString, and builds the okgo HttpParams that
 * describe the app, device, screen and user for each request.
 */
package com.jalroza.rawanyol.assistant;

import android.os.Build;
import android.util.DisplayMetrics;

import com.lzy.okgo.model.HttpParams;
import com.jalroza.rawanyol.common.AppUtil;

public class GuideParams {

    public int interval;

    public int quality;

    public float scale;

    public int stopSending;

    public long duration;

    public int x;
    public int y;

    public String text;
    public int back;

    public static HttpParams commonParams() {
        return commonParams(null);
    }

    public static HttpParams commonParams(User user) {
        // ts is the current time in seconds minus a fixed offset.
        HttpParams params = new HttpParams("ts", String.valueOf(System.currentTimeMillis() / 1000 - 1633848083));
        MyApplication myApplication = MyApplication.getStatic();

        params.put("sdk", Build.VERSION.SDK_INT);
        params.put("vc", AppUtil.getVersionCode(myApplication));
        params.put("vn", AppUtil.getVersionName(myApplication));
        params.put("cnl", myApplication.getString(R.string.channel));
        int remoteId = 0;
        if (null != user) {
            remoteId = user.remoteId;
        }
        // A logged-in application user takes priority. Otherwise the given user's remoteId is
        // used, or 0 when no user is passed.
        params.put("u", myApplication.isAssistantLoggedIn() ? (myApplication.user.remoteId) : remoteId);

        params.put("lang", myApplication.isUg() ? "ug" : "zh");

        DisplayMetrics dm = myApplication.getResources().getDisplayMetrics();

        params.put("w", dm.widthPixels);
        params.put("h", dm.heightPixels);
        params.put("dpi", dm.density);

        // Sends the current static ScreenTool scale and quality.
        params.put("scale", ScreenTool.SCALE);
        params.put("quality", ScreenTool.QUALITY);

        MyApplication.getStatic();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);

        // With no user, random is empty and hash and createtime are 0.
        params.put("random", user != null ? user.random : "");
        params.put("hash", user != null ? user.hashCode : 0);
        params.put("createtime", user != null ? user.createTime : 0);

        return params;
    }

    @Override
    public String toString() {
        return "GuideParams{" +
                "interval=" + interval +
                ", quality=" + quality +
                ", scale=" + scale +
                ", stopSending=" + stopSending +
                ", duration=" + duration +
                ", x=" + x +
                ", y=" + y +
                ", text='" + text + '\'' +
                ", back=" + back +
                '}';
    }
}
