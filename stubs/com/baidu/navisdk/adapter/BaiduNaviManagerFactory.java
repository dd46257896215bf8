// Stand-in for the Baidu navigation SDK (not served): hands out the plain engine's managers.
package com.baidu.navisdk.adapter;

public class BaiduNaviManagerFactory {
    private static final IBaiduNaviManager MANAGER = new NaviEngine.Manager();
    private static final IBNRoutePlanManager ROUTE_PLAN = new NaviEngine.RoutePlan();
    private static final IBNRouteResultManager ROUTE_RESULT = new NaviEngine.RouteResult();
    private static final IBNRouteGuideManager ROUTE_GUIDE = new NaviEngine.RouteGuide();
    private static final IBNCruiserManager CRUISER = new NaviEngine.Cruiser();
    private static final IBNMapManager MAP = new NaviEngine.MapManager();
    private static final IBNTTSManager TTS = new NaviEngine.Tts();
    private static final NaviEngine.Settings SETTINGS = new NaviEngine.Settings();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return MANAGER;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    public static IBNRouteResultManager getRouteResultManager() {
        return ROUTE_RESULT;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE;
    }

    public static IBNCruiserManager getCruiserManager() {
        return CRUISER;
    }

    public static IBNMapManager getMapManager() {
        return MAP;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }

    public static IBNOuterSettingManager.IBNCommonSetting getCommonSettingManager() {
        return SETTINGS;
    }

    public static IBNOuterSettingManager.IBNProfessionalNaviSetting getProfessionalNaviSettingManager() {
        return SETTINGS;
    }

    public static IBNOuterSettingManager.IBNRouteResultSetting getRouteResultSettingManager() {
        return SETTINGS;
    }
}
