/*
 * Handles a long press on a Baidu map and shows what lies at the pressed point. A long press drops
 * a pin, creates a placeholder point, and starts a lookup through PoiInfoPanel on a new thread.
 * The result comes back through the TargetRetrievedListener callbacks. These fill the shared
 * mMarkerMapPoint, then slide in the bottom POI panel and draw a text label over the pin. An
 * optional add-POI panel lists suggestions and can submit the point to the server. onMapLongClick
 * must run before any callback or suggestion click, because those read mMarkerMapPoint and mLatLng
 * without null checks.
 */
package com.jalroza.rawanyol.map;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.PoiActionPanel;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.PoiInfoPanel;
import com.jalroza.rawanyol.ui.ReportPoiDialog;
import com.jalroza.rawanyol.ui.ShareDialog;
import com.jalroza.rawanyol.util.QuickAdapter;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.translator.PoiTranslator;

import java.util.ArrayList;

public class MapLongClickListener implements BaiduMap.OnMapLongClickListener,
        PoiInfoPanel.TargetRetrievedListener, PoiInfoPanel.SwipeListener {

    private static final String TAG = MapLongClickListener.class.getSimpleName();
    /**
     * Placeholder name given to the marker point until a lookup result replaces its names.
     */
    private static final String TEMP_NAME = "_";
    private final BaseCompatActivity mActivity;
    private final MapPoint mCenter;
    private final BaiduMap mBaiduMap;
    BitmapDescriptor mMarkerBitmap;
    /**
     * Position of the latest long press; suggestion clicks copy it into the chosen suggestion.
     */
    LatLng mLatLng;
    Overlay mMarkerOverlay = null;
    /**
     * Null when the host activity does not implement ActivityWithBottomPanel; every use checks for
     * null first.
     */
    private MapFragment.ActivityWithBottomPanel mParentBottomPanel;
    private ViewGroup mPoiPanel;
    private PoiInfoPanel mPoiInfoPanel;
    private Animation mEnterAnimation;
    private Animation mExitAnimation;
    /**
     * The point being shown. It is null before the first long press and again after a swipe down.
     */
    private MapPoint mMarkerMapPoint;
    private Overlay mInfoOverlay;
    private PoiActionPanel mPoiActionPanel;
    private ViewGroup mAddPoiPanel;
    private AwesomeTextView mAddRawanPoiButton;
    private EditText mAddTitleUg;
    private EditText mAddTitleZh;
    private RecyclerView mAddPoiList;

    MapLongClickListener(BaseCompatActivity activity, MapPoint center, BaiduMap baiduMap,
                         ViewGroup bottomPoiPanel, ViewGroup addPoiPanel) {
        mActivity = activity;
        mCenter = center;
        this.mBaiduMap = baiduMap;
        mPoiPanel = bottomPoiPanel;
        // The lambda reads mPoiInfoPanel only when tapped, so it works even though setUpPoiPanel
        // creates that panel a line later.
        bottomPoiPanel.findViewById(R.id.report).setOnClickListener(
                v -> ReportPoiDialog.showFor(mActivity, mPoiInfoPanel.getReportableBaidupoi()));
        mParentBottomPanel = activity instanceof MapFragment.ActivityWithBottomPanel
                ? (MapFragment.ActivityWithBottomPanel) activity : null;
        mMarkerBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.marker);
        setUpPoiPanel();
        loadAnimation();
        setUpAddPoiPanel(addPoiPanel);
    }

    private void setUpPoiPanel() {
        // This listener is passed both as the target-retrieved callback and as the swipe callback.
        mPoiInfoPanel = new PoiInfoPanel(mPoiPanel, mCenter,
                this,
                mPoiPanel, this);
        mPoiActionPanel = new PoiActionPanel(mActivity, mCenter, mPoiPanel);
    }

    private void setUpAddPoiPanel(ViewGroup addPoiPanel) {
        mAddPoiPanel = addPoiPanel;
        // A null add panel turns the add feature off; shouldShowAdd, showAddPoiPanel and
        // closeAddPoiPanel all check for it.
        if (mAddPoiPanel == null) {
            return;
        }
        mAddRawanPoiButton = mAddPoiPanel.findViewById(R.id.addRawanPoi);
        mAddTitleUg = mAddPoiPanel.findViewById(R.id.addTitleUg);
        mAddTitleZh = mAddPoiPanel.findViewById(R.id.addTitleZh);
        mAddPoiList = mAddPoiPanel.findViewById(R.id.addPoiList);
        mAddRawanPoiButton.setOnClickListener(v -> {
            // Zoom and rotation are truncated to int, so a zoom of 15.7 is sent as 15.
            ServerAPI.addRawanPoi(getMarkerMapPoint(), mAddTitleZh.getText().toString(), mAddTitleUg.getText().toString(),
                    (int) mBaiduMap.getMapStatus().zoom, (int) mBaiduMap.getMapStatus().rotate);
            closeAddPoiPanel();
        });
        mAddPoiList.setLayoutManager(new LinearLayoutManager(mActivity));
        mAddPoiList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mAddPoiList.setAdapter(new QuickAdapter<MapPoint.Data>() {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_suggest;
            }

            @Override
            public void convert(VH holder, MapPoint.Data data, int position) {
                // Each suggestion is wrapped in a MapPoint so both language names can be shown;
                // the distance from mCenter is appended in metres.
                MapPoint point = new MapPoint(data, null);
                holder.setText(R.id.title_ug, point.getUg().getName());
                holder.setText(R.id.title_zh, point.getZh().getName());
                holder.setText(R.id.region_ug, point.getUg().getDistrict());
                holder.setText(R.id.region_zh, point.getZh().getDistrict() + " " +
                        BDConverter.getDistance(mCenter, point) + "m");
                // Both title views share one listener bound to the Chinese-side data.
                ItemClickListener itemClickListener = new ItemClickListener(point.getZh());
                holder.getView(R.id.title_ug).setOnClickListener(itemClickListener);
                holder.getView(R.id.title_zh).setOnClickListener(itemClickListener);
            }

            class ItemClickListener implements View.OnClickListener {
                private final MapPoint.Data mData;

                ItemClickListener(MapPoint.Data data) {
                    mData = data;
                }

                @Override
                public void onClick(View v) {
                    // The marker point is updated first so that setAddPoiText and both panels read
                    // the chosen suggestion. The pin's info overlay is not redrawn here.
                    updateMarkerMapPoint(mData);
                    setAddPoiText();
                    mPoiInfoPanel.setTargetData(mData).fillText();
                    mPoiActionPanel.setTargetData(mData).setButtonLook();
                }
            }
        });
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Stored first because later suggestion clicks take their coordinates from it.
        this.mLatLng = point;
        // Clears the old pin and label and closes the panel, so only one pin is shown at a time.
        removeMarker();
        closePoiPanel();
        addMarker(point);
        retrievePoi(point);
    }

    private void retrievePoi(LatLng point) {
        // Created on the UI thread before the lookup thread starts, so the callbacks always find a
        // non-null point to fill.
        this.mMarkerMapPoint = new MapPoint(TEMP_NAME, point.latitude, point.longitude);
        // The lookup runs off the UI thread. Its results arrive through onTargetRetrieved or
        // onSortedDataListRetrieved.
        new Thread(() -> mPoiInfoPanel.retrievePoi(point, (int) mBaiduMap.getMapStatus().zoom, mActivity)).start();
    }

    private void updateMarkerMapPoint(MapPoint.Data suggest) {
        // suggest has user input lat-lon, use latlon from marker.
        suggest.setLat(mLatLng.latitude);
        suggest.setLon(mLatLng.longitude);
        // If extract recognises the name, it is cut down to its base part; a null result leaves
        // the name as it is. This changes the passed object in place.
        PoiTranslator.PoiName name = PoiTranslator.PoiName.extract(suggest.getName());
        if(name!=null) {
            suggest.setName(name.base);
        }
        // Replaces the Chinese data and then derives the Uyghur side from it.
        mMarkerMapPoint.setZh(suggest);
        mMarkerMapPoint.fillUgFromZh();
    }

    public void removeMarker() {
        if (mMarkerOverlay != null)
            mMarkerOverlay.remove();
        hideInfoOverlay();
    }

    private void hideInfoOverlay() {
        if (mInfoOverlay != null) {
            mInfoOverlay.remove();
            // Nulling it makes repeated calls harmless.
            mInfoOverlay = null;
        }
    }

    private void addMarker(LatLng pos) {
        OverlayOptions markerOptions = new MarkerOptions()
                .position(pos)
                .draggable(false)
                .animateType(MarkerOptions.MarkerAnimateType.jump)
                .icon(mMarkerBitmap);

        mMarkerOverlay = mBaiduMap.addOverlay(markerOptions);
    }

    void showPoiPanel() {
        if (mParentBottomPanel != null) {
            // On phones the host's bottom panel is hidden to make room; on tablets both stay
            // visible.
            if (!MapApplication.isTablet()) {
                mParentBottomPanel.hideBottomPanel();
            }
            if (mParentBottomPanel instanceof MapActivity) {
                ((MapActivity) mParentBottomPanel).setMicForPoi();
            }
        }
        // The panel becomes visible in the enter animation's onAnimationStart, not here.
        mPoiPanel.startAnimation(mEnterAnimation);
        if (mActivity instanceof PoiDetailActivity) {
            ((PoiDetailActivity) mActivity).poiPanelShown();
        }
    }

    public void closePoiPanel() {
        // The exit animation only runs if the panel is visible. Because the panel is set to GONE
        // only when the animation ends, isPoiPanelShown stays true while it slides out.
        if (isPoiPanelShown()) {
            closeAddPoiPanel();
            mPoiPanel.startAnimation(mExitAnimation);
        }
        // In the detail screen, the activity is notified and the pin removed even when the panel
        // was already hidden.
        if (mActivity instanceof PoiDetailActivity) {
            ((PoiDetailActivity) mActivity).poiPanelClosed();
            removeMarker();
        }
    }

    void loadAnimation() {
        // Prevents a second call from replacing the loaded animations and their listeners.
        if (mEnterAnimation != null) {
            return;
        }
        mEnterAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.dock_bottom_enter);
        // With fill-after off, the view snaps back after animating; visibility alone decides
        // whether it stays hidden.
        mEnterAnimation.setFillAfter(false);
        mEnterAnimation.setAnimationListener(new PanelAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                mPoiPanel.setVisibility(View.VISIBLE);
                // The add panel opens together with the POI panel only when the developer flag is
                // on and the add panel exists.
                if (shouldShowAdd()) {
                    showAddPoiPanel();
                }
            }
        });

        mExitAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.dock_bottom_exit);
        mExitAnimation.setFillAfter(false);
        mExitAnimation.setAnimationListener(new PanelAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Hiding at the end keeps the slide-out visible. The host's bottom panel then
                // comes back, mirroring showPoiPanel.
                mPoiPanel.setVisibility(View.GONE);
                if (mParentBottomPanel != null) {
                    if (!MapApplication.isTablet()) {
                        mParentBottomPanel.showBottomPanel();
                    }
                    if (mParentBottomPanel instanceof MapActivity) {
                        ((MapActivity) mParentBottomPanel).setMicForOrdinary();
                    }
                }
            }
        });
    }

    private boolean shouldShowAdd() {
        return MeActivity.Dev.SHOW_ADD_POI.isTrue && mAddPoiPanel != null;
    }

    private void showAddPoiPanel() {
        if (mAddPoiPanel == null) {
            return;
        }
        mAddPoiPanel.setVisibility(View.VISIBLE);
        setAddPoiText();
    }

    private void setAddPoiText() {
        // Builds a throwaway copy of the point's name and coordinates so that trimming the name
        // does not change mMarkerMapPoint. It then converts the copy to get the Uyghur name.
        MapPoint.Data data = new MapPoint.Data(mMarkerMapPoint.getZh().getName(),
                mMarkerMapPoint.getLat(), mMarkerMapPoint.getLon());
        PoiTranslator.PoiName poiName = PoiTranslator.PoiName.extract(data.getName());
        if (poiName != null) {
            data.setName(poiName.base);
        }
        MapPoint suggestingMapPoint = new MapPoint(data, null);
        mAddTitleZh.setText(suggestingMapPoint.getZh().getName());
        mAddTitleUg.setText(suggestingMapPoint.getUg().getName());
    }

    private void closeAddPoiPanel() {
        if (mAddPoiPanel == null) {
            return;
        }
        mAddPoiPanel.setVisibility(View.GONE);
    }

    public MapPoint getMarkerMapPoint() {
        return mMarkerMapPoint;
    }

    public void setMarkerMapPoint(MapPoint markerMapPoint) {
        mMarkerMapPoint = markerMapPoint;
    }

    public boolean isPoiPanelShown() {
        return mPoiPanel.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onSortedDataListRetrieved(ArrayList<MapPoint.Data> data) {
        // Adapter updates must run on the UI thread. When the add panel is off, the retrieved list
        // is dropped.
        mActivity.runOnUiThread(() -> {
            if (shouldShowAdd()) {
                ((QuickAdapter) mAddPoiList.getAdapter()).updateItemList(data);
            }
        });
    }

    @Override
    public void onTargetRetrieved(MapPoint.Data localData) {
        // Local data carries only Chinese names, so the Uyghur side is derived from them.
        mMarkerMapPoint.setZh(localData);
        mMarkerMapPoint.fillUgFromZh();
        showPoint();
    }

    private void showPoint() {
        // The action panel gets its target before the panel slides in.
        mPoiActionPanel.setTarget(mMarkerMapPoint).setButtonLook();
        showPoiPanel();
        showInfoOverlay();
    }

    @Override
    public void onTargetRetrieved(MapPoint point) {
        // A full point already has both languages, so both are copied as they are.
        mMarkerMapPoint.setZh(point.getZh());
        mMarkerMapPoint.setUg(point.getUg());
        showPoint();
    }

    private void showInfoOverlay() {
        Poi poi = BDConverter.toPoi(mMarkerMapPoint);
        // Fallback label with longitude first; for example, lon 87.6 and lat 43.8 give "87.6,
        // 43.8".
        String latlon = poi.lon + ", " + poi.lat;
        if (TextUtils.isEmpty(poi.nameUg)) {
            poi.nameUg = latlon;
        }
        if (TextUtils.isEmpty(poi.nameZh)) {
            poi.nameZh = latlon;
        }
        poi.color = "FFFF0000";
        OverlayOptions markerOptions = PoiOverlay.textAsIcon(poi, mActivity, Color.LTGRAY);
        // The offset is applied only when textAsIcon returns MarkerOptions. For example, an icon
        // offset of 40 gives -45.2, which is truncated to -45.
        if (markerOptions instanceof MarkerOptions) {
            ((MarkerOptions) markerOptions).yOffset((int) (
                    -1.13 * PoiOverlay.getIconOffset(mActivity, poi)));
        }
        mInfoOverlay = mBaiduMap.addOverlay(markerOptions);
    }

    @Override
    public void onSwipeUp() {
        // Opens the detail screen with the current point and the panel's reportable Baidu POI.
        PoiDetailActivity.start(mActivity, mCenter, mMarkerMapPoint,
                mPoiInfoPanel.getReportableBaidupoi());
    }

    @Override
    public void onSwipeDown() {
        // A swipe down closes the panel, removes the pin and clears the point, so a later shareTo
        // or swipe works with no target.
        closePoiPanel();
        removeMarker();
        setMarkerMapPoint(null);
    }

    public void shareTo(ShareDialog.To whichApp) {
        // Null only if setUpPoiPanel has not run.
        if (mPoiActionPanel != null) {
            mPoiActionPanel.shareTo(whichApp);
        }
    }

    private String getTempName() {
        return TEMP_NAME;
    }

    /**
     * Base listener with empty callbacks. Its onAnimationEnd clears the panel's animation, so
     * subclasses that override it call super.
     */
    abstract class PanelAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mPoiPanel.clearAnimation();
        }
    }
}
