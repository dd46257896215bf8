/*
 * Turns an incoming intent's data URI into a destination, and sometimes a start point, then asks
 * the user through a dialog what to do with it. The constructor tries, in order, a geo: coordinate
 * URI, then query parameters for a web page, a video and a server share id, and finally a
 * wechatnav URI with coordinates. Each place path fills the to and from fields and shows the
 * dialog on the UI thread. makeSurePointName may later rename those same points in place from an
 * asynchronous reverse geocode and refresh the visible dialog. When the user confirms,
 * handleAction reads to and from and opens a route or a place page.
 */
package com.jalroza.rawanyol.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.HandleShareDialogFragment;
import com.jalroza.rawanyol.ui.LineActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.VideoActivity;
import com.jalroza.rawanyol.ui.WebActivity;
import com.jalroza.rawanyol.util.server.Share;

import java.util.ArrayList;

/**
 * 负责处理分享的链接。
 */
public class DeepLinkHandler implements HandleShareDialogFragment.ActionButtonListener {

    private static final String TAG = "DeepLinkHandler";
    /**
     * Host activity; its fragment manager owns the dialog tagged "HandleShare", and it launches
     * every follow-up screen.
     */
    private final BaseCompatActivity mActivity;
    /**
     * Destination; handleAction does nothing while it is null.
     */
    private MapPoint to;
    /**
     * Optional start point; when it is null, the place page opens from the user's current location
     * instead of a route.
     */
    private MapPoint from;

