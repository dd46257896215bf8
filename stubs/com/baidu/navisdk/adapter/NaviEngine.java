// Stand-in for the Baidu navigation engine (not served): one plain engine behind the factory's managers — initialises, plans car routes from the given nodes (length from the coordinates, time from a speed per preference), runs guidance (analog guidance moves along the route once a second), hands prompts to the app's TTS player and calls the app's listeners on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.navcore.GuideSession;
import com.baidu.navisdk.adapter.struct.BNGuideConfig;
import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;
import com.baidu.navisdk.adapter.struct.BNaviInfo;

import java.util.ArrayList;
import java.util.List;

final class NaviEngine {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static Context sContext;
    static boolean sInited;
    static IBNTTSManager.IBNOuterTTSPlayerCallback sTts;
    static GuideSession sSession;
    static Bundle sRouteInfo;
    static int sSelected;

    static void speak(String text) {
        IBNTTSManager.IBNOuterTTSPlayerCallback tts = sTts;
        if (tts != null && text != null) tts.playTTSText(text, "", 0, "");
    }

    /** Metres per second for a route preference (512 highway first, 4 no highway). */
    static double speedFor(int preference) {
        if ((preference & 512) != 0) return 22.0;
        if ((preference & 4) != 0) return 11.0;
        return 15.0;
    }

    static final class Manager implements IBaiduNaviManager {
        @Override
        public void init(Context context, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (listener != null) listener.initStart();
            MAIN.post(() -> {
                sInited = true;
                if (listener != null) {
                    listener.onAuthResult(0, "");
                    listener.initSuccess();
                }
            });
        }

        @Override
        public boolean isInited() {
            return sInited;
        }
    }

