/*
 * Hosts a Baidu MapView and keeps it centered on the user's location, with buttons that switch the
 * map type, traffic, POI labels, night style and location mode. onCreateView calls initView to
 * wire the buttons, then initData to build the BaiduMap, the click listeners, the location client,
 * the PoiPainter and the MapScreenCenter; onResume relies on all of these existing. The interface
 * methods updateCenterMapPoint, setMyDirection and onAfterLocationUpdate write into the shared
 * mMapPoint and refresh the location layer. While mIsCentered is false, onAfterLocationUpdate
 * centers the map and saves the point. onPause and onStop release the listeners, timer, location
 * client and orientation listener, and onDestroy releases the map.
 */
package com.jalroza.rawanyol.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ui.PermissionActivity;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.BaseCompatActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.ShareDialog;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.QuickLatLon;
import com.jalroza.rawanyol.util.translator.PoiTranslator;

import java.util.Timer;
import java.util.TimerTask;

public class MapFragment extends Fragment implements View.OnClickListener, BDMapInterface, MapUi {
    public static final String TAG = "MapFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The zoom level is the ordinal of Zoom.M20, so it depends on that constant's position in the
     * enum. centerMe uses it, and isCenteredToMyLocation accepts any zoom within 1 of it.
     */
    private static final float DEFAULT_ZOOM = Zoom.M20.ordinal();
    /**
     * While false, the next onAfterLocationUpdate recenters the map and saves the location. It is
     * cleared when the mode returns to NORMAL and when the application sets shouldCenterMap.
     */
    private boolean mIsCentered = false;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * The heading last passed to setMyDirection. It goes into the location layer data, and into
     * the map rotation in FOLLOWING mode.
     */
    private float mDirection = 0;
    private BDLocationMode mLocationMode = BDLocationMode.NORMAL;
    private ImageView mLocationModeButton;
    private MyOrientationListener mMyOrientationListener;
    private LocationClient mLocationClient;
    private MapClickListener mMapClickListener;
    private MapLongClickListener mMapLongClickListener;
    private ImageView mMapTypeButton;
    private ImageView mTrafficButton;
    private ImageView mPoiLayerButton;
    /**
     * Whether the map's built-in POI labels are shown. initData and togglePoiLang give mPoiPainter
     * the opposite value, so the painter's labels replace the built-in ones.
     */
    private boolean mIsPoiShown = false;
    private TextView mSpeed;
    /**
     * UI Toggle
     */
    private ImageView mAddPoiToggle;

    private String mParam1;
    private String mParam2;
    private ViewGroup mPoiPanel;
    private ViewGroup mAddPoiPanel;
    private boolean mIsInNightMode;

    /**
     * 定时持续画POI
     */
    private Timer mFollowTimer;
    /**
     * Used in milliseconds as both the first delay and the period of mFollowTimer.
     */
    private static final int FOLLOW_INTERVAL = 5*1000;
    /**
     * The center name for which fillUgFromZh last ran. updateCenterMapPoint runs it again only
     * when the normalized name differs from this or the ug city is empty.
     */
    private String mOldCenterNameZh;
    /**
     * Becomes true once the user presses the location-mode button; from then on
     * locationModeToCompass does nothing.
     */
    private boolean mIsLocationClicked;
    /**
     * Built at the end of initData from mPoiPainter. It receives map status changes only between
     * mapViewOnResume and mapViewOnPause.
     */
    MapScreenCenter mMapScreenCenter;

    /**
     * Needs initData to have run whenever mMapView is set, because mMapScreenCenter is used
     * without a null check.
     */
    public void mapViewOnResume(){
        if (mMapView != null){
            if (mBaiduMap != null) {
                mBaiduMap.setOnMapStatusChangeListener(mMapScreenCenter);
            }
            mMapView.onResume();
            mMapScreenCenter.resume();
        }
    }

    /**
     * The status listener is detached before the map pauses, so mMapScreenCenter gets no status
     * callbacks while the fragment is paused.
     */
    public void mapViewOnPause(){
        if (null != mMapView){
            if (null != mBaiduMap) {
                mBaiduMap.setOnMapStatusChangeListener(null);
            }
            mMapView.onPause();
        }
    }

