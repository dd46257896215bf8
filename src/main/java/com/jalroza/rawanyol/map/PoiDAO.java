package com.jalroza.rawanyol.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.BaidupoiDao;
import com.jalroza.rawanyol.ui.suggest.BasePagedResult;

import java.util.List;

/**
 * Place queries around a point: each turns the point and a radius in metres into a lat/lon box and
 * calls the BaidupoiDao query for that box.
 */
public class PoiDAO {
    /** The radius of the Uyghur keyword search around a point, in metres. */
    public static final int NEARBY_RADIUS = 30000;
    private static final double METERS_PER_DEGREE = 111320;

    /** {minLat, maxLat, minLon, maxLon} of the square around lat/lon reaching radius metres each way. */
    static double[] box(double lat, double lon, int radius) {
        double dLat = radius / METERS_PER_DEGREE;
        double dLon = radius / (METERS_PER_DEGREE * Math.max(Math.cos(Math.toRadians(lat)), 0.01));
        return new double[]{lat - dLat, lat + dLat, lon - dLon, lon + dLon};
    }

    private static Baidupoi nearest(List<Baidupoi> list, double lat, double lon, int radius) {
        LatLng center = new LatLng(lat, lon);
        Baidupoi best = null;
        double bestDistance = radius;
        for (Baidupoi poi : list) {
            double distance = DistanceUtil.getDistance(center, new LatLng(poi.lat, poi.lon));
            if (distance <= bestDistance) {
                best = poi;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** The nearest place with this Chinese name within radius, or null. */
    public static Baidupoi byNameZhAndLocation(BaidupoiDao dao, String nameZh, double lat, double lon, int radius) {
        double[] b = box(lat, lon, radius);
        return nearest(dao.findByNameZhAndRadius(nameZh, b[0], b[1], b[2], b[3]), lat, lon, radius);
    }

    /** The nearest place within radius of the point, or null. */
    public static Baidupoi findByLocation(BaidupoiDao dao, LatLng point, int radius) {
        double[] b = box(point.latitude, point.longitude, radius);
        return nearest(dao.findByRadius(b[0], b[1], b[2], b[3]), point.latitude, point.longitude, radius);
    }

    public static int countByKindAndLocation(BaidupoiDao dao, int kindId, double lat, double lon, int radius) {
        double[] b = box(lat, lon, radius);
        return dao.countForKindAndRadius(kindId, b[0], b[1], b[2], b[3]);
    }

    public static List<Baidupoi> byKindAndLocationPaged(BaidupoiDao dao, int kindId, double lat, double lon, int radius, BasePagedResult.Pager pager) {
        double[] b = box(lat, lon, radius);
        return dao.forKindAndRadiusPaged(kindId, b[0], b[1], b[2], b[3], pager.pageSize, pager.getOffset());
    }

    public static int countByKindAndLocationRecommend(BaidupoiDao dao, int kindId, double lat, double lon, int radius) {
        double[] b = box(lat, lon, radius);
        return dao.countByKindAndRadiusRecommend(kindId, b[0], b[1], b[2], b[3]);
    }

    public static List<Baidupoi> byKindAndLocationPagedRecommend(BaidupoiDao dao, int kindId, double lat, double lon, int radius, BasePagedResult.Pager pager) {
        double[] b = box(lat, lon, radius);
        return dao.findByKindAndRadiusPagedRecommend(kindId, b[0], b[1], b[2], b[3], pager.pageSize, pager.getOffset());
    }

    public static int countBaidupoiNearbyUg(BaidupoiDao dao, String keyword, LatLng point) {
        double[] b = box(point.latitude, point.longitude, NEARBY_RADIUS);
        return dao.countNearbyUgPaged(keyword, b[0], b[1], b[2], b[3]);
    }

    public static List<Baidupoi> findBaidupoiNearbyUg(BaidupoiDao dao, String keyword, LatLng point, BasePagedResult.Pager pager) {
        double[] b = box(point.latitude, point.longitude, NEARBY_RADIUS);
        return dao.nearbyUgPaged(keyword, b[0], b[1], b[2], b[3], point.latitude, point.longitude, pager.pageSize, pager.getOffset());
    }

    /** True when the name is on the blocked list (state 2). */
    public static boolean isBlocked(BaidupoiDao dao, String name) {
        return dao.findBlocked(name) != null;
    }
}
