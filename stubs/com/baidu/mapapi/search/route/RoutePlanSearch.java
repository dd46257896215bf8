// Stand-in for the Baidu map SDK's route planning (Baidu's servers are not served): routes computed from the two end points (length from the coordinates, time from a speed per mode, steps named after the end points), delivered on the main looper.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    /** Speeds in metres per second. */
    static final double DRIVE_SPEED = 11.0, WALK_SPEED = 1.2, BIKE_SPEED = 4.0, BUS_SPEED = 6.0;
    static final double WALK_LIMIT = 100000, BIKE_LIMIT = 200000, BUS_MIN = 300;

    private OnGetRoutePlanResultListener mListener;
    private boolean mDestroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }

    private void post(Runnable r) {
        PlaceList.post(() -> {
            if (!mDestroyed && mListener != null) r.run();
        });
    }

    /** The node's point, or the first place of that name in its city; null when unknown. */
    static LatLng resolve(PlanNode node) {
        if (node == null) return null;
        if (node.getLocation() != null) return node.getLocation();
        if (node.getName() == null) return null;
        List<PlaceList.Place> found = PlaceList.inCity(node.getName(), node.getCity());
        return found.isEmpty() ? null : found.get(0).location;
    }

    static String name(PlanNode node, LatLng point, String fallback) {
        return node.getName() != null ? node.getName() : PlaceList.nameNear(point, fallback);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mDestroyed || option == null) return false;
        final LatLng a = resolve(option.mFrom), b = resolve(option.mTo);
        DrivingRouteResult r;
        if (a == null || b == null) {
            r = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            DrivingRouteLine line = new DrivingRouteLine();
            fill(line, a, b);
            String s = name(option.mFrom, a, "起点"), e = name(option.mTo, b, "终点");
            line.setSteps(halves(a, b, DRIVE_SPEED, (first, d, t, pts) -> new DrivingRouteLine.DrivingStep(
                    first ? "从" + s + "出发,行驶" + d + "米" : "行驶" + d + "米,到达" + e, d, t, pts)));
            line.setDuration((int) Math.round(line.getDistance() / DRIVE_SPEED));
            line.mLightNum = line.getDistance() / 800;
            r = new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        final DrivingRouteResult result = r;
        post(() -> mListener.onGetDrivingRouteResult(result));
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (mDestroyed || option == null) return false;
        final LatLng a = resolve(option.mFrom), b = resolve(option.mTo);
        WalkingRouteResult r;
        if (a == null || b == null || DistanceUtil.getDistance(a, b) > WALK_LIMIT) {
            r = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            WalkingRouteLine line = new WalkingRouteLine();
            fill(line, a, b);
            String s = name(option.mFrom, a, "起点"), e = name(option.mTo, b, "终点");
            line.setSteps(halves(a, b, WALK_SPEED, (first, d, t, pts) -> new WalkingRouteLine.WalkingStep(
                    first ? "从" + s + "出发,步行" + d + "米" : "步行" + d + "米,到达" + e, d, t, pts)));
            line.setDuration((int) Math.round(line.getDistance() / WALK_SPEED));
            r = new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        final WalkingRouteResult result = r;
        post(() -> mListener.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (mDestroyed || option == null) return false;
        final LatLng a = resolve(option.mFrom), b = resolve(option.mTo);
        BikingRouteResult r;
        if (a == null || b == null || DistanceUtil.getDistance(a, b) > BIKE_LIMIT) {
            r = new BikingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            BikingRouteLine line = new BikingRouteLine();
            fill(line, a, b);
            final double speed = option.mRidingType == 1 ? BIKE_SPEED * 1.5 : BIKE_SPEED;
            String s = name(option.mFrom, a, "起点"), e = name(option.mTo, b, "终点");
            line.setSteps(halves(a, b, speed, (first, d, t, pts) -> new BikingRouteLine.BikingStep(
                    first ? "从" + s + "出发,骑行" + d + "米" : "骑行" + d + "米,到达" + e, d, t, pts)));
            line.setDuration((int) Math.round(line.getDistance() / speed));
            r = new BikingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        final BikingRouteResult result = r;
        post(() -> mListener.onGetBikingRouteResult(result));
        return true;
    }

    /** Walk to a stop by the start, one bus line to a stop by the end, walk on; same-city only, in a city with bus stops. */
    public boolean transitSearch(TransitRoutePlanOption option) {
        if (mDestroyed || option == null) return false;
        final LatLng a = resolve(option.mFrom), b = resolve(option.mTo);
        TransitRouteResult r;
        if (a == null || b == null) {
            r = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else if (DistanceUtil.getDistance(a, b) < BUS_MIN) {
            r = new TransitRouteResult(ERRORNO.ST_EN_TOO_NEAR, null);
        } else if (!PlaceList.nearest(a).city.equals(PlaceList.nearest(b).city)) {
            r = new TransitRouteResult(ERRORNO.NOT_SUPPORT_BUS_2CITY, null);
        } else if (PlaceList.inCity("公交车站", PlaceList.nearest(a).city).isEmpty()) {
            r = new TransitRouteResult(ERRORNO.NOT_SUPPORT_BUS, null);
        } else {
            String s = name(option.mFrom, a, "起点"), e = name(option.mTo, b, "终点");
            int total = (int) Math.round(DistanceUtil.getDistance(a, b));
            int walk = Math.min(300, total / 10);
            List<LatLng> pts = PlaceList.pointsBetween(a, b);
            LatLng stop1 = pts.get(0), stop2 = pts.get(pts.size() - 1);
            int busDist = total - 2 * walk;
            int stations = Math.max(1, busDist / 600);
            String lineName = (Math.abs((s + e).hashCode()) % 90 + 1) + "路";
            List<TransitRouteLine.TransitStep> steps = new ArrayList<>();
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
                    "步行" + walk + "米,到达" + s + "站", null, walk, (int) (walk / WALK_SPEED), pair(a, stop1)));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE,
                    "乘坐" + lineName + ",经过" + stations + "站,到达" + e + "站",
                    new VehicleInfo(lineName, "bus" + lineName, stations), busDist, (int) (busDist / BUS_SPEED), pts));
            steps.add(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
                    "步行" + walk + "米,到达" + e, null, walk, (int) (walk / WALK_SPEED), pair(stop2, b)));
            TransitRouteLine line = new TransitRouteLine();
            fill(line, a, b);
            line.setSteps(steps);
            int time = 0;
            for (TransitRouteLine.TransitStep st : steps) time += st.getDuration();
            line.setDuration(time);
            r = new TransitRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        final TransitRouteResult result = r;
        post(() -> mListener.onGetTransitRouteResult(result));
        return true;
    }

    private static List<LatLng> pair(LatLng a, LatLng b) {
        List<LatLng> l = new ArrayList<>();
        l.add(a);
        l.add(b);
        return l;
    }

    private static void fill(com.baidu.mapapi.search.core.RouteLine<?> line, LatLng a, LatLng b) {
        line.setStarting(RouteNode.location(a));
        line.setTerminal(RouteNode.location(b));
        line.setDistance((int) Math.round(DistanceUtil.getDistance(a, b)));
    }

    interface StepMaker<T> {
        T make(boolean first, int distance, int duration, List<LatLng> points);
    }

    /** Two steps: start to the midpoint, midpoint to the end. */
    static <T> List<T> halves(LatLng a, LatLng b, double speed, StepMaker<T> maker) {
        List<LatLng> pts = PlaceList.pointsBetween(a, b);
        int mid = pts.size() / 2;
        List<LatLng> p1 = new ArrayList<>(pts.subList(0, mid + 1));
        List<LatLng> p2 = new ArrayList<>(pts.subList(mid, pts.size()));
        int d1 = (int) Math.round(DistanceUtil.getDistance(a, pts.get(mid)));
        int d2 = (int) Math.round(DistanceUtil.getDistance(pts.get(mid), b));
        List<T> steps = new ArrayList<>();
        steps.add(maker.make(true, d1, (int) Math.round(d1 / speed), p1));
        steps.add(maker.make(false, d2, (int) Math.round(d2 / speed), p2));
        return steps;
    }
}
