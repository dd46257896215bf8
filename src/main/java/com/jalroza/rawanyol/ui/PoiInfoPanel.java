/*
 * Fills a text panel with a target point's names, regions and distance from a start point, and
 * turns a tapped location into a target. retrievePoi first looks for a stored record within
 * RADIUS_SHORT of the point and uses it directly on the UI thread. Failing that, a reverse geocode
 * with RADIUS_LONG picks a named result or builds a name from address parts. Each outcome updates
 * mTarget, refreshes the text and tells the TargetRetrievedListener, and a report object is kept
 * for later reads. Vertical swipes on a given view become SwipeListener calls, except when the
 * listener is a PoiDetailActivity.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.util.server.ReportableBaiduPoi;

import java.util.ArrayList;

public class PoiInfoPanel implements View.OnTouchListener {

    private  TextView mTitleUg;
    private  TextView mTitleZh;
    private  TextView mDistance;
    private  TextView mRegionUg;
    private  TextView mRegionZh;
    /**
     * RADIUS_SHORT bounds the local database match, and RADIUS_LONG bounds the reverse geocode.
     */
    public static final int RADIUS_SHORT = 50;
    public static final int RADIUS_LONG = 500;
    private MapPoint mFrom;
    private MapPoint mTarget;
    private GeoCoder mCoder;

    private ReportableBaiduPoi mReportableBaidupoi;
    private ArrayList<MapPoint.Data> mSortedDataList;

    public ReportableBaiduPoi getReportableBaidupoi() {
        return mReportableBaidupoi;
    }

    private TargetRetrievedListener mTargetRetrievedListener;
    private SwipeListener mSwipeListener;
    private static final String TAG = "PoiInfoPanel";
    /**
     * Minimum vertical travel, in the pixels MotionEvent reports, that counts as a swipe.
     */
    private static final float DELTA_Y = 50f;
    private float mStartY;

    public PoiInfoPanel(
            ViewGroup parentView,
            MapPoint from,
            TargetRetrievedListener targetRetrievedListener,
            View swipeView,
            SwipeListener swipeListener
    ) {
        mTitleUg = parentView.findViewById(R.id.title_ug);
        mTitleZh = parentView.findViewById(R.id.title_zh);
        mDistance = parentView.findViewById(com.baidu.navisdk.embed.R.id.distance);
        mRegionUg = parentView.findViewById(R.id.region_ug);
        mRegionZh = parentView.findViewById(R.id.region_zh);
        mFrom = from;
        // Starts from the object newDaBaza returns, so setTargetData has a target to fill before
        // any setTarget call.
        mTarget = MapPoint.newDaBaza();
        mTargetRetrievedListener = targetRetrievedListener;
        if (null != swipeView && null != swipeListener) {
            mSwipeListener = swipeListener;
            // A PoiDetailActivity gets no touch listener here, so swipes on its panel are not
            // handled by this class.
            if (! (mTargetRetrievedListener instanceof PoiDetailActivity)) {
                swipeView.setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float endY = event.getY();
                // A positive delta means the finger moved up: down at 300 and up at 220 gives 80,
                // which calls onSwipeUp, while an up at 340 gives -40, which calls nothing.
                float delta = mStartY - endY;
                if (delta > DELTA_Y) {
                    mSwipeListener.onSwipeUp();
                }
                else if (delta < -DELTA_Y) {
                    mSwipeListener.onSwipeDown();
                }
                break;
        }

        // Returning false leaves the touch free for the view's own handling.
        return false;
    }

    public PoiInfoPanel setTargetData(MapPoint.Data targetData) {

        // Changes the current target object in place and then derives its Ug data from the Zh
        // data.
        mTarget.setZh(targetData);
        mTarget.fillUgFromZh();
        return this;
    }

    public PoiInfoPanel setTarget(MapPoint target) {

        mTarget = target;
        return this;
    }

    public MapPoint getTarget() {
        return mTarget;
    }

    public MapPoint getFrom() {
        return mFrom;
    }

    public void fillText() {

        MapPoint.Data zh = getTarget().getZh();
        MapPoint.Data ug = getTarget().getUg();

        // Ug views are set only in Ug mode; otherwise they keep their earlier text.
        if (MapApplication.getStatic().isUg()) {
            mTitleUg.setText(Util.flatten(ug.getName()));
            mRegionUg.setText(ug.getDistrictWithCity());
        }
        mTitleZh.setText(Util.flatten(zh.getName()));
        mRegionZh.setText(zh.getDistrictWithCity());
        mDistance.setText(BDConverter.getDistanceTextFor(getFrom(), getTarget()));
    }

    private String getShortName(LatLng point) {

        String lat = String.valueOf(point.latitude);
        // Each coordinate string is cut to seven characters, so 39.915123 becomes 39.9151; a
        // shorter string makes substring throw.
        lat = lat.substring(0, 7);
        String lon = String.valueOf(point.longitude);
        lon = lon.substring(0, 7);

        return lon + "," + lat;
    }

    public void retrievePoi(LatLng point, int radius, Activity activity) {
        // Any geocoder still running is released before a new lookup starts.
        if (null != mCoder) {
            mCoder.destroy();
            mCoder = null;
        }
        getLocal(point, radius, activity);
    }

    private void getLocal(final LatLng point, int radius, Activity activity) {

        Baidupoi baidupoi = PoiDAO.findByLocation(MapApplication.database().baidupoiDao(), point, RADIUS_SHORT);
        if (null == baidupoi) {
            getBD(point);
        }
        else {
            // The record's coordinates are replaced with the tapped point before the target and
            // report object are built from it.
            baidupoi.lat = point.latitude;
            baidupoi.lon = point.longitude;
            mReportableBaidupoi = new ReportableBaiduPoi(baidupoi);
            final MapPoint target = MapPoint.fromBaidupoi(baidupoi);
            // View updates and the listener call are posted to the UI thread.
            activity.runOnUiThread(() ->
            {
                setTarget(target).fillText();
                if (null != mTargetRetrievedListener) {
                    mTargetRetrievedListener.onTargetRetrieved(target);
                }
            });
        }
    }

    private void getBD(LatLng point) {
        final GeoCoder coder = GeoCoder.newInstance();
        mCoder = coder;
        mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {}

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The lookup is done, so its geocoder is released here.
                if (coder == mCoder) {
                    // Cleared only if no newer lookup has replaced the field.
                    mCoder = null;
                }
                coder.destroy();
                // A null or failed result leaves the panel unchanged and calls no listener.
                if (null == reverseGeoCodeResult ||
                    reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }

                mSortedDataList = BDConverter.toSortedDataList(reverseGeoCodeResult, 2);
                // The report object comes from the first POI only when the list is not empty;
                // otherwise the earlier one stays.
                if (null != reverseGeoCodeResult.getPoiList() && reverseGeoCodeResult.getPoiList().size() > 0) {
                    mReportableBaidupoi = BDConverter.toReportableBaidupoi(
                            reverseGeoCodeResult.getPoiList().get(0)
                    );
                }
                // The first entry is used when it has a name. If it has none, the second entry is
                // used; with only one entry, its city, district and town come from the address and
                // its short name becomes its name.
                MapPoint.Data data = mSortedDataList.get(0);
                if (TextUtils.isEmpty(data.getName())) {
                    if (mSortedDataList.size() > 1) {
                        data = mSortedDataList.get(1);
                    }
                    else {
                        ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                        if (null != addressDetail) {
                            data.setCity(addressDetail.city);
                            data.setDistrict(addressDetail.district);
                            data.setTown(addressDetail.town);
                        }
                        data.setName(data.getShortName());
                    }
                }

                // Listeners hear about the chosen data first and the whole sorted list after.
                setTargetData(data).fillText();

                if (null != mTargetRetrievedListener) {
                    mTargetRetrievedListener.onTargetRetrieved(data);
                }

                if (null != mTargetRetrievedListener) {
                    mTargetRetrievedListener.onSortedDataListRetrieved(mSortedDataList);
                }
            }

        });

        // The lookup is asynchronous, and its result arrives in the listener set above.
        mCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point)
                .newVersion(1)
                .radius(RADIUS_LONG)
        );
    }

    /**
     * Implemented by the screen that reacts when the panel resolves a target, either as a full
     * point or as geocoded data.
     */
    public interface TargetRetrievedListener {
        void onSortedDataListRetrieved(ArrayList<MapPoint.Data> sortedDataList);
        void onTargetRetrieved(MapPoint.Data targetData);
        void onTargetRetrieved(MapPoint target);
    }

    /**
     * Receives upward and downward swipes detected on the swipe view.
     */
    public interface SwipeListener {
        void onSwipeUp();
        void onSwipeDown();
    }

}
