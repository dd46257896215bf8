// Stand-in for the Baidu walk navigation SDK (not served): walk guidance updates.
package com.baidu.mapapi.walknavi.adapter;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.baidu.mapapi.walknavi.model.IWRouteIconInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

public interface IWRouteGuidanceListener {
    void onRouteGuideIconUpdate(Drawable icon);

    void onRouteGuideIconInfoUpdate(IWRouteIconInfo info);

    void onRouteGuideKind(RouteGuideKind kind);

    void onRoadGuideTextUpdate(CharSequence text, CharSequence nextText);

    void onRemainDistanceUpdate(CharSequence distance);

    void onRemainTimeUpdate(CharSequence time);

    void onGpsStatusChange(CharSequence text, Drawable icon);

    void onRouteFarAway(CharSequence text, Drawable icon);

    void onRoutePlanYawing(CharSequence text, Drawable icon);

    void onReRouteComplete();

    void onArriveDest();

    void onIndoorEnd(Message msg);

    void onFinalEnd(Message msg);

    void onVibrate();
}
