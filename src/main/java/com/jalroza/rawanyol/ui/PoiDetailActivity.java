/*
 * Shows a detail screen for one map point: a map fragment with the target marked, an info panel,
 * an action panel and a web page about the point. start passes the user's location and the target
 * through the Intent, and an optional report object through a static field. getIntentData reads
 * the points back and records a visit, and onCreate builds the map fragment, the panels and the
 * click handlers. loadDetail looks for a matching local database record, whose id later goes into
 * the detail page URL built in initAgentWeb. On tablets the resize methods animate the web pane's
 * width, and on phones they move the map through MapAnimator; lifecycle events are forwarded to
 * the AgentWeb instance.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.github.florent37.viewanimator.ViewAnimator;
import com.just.agentweb.AgentWeb;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.Visited;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.MapPointFragment;
import com.jalroza.rawanyol.map.PoiDAO;
import com.jalroza.rawanyol.map.PoiOverlay;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.BitmapUtil;
import com.jalroza.rawanyol.common.Consumer;
import com.jalroza.rawanyol.util.alipay.WxActivity;
import com.jalroza.rawanyol.util.alipay.WxUtil;
import com.jalroza.rawanyol.util.server.Api;
import com.jalroza.rawanyol.util.server.PoiDetailJsInterface;
import com.jalroza.rawanyol.util.server.ReportableBaiduPoi;

import java.util.ArrayList;

public class PoiDetailActivity extends BaseCompatActivity implements
                            PoiInfoPanel.TargetRetrievedListener,
                            MapPointFragment.InfoOverlayActivity,
                            QrScannerActivity,
                            WxActivity,
                            ShareDialog.ShareActivity,
                            PoiActionPanel.FavableActivity {

    /**
     * Opens the screen with no report object, so the report button falls back to the local
     * database record.
     */
    public static void start(Activity activity, MapPoint myLocation, MapPoint poi) {
        start(activity, myLocation, poi, null);
    }
    /**
     * The report object goes into a static field rather than the Intent, so it is shared by all
     * instances and replaces whatever an earlier call left there.
     */
    public static void start(Activity activity, MapPoint myLocation, MapPoint poi, ReportableBaiduPoi reportableBaiduPoi) {

        Intent intent = new Intent(activity, PoiDetailActivity.class);
        myLocation.putInto(intent, "myLocation");
        poi.putInto(intent, "currentTarget");
        // Assigned even when null, which clears a value left from an earlier screen.
        sRportableBaidupoi = reportableBaiduPoi;
        activity.startActivity(intent);
    }

    private static ReportableBaiduPoi sRportableBaidupoi;
    private static final String TAG = "PoiDetailActivity";
    private static final long DURATION = 200;
    private PoiInfoPanel mPoiInfoPanel;
    private MapPoint mMyLocation;
    private MapPoint mCurrentTarget;
    private PoiActionPanel mPoiActionPanel;
    private ViewGroup mPoiPanel;
    private MapAnimator mMapAnimator;
    private ViewAnimator mAnimator;
    private View mWebContainer;
    /**
     * MIN_WIDTH and MAX_WIDTH are in dp, since animateTo uses ViewAnimator's dp() mode; on tablets
     * the web pane moves between these two widths.
     */
    private static final int MIN_WIDTH = 100;
    /**
     * Holds the width reached when the last animation stopped, and is the start value of the next
     * one.
     */
    private int mWebContainerWidth = MIN_WIDTH;
    private static final int MAX_WIDTH = 500;
    private AgentWeb mAgentWeb;
    /**
     * Local record for the target, or null when none matched; its id goes into the detail URL,
     * with 0 used when it is null.
     */
    private Baidupoi mTargetPoi;
    private Overlay mInfoOverlay;
    private WxUtil mWxUtil;

    @Override
    void getIntentData() {
        Intent intent = this.getIntent();
        mMyLocation = MapPoint.get(intent, "myLocation");
        mCurrentTarget = MapPoint.get(intent, "currentTarget");
        // Each opening of the screen records the target as visited with the DETAIL type.
        Visited.saveVisited(MapApplication.database().visitedDao(), mCurrentTarget.toVisited(), Visited.Type.DETAIL);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the base class reports a failed create, all view setup below is skipped.
        if (!isOnCreateOk()) {
            return;
        }

        // Adds the map fragment only when none is in the container yet.
        showMap();

        ViewGroup parentView = this.findViewById(android.R.id.content);

        mMapAnimator = new MapAnimator(findViewById(R.id.map_container));
        mPoiPanel = findViewById(R.id.poi_info_background);
        mPoiInfoPanel = new PoiInfoPanel(parentView, mMyLocation, this, mPoiPanel, mMapAnimator);
        mPoiActionPanel = new PoiActionPanel(this, mMyLocation, parentView);

        // Both panels start with the point from the Intent, before any lookup has run.
        mPoiInfoPanel.setTarget(mCurrentTarget).fillText();
        mPoiActionPanel.setTarget(mCurrentTarget).setButtonLook();
        mWebContainer = this.findViewById(R.id.detail_web_container);

        // initAgentWeb reads mTargetPoi, so this lookup has to finish before the web view is
        // built.
        loadDetail(mCurrentTarget);

        this.findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setOnClickListener(v -> onBackPressed());

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // MAP_MAX_HEIGHT is static, so this value is seen by every MapAnimator; if px2dp gives 640
        // for the screen height, the limit becomes 675.
        MapAnimator.MAP_MAX_HEIGHT = BitmapUtil.px2dp(this, dm.heightPixels) + 35;

        // Uses the object passed to start if there is one; otherwise it builds one from the local
        // record and caches it in the static field. With neither, the click does nothing.
        mPoiPanel.findViewById(R.id.report).setOnClickListener(v -> {
            if (null == sRportableBaidupoi) {
                if (null != mTargetPoi) {
                    sRportableBaidupoi = new ReportableBaiduPoi(mTargetPoi);
                }
            }
            if (null != sRportableBaidupoi) {
                ReportPoiDialog.showFor(PoiDetailActivity.this, sRportableBaidupoi);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poi_detail;
    }

    public ViewGroup getPoiPanel() {
        return mPoiPanel;
    }

    /* InfoOverlayActivity */
    @Override
    public void updateInfoOverlay() {

        // Does nothing until the map fragment has a BaiduMap.
        BaiduMap baiduMap = this.getMapFragment().getBaiduMap();
        if (null == baiduMap) {
            return;
        }
        // Removes the old label first, so repeated calls leave only one on the map.
        if (null != mInfoOverlay) {
            mInfoOverlay.remove();
            mInfoOverlay = null;
        }
        Poi poi = BDConverter.toPoi(mCurrentTarget);
        // ARGB red, so the target label stands out.
        poi.color = "FFFF0000";
        OverlayOptions ooa = PoiOverlay.textAsIcon(poi, this);
        // Only markers take a yOffset; other overlay types are added unshifted. With an icon
        // offset of 40 the yOffset is -34.
        if (ooa instanceof MarkerOptions) {
            ((MarkerOptions)ooa).yOffset((int) (- 0.85 * PoiOverlay.getIconOffset(this, poi)));
        }
        mInfoOverlay = baiduMap.addOverlay(ooa);
    }

    /* PoiInfoPanel.TargetRetrievedListener */
    @Override
    public void onTargetRetrieved(MapPoint.Data data) {
        mPoiActionPanel.setTargetData(data).setButtonLook();
    }

    @Override
    public void onTargetRetrieved(MapPoint point) {
        mPoiActionPanel.setTarget(point).setButtonLook();
    }

    /**
     * The sorted list is not used on this screen.
     */
    @Override
    public void onSortedDataListRetrieved(ArrayList<MapPoint.Data> dataArrayList) {

    }

    private void loadDetail(final  MapPoint target) {

        BaidupoiDao dao = MapApplication.database().baidupoiDao();

        MapPoint.Data data = target.getZh();
        double lat = data.getLat();
        double lon = data.getLon();
        // Matches a stored record by Chinese name within 500 of the target's coordinates, and may
        // return null.
        mTargetPoi = PoiDAO.byNameZhAndLocation(dao, data.getName(), lat, lon, 500);

        delayedAgentWeb();
    }

    @Override
    protected void initAgentWeb() {

        MapPoint.Data data = mCurrentTarget.getZh();
        mAgentWeb = AppUtil.getAgentWeb(
                this,
                Api.getDetailUrl(
                        null == mTargetPoi ? 0 : mTargetPoi.id,
                        data.getName(),
                        data.getAddress()
                ),
                R.id.detail_web_container,
                new PoiDetailJsInterface(this)
        );
        // Resumed at once, because onResume may already have run while mAgentWeb was still null.
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    public void onBackPressed() {

        // Back goes first to the map fragment, then to the web history, and closes the screen only
        // when neither uses it.
        MapPointFragment fragment = getMapFragment();
        if (null != fragment) {
            if (fragment.onBackPressed()) {
                return;
            }
        }
        if (null != mAgentWeb) {
            if (mAgentWeb.back()) {
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Cancels any running animation, then animates from the last settled width to the new one.
     */
    private void animateTo(final int width) {

        cancelAnimation();
        mAnimator = ViewAnimator.animate(mWebContainer).dp().width(mWebContainerWidth, width)
                .decelerate().duration(DURATION).onStop(() -> mWebContainerWidth = width);
        mAnimator.start();
    }

    private void cancelAnimation() {

        if (null == mAnimator) {
            return;
        }

        mAnimator.cancel();
        mAnimator = null;
    }

    /**
     * On tablets the web pane shrinks to MIN_WIDTH; on phones the map animator gets a swipe-down.
     */
    public void maximizeMap() {

        if (MapApplication.isTablet()) {
            animateTo(MIN_WIDTH);
        }
        else {
            if (null != mMapAnimator) {
                mMapAnimator.onSwipeDown();
            }
        }
    }

    public void minimizeMap() {

        if (MapApplication.isTablet()) {
            animateTo(MAX_WIDTH);
        }
        else {
            if (null != mMapAnimator) {
                mMapAnimator.onSwipeUp();
            }
        }
    }

    /**
     * On tablets this does the same as minimizeMap.
     */
    public void fullMap() {

        if (MapApplication.isTablet()) {
            animateTo(MAX_WIDTH);
        }
        else {
            if (null != mMapAnimator) {
                mMapAnimator.fullMap();
            }
        }
    }

    public Baidupoi getTargetPoi() {
        return mTargetPoi;
    }

    public MapPoint getCurrentTarget() {
        return mCurrentTarget;
    }

    private void showMap() {
        if (null == getMapFragment()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map_container, MapPointFragment.newInstance(mMyLocation, mCurrentTarget, true))
                    .commit();
        }
    }

    private MapPointFragment getMapFragment() {

        // Null until showMap has added the fragment.
        return (MapPointFragment) this.getSupportFragmentManager().findFragmentById(R.id.map_container);
    }

    @Override
    protected void onPause() {

        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /* QrScannerActivity */
    @Override
    public void showQrDialog() {

        QrDialogFragment fragment = new QrDialogFragment();
        fragment.show(getSupportFragmentManager(), "QrDialog");
    }

    @Override
    public void onQrOk(String qr) {

        // Backslashes are escaped first, so the ones added by the later replacements are not
        // doubled; quotes and line breaks follow, which keeps the text one single-quoted
        // JavaScript literal. For example a'b becomes a\'b. mAgentWeb must already exist.
        mAgentWeb.getJsAccessEntrace().callJs("onQrOk('" + qr.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "')");
    }

    @Override
    public void onQrFail(String qr) {

        // Escapes backslashes and single quotes before wrapping the text in a JavaScript string.
        mAgentWeb.getJsAccessEntrace().callJs("onQrFail('" + qr.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }

    /* WxActivity */
    @Override
    public WxUtil getWxUtil() {

        // Created on first request and reused after that.
        if (null == mWxUtil) {
            mWxUtil = new WxUtil();
        }
        return mWxUtil;
    }

    @Override
    public void showShareDialog() {
        ShareDialog shareDialog = ShareDialog.newInstance();
        shareDialog.show(getSupportFragmentManager(), ShareDialog.TAG);
    }

    @Override
    public void shareTo(ShareDialog.To to) {
        // Ignored if the action panel has not been created yet.
        if (null != mPoiActionPanel) {
            mPoiActionPanel.shareTo(to);
        }
    }

    @Override
    public void setFavName(Favorite favorite, Consumer<String> consumer) {

        FavoriteNameDialog.showFor(this, favorite, consumer);
    }

    /**
     * On phones opening the panel shows the full map; on tablets nothing happens.
     */
    public void poiPanelShown() {
        if (!MapApplication.isTablet()) {
            fullMap();
        }
    }

    public void poiPanelClosed() {
        if (!MapApplication.isTablet()) {
            maximizeMap();
        }
    }

}