    static final class RoutePlan implements IBNRoutePlanManager {
        @Override
        public boolean routePlan(List<BNRoutePlanNode> nodes, int preference, Bundle params, Handler handler) {
            if (handler == null) return false;
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            if (!sInited || nodes == null || nodes.size() < 2) {
                handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_FAILED);
                return false;
            }
            BNRoutePlanNode s = nodes.get(0), e = nodes.get(nodes.size() - 1);
            double speed = speedFor(preference);
            GuideSession g = new GuideSession(new LatLng(s.getLatitude(), s.getLongitude()), s.getName(),
                    new LatLng(e.getLatitude(), e.getLongitude()), e.getName(), speed, "行驶");
            boolean noToll = (preference & (8 | 4)) != 0;
            int toll = noToll || g.distance < 50000 ? 0 : (int) Math.round(g.distance / 1000.0 * 0.5);
            ArrayList<BNRoutePlanItem> items = new ArrayList<>();
            items.add(new BNRoutePlanItem(g.distance, g.remainTime(), g.distance / 800, toll));
            Bundle points = new Bundle();
            points.putParcelableArrayList("0", new ArrayList<>(g.points));
            Bundle info = new Bundle();
            info.putParcelableArrayList("info_tab", items);
            info.putBundle("info_route_point", points);
            sSession = g;
            sRouteInfo = info;
            sSelected = 0;
            Bundle result = new Bundle();
            result.putString("traffic_limit_info", "");
            handler.sendMessage(Message.obtain(handler, MSG_NAVI_ROUTE_PLAN_SUCCESS, result));
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_TO_NAVI);
            return true;
        }
    }

    static final class MapManager implements IBNMapManager {
        private MapView mMapView;

        @Override
        public void attach(ViewGroup container) {
            MapView v = view(container.getContext());
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private MapView view(Context c) {
            if (mMapView == null) mMapView = new MapView(c != null ? c : sContext);
            return mMapView;
        }

        @Override
        public MapView getMapView() {
            return view(sContext);
        }

        @Override
        public void onResume() {
            if (mMapView != null) mMapView.onResume();
        }

        @Override
        public void onPause() {
            if (mMapView != null) mMapView.onPause();
        }
    }

    static final class RouteResult implements IBNRouteResultManager {
        private IRouteClickedListener mClicked;

        @Override
        public void onCreate(Activity activity) {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            mClicked = null;
        }

        @Override
        public Bundle getRouteInfo() {
            return sRouteInfo;
        }

        @Override
        public void selectRoute(int index) {
            sSelected = index;
        }

        /** Fits the planned route on the engine's map. */
        @Override
        public void fullView() {
            GuideSession g = sSession;
            if (g == null) return;
            LatLngBounds b = new LatLngBounds.Builder().include(g.start).include(g.end).build();
            BaiduNaviManagerFactory.getMapManager().getMapView().getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(b));
        }

        @Override
        public void setRouteClickedListener(IRouteClickedListener listener) {
            mClicked = listener;
        }

        @Override
        public void setCalcRouteByViaListener(ICalcRouteByViaListener listener) {
        }
    }

    static final class RouteGuide implements IBNRouteGuideManager {
        private IBNaviListener mListener;
        private IBNaviViewListener mViewListener;
        private GuideSession mSession;
        private boolean mRealNavi = true;
        private boolean mStarted, mEnded, mTicking;
        private final Runnable mTick = this::tick;

        @Override
        public View onCreate(Activity activity, BNGuideConfig config) {
            mSession = sSession;
            mStarted = false;
            mEnded = false;
            if (mSession == null) return null;
            Bundle p = config == null ? null : config.getParams();
            mRealNavi = p == null || p.getBoolean("is_realnavi", true);
            return mSession.makeView(activity);
        }

        @Override
        public void onStart() {
        }

        /** Guidance starts on the first resume: the start prompt, road and remaining distance / time. */
        @Override
        public void onResume() {
            if (mSession == null || mEnded) return;
            if (!mStarted) {
                mStarted = true;
                MAIN.post(() -> {
                    if (mEnded) return;
                    speak(mSession.startPrompt());
                    report(true);
                });
            }
            if (!mRealNavi && !mTicking) {
                mTicking = true;
                MAIN.postDelayed(mTick, 1000);
            }
        }

        private void report(boolean road) {
            IBNaviListener l = mListener;
            if (l == null) return;
            if (road) l.onRoadNameUpdate(mSession.currentRoad());
            l.onRemainInfoUpdate(mSession.remainDistance(), mSession.remainTime());
            l.onGuideInfoUpdate(new BNaviInfo(mSession.currentRoad(), mSession.endName, mSession.remainDistance()));
        }

        private void tick() {
            mTicking = false;
            if (mSession == null || mEnded) return;
            String next = mSession.advance((int) Math.round(mSession.speed));
            if (next != null) speak(next);
            report(next != null);
            if (mSession.arrived()) {
                speak("到达目的地" + mSession.endName + ",本次导航结束");
                stopNavi();
            } else {
                mTicking = true;
                MAIN.postDelayed(mTick, 1000);
            }
        }

        @Override
        public void onPause() {
            MAIN.removeCallbacks(mTick);
            mTicking = false;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean isFinish) {
            MAIN.removeCallbacks(mTick);
            mTicking = false;
            mEnded = true;
            mListener = null;
            mViewListener = null;
        }

        @Override
        public void onForeground() {
        }

        @Override
        public void onBackground() {
        }

        /** Back on the guidance screen ends guidance. */
        @Override
        public void onBackPressed(boolean isLandscape, boolean fromSystem) {
            stopNavi();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
            mListener = listener;
        }

        @Override
        public void setNaviViewListener(IBNaviViewListener listener) {
            mViewListener = listener;
        }

        @Override
        public void stopNavi() {
            if (mEnded) return;
            mEnded = true;
            MAIN.removeCallbacks(mTick);
            mTicking = false;
            final IBNaviListener l = mListener;
            if (l != null) MAIN.post(l::onNaviGuideEnd);
        }
    }

    static final class Cruiser implements IBNCruiserManager {
        private boolean mStarted;

        @Override
        public void startCruiser(Context context, ICruiserListener listener) {
            mStarted = true;
            if (listener != null) MAIN.post(listener::onCruiserStart);
        }

        @Override
        public void stopCruise() {
            mStarted = false;
        }

        @Override
        public boolean isCruiserStarted() {
            return mStarted;
        }
    }

    static final class Tts implements IBNTTSManager {
        @Override
        public void initTTS(IBNOuterTTSPlayerCallback callback) {
            sTts = callback;
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        }
    }

    static final class Settings implements IBNOuterSettingManager.IBNCommonSetting,
            IBNOuterSettingManager.IBNProfessionalNaviSetting, IBNOuterSettingManager.IBNRouteResultSetting {
        int viaPointCount, guideViewMode;
        boolean realRoadCondition;
        final int[] routeMargin = new int[4];

        @Override
        public void setViaPointCount(int count) {
            viaPointCount = count;
        }

        @Override
        public void setGuideViewMode(int mode, int type) {
            guideViewMode = mode;
        }

        @Override
        public void setRealRoadCondition(boolean show) {
            realRoadCondition = show;
        }

        @Override
        public void setRouteMargin(int left, int top, int right, int bottom) {
            routeMargin[0] = left;
            routeMargin[1] = top;
            routeMargin[2] = right;
            routeMargin[3] = bottom;
        }
    }
}
