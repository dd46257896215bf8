/*
 * Shows one point on a map with a panel of its names, region and distance, and lets the user pick
 * it, get a route to it, toggle it as a favorite, look around it or share it. startForResult
 * stores the start location and the target under the keys myLocation and currentTarget, which
 * getIntentData reads back, and onCreate adds the map fragment and fills the panel. updateTarget
 * replaces the point, refreshes the panel and redraws the single info marker. When this screen was
 * started for a result, the route button returns the current target under
 * PoiSuggestActivity.EXT_TARGET_SUFFIX instead of starting a route.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Favorite;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.MapPointFragment;
import com.jalroza.rawanyol.map.PoiOverlay;
import com.jalroza.rawanyol.util.ClipboardHandler;
import com.jalroza.rawanyol.util.LastTime;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.alipay.WxUtil;

public class PointActivity extends BaseCompatActivity implements MapPointFragment.InfoOverlayActivity, ShareDialog.ShareActivity {
    private static final String TAG = "PointActivity";
    private Overlay mInfoOverlay;
    private ViewGroup mPoiPanel;
    private TextView mTitleUg;
    private TextView mTitleZh;
    private TextView mDistance;
    private TextView mRegionUg;
    private TextView mRegionZh;
    private TextView mRouteButton;
    private MapPoint mMyLocation;
    private MapPoint mCurrentTarget;
    private TextView mFavButton;
    private View.OnClickListener mFavListener;
    private Favorite mFavorite;
    private Drawable mFavColored, mFavGray;
    private WxUtil mWxUtil;

    /**
     * These key strings must match the ones getIntentData reads.
     */
    public static void startForResult(final Activity activity, final MapPoint from, final MapPoint target, final int requestCode) {
        Intent intent = new Intent(activity, PointActivity.class);
        from.putInto(intent, "myLocation");
        target.putInto(intent, "currentTarget");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    void getIntentData() {
        Intent intent = getIntent();
        mMyLocation = MapPoint.get(intent, "myLocation");
        mCurrentTarget = MapPoint.get(intent, "currentTarget");
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isOnCreateOk()) return;
        getSupportActionBar().setTitle(R.string.choose_point);
        showMap();
        mPoiPanel = findViewById(R.id.poiPanel);
        mTitleUg = mPoiPanel.findViewById(R.id.title_ug);
        mTitleZh = mPoiPanel.findViewById(R.id.title_zh);
        mDistance = mPoiPanel.findViewById(com.baidu.navisdk.embed.R.id.distance);
        mRegionUg = mPoiPanel.findViewById(R.id.region_ug);
        mRegionZh = mPoiPanel.findViewById(R.id.region_zh);
        setUpAction(mPoiPanel);
        fillPoiPanel();
    }

    private void setUpAction(final ViewGroup group) {
        mRouteButton = group.findViewById(R.id.route);
        // With a caller the route button becomes a choose button that returns mCurrentTarget as it
        // is at click time, so a target changed by updateTarget is the one returned.
        if (isResultExpected()) {
            mRouteButton.setText(getString(R.string.choose));
            mRouteButton.setOnClickListener((view) -> {
                setResult(RESULT_OK, mCurrentTarget.putInto(new Intent(), PoiSuggestActivity.EXT_TARGET_SUFFIX));
                finish();
            });
        } else mRouteButton.setOnClickListener((view) -> {
            // No route starts unless both the start and the target are set.
            if (getTarget() != null && getFrom() != null) LineActivity.startFor(this, getFrom(), getTarget());
        });
        mFavGray = getResources().getDrawable(R.mipmap.saklanmam0);
        mFavColored = getResources().getDrawable(R.mipmap.saklanmam);
        mFavButton = group.findViewById(R.id.fav);
        // The listener is not attached here; setFavLook attaches it first after the background
        // lookup in fillPoiPanel, so the button ignores taps until then.
        mFavListener = (view) -> {
            // The listener detaches itself on each click and is attached again by setFavLook,
            // or at once when LastTime ignores a click less than 2000 ms after the previous one.
            mFavButton.setOnClickListener(null);
            if (!LastTime.isLongEnough("PointActivity.Fav", 2000)) {
                mFavButton.setOnClickListener(mFavListener);
                return;
            }
            if (getTarget() != null) {
                // A null mFavorite means the point is not saved: it is inserted locally and sent
                // to the server, then findFavorite reads the stored record back so a later delete
                // uses it; otherwise the record is deleted in both places.
                if (mFavorite == null) {
                    Favorite favorite = getTarget().toFavorite();
                    MapApplication.database().favoriteDao().insert(favorite);
                    ServerAPI.addFavorite(favorite);
                    findFavorite();
                } else {
                    MapApplication.database().favoriteDao().delete(mFavorite);
                    ServerAPI.deleteFavorite(mFavorite);
                    mFavorite = null;
                }
                setFavLook();
            }
        };
        group.findViewById(R.id.nearby).setOnClickListener((view) -> {
            if (getTarget() != null) NearbyActivity.start(this, getTarget());
        });
        group.findViewById(R.id.share).setOnClickListener((view) -> showShareDialog());
        final View view = group.findViewById(R.id.dial);
        // The dial button is hidden when the layout has one.
        if (view != null) view.setVisibility(View.GONE);
    }

    private boolean isResultExpected() {
        return getCallingActivity() != null;
    }

    private MapPoint getFrom() {
        return mMyLocation;
    }

    private MapPoint getTarget() {
        return mCurrentTarget;
    }

    private void findFavorite() {
        // Looks up the stored favorite that matches the target, leaving mFavorite null when there
        // is none.
        mFavorite = getTarget().toFavorite().find(MapApplication.database().favoriteDao());
    }

    public void setFavLook() {
        // The colored icon marks a saved point and the gray one an unsaved point, and the listener
        // that the click removed is attached again.
        mFavButton.setCompoundDrawablesWithIntrinsicBounds(null, mFavorite == null ? mFavGray : mFavColored, null, null);
        mFavButton.setOnClickListener(mFavListener);
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    private void showMap() {
        // The fragment is added only when the container holds none, so a fragment restored after
        // the activity is recreated is not duplicated.
        if (getMapFragment() == null)
            getSupportFragmentManager().beginTransaction().add(R.id.map_container, MapPointFragment.newInstance(mMyLocation, mCurrentTarget, false)).commit();
    }

    private MapPointFragment getMapFragment() {
        return (MapPointFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_point;
    }

    //region Set result
    private Intent makeResult(@NonNull final MapPoint target) {
        return target.putInto(new Intent(), PoiSuggestActivity.EXT_TARGET_SUFFIX);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getCallingActivity() != null) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    public void updateTarget(final MapPoint target) {
        mCurrentTarget = target;
        // Empty names are fixed before the panel shows them.
        if (mCurrentTarget != null) mCurrentTarget.fixEmptyName();
        fillPoiPanel();
        updateInfoOverlay();
    }

    @Override
    public void updateInfoOverlay() {
        final BaiduMap baiduMap = getMapFragment().getBaiduMap();
        // Returns while the map is not ready yet.
        if (baiduMap == null) return;
        // The old marker is removed first so only one info marker is on the map.
        if (mInfoOverlay != null) {
            mInfoOverlay.remove();
            mInfoOverlay = null;
        }
        final Poi poi = BDConverter.toPoi(mCurrentTarget);
        poi.color = "FFFF0000";
        final OverlayOptions targetOverlayOption = PoiOverlay.textAsIcon(poi, this);
        // The vertical offset applies only when the option is a marker.
        if (targetOverlayOption instanceof MarkerOptions) ((MarkerOptions) targetOverlayOption).yOffset(40);
        mInfoOverlay = baiduMap.addOverlay(targetOverlayOption);
    }


    private void fillPoiPanel() {
        // The zh data is read on the calling thread, and the views are set through runOnUiThread,
        // so this method can run from any thread.
        final MapPoint.Data zh = mCurrentTarget.getZh();
        runOnUiThread(() -> {
            // The ug title and region are filled only in ug mode; the zh fields and the distance
            // are always set.
            if (MapApplication.getStatic().isUg()) {
                final MapPoint.Data ug = mCurrentTarget.getUg();
                mTitleUg.setText(Util.flatten(ug.getName()));
                mRegionUg.setText(ug.getDistrictWithCity());
            }
            mTitleZh.setText(Util.flatten(zh.getName()));
            mRegionZh.setText(zh.getDistrictWithCity());
            mDistance.setText(BDConverter.getDistanceTextFor(mMyLocation, mCurrentTarget));
        });
        // The favorite lookup runs on a new thread, and its result is shown on the UI thread by
        // setFavLook, which also enables the button.
        new Thread(() -> {
            findFavorite();
            runOnUiThread(this::setFavLook);
        }).start();
    }

    @Override
    public WxUtil getWxUtil() {
        // Created on first use and reused after that.
        if (mWxUtil == null) mWxUtil = new WxUtil();
        return mWxUtil;
    }

    @Override
    public void showShareDialog() {
        ShareDialog.newInstance().show(getSupportFragmentManager(), ShareDialog.TAG);
    }

    @Override
    public void shareTo(ShareDialog.To to) {
        // Nothing is shared when there is no target.
        if (getTarget() != null) new ClipboardHandler(this).share(getTarget(), null, to);
    }
}
