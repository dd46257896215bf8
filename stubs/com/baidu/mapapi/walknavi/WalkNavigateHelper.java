// Stand-in for the Baidu walk navigation engine (not served): plans the walk from the two nodes, gives a plain guidance view, and at start hands the prompt built from the steps to the app's player and the remaining distance / time and step text to the app's listener.
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.navcore.GuideSession;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

public class WalkNavigateHelper {
    private static final double SPEED = 1.2;
    private static final double MAX_DISTANCE = 50000;
    private static WalkNavigateHelper sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mEngineReady;
    private GuideSession mSession;
    private IWTTSPlayer mTts;
    private IWRouteGuidanceListener mGuidance;
    private IWNaviStatusListener mStatus;

    public static synchronized WalkNavigateHelper getInstance() {
        if (sInstance == null) sInstance = new WalkNavigateHelper();
        return sInstance;
    }

    public void initNaviEngine(Activity activity, IWEngineInitListener listener) {
        mMain.post(() -> {
            mEngineReady = true;
            if (listener != null) listener.engineInitSuccess();
        });
    }

    public void routePlanWithRouteNode(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        if (listener != null) listener.onRoutePlanStart();
        mMain.post(() -> {
            if (!mEngineReady || param == null || param.getStartNodeInfo() == null || param.getEndNodeInfo() == null
                    || param.getStartNodeInfo().getLocation() == null || param.getEndNodeInfo().getLocation() == null) {
                if (listener != null) listener.onRoutePlanFail(WalkRoutePlanError.PARSE_FAIL);
                return;
            }
            if (DistanceUtil.getDistance(param.getStartNodeInfo().getLocation(), param.getEndNodeInfo().getLocation()) > MAX_DISTANCE) {
                if (listener != null) listener.onRoutePlanFail(WalkRoutePlanError.DISTANCE_MORE_THAN_50KM);
                return;
            }
            mSession = new GuideSession(param.getStartNodeInfo().getLocation(), param.getStartNodeInfo().getBuildingID(),
                    param.getEndNodeInfo().getLocation(), param.getEndNodeInfo().getBuildingID(), SPEED, "步行");
            if (listener != null) listener.onRoutePlanSuccess();
        });
    }

    public View onCreate(Activity activity) {
        return mSession == null ? null : mSession.makeView(activity);
    }

    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
        mStatus = listener;
    }

    public void setTTsPlayer(IWTTSPlayer player) {
        mTts = player;
    }

    public void setRouteGuidanceListener(Activity activity, IWRouteGuidanceListener listener) {
        mGuidance = listener;
    }

    public boolean startWalkNavi(Activity activity) {
        final GuideSession g = mSession;
        if (g == null) return false;
        mMain.post(() -> {
            if (mTts != null) mTts.playTTSText(g.startPrompt(), true);
            IWRouteGuidanceListener l = mGuidance;
            if (l != null) {
                l.onRouteGuideKind(RouteGuideKind.NE_Maneuver_Kind_Front);
                l.onRoadGuideTextUpdate(g.steps.get(0), g.steps.get(1));
                l.onRemainDistanceUpdate(GuideSession.distanceText(g.remainDistance()));
                l.onRemainTimeUpdate(Math.max(1, g.remainTime() / 60) + "分钟");
            }
        });
        return true;
    }

    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
        if (listener != null) mMain.post(listener::onSuccess);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
        IWNaviStatusListener s = mStatus;
        mSession = null;
        mGuidance = null;
        mTts = null;
        mStatus = null;
        if (s != null) s.onNaviExit();
    }
}
