/*
 * Bike route guidance listener in which each listed callback (icon, remaining distance and time,
 * GPS status, off-route, yawing, reroute, arrival, vibration, route detail, guide kind, road text)
 * has an empty body. An instance can be registered when no bike guidance events need handling, and
 * subclasses can override only the callbacks they need.
 */
package com.jalroza.rawanyol.ui.navi;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public class SimpleBikeRouteGuidanceListener implements IBRouteGuidanceListener {
    @Override
    public void onRouteGuideIconUpdate(Drawable drawable) {

    }

    @Override
    public void onRouteGuideIconInfoUpdate(IBRouteIconInfo iBRouteIconInfo) {

    }

    @Override
    public void onRemainDistanceUpdate(CharSequence remainDistance) {

    }

    @Override
    public void onRemainTimeUpdate(CharSequence remainTime) {

    }

    @Override
    public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {

    }

    @Override
    public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {

    }

    @Override
    public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {

    }

    @Override
    public void onReRouteComplete() {

    }

    @Override
    public void onArriveDest() {

    }

    @Override
    public void onVibrate() {

    }

    /**
     * The route detail info passed in here is not read or kept.
     */
    @Override
    public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {

    }

    @Override
    public void onRouteGuideKind(RouteGuideKind routeGuideKind) {

    }

    /**
     * Both road guide text values are ignored.
     */
    @Override
    public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {

    }
}