    public DeepLinkHandler(BaseCompatActivity activity, Intent intent) {
        mActivity = activity;
        // Without a data URI the handler stays inert, and a later handleAction returns early
        // because to is null.
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri uri = intent.getData();

        String scheme = "geo";
        if (TextUtils.equals(scheme, uri.getScheme())) {
            String geoLocation = uri.toString();
            // Coordinates are read from the raw string after the four-character prefix, not
            // through Uri parsing.
            if (geoLocation.startsWith("geo:")) {
                geoLocation = geoLocation.substring(4);
                // The split limit of 2 keeps everything after the first comma in the longitude
                // part, so an altitude, a parameter or a query can be cut off at ",", ";" or "?".
                // For example, "geo:39.9,116.4?q=x" gives lat 39.9 and lon 116.4.
                String[] latlonVar = geoLocation.split(",", 2);
                if (latlonVar.length >= 2) {
                    double lat;
                    double lon;
                    try {
                        lat = Double.parseDouble(latlonVar[0]);
                        // A geo URI whose coordinates are not numbers is logged and dropped, and
                        // no dialog is shown.
                        lon = Double.parseDouble(latlonVar[1].split("[,;?]")[0]);
                    } catch (NumberFormatException e) {
                        LogUtil.e(TAG, "Bad geo URI\n" + uri.toString());
                        return;
                    }
                    // The name starts as the coordinate pair, e.g. "39.9, 116.4".
                    to = new MapPoint(lat + ", " + lon, lat, lon);
                    makeSurePointName(to);
                    activity.runOnUiThread(() -> promptHandleShare(to, from));
                    return;
                }
            }
        }

        int shareId;
        // getQueryParameter throws UnsupportedOperationException for opaque URIs such as
        // "mailto:x", so such links stop here.
        try {
            shareId = Util.parseInt(uri.getQueryParameter("s"));
        } catch (Exception e) {
            LogUtil.e(TAG, "No URI hierarchy\n" + uri.toString());
            return;
        }

        int vid = Util.parseInt(uri.getQueryParameter("vid"));
        String url = uri.getQueryParameter("url");
        String title = uri.getQueryParameter("title");
        // The url branch wins over vid and share id; it needs both url and title and opens only
        // addresses under the two listed prefixes.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)
                && (url.startsWith("https://app.example/") || url.startsWith("https://www.partner.example/"))) {
            WebActivity.start(mActivity, url, title);
        } else if (vid > 0) {
            VideoActivity.start(mActivity, vid);
        } else if (shareId > 0) {
            // A response without data or without a destination shows nothing.
            ServerAPI.getShare(shareId, response -> {
                if (response.data != null && ((Share) response.data).getTo() != null) {
                    Share share = (Share) response.data;
                    to = share.getTo();
                    from = share.getFrom();
                    activity.runOnUiThread(() -> promptHandleShare(to, from));
                }
            });
        } else if (TextUtils.equals("wechatnav", uri.getScheme())) {
            String dataString = intent.getDataString();
            //缺少“?”时补上，以便解析查询参数
            if (!dataString.contains("?"))
                uri = Uri.parse(dataString.replace("//", "//?"));
            double[] fromLatlon = parseLatLon(uri.getQueryParameter("fromcoord"));
            double[] toLatlon = parseLatLon(uri.getQueryParameter("tocoord"));

            // A start of 0,0 is treated as no start point; parseLatLon also returns 0,0 for a
            // missing or malformed value.
            from = fromLatlon[0] == 0 && fromLatlon[1] == 0 ? null : new MapPoint(uri.getQueryParameter("from"), fromLatlon[0], fromLatlon[1]);
            to = new MapPoint(uri.getQueryParameter("to"), toLatlon[0], toLatlon[1]);
            //起点与终点相距不足5米时忽略起点
            double distance = from != null ? DistanceUtil.getDistance(BDConverter.toLatLng(from), BDConverter.toLatLng(to)) : 0;
            // With no start point the distance is 0, so this branch covers that case too; a start
            // point is named only when it is kept.
            if (distance < 5)
                from = null;
            else {
                makeSurePointName(from);
            }
            makeSurePointName(to);
            activity.runOnUiThread(() -> promptHandleShare(to, from));
        }
    }

    /**
     * Asks the map service for the address around poi and fills poi in place once the answer
     * arrives. The method returns before that happens, and a failed answer leaves poi unchanged.
     */
    private void makeSurePointName(MapPoint poi) {
        if (poi == null)
            return;
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
                ArrayList<MapPoint.Data> data = BDConverter.toSortedDataList(result, 2);
                boolean isUpdated = false;

                // The first sorted entry is used if it has a name, otherwise the second; a lone
                // unnamed entry gets its coordinates as its name.
                MapPoint.Data zh = data.get(0);
                if (!TextUtils.isEmpty(zh.getName())) {
                    isUpdated = true;
                } else if (data.size() > 1) {
                    zh = data.get(1);
                    isUpdated = true;
                } else {
                    zh.setName(zh.getLat() + ", " + zh.getLon());
                }

                String originalName = poi.getZh().getName();
                poi.setZh(zh);
                // A non-empty name that poi already had is kept over the looked-up one, and then
                // the dialog is not refreshed.
                if (!TextUtils.isEmpty(originalName)) {
                    poi.getZh().setName(originalName);
                    isUpdated = false;
                }

                poi.fillUgFromZh();

                // Only a dialog that is already visible has its text refreshed.
                if (isUpdated) {
                    HandleShareDialogFragment dialogFragment = getDialogFragment();
                    if (dialogFragment != null && dialogFragment.isVisible()) {
                        dialogFragment.updateText();
                    }
                }
            }
        });

        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(BDConverter.toLatLng(poi))
                .newVersion(1)
                .radius(500));
    }

    /**
     * Parses "lat,lon", e.g. "39.9,116.4" gives {39.9, 116.4}; null, or text with anything but
     * exactly one comma, gives {0, 0}.
     */
    private double[] parseLatLon(String latlon) {
        double[] ret = new double[2];
        if (latlon != null) {
            String[] parts = latlon.split(",");
            if (parts.length == 2) {
                ret[0] = Util.parseDouble(parts[0]);
                ret[1] = Util.parseDouble(parts[1]);
            }
        }
        return ret;
    }

    /**
     * Shows a dialog only if none with the tag exists, so a later call does not stack a second
     * one, and the open one keeps its data.
     */
    private void promptHandleShare(MapPoint to, MapPoint from) {
        HandleShareDialogFragment dialogFragment = getDialogFragment();
        if (dialogFragment == null) {
            dialogFragment = new HandleShareDialogFragment(this);
            dialogFragment.setData(to, from);
            dialogFragment.show(mActivity.getSupportFragmentManager(), "HandleShare");
        }
    }

    private HandleShareDialogFragment getDialogFragment() {
        return (HandleShareDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("HandleShare");
    }

    private void closeDialog() {
        DialogFragment dialogFragment = getDialogFragment();
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Closes the dialog first, then opens a route from from to to, or, with no start point, the
     * destination page from the app's current location.
     */
    @Override
    public void handleAction() {
        if (to == null)
            return;

        closeDialog();

        if (from != null) {
            LineActivity.startFor(mActivity, from, to);
        } else {
            PoiDetailActivity.start(mActivity, MapApplication.getStatic().getMyLocation(), to);
        }
    }

    @Override
    public boolean cancelAction() {
        return false;
    }
}
