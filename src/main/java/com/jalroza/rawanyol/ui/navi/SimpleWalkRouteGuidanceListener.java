/*
 * Walk route guidance listener in which each listed callback has an empty body. These include
 * icon, remaining distance and time, GPS status, off-route, yawing, reroute, arrival, vibration,
 * guide kind, road text, and the indoor-end and final-end messages. Subclasses can override only
 * the callbacks they need.
 */
package com.jalroza.rawanyol.ui.navi;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.model.IWRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public class SimpleWalkRouteGuidanceListener implements IWRouteGuidanceListener {
    @Override
    public void onRouteGuideIconUpdate(Drawable drawable) {

    }

    @Override
    public void onRouteGuideIconInfoUpdate(IWRouteIconInfo iwRouteIconInfo) {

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

    @Override
    public void onRouteGuideKind(RouteGuideKind routeGuideKind) {

    }

    @Override
    public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {

    }

    /**
     * The Message passed at the end of an indoor segment is not read here.
     */
    @Override
    public void onIndoorEnd(Message message) {

    }

    /**
     * The final end Message is ignored as well.
     */
    @Override
    public void onFinalEnd(Message message) {

    }
}
