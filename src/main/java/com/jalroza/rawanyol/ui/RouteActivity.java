/*
 * Shows a route between two map points and lets the user switch the travel mode (walk, car,
 * bicycle, bus), swapping a mode-specific route fragment into the main container. The start and
 * end points arrive as intent extras and are turned into PlanNodes that route fragments read back
 * through RouteActivityInterface. Two fields track the mode: mParamBy is the mode to select on
 * resume and mBy is the mode currently highlighted, and onPause copies mBy into mParamBy so a
 * returning user gets the same mode. Car mode is selected through a short timer after any old
 * route fragment is removed. Creation also records both points as visited and loads translation
 * patterns when none are loaded.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.beardedhen.androidbootstrap.AwesomeTextView;
import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.data.Visited;
import com.jalroza.rawanyol.data.VisitedDao;
import com.jalroza.rawanyol.map.BDConverter;
import com.jalroza.rawanyol.map.MapPoint;
import com.jalroza.rawanyol.map.MapPointFragment;
import com.jalroza.rawanyol.map.RouteActivityInterface;
import com.jalroza.rawanyol.ui.navi.CarGuideActivity;
import com.jalroza.rawanyol.util.ServerAPI;
import com.jalroza.rawanyol.util.ThredUtil;
import com.jalroza.rawanyol.util.translator.FlexibleTranslate;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RouteActivity extends BaseCompatActivity implements View.OnClickListener,RouteActivityInterface {
    private static final String TAG = RouteActivity.class.getSimpleName();
    public static final String _FROM_SUFFIX = "-from";
    public static final String _TO_SUFFIX = "-to";
    private static final int DEFAULT_ZOOM = 17;
    public static final String EXTRA_BY = MapApplication.EXT_ + "by";

    /**
     * reqCode is used both as the activity request code and as an extra, so isVideo can later test
     * it against REQ_FROM_VIDEO.
     */
    public static void startForResult(Activity activity, MapPoint from, MapPoint to, LineActivity.By by, int reqCode) {
        activity.startActivityForResult(makeIntent(activity, from, to, by, reqCode), reqCode);
    }

    /**
     * Both points share one intent, so each writes its extras under its own suffix to keep the
     * keys apart; the mode travels as its enum ordinal and getIntentData maps it back with
     * values().
     */
    private static Intent makeIntent(Context c, MapPoint from, MapPoint to, LineActivity.By by, int code) {
        final Intent intent = new Intent(c, RouteActivity.class);
        from.putInto(intent, _FROM_SUFFIX);
        to.putInto(intent, _TO_SUFFIX);
        intent.putExtra(EXTRA_BY, by.ordinal());
        intent.putExtra(EXTRA_REQ, code);
        return intent;
    }

    /**
     * Maps each mode to its selector button; filled in initViews and used by onResume to click the
     * button for mParamBy.
     */
    private HashMap<LineActivity.By, AwesomeTextView> mBys;
    private MapPoint mFrom;
    private MapPoint mTo;
    /**
     * Mode whose button is highlighted; null until setByFor first runs.
     */
    private LineActivity.By mBy;
    /**
     * Mode to select on the next onResume, taken from the intent first and then from mBy at each
     * pause.
     */
    private LineActivity.By mParamBy;
    private View mBottomPanel;
    /**
     * Pending delayed click on the car button; cancelled and cleared in onPause.
     */
    private Timer mCarTimer;
    private CheckBox mIsRealNaviCheckBox;
    private RoutePlanSearch mRoutePlanSearch;
    private PlanNode mStartPlanNode;
    private PlanNode mEndPlanNode;

    public static final String EXTRA_REQ = "req";
    private int mReqCode;
    public static final int REQ_FROM_VIDEO = 13913;

    @Override
    void getIntentData() {
        final Intent intent = getIntent();
        mFrom = MapPoint.get(intent, _FROM_SUFFIX);
        mTo = MapPoint.get(intent, _TO_SUFFIX);
        // With no extra the mode defaults to CAR; the stored number is an index into values(), so
        // it depends on the enum order.
        mParamBy = LineActivity.By.values()[intent.getIntExtra(EXTRA_BY, LineActivity.By.CAR.ordinal())];
        mReqCode = intent.getIntExtra(EXTRA_REQ, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports a failed start, nothing below runs, including the visited
        // records.
        if (!isOnCreateOk()) return;
        initViews();
        initData();
        final VisitedDao visitedDao = getDatabase().visitedDao();
        Visited.saveVisited(visitedDao, mFrom.toVisited(), Visited.Type.ROUTE_FROM);
        Visited.saveVisited(visitedDao, mTo.toVisited(), Visited.Type.ROUTE_TO);
        // The pattern request is made only while the translation table is empty, so later openings
        // skip it.
        if (FlexibleTranslate.isTrsEmpty()) {
            ServerAPI.getTrs(FlexibleTranslate::fillPatterns, false);
        }
    }

    @Override
    protected void onResume() {
        logBy("onResume");
        super.onResume();
        BaiduNaviManagerFactory.getMapManager().onResume();
        if (mParamBy == LineActivity.By.CAR) {
            // The old route fragment is removed with commitNow, and a removal earns a longer wait:
            // 1000 ms if one was there, 300 ms if the container was empty.
            final boolean monitor = removeRouteFragment();
            final int delay = monitor ? 1000 : 300;
            // Highlights car at once so the button looks selected during the delay.
            setByFor(LineActivity.By.CAR);
            mCarTimer = new Timer();
            mCarTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> {
                        // Once state is saved, a fragment commit would throw
                        // IllegalStateException, so the delayed click is dropped in that case.
                        if (!getSupportFragmentManager().isStateSaved()) {
                            // The car branch of onClick replaces the fragment even when car is
                            // already selected, so this click rebuilds the car route.
                            mBys.get(mParamBy).callOnClick();
                        }
                    });
                }
            }, delay);
        } else {
            // For the other modes, onClick does nothing if the mode is already selected, so the
            // existing route fragment is kept across pause and resume.
            mBys.get(mParamBy).callOnClick();
        }
    }

    private void logBy(String when) {
        String msg = when + " by, param: ";
        msg += (mBy == null ? "null" : mBy.name()) + ",";
        msg += mParamBy == null ? "null" : mParamBy.name();
    }

    @Override
    protected void onPause() {
        logBy("onPause");
        // Remembers the mode the user ended on so onResume selects it again.
        mParamBy = mBy;
        // Stops a pending car click from firing after the activity has paused.
        if (mCarTimer != null) {
            mCarTimer.cancel();
            mCarTimer = null;
        }
        super.onPause();
    }

    /**
     * Puts a MapPointFragment for the two points into the map container unless one is already
     * there; commit is asynchronous.
     */
    private void showMap() {
        if (getMapFragment() == null || !(getMapFragment() instanceof MapPointFragment))
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, MapPointFragment.newInstance(mFrom, mTo, false)).commit();
        }
    }

    private MapPointFragment getMapFragment() {
        final Fragment mapFragment = getMapContainerFragment();
        if (mapFragment instanceof MapPointFragment) {
            return (MapPointFragment) mapFragment;
        }
        return null;
    }

    private Fragment getMapContainerFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.map_container);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Only an activity started for a result gets a cancelled result and finishes here;
            // otherwise the default handling runs.
            if (getCallingActivity() != null) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the map fragment's onDestroy is also called directly.
        final MapPointFragment fragment = getMapFragment();
        if (fragment != null) {
            fragment.onDestroy();
        }
    }

    private void initViews() {
        final AwesomeTextView walk = findViewById(R.id.by_walk);
        final AwesomeTextView car = findViewById(R.id.by_car);
        final AwesomeTextView bicycle = findViewById(R.id.by_bicycle);
        final AwesomeTextView bus = findViewById(R.id.by_bus);
        mBottomPanel = findViewById(R.id.bottomPanel);
        mBys = new HashMap<>();
        mBys.put(LineActivity.By.WALK, walk);
        mBys.put(LineActivity.By.CAR, car);
        mBys.put(LineActivity.By.BICYCLE, bicycle);
        mBys.put(LineActivity.By.BUS, bus);
        for (AwesomeTextView tv : mBys.values()) {
            tv.setOnClickListener(this);
        }
    }

    private void initData() {
        setFromPoint(mFrom);
        setToPoint(mTo);
    }

    /**
     * Without a back-stack entry, Back does not bring back the previous mode's fragment.
     */
    private void setRouteFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).disallowAddToBackStack().commit();
    }

    /**
     * Returns true when a fragment was removed; commitNow makes main_container empty before
     * onResume goes on.
     */
    private boolean removeRouteFragment() {
        Fragment currentRouteFragment = getRouteFragment();
        if (currentRouteFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentRouteFragment).disallowAddToBackStack().commitNow();
            return true;
        }
        return false;
    }

    private Fragment getRouteFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void setFromPoint(MapPoint from) {
        mFrom = from;
        mStartPlanNode = PlanNode.withLocation(BDConverter.toLatLng(mFrom));
    }

    private void setToPoint(MapPoint to) {
        mTo = to;
        mEndPlanNode = PlanNode.withLocation(BDConverter.toLatLng(mTo));
    }

    /**
     * Returns false and changes nothing when the mode is unchanged; otherwise only the new and
     * previous buttons are restyled. Example: going from WALK to BUS gives bus the PRIMARY brand
     * with the rounded background and resets walk to SECONDARY with no background, leaving car and
     * bicycle untouched. On the first call mBy is null, so only the new button is styled.
     */
    private boolean setByFor(LineActivity.By by) {
        if (mBy == by) return false;
        for (Map.Entry<LineActivity.By, AwesomeTextView> entry : mBys.entrySet()) {
            if (entry.getKey() == by) {
                entry.getValue().setBootstrapBrand(DefaultBootstrapBrand.PRIMARY);
                entry.getValue().setBackground(getResources().getDrawable(R.drawable.rounded));
            } else if (entry.getKey() == mBy) {
                entry.getValue().setBackground(null);
                entry.getValue().setBootstrapBrand(DefaultBootstrapBrand.SECONDARY);
            }
        }
        mBy = by;
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.by_walk:
                if (setByFor(LineActivity.By.WALK)) {
                    setRouteFragment(WalkRouteFragment.newInstance());
                }
                break;
            // Unlike the other cases, the fragment is replaced whatever setByFor returns.
            case R.id.by_car:
                setByFor(LineActivity.By.CAR);
                setRouteFragment(CarRouteFragment.newInstance(mFrom, mTo));
                break;
            case R.id.by_bicycle:
                if (setByFor(LineActivity.By.BICYCLE)) {
                    setRouteFragment(BikeRouteFragment.newInstance());
                }
                break;
            case R.id.by_bus:
                if (setByFor(LineActivity.By.BUS)) {
                    setRouteFragment(BusRouteFragment.newInstance());
                }
                break;
        }
    }

    /**
     * A fragment in the map container that is not a MapPointFragment is taken as the navigation
     * map already being shown. A MapPointFragment is removed first, and then the navigation map
     * manager attaches its view to the container, as it also does when the container is empty.
     */
    private void attachMapIfNot() {
        final Fragment mapFragment = getMapContainerFragment();
        boolean shown = false;
        if (mapFragment != null) {
            if (!(mapFragment instanceof MapPointFragment)) {
                shown = true;
            } else {
                removeMap();
            }
        }
        if (!shown) {
            BaiduNaviManagerFactory.getMapManager().attach((ViewGroup) findViewById(R.id.map_container));
        }
    }

    private void removeMap() {
        MapPointFragment f = getMapFragment();
        if (f != null) {
            getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
    }

    /**
     * Removes the car route fragment and then the non-MapPointFragment map.
     */
    private void stopDrivingRoute() {
        removeCarRouteFragment();
        detachMap();
    }

    @Override
    public void startNavi(boolean realGps) {
        // Car navigation needs a VIP user and shows the pay dialog otherwise; walk and bicycle
        // hand off to the current route fragment; bus does nothing.
        switch (mBy) {
            case CAR:
                if (!MapApplication.getStatic().isVip()) {
                    PayDialogFragment.showFor(this);
                    break;
                }
                CarGuideActivity.start(getActivity(), mFrom, mTo, realGps);
                break;
            case WALK:
            case BICYCLE:
                // The walk and bike route fragments hold the navigation of their own routes.
                ((RouteFragment) getRouteFragment()).startNavi(realGps);
                break;
        }
    }

    private void removeCarRouteFragment() {
        // Looks in the bottom panel rather than main_container, and removes the fragment only when
        // it is a CarRouteFragment.
        final Fragment currentRouteFragment = getSupportFragmentManager().findFragmentById(R.id.bottomPanel);
        if (currentRouteFragment != null && currentRouteFragment instanceof CarRouteFragment) {
            getSupportFragmentManager().beginTransaction().remove(currentRouteFragment).disallowAddToBackStack().commitNow();
        }
    }

    /**
     * Only a map fragment other than MapPointFragment is removed; an empty container or a
     * MapPointFragment is left as it is.
     */
    private void detachMap() {
        final Fragment fragment = getMapContainerFragment();
        if (fragment == null) {
            return;
        }
        if (fragment instanceof MapPointFragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).disallowAddToBackStack().commitNow();
    }

    @Override
    public boolean shouldTrafficShown() {
        return false;
    }

    @Override
    public BaiduMap getBaiduMap() {
        MapPointFragment mapFragment = getMapFragment();
        return mapFragment == null ? null : mapFragment.getBaiduMap();
    }

    @Override
    public View getBottomPanel() {
        return mBottomPanel;
    }

    @Override
    public PlanNode getStartPlanNode() {
        return mStartPlanNode;
    }

    @Override
    public PlanNode getEndPlanNode() {
        return mEndPlanNode;
    }

    @Override
    public MapPoint getFrom() {
        return mFrom;
    }

    @Override
    public MapPoint getTo() {
        return mTo;
    }

    @Override
    public void recenterMap() {
        // The lambda calls getBaiduMap again when it runs 500 ms later, so it uses whatever map is
        // present then.
        if (getBaiduMap() == null) return;
        ThredUtil.delayOnUiTread(this, () -> BDConverter.centerAndFit(getBaiduMap(), mFrom, mTo), 500);
    }

    @Override
    public int getPolicyOption() {
        // Gives the ordinal of the time-first driving policy, not the enum itself.
        return DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST.ordinal();
    }

    /**
     * A route counts as free when the screen was opened with REQ_FROM_VIDEO or the user has a free
     * navigation left. For example, freeNaviCount 2 gives true and 0 gives false unless the screen
     * came from video; a null user also gives false.
     */
    public boolean isFreeRoute() {
        final User user = MapApplication.getStatic().user;
        return isVideo() || (user != null && user.freeNaviCount > 0);
    }

    public boolean isVideo() {
        return mReqCode == REQ_FROM_VIDEO;
    }

    @Override
    public void onBackPressed() {
        final Fragment routeFragment = getRouteFragment();
        // The bus fragment handles Back first, and a true result stops the activity from closing.
        if (routeFragment instanceof BusRouteFragment) {
            if (((BusRouteFragment) routeFragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    boolean shouldBeFullScreen() {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route;
    }

    @Override
    public boolean needLocationAndGps() {
        return true;
    }

    @Override
    public void onRoutePlan() {
    }

    @Override
    public RoutePlanSearch getRoutePlanSearch() {
        return mRoutePlanSearch;
    }
}