    /**
     * The location layer is disabled before the view is destroyed. Both fields are nulled so that
     * the null-checked lifecycle helpers skip them afterwards.
     */
    public void mapViewOnDestroy(){
        if (mBaiduMap != null){
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null){
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    /**
     * Removes every overlay from the map and also resets mPoiPainter, so its record matches the
     * now empty map.
     */
    public void clear(){
        if (mBaiduMap != null){
            mBaiduMap.clear();
            mPoiPainter.clear();
        }
    }

    /**
     * Only acts when the built-in POIs are hidden: it switches them on and straight back off,
     * which leaves them hidden.
     */
    public void refreshIfUg() {
        if (!mIsPoiShown) {
            mBaiduMap.showMapPoi(true);
            mBaiduMap.showMapPoi(mIsPoiShown);
        }
    }

    /**
     * Delegates to the long-click listener, which holds the marked point; before initData this
     * does nothing.
     */
    public void shareTo(ShareDialog.To to) {
        if (null != mMapLongClickListener){
            mMapLongClickListener.shareTo(to);
        }
    }

    public MapPoint getMarkerMapPoint(){
        return mMapLongClickListener == null ? null : mMapLongClickListener.getMarkerMapPoint();
    }

    /**
     * Called from outside to leave NORMAL mode, but only if the user has not yet pressed the
     * location button. Because locationModeClicked only advances from NORMAL when the map is
     * already centered, this call may just recenter the map instead.
     */
    public void locationModeToCompass() {
        if (!mIsLocationClicked && mLocationMode == BDLocationMode.NORMAL) {
            locationModeClicked();
            mIsLocationClicked = false;
        }
    }

    /**
     * From NORMAL the mode advances only if the map is already centered on the user; otherwise it
     * stays NORMAL and mIsCentered is cleared, so onAfterLocationUpdate recenters. Example: after
     * panning 1 km away, the first press recenters and the second press moves to the next mode.
     */
    private void locationModeClicked() {
        if (mLocationMode != BDLocationMode.NORMAL || isCenteredToMyLocation()) {
            mLocationMode = mLocationMode.next(); // 切换
        }
        if (mLocationMode == BDLocationMode.NORMAL){
            mIsCentered = false;
        }
        onAfterLocationUpdate();
        setLocationModeUI();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MapFragment.
     */
    public static MapFragment newInstance(String param1, String param2) {
        // The parameters go into the arguments Bundle so they survive the fragment being
        // recreated; onCreate reads them back.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // initView must come before initData, because initData uses mMapView and both POI panels.
        initView(view);

        initData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        /***
         * MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
         */
        mapViewOnResume();
        // This also retries building the location client if the constructor threw during initData.
        startLocationClient();
        mMyOrientationListener.start();

        // The add-POI toggle is visible only when MapApplication.isDev() is true.
        mAddPoiToggle.setVisibility(MapApplication.isDev() ? View.VISIBLE : View.GONE);
        setToggleAddLook();
        mAddPoiToggle.setOnClickListener(this);

        // The timer task runs on the Timer's own thread every 5 s, starting 5 s after resume. It
        // redraws POIs for the current location only when the mode is not NORMAL.
        if (mFollowTimer == null) {
            mFollowTimer = new Timer();
            mFollowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mBaiduMap != null && mLocationMode != BDLocationMode.NORMAL) {
                        mPoiPainter.drawForCurrent();
                    }
                }
            }, FOLLOW_INTERVAL, FOLLOW_INTERVAL);
        }
        // Consumes the application-wide shouldCenterMap flag: it is reset here, and mIsCentered is
        // cleared so the next location update recenters the map.
        if (MapApplication.getStatic().shouldCenterMap){
            mIsCentered = false;
            MapApplication.getStatic().shouldCenterMap = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapScreenCenter.pause();
        /***
         * MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
         */
        mapViewOnPause();

        // A cancelled Timer cannot be scheduled again, so the field is nulled and onResume builds
        // a new one.
        if (null != mFollowTimer) {
            mFollowTimer.cancel();
            mFollowTimer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // mLocationClient stays null when its constructor threw in initLocationClient.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mMyOrientationListener.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
        mapViewOnDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applies the app font to this fragment's views once the activity exists.
        Font.setFontRecursive(this);
    }

    private void initView(View view) {
        // 初始化
        mMapView = view.findViewById(R.id.bmapView);

        mPoiPanel = view.findViewById(R.id.poiPanel);
        mAddPoiPanel = view.findViewById(R.id.addPoiPanel);
        // The speed view's id comes from the navigation SDK's resource class, not from the app's
        // R.
        mSpeed = view.findViewById(com.baidu.navisdk.embed.R.id.speed);
        mLocationModeButton = view.findViewById(R.id.location_mode);
        mLocationModeButton.setOnClickListener(this);
        mMapTypeButton = view.findViewById(R.id.map_view_layer);
        mMapTypeButton.setOnClickListener(this);
        mTrafficButton = view.findViewById(R.id.map_traffic);
        mTrafficButton.setOnClickListener(this);
        mPoiLayerButton = view.findViewById(R.id.poi_layer);
        mPoiLayerButton.setOnClickListener(this);
        view.findViewById(R.id.day_night).setOnClickListener(this);
        // The POI-language button is shown only when isUg() is true.
        if (!MapApplication.getStatic().isUg()) {
            mPoiLayerButton.setVisibility(View.GONE);
        }
        mAddPoiToggle = view.findViewById(R.id.add_poi_toggle);
    }

    /**
     * Gets the path of the custom_blacknight.sty style from Util and turns custom styling on.
     * closeNightMode only turns styling off, and the day_night button toggles between the two.
     */
    private void enableNightMode() {
        String customStyleFilePath = Util.getInstance(getContext()).getCustomStyleFilePath(getContext(),
                "custom_blacknight.sty");
        mMapView.setMapCustomStylePath(customStyleFilePath);
        mMapView.setMapCustomStyleEnable(true);
        mIsInNightMode = true;
    }

    private void closeNightMode() {
        mMapView.setMapCustomStyleEnable(false);
        mIsInNightMode = false;
    }

    /**
     * Passes 2 to Util.isNightHour when the current point is isXj, and 0 otherwise.
     */
    private boolean isNight() {
        return Util.isNightHour(isXj() ? 2 : 0);
    }



    /**
     * Order matters here: the last saved location is loaded and published before the BaiduMap is
     * set up, because getLatLng and the listeners read mMapPoint.
     */
    private void initData() {
        mIsPoiShown = !MapApplication.getStatic().isUg();
        // This callback may run later. If the quick location is not isXj, built-in POIs are hidden
        // and the map exists, it switches the POI layer to the built-in labels.
        MapApplication.getStatic().quickLatLon(new QuickLatLon.Listener() {
            @Override
            public void onSuccess(QuickLatLon latLon) {
                if (!latLon.isXj() && !mIsPoiShown && mBaiduMap != null) {
                    togglePoiLang();
                }
            }

            @Override
            public void onFailure() {

            }
        });
        mMapPoint = MapPoint.getLastLocation(getContext());
        // Example: with isUg true and a saved point that is not isXj, mIsPoiShown starts false and
        // is forced true here.
        if (!mIsPoiShown && !isXj()) {
            mIsPoiShown = true;
        }

        // When the quick location is isXj, its coordinates replace the zh coordinates of the saved
        // point.
        if ( QuickLatLon.instance.isXj()) {
            mMapPoint.getZh().setLat(QuickLatLon.instance.lat);
            mMapPoint.getZh().setLon(QuickLatLon.instance.lon);
        }

        mMapPoint.fillUgFromZh();
        MapApplication.getStatic().setMyLocation(mMapPoint);
        mOldCenterNameZh = mMapPoint.getZh().getName();

        // 获取 BaiduMap 实例
        mBaiduMap = mMapView.getMap();

        mBaiduMap.showMapPoi(mIsPoiShown);
        mBaiduMap.setTrafficEnabled(true);
        // 设置地图内边距
        mBaiduMap.setViewPadding(50, 10, 10, MapApplication.isTablet() ? 10 : 200);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(getLatLng(), DEFAULT_ZOOM));
        // The long-click listener gets the same mMapPoint object, so in-place updates from
        // location callbacks reach it.
        mMapLongClickListener = new MapLongClickListener((BaseCompatActivity) getActivity(),
                getGpsCenter(), mBaiduMap, mPoiPanel, mAddPoiPanel);
        mMapClickListener = new MapClickListener(mMapLongClickListener);
        mBaiduMap.setOnMapLongClickListener(mMapLongClickListener);
        mBaiduMap.setOnMapClickListener(mMapClickListener);

        // Tablets advance the mode once from NORMAL at start. If that lands on FOLLOWING, the map
        // is flattened and rotated to the current heading.
        if (MapApplication.isTablet()) {
            mLocationMode = mLocationMode.next(); // 切换
            setLocationModeUI();
            if (mLocationMode == BDLocationMode.FOLLOWING) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.overlook(0).rotate(mDirection);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        initLocationClient();

        // Built last; mMapScreenCenter depends on the painter, and onResume depends on
        // mMapScreenCenter.
        mPoiPainter = new PoiPainter(this);
        mPoiPainter.setShow(!mIsPoiShown);
        mMapScreenCenter = new MapScreenCenter(mPoiPainter);
    }

    private boolean isXj() {
        return mMapPoint != null && QuickLatLon.isXjLatLon(mMapPoint.getLat(), mMapPoint.getLon());
    }

    private LatLng getLatLng() {
        return BDConverter.toLatLng(mMapPoint);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.location_mode) {
            locationModeClicked();
            mIsLocationClicked = true;
        } else if (id == R.id.map_view_layer) {
            int mapType = mBaiduMap.getMapType();
            // Only the normal and satellite types swap with each other; any other map type is left
            // unchanged.
            switch (mapType) {
                case BaiduMap.MAP_TYPE_NORMAL:
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    mMapTypeButton.setImageResource(R.mipmap.globe0);
                    break;
                case BaiduMap.MAP_TYPE_SATELLITE:
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    mMapTypeButton.setImageResource(R.mipmap.globe);
                    break;
            }
        } else if (id == R.id.map_traffic) {
            // The traffic icon follows the new on/off state.
            boolean on = !mBaiduMap.isTrafficEnabled();
            mBaiduMap.setTrafficEnabled(on);
            mTrafficButton.setImageResource(on ? R.mipmap.qatnax1 : R.mipmap.qatnax0);
        } else if (id == R.id.poi_layer) {
            togglePoiLang();
        } else if (id == R.id.add_poi_toggle) {
            // Flips the developer SHOW_ADD_POI flag and refreshes the toggle icon to match.
            MeActivity.Dev.SHOW_ADD_POI.toggle();
            setToggleAddLook();
        } else if (id == R.id.day_night) {
            if (mIsInNightMode) {
                closeNightMode();
            } else {
                enableNightMode();
            }
        }
    }

