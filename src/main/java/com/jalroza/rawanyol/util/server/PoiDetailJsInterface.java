/*
 * Lets the WebView page of a PoiDetailActivity call into native code. The page reads the target
 * POI, the current map point and its area as JSON strings, starts nearby searches and toggles the
 * map size. The POI and the point are captured once in the constructor, so the activity's later
 * reassignments are not seen.
 */
package com.jalroza.rawanyol.util.server;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.NearbySuggestActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;

public class PoiDetailJsInterface extends JsInterface {

    private static final String TAG = JsInterface.class.getSimpleName();
    private final Baidupoi poi;
    private final MapPoint mapPoint;

    public PoiDetailJsInterface(PoiDetailActivity activity) {
        super(activity);
        this.poi = activity.getTargetPoi();
        this.mapPoint = activity.getCurrentTarget();
    }

    @JavascriptInterface
    public String getPoi() {
        return JSON.toJSONString(poi);
    }

    @JavascriptInterface
    public String getPoint() {
        return JSON.toJSONString(mapPoint);
    }

    @Override
    @JavascriptInterface
    public void searchNearby(final String searchString) {
        // A null keyword is ignored, and so is one that is blank or whitespace-only. The trimmed
        // keyword is what gets searched, starting from the captured map point.
        if(searchString == null) return;
        final String keyword = searchString.trim();
        if(keyword.length() == 0) return;
        NearbySuggestActivity.start(activity, mapPoint, keyword);
    }

    @JavascriptInterface
    public String getArea() {
        // Dereferences getZh() directly, so the point must carry its zh data.
        return JSON.toJSONString(mapPoint.getZh().getArea());
    }

    @JavascriptInterface
    public void minimize() {
        if(this.activity instanceof PoiDetailActivity) {
            // JavascriptInterface methods are called on a WebView background thread, so the view
            // change is posted to the UI thread. For any other activity type, the call does
            // nothing.
            this.activity.runOnUiThread(() -> ((PoiDetailActivity)activity).maximizeMap());
        }
    }

    @JavascriptInterface
    public void maximize() {
        if(this.activity instanceof PoiDetailActivity) {
            // Same UI-thread posting and type check as the method above.
            this.activity.runOnUiThread(() -> ((PoiDetailActivity)activity).minimizeMap());
        }
    }
}
