/*
 * Shows a map centred on a target point and keeps that target's name, city and district in step
 * with wherever the screen centre is moved. onCreate reads two points and a marker flag from the
 * arguments. onCreateView then runs initView, which finds views and wires clicks, before initData,
 * which needs mMapView, sets zoom, POI layers, an optional marker and the map listeners. A
 * MapScreenCenter listens for map status changes, reverse-geocodes the settled centre and calls
 * back onUpdate, which rewrites mScreenTarget and passes it to a PointActivity host. The map's
 * built-in POI labels and the PoiPainter's own drawing are kept opposite: when one is shown the
 * other is hidden.
 */
package com.jalroza.rawanyol.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.PoiDetailActivity;
import com.jalroza.rawanyol.ui.PointActivity;
import com.jalroza.rawanyol.util.BitmapUtil;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.QuickLatLon;
import com.jalroza.rawanyol.util.translator.PoiTranslator;

public class MapPointFragment extends Fragment implements View.OnClickListener, MapUi, MapScreenCenter.ScreenCenterUpdatedListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two point keys go through
     * MapPoint.putInto and MapPoint.get.
     */
    public static final String ARG_MY_LOCATION = "myLocation";
    public static final String ARG_CURRENT_TARGET = "currentTarget";
    public static final String ARG_DRAW_MARKER = "drawMarker";
    public static final String TAG = "MapPointFragment";
    /**
     * The enum ordinal is used directly as a map zoom level; MapScreenCenter indexes Zoom.values()
     * by the truncated zoom, which relies on the same correspondence.
     */
    private static final float DEFAULT_ZOOM= Zoom.M20.ordinal();

    private BaiduMap mBaiduMap;

    /**
     * When true, initData places a marker at the target and starts with the built-in POI labels
     * hidden.
     */
    private boolean mDrawMarker;
    private ImageView mPoiLayerButton;
    private ImageView mLocationModeButton;
    private ImageView mMapTypeButton;
    private ImageView mTrafficButton;
    private ImageView mDayNightButton;
    //for dev
    private ViewGroup mAddPoiPanel;
    private ViewGroup mPoiPanel;
    /**
     * Assigned only in dev builds; setToggleAddLook dereferences it, so it is only called on the
     * dev path and from the add_poi_toggle click.
     */
    private ImageView mAddPoiToggle;
    private MapLongClickListener mMapLongClickListener;
    private MapClickListener mMapClickListener;

    /**
     * Tracks whether the custom night style is applied, so the day_night button knows which way to
     * switch.
     */
    private boolean mIsInNightMode;


    public MapPoint mMyLocation;
    /**
     * Rewritten by onUpdate each time the screen centre resolves to a different place.
     */
    public MapPoint mScreenTarget;
    /**
     * Held separately from mScreenTarget, whose zh data onUpdate replaces; the location_mode
     * button recentres on this one.
     */
    private MapPoint mOriginalTarget;
    private MapView mMapView;
    MapScreenCenter mMapScreenCenter;
    /**
     * Draws the app's own POIs; its visibility is always set to the inverse of mIsPoiShown.
     */
    private PoiPainter mPoiPainter;

    /**
     * Whether the map's built-in POI labels are shown; initData replaces this starting value.
     */
    private boolean mIsPoiShown=false;


    /**
     * Both points must be non-null, since putInto is called on each of them.
     */
    public static MapPointFragment newInstance(MapPoint myLocation, MapPoint currentTarget, boolean drawMarker) {
        MapPointFragment fragment = new MapPointFragment();
        Bundle args = new Bundle();
        myLocation.putInto(args,ARG_MY_LOCATION);
        currentTarget.putInto(args, ARG_CURRENT_TARGET);
        args.putBoolean(ARG_DRAW_MARKER,drawMarker);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMyLocation = MapPoint.get(getArguments(),ARG_MY_LOCATION);
            mScreenTarget = MapPoint.get(getArguments(), ARG_CURRENT_TARGET);
            // The original target is kept apart so later changes to mScreenTarget do not move the
            // location_mode destination.
            mOriginalTarget = MapPoint.cloneMapPoint(mScreenTarget);
            mDrawMarker = getArguments().getBoolean(ARG_DRAW_MARKER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_map, container, false);
        // initView must run first: initData reads mMapView and the buttons it assigns.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView stores its own state into the same bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapViewOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapScreenCenter is paused first so any pending geocode timer is cancelled and its
        // GeoCoder destroyed before the map view pauses.
        mMapScreenCenter.pause();
        mapViewOnPause();
    }

    /**
     * Detaches the status listener so pans made while paused schedule no reverse geocoding; public
     * so the host can call it directly.
     */
    public void mapViewOnPause(){
        if(mMapView!=null) {
            if(mBaiduMap!=null) {
                mBaiduMap.setOnMapStatusChangeListener(null);
            }
            mMapView.onPause();
        }
    }

    /**
     * Reattaches mMapScreenCenter as status listener, then resume recreates its GeoCoder and
     * clears its cancelled flag.
     */
    public void mapViewOnResume(){
        if(mMapView!=null) {
            if(mBaiduMap!=null) {
                mBaiduMap.setOnMapStatusChangeListener(mMapScreenCenter);
            }
            mMapView.onResume();

            mMapScreenCenter.resume();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Turns off the location layer and drops both map references so no later call reaches a
        // destroyed map.
        if(mBaiduMap !=null){
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap =null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the app font to this fragment's views once the host activity exists.
        Font.setFontRecursive(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(getActivity() instanceof PoiDetailActivity){
            mIsPoiDetailActivity=true;
        }
    }

    private boolean mIsPoiDetailActivity=false;

    /**
     * Wires every toggle button to onClick, sets some bottom and top margins in dp, and hides the
     * speed view that the layout takes from the navigation SDK's resources.
     */
    private void initView(View view) {
        mMapView = view.findViewById(R.id.bmapView);
        mPoiLayerButton = view.findViewById(R.id.poi_layer);
        mPoiLayerButton.setOnClickListener(this);

        View logo = view.findViewById(R.id.rawanyol_logo);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) logo.getLayoutParams();
        layoutParams.bottomMargin = BitmapUtil.dp2px(getActivity(), 2f);
        logo.setLayoutParams(layoutParams);

        mLocationModeButton = view.findViewById(R.id.location_mode);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mLocationModeButton.getLayoutParams();
        layoutParams1.bottomMargin = BitmapUtil.dp2px(getContext(), 50f);
        mLocationModeButton.setLayoutParams(layoutParams1);
        mLocationModeButton.setOnClickListener(this);

        mMapTypeButton = view.findViewById(R.id.map_view_layer);
        mMapTypeButton.setOnClickListener(this);
        mTrafficButton = view.findViewById(R.id.map_traffic);
        mTrafficButton.setOnClickListener(this);

        mDayNightButton = view.findViewById(R.id.day_night);
        mDayNightButton.setOnClickListener(this);


        View speed = view.findViewById(com.baidu.navisdk.embed.R.id.speed);
        speed.setVisibility(View.GONE);


        mPoiPanel = view.findViewById(R.id.poiPanel);

        // Dev builds only: outside them mAddPoiToggle and mAddPoiPanel stay null, and the null
        // panel is still handed to MapLongClickListener.
        if(MapApplication.isDev()) {
            mAddPoiToggle = view.findViewById(R.id.add_poi_toggle);
            setToggleAddLook();
            mAddPoiToggle.setVisibility(View.VISIBLE);
            mAddPoiToggle.setOnClickListener(this);
            mAddPoiPanel = view.findViewById(R.id.addPoiPanel);
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mAddPoiPanel.getLayoutParams();
            layoutParams2.topMargin = BitmapUtil.dp2px(getContext(), 50f);
            mAddPoiPanel.setLayoutParams(layoutParams2);
        }



    }

    /**
     * The style path is set before the custom style is enabled, so the map switches straight to
     * the night style.
     */
    private void enableNightMode() {
        String path = Util.getInstance(getContext()).getCustomStyleFilePath(getContext(), "custom_blacknight.sty");
        mMapView.setMapCustomStylePath(path);
        mMapView.setMapCustomStyleEnable(true);
        mIsInNightMode=true;
    }

    private void closeNightMode(){
        mMapView.setMapCustomStyleEnable(false);
        mIsInNightMode=false;
    }

    private boolean isNight(){
        return Util.isNightHour(isXj()?2:0);
    }

    /**
     * Order matters: the map object is needed for POI and zoom setup, PoiPainter must exist before
     * MapScreenCenter, and centerTo relies on both.
     */
    private void initData() {
        // Built-in POI labels start visible unless isUg() is true; with a marker they are forced
        // off and the layer button image updated to match.
        mIsPoiShown=!MapApplication.getStatic().isUg();
        if(mDrawMarker){
            mIsPoiShown=false;
            setPoiLayerButtonLook();
        }

        mBaiduMap = mMapView.getMap();
        mBaiduMap.showMapPoi(mIsPoiShown);
        LatLng target = BDConverter.toLatLng(mScreenTarget);
        // Jumps to the target at once; centerTo below then animates to the same point with
        // rotation reset.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM));

        mPoiPainter = new PoiPainter(this);
        mPoiPainter.setShow(!mIsPoiShown);
        // PoiPainter acts as the ChangedListener, so address and zoom changes found by
        // MapScreenCenter reach it; setTarget seeds the point that later distance checks compare
        // against.
        mMapScreenCenter = new MapScreenCenter(mPoiPainter);
        mMapScreenCenter.setTarget(target);
        mBaiduMap.setOnMapStatusChangeListener(mMapScreenCenter);
        mMapScreenCenter.setScreenCenterUpdatedListener(this);



        // First call: drawn is still false, so centerTo draws POIs directly rather than pushing
        // the status through MapScreenCenter.
        centerTo(target);

        if(mDrawMarker) {
            mBaiduMap.addOverlay(new MarkerOptions()
                    .visible(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker))
                    .position(target));
            // A host that implements InfoOverlayActivity is told to refresh its overlay once the
            // marker is on the map.
            if(getActivity() instanceof InfoOverlayActivity){
                ((InfoOverlayActivity)getActivity()).updateInfoOverlay();
            }
        }

        //init listener
        mMapLongClickListener = new MapLongClickListener((BaseCompatActivity) getActivity(), getGpsCenter(),mBaiduMap,mPoiPanel, mAddPoiPanel);
        // The click listener wraps the long-click listener built just above, which gets the host
        // cast to BaseCompatActivity, the GPS point, the map and both panels.
        mMapClickListener = new MapClickListener(mMapLongClickListener);
        mBaiduMap.setOnMapLongClickListener(mMapLongClickListener);
        mBaiduMap.setOnMapClickListener(mMapClickListener);

        // With the dev flag on, the add-POI panel opens at once at the target, as if that point
        // had been long-pressed.
        if(MapApplication.isDev()&&MeActivity.Dev.SHOW_ADD_POI.isTrue) {
            mMapLongClickListener.onMapLongClick(target);
            mMapLongClickListener.onTargetRetrieved(mScreenTarget);
        }

    }

    private boolean isXj(){
        MapPoint mapPoint = MapApplication.getStatic().getMyLocation();
             // True only when a location is known and QuickLatLon.isXjLatLon accepts it.
             return mapPoint!=null&&QuickLatLon.isXjLatLon(mapPoint.getLat(),mapPoint.getLon());
     }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.poi_layer) {
            // Flips the built-in labels and the painter together so exactly one of them is
            // visible.
            mIsPoiShown = !mIsPoiShown;
            mBaiduMap.showMapPoi(mIsPoiShown);
            mPoiPainter.setShow(!mIsPoiShown);
            setPoiLayerButtonLook();
        } else if (id == R.id.location_mode) {
            // Recentres on the point the fragment was opened with, not the current screen target.
            centerTo(BDConverter.toLatLng(mOriginalTarget));
        } else if (id == R.id.map_view_layer) {
            int curType = mBaiduMap.getMapType();
            // Toggles only between satellite and normal; any other map type is left unchanged.
            switch (curType) {
                case BaiduMap.MAP_TYPE_SATELLITE:
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    mMapTypeButton.setImageResource(R.mipmap.globe);
                    break;
                case BaiduMap.MAP_TYPE_NORMAL:
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    mMapTypeButton.setImageResource(R.mipmap.globe0);
                    break;
            }
        } else if (id == R.id.map_traffic) {
            // curState is the new traffic state, and the icon reflects it.
            boolean curState = !mBaiduMap.isTrafficEnabled();
            mBaiduMap.setTrafficEnabled(curState);
            mTrafficButton.setImageResource(curState ? R.mipmap.qatnax1 : R.mipmap.qatnax0);
        } else if (id == R.id.add_poi_toggle) {
            // Flips the shared dev flag and its icon, then opens the panel at the current screen
            // target or closes it.
            MeActivity.Dev.SHOW_ADD_POI.toggle();
            setToggleAddLook();
            if(MapApplication.isDev()) {
                if (MeActivity.Dev.SHOW_ADD_POI.isTrue) {
                    mMapLongClickListener.onMapLongClick(BDConverter.toLatLng(mScreenTarget));
                    mMapLongClickListener.onTargetRetrieved(mScreenTarget);
                } else {
                    mMapLongClickListener.closePoiPanel();
                }
            }
        }else if (id == R.id.day_night) {
            if(mIsInNightMode){
                closeNightMode();
            }else{
                enableNightMode();
            }
        }
    }



    /**
     * Returns true when the back press was used to close the dev POI panel, so the host should not
     * handle it further.
     */
    public boolean onBackPressed() {
        if (MapApplication.isDev() && mMapLongClickListener.isPoiPanelShown()) {
            mMapLongClickListener.closePoiPanel();
            return true;
        }
        return false;
    }

    private void setToggleAddLook() {
        mAddPoiToggle.setImageResource(MeActivity.Dev.SHOW_ADD_POI.isTrue ? R.mipmap.me_orun_koxux : R.mipmap.me_orun_koxux0);
    }



    private void setPoiLayerButtonLook() {
        mPoiLayerButton.setImageResource(mIsPoiShown ? R.mipmap.ug_zh : R.mipmap.zh_ug);
    }

    /**
     * False until the first centerTo call, which draws POIs directly; later calls go through
     * MapScreenCenter instead.
     */
    boolean drawn=false;

    private void centerTo(LatLng point) {
        // Reapplies the current label setting before the animated move.
        mBaiduMap.showMapPoi(mIsPoiShown);
        MapStatus.Builder builder = new MapStatus.Builder();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.target(point).rotate(0).zoom(DEFAULT_ZOOM).build()));
        if(!drawn){
            drawn=true;
            mPoiPainter.drawForCurrent();

        }else {
            // Feeds the current status into the finish handler, which schedules a reverse geocode
            // unless the target lies outside the bounding box or the centre is paused.
            mMapScreenCenter.onMapStatusChangeFinish(mBaiduMap.getMapStatus());
        }


    }

    @Override
    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public MapPoint getGpsCenter() {
        return mMyLocation;
    }

    @Override
    public MapScreenCenter getScreenCenter() {
        return mMapScreenCenter;
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        getActivity().runOnUiThread(runnable);
    }

    @Override
    public void onUpdate(MapPoint.Data data) {
        // Called from MapScreenCenter.update, which can run on its timer thread. The name is
        // normalised, and if PoiName.extract finds a structure its base part replaces the whole
        // name.
        String normalized = PoiTranslator.getInstance().normalizeCenterName(data.getName());
        PoiTranslator.PoiName poiName = PoiTranslator.PoiName.extract(normalized);
        data.setName(poiName!=null?poiName.base:normalized);
        // The zh data is replaced, and the ug data refilled from it, only when the name, city or
        // district differs; an identical result leaves mScreenTarget untouched.
        if(!(TextUtils.equals(mScreenTarget.getZh().getName(), data.getName()) &&
            TextUtils.equals(mScreenTarget.getZh().getCity(), data.getCity()) &&
            TextUtils.equals(mScreenTarget.getZh().getDistrict(), data.getDistrict()))) {
            mScreenTarget.setZh(data);
            mScreenTarget.fillUgFromZh();
        }
        // A PointActivity host receives the same mScreenTarget after every update, whether it
        // changed or not.
        if(getActivity() instanceof PointActivity){
            ((PointActivity)getActivity()).updateTarget(mScreenTarget);
        }
    }

    /**
     * Hides the four layer toggles; the location button and the dev toggle are left as they are.
     */
    public void hideToggleIcons(){
        mPoiLayerButton.setVisibility(View.GONE);
        mMapTypeButton.setVisibility(View.GONE);
        mTrafficButton.setVisibility(View.GONE);
        mDayNightButton.setVisibility(View.GONE);


    }

    /**
     * Implemented by a host that shows an info overlay and must refresh it after the marker is
     * drawn.
     */
    public interface InfoOverlayActivity{void updateInfoOverlay();}

}