    /**
     * The flag is flipped first. When isUg is false and the flag becomes false, the method returns
     * before the map, the painter or the icon change.
     */
    private void togglePoiLang() {
        mIsPoiShown = !mIsPoiShown;
        if (!MapApplication.getStatic().isUg() && !mIsPoiShown) {
            return;
        }
        mBaiduMap.showMapPoi(mIsPoiShown);
        mPoiPainter.setShow(!mIsPoiShown);
        mPoiLayerButton.setImageResource(mIsPoiShown ? R.mipmap.ug_zh : R.mipmap.zh_ug);
    }


    private void setLocationModeUI() {
        mLocationModeButton.setImageResource(mLocationMode.getLocationIconResource());
    }

    private void setToggleAddLook(){
        mAddPoiToggle.setImageResource(MeActivity.Dev.SHOW_ADD_POI.isTrue ? R.mipmap.me_orun_koxux : R.mipmap.me_orun_koxux0);
    }

    /**
     * All three checks must pass: the map target is within 200 m of mMapPoint, the zoom is within
     * 1 level of DEFAULT_ZOOM, and the rotation is exactly 0. Example: 150 m away at
     * DEFAULT_ZOOM+0.5 with rotation 0 passes; the same view rotated 10 degrees does not.
     */
    private boolean isCenteredToMyLocation() {
        LatLng target = mBaiduMap.getMapStatus().target;

        LatLng myLatLng = BDConverter.toLatLng(mMapPoint);
        boolean coordIsSame = DistanceUtil.getDistance(target, myLatLng) < 200;
        boolean zoomIsSame = Math.abs(mBaiduMap.getMapStatus().zoom - DEFAULT_ZOOM) < 1;
        boolean rotateIsSame = mBaiduMap.getMapStatus().rotate == 0;
        return coordIsSame && zoomIsSame && rotateIsSame;
    }

