// Stand-in for the Baidu bike navigation engine (not served): plans the ride from the two nodes, gives a plain guidance view, and at start hands the prompt built from the steps to the app's player and the remaining distance / time and step text to the app's listener.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.navcore.GuideSession;

public class BikeNavigateHelper {
    private static final double SPEED = 4.0;
    private static final double MAX_DISTANCE = 50000;
    private static BikeNavigateHelper sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mEngineReady;
    private GuideSession mSession;
    private IBTTSPlayer mTts;
    private IBRouteGuidanceListener mGuidance;
    private IBNaviStatusListener mStatus;

    public static synchronized BikeNavigateHelper getInstance() {
        if (sInstance == null) sInstance = new BikeNavigateHelper();
        return sInstance;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        mMain.post(() -> {
            mEngineReady = true;
            if (listener != null) listener.engineInitSuccess();
        });
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        if (listener != null) listener.onRoutePlanStart();
        mMain.post(() -> {
            if (!mEngineReady || param == null || param.getStartNodeInfo() == null || param.getEndNodeInfo() == null
                    || param.getStartNodeInfo().getLocation() == null || param.getEndNodeInfo().getLocation() == null) {
                if (listener != null) listener.onRoutePlanFail(BikeRoutePlanError.PARSE_FAIL);
                return;
            }
            if (DistanceUtil.getDistance(param.getStartNodeInfo().getLocation(), param.getEndNodeInfo().getLocation()) > MAX_DISTANCE) {
                if (listener != null) listener.onRoutePlanFail(BikeRoutePlanError.DISTANCE_MORE_THAN_50KM);
                return;
            }
            mSession = new GuideSession(param.getStartNodeInfo().getLocation(), null,
                    param.getEndNodeInfo().getLocation(), null, param.getVehicle() == 1 ? SPEED * 1.5 : SPEED, "骑行");
            if (listener != null) listener.onRoutePlanSuccess();
        });
    }

    public View onCreate(Activity activity) {
        return mSession == null ? null : mSession.makeView(activity);
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
        mStatus = listener;
    }

    public void setTTsPlayer(IBTTSPlayer player) {
        mTts = player;
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
        mGuidance = listener;
    }

    public boolean startBikeNavi(Activity activity) {
        final GuideSession g = mSession;
        if (g == null) return false;
        mMain.post(() -> {
            if (mTts != null) mTts.playTTSText(g.startPrompt(), true);
            IBRouteGuidanceListener l = mGuidance;
            if (l != null) {
                l.onRouteGuideKind(RouteGuideKind.NE_Maneuver_Kind_Front);
                l.onRoadGuideTextUpdate(g.steps.get(0), g.steps.get(1));
                l.onRemainDistanceUpdate(GuideSession.distanceText(g.remainDistance()));
                l.onRemainTimeUpdate(Math.max(1, g.remainTime() / 60) + "分钟");
                l.onGetRouteDetailInfo(new BikeRouteDetailInfo(g.distance, g.remainTime()));
            }
        });
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
        IBNaviStatusListener s = mStatus;
        mSession = null;
        mGuidance = null;
        mTts = null;
        mStatus = null;
        if (s != null) s.onNaviExit();
    }
}
