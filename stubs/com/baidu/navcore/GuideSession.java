// Stand-in for the Baidu navigation engines (not served): one guided trip shared by the car, walk and bike stand-ins — the route between two end points (length from the coordinates, time from the mode's speed, two steps named after the end points), a plain guidance view, and progress along the route.
package com.baidu.navcore;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class GuideSession {
    public final LatLng start, end;
    public final String startName, endName;
    public final double speed;
    public final int distance;
    public final List<String> steps = new ArrayList<>();
    public final List<LatLng> points;
    private final int mHalf;
    private int mDone;
    private TextView mTopRoad, mTopDistance, mRoadName, mRemain;

    /** verb: 行驶, 步行 or 骑行; speed in metres per second. */
    public GuideSession(LatLng start, String startName, LatLng end, String endName, double speed, String verb) {
        this.start = start;
        this.end = end;
        this.startName = startName != null ? startName : PlaceList.nameNear(start, "起点");
        this.endName = endName != null ? endName : PlaceList.nameNear(end, "终点");
        this.speed = speed;
        distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        mHalf = distance / 2;
        steps.add("从" + this.startName + "出发," + verb + mHalf + "米");
        steps.add(verb + (distance - mHalf) + "米,到达" + this.endName);
        points = PlaceList.pointsBetween(start, end);
    }

    public int remainDistance() {
        return Math.max(0, distance - mDone);
    }

    public int remainTime() {
        return (int) Math.round(remainDistance() / speed);
    }

    public boolean arrived() {
        return mDone >= distance;
    }

    /** The step now being followed (0 or 1). */
    public int stepIndex() {
        return mDone < mHalf ? 0 : 1;
    }

    public String startPrompt() {
        return "开始导航,全程" + distanceText(distance) + ",大约需要" + Math.max(1, remainTime() / 60) + "分钟。" + steps.get(0);
    }

    public static String distanceText(int metres) {
        return metres >= 1000 ? String.format(java.util.Locale.US, "%.1f公里", metres / 1000.0) : metres + "米";
    }

    /** Moves on by the given metres; returns the new step's instruction when a step boundary is passed, else null. */
    public String advance(int metres) {
        int before = stepIndex();
        mDone = Math.min(distance, mDone + metres);
        updateView();
        return stepIndex() != before ? steps.get(stepIndex()) : null;
    }

    /** A plain guidance view: destination, distance left on the step, current road, and time and distance left. */
    public FrameLayout makeView(Context c) {
        FrameLayout root = new FrameLayout(c);
        root.setBackgroundColor(0xFFF2EFE9);
        LinearLayout col = new LinearLayout(c);
        col.setOrientation(LinearLayout.VERTICAL);
        col.setBackgroundColor(0xFF2D3340);
        col.setPadding(24, 24, 24, 24);
        mTopDistance = text(c, col, "bnav_rg_sg_after_meters_info", 28);
        mTopRoad = text(c, col, "bnav_rg_sg_go_where_info", 22);
        mRoadName = text(c, col, "bnav_rg_road_name_tv", 16);
        mRemain = text(c, col, "bnav_rg_toolbox_remain_time_and_dist", 16);
        root.addView(col, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateView();
        return root;
    }

    private static TextView text(Context c, LinearLayout parent, String idName, int sp) {
        TextView tv = new TextView(c);
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        tv.setId(id != 0 ? id : View.generateViewId());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void updateView() {
        if (mTopRoad == null) return;
        int stepLeft = stepIndex() == 0 ? mHalf - mDone : distance - mDone;
        mTopDistance.setText(distanceText(Math.max(0, stepLeft)));
        mTopRoad.setText(stepIndex() == 0 ? "前往" + endName : "到达" + endName);
        mRoadName.setText(stepIndex() == 0 ? startName : endName);
        mRemain.setText("剩余" + distanceText(remainDistance()) + " " + Math.max(0, remainTime() / 60) + "分钟");
    }

    public String currentRoad() {
        return stepIndex() == 0 ? startName : endName;
    }
}