    private void toast(CharSequence msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public interface ActivityWithBottomPanel {

        void showBottomPanel();

        void hideBottomPanel();

    }

    /**
     * Animates to mMapPoint with no tilt, no rotation and the default zoom. The first call draws
     * POIs and tells a host MapActivity the map is centered; later calls pass the current map
     * status to mMapScreenCenter.
     */
    public void centerMe() {
        mBaiduMap.showMapPoi(mIsPoiShown);
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng latLng = getLatLng();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.target(latLng).overlook(0).rotate(0)
                .zoom(DEFAULT_ZOOM).build()));

        if (!drawn) {
            drawn = true;
            mPoiPainter.drawForCurrent();

            if (getActivity() instanceof MapActivity){
                ((MapActivity) getActivity()).centered(getCenterMapPoint());
            }
        } else {
            mMapScreenCenter.onMapStatusChangeFinish(mBaiduMap.getMapStatus());
        }
    }

    /**
     * Set by the first centerMe call and never reset in this class.
     */
    public boolean drawn = false;

    /**
     * Adds a black, 24-size text overlay at the given point, in the app font.
     */
    private void drawText(LatLng point, String text) {

        //构建文字Option对象，用于在地图上添加文字
        TextOptions textOption = new TextOptions()
                .text(text) //文字内容
                .typeface(Font.get(getAppContext()).typeface())
                .fontSize(24) //字号
                .fontColor(0xFF000000) //文字颜色
                .position(point);

        //在地图上添加该文字对象并显示
        Text marker = (Text) mBaiduMap.addOverlay(textOption);
    }

    /**
     * Enables the location layer, then builds a client that uses GPS, reports GCJ02 coordinates
     * with an address and description, and asks for a fix every 1000 ms. If construction throws,
     * the client stays null, and each call replaces mMyOrientationListener.
     */
    private void initLocationClient() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        try {
            // 定位初始化
            mLocationClient = new LocationClient(getContext());
            // 设置定位参数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 是否打开GPS
            option.setCoorType(CoordType.GCJ02.name()); // 设置坐标系
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true); // 可选，设置是否需要地址描述
            option.setScanSpan(1000);
            mLocationClient.setLocOption(option);
            // 注册位置监听器
            mLocationClient.registerLocationListener(new MyBDLocationListener(this));
        } catch (Exception e) {
            mLocationClient = null;
        }

        mMyOrientationListener = new MyOrientationListener(this);
    }

    private void startLocationClient() {
        if (mLocationClient == null) {
            initLocationClient();
        }

        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    /**
     * Pushes the current heading together with mMapPoint's coordinates into the location layer.
     */
    private void updateDirection() {
        // 设置定位数据
        MyLocationData locData = new MyLocationData.Builder()
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mDirection)
                .latitude(mMapPoint.getLat())
                .longitude(mMapPoint.getLon())
                .build();
        mBaiduMap.setMyLocationData(locData);
    }

    /**
     * 返回按钮
     */
    public boolean onBackPressed() {
        // The first back press closes the POI panel and clears the marker. Otherwise, in NORMAL
        // mode centered on the user, it returns false so the activity handles back. In any other
        // state it acts like a press of the location button.
        if (mMapLongClickListener.isPoiPanelShown()) {
            mMapLongClickListener.closePoiPanel();
            mMapLongClickListener.removeMarker();
            mMapLongClickListener.setMarkerMapPoint(null);
            return true;
        }

        if (mLocationMode == BDLocationMode.NORMAL && isCenteredToMyLocation()) {
            return false;
        }

        mLocationModeButton.callOnClick(); // 恢复初始状态
        return true;
    }

    @Override
    public Context getAppContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public MapPoint getCenterMapPoint() {
        return mMapPoint;
    }

    @Override
    public MapView getMapView() {
        return mMapView;
    }

    @Override
    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public void setMyDirection(float direction) {
        // The heading is stored and pushed to the map at once, so the arrow follows each sensor
        // reading.
        mDirection = direction;
        updateDirection();
    }

    @Override
    public float getMyDirection() {
        return mDirection;
    }

    @Override
    public void updateCenterMapPoint(String centerName, double lat, double lon, String centerUg,
                                     String street, Address a, float speed) {
        // The name is normalized before it is stored and compared, so spelling variants of the
        // same place do not trigger fillUgFromZh again.
        centerName = PoiTranslator.getInstance().normalizeCenterName(centerName);
        mMapPoint.update(centerName, lat, lon, centerUg, a.city, getString(R.string.my_current_location_zh),
                a.area, a.cityCode);
        // When the address province starts with the Xj prefix, the city and coordinates are saved
        // through PermissionActivity.saveRaXj.
        if (a.provinceStartsWithXj()) {
            PermissionActivity.saveRaXj(getAppContext(), a.city, lon, lat);
        }
        if (!TextUtils.equals(centerName, mOldCenterNameZh) || TextUtils.isEmpty(mMapPoint.getUg().getCity())) {
            mMapPoint.fillUgFromZh();
            mOldCenterNameZh = centerName;
        }
        // Math.ceil returns a double, so a speed of 12.3 shows as "13.0" followed by the unit
        // string.
        mSpeed.setText(Math.ceil(speed) + getString(R.string.speed_unit_km_h));

        FragmentActivity activity = getActivity();
        if (activity instanceof MapActivity) {
            ((MapActivity) activity).updateSpeed(speed);
        }
    }


    /**
     * A single object shared by reference: getCenterMapPoint, getGpsCenter and the long-click
     * listener all return or hold it, and updates change it in place.
     */
    public MapPoint mMapPoint;

    /**
     * Applies the current mode's SDK mode and icon to the location layer. In COMPASS no status is
     * animated; in FOLLOWING the map rotates to mDirection. After that the map recenters and saves
     * the location if needed.
     */
    @Override
    public void onAfterLocationUpdate() {
        //设置定位数据配置及自定义定位图标
        MyLocationConfiguration config = new MyLocationConfiguration(mLocationMode.getMode(), true,
                mLocationMode.getBitmapDescriptor());
        mBaiduMap.setMyLocationConfiguration(config);

        if (mLocationMode != BDLocationMode.COMPASS) {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (mLocationMode == BDLocationMode.FOLLOWING) {
                builder.rotate(mDirection);
            }
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

        if (!mIsCentered) {
            mIsCentered = true;
            centerMe();
            MapPoint.saveLastLocation(getContext(), mMapPoint);
        }
    }

    @Override
    public MapPoint getGpsCenter() {
        return mMapPoint;
    }

    @Override
    public MapScreenCenter getScreenCenter() {
        return mMapScreenCenter;
    }

    /**
     * Created in initData. The follow timer thread, clear and centerMe all use it.
     */
    private PoiPainter mPoiPainter;

    @Override
    public void runOnUiThread(Runnable r) {
        // Needs the fragment to be attached, because it posts through the host activity.
        getActivity().runOnUiThread(r);
    }
}
