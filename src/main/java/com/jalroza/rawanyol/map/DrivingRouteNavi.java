/*
 * Plans car routes through the RouteActivityInterface's route search, draws a chosen result line
 * as a map overlay, and hands off to the navigation SDK to start turn-by-turn guidance. A search
 * result must be stored through onGetDrivingRouteResult before showResult can draw anything. The
 * overlay that showResult creates is reused across calls, and removeOverlay takes it off the map.
 * startNavi records whether guidance is real, and the SDK's main-thread callback reads that flag
 * when it opens the guide activity.
 */
package com.jalroza.rawanyol.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.jalroza.rawanyol.ui.BottomPanelCarFragment;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteNavi implements RouteNavi
{
    private final RouteActivityInterface mRouteActivityInterface;
    private static final String TAG = DrivingRouteNavi.class.getSimpleName();
    /**
     * Activity class launched once SDK route planning reports that it is ready to enter
     * navigation.
     */
    private Class<?> mCarGuideActivityClazz;
    private boolean mIsRealNavi;
    private DrivingRouteOverlay mDrivingOverlay;
    private DrivingRouteResult mDrivingRouteResult;

    public DrivingRouteNavi(RouteActivityInterface mRouteActivityInterface, Class<?> carGuideActivityClazz)
    {
        this.mRouteActivityInterface = mRouteActivityInterface;
        mCarGuideActivityClazz = carGuideActivityClazz;

        initBottomPanelViews();
    }

    private void initBottomPanelViews()
    {
        mRouteActivityInterface.getBottomPanel();

    }



    /**
     * Builds a fresh option on every call. The traffic and preference policies are set first, then
     * the start and end nodes, and the option goes to drivingSearch, whose result arrives
     * asynchronously.
     */
    public void planRoute()
    {
        DrivingRoutePlanOption option = new DrivingRoutePlanOption();

        retrieveTrafficOption(option);
        retrievePreferenceOption(option);

        mRouteActivityInterface.getRoutePlanSearch().
                drivingSearch(option.from(mRouteActivityInterface.getStartPlanNode()).to(mRouteActivityInterface.getEndPlanNode()));

    }

    private void retrieveTrafficOption(DrivingRoutePlanOption option)
    {
        // Asks for traffic data along with the path only when the activity is showing traffic;
        // otherwise it asks for the path alone.
        if(mRouteActivityInterface.shouldTrafficShown())
        {
            option.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH_AND_TRAFFIC);
        }else
        {
            option.trafficPolicy(DrivingRoutePlanOption.DrivingTrafficPolicy.ROUTE_PATH);
        }
    }

    public void retrievePreferenceOption(DrivingRoutePlanOption option)
    {
        mRouteActivityInterface.getPolicyOption();
    }

    /**
     * The flag is stored before the init check, so it is set even when planning is skipped. When
     * the navigation manager is not initialised, nothing is planned and only the log line records
     * it.
     */
    public void startNavi(boolean isRealNavi)
    {
        mIsRealNavi = isRealNavi;
        String route = "startNavi";
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited())
        {
            routePlanAndNavi();
        } else
        {
            route += " not inited yet";
        }

        Log.d(TAG, route);
    }

    private void routePlanAndNavi()
    {
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(mRouteActivityInterface.getStartPlanNode().getLocation().latitude)
                .longitude(mRouteActivityInterface.getStartPlanNode().getLocation().longitude)
                .name(mRouteActivityInterface.getStartPlanNode().getName())
                .build();

        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(mRouteActivityInterface.getEndPlanNode().getLocation().latitude)
                .longitude(mRouteActivityInterface.getEndPlanNode().getLocation().longitude)
                .name(mRouteActivityInterface.getEndPlanNode().getName())
                .build();

        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);

        // A running cruise session is stopped before route planning starts.
        if (BaiduNaviManagerFactory.getCruiserManager().isCruiserStarted())
        {
            BaiduNaviManagerFactory.getCruiserManager().stopCruise();
        }

        // The handler is bound to the main looper, so its toasts and startActivity run on the UI
        // thread. Code 8000 opens the guide activity with mIsRealNavi as read when the message
        // arrives, not when planning began. Code 1002 also logs traffic limit info if the message
        // carries a bundle.
        BaiduNaviManagerFactory.getRoutePlanManager().routePlan(list, 256, null, new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                        Toast.makeText(mRouteActivityInterface.getActivity(), "算路开始", Toast.LENGTH_SHORT).show();
                        break;
                    case 1002:
                        Toast.makeText(mRouteActivityInterface.getActivity(), "算路成功", Toast.LENGTH_SHORT).show();

                        Bundle bundle = (Bundle) msg.obj;
                        if (bundle != null) {
                            Log.e("OnSdkDemo", "info = " + bundle.getString("traffic_limit_info"));
                        }
                        break;
                    case 1003:
                        Toast.makeText(mRouteActivityInterface.getActivity().getApplicationContext(), "算路失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 8000:
                        Toast.makeText(mRouteActivityInterface.getActivity().getApplicationContext(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(mRouteActivityInterface.getActivity(), mCarGuideActivityClazz);
                        intent.putExtra("com.jalroza.rawanyol-is-real-navi", mIsRealNavi);
                        mRouteActivityInterface.getActivity().startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Keeps the result for showResult and returns a new bottom panel fragment for it on every
     * call.
     */
    public Fragment onGetDrivingRouteResult(DrivingRouteResult result)
    {
        this.mDrivingRouteResult = result;

        return BottomPanelCarFragment.newInstance(result);
    }

    @Override
    public void showResult(int index)
    {
        if(mDrivingOverlay == null)
        {
            mDrivingOverlay = new DrivingRouteOverlay(mRouteActivityInterface.getBaiduMap());
        }

        // The old line is removed before the bounds check. An index past the end, for example 3
        // with three lines, therefore leaves the map with no driving route.
        mDrivingOverlay.removeFromMap();
        if (mDrivingRouteResult != null && mDrivingRouteResult.getRouteLines().size() > index)
        {
            mDrivingOverlay.setData(mDrivingRouteResult.getRouteLines().get(index));
            mDrivingOverlay.addToMap();
        }

    }

    public void removeOverlay()
    {
        // Only takes the overlay off the map; the object stays, so the next showResult reuses it.
        if(mDrivingOverlay != null)
        {
            mDrivingOverlay.removeFromMap();
        }
    }
}
