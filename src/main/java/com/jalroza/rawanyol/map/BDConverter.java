/*
 * Converts between the app's MapPoint, Poi, Address and reportable types and Baidu map, search and
 * navigation types, and derives zoom levels and distance orderings from them. Point conversions go
 * through toLatLng, distances come from DistanceUtil in metres, and the sorting helpers key a
 * SimpleTreeMap by distance truncated to whole metres. toMapPoint and toReportableBaidupoi also
 * query the local Pcas table through MapApplication.database() to turn city and area names into
 * codes and ids.
 */
package com.jalroza.rawanyol.map;

import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Baidupoi;
import com.jalroza.rawanyol.data.Pcas;
import com.jalroza.rawanyol.data.PcasDao;
import com.jalroza.rawanyol.data.Poi;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.ui.suggest.SearchSuggestItem;
import com.jalroza.rawanyol.util.SimpleTreeMap;
import com.jalroza.rawanyol.util.server.ReportableBaiduPoi;
import com.jalroza.rawanyol.util.server.ReportablePoi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BDConverter {

	private static final String TAG = "BDConverter";

	public static LatLng toLatLng(MapPoint mapPoint) {
		return new LatLng(mapPoint.getLat(), mapPoint.getLon());
	}

	public static MapPoint toMapPoint(com.baidu.mapapi.search.core.PoiInfo poiInfo) {
		// cityCode 按城市名称从本地数据库查得
		Pcas pcas = MapApplication.database().pcasDao().findCityByNameZh(poiInfo.city);
		// When no city row matches, cityCode is null rather than a number.
		String cityCode = pcas != null ? String.valueOf(pcas.cityCode) : null;

		// The sixth argument is always null for a PoiInfo-built point.
		return new MapPoint(
				poiInfo.name,
				poiInfo.location.latitude,
				poiInfo.location.longitude,
				poiInfo.address,
				poiInfo.city,
				null,
				poiInfo.area,
				cityCode);
	}

	public static com.baidu.mapapi.search.core.PoiInfo toPoiInfo(MapPoint mapPoint) {
		// Only the Chinese name and the coordinates are carried over; every other PoiInfo field
		// keeps its default.
		com.baidu.mapapi.search.core.PoiInfo poiInfo = new com.baidu.mapapi.search.core.PoiInfo();
		poiInfo.name = mapPoint.getZh().getName();
		poiInfo.location = toLatLng(mapPoint);
		return poiInfo;
	}

	public static Poi toPoi(MapPoint mapPoint) {
		Poi poi = new Poi();
		poi.nameZh = mapPoint.getZh().getName();
		poi.nameUg = mapPoint.getUg().getName();
		poi.lat = mapPoint.getLat();
		poi.lon = mapPoint.getLon();
		return poi;
	}

	public static LinkedHashMap<Integer, Integer> getZoomLevels() {
		// Maps each zoom level to a distance that shrinks as the level rises; the ascending
		// insertion order from 4 to 21 matters because getMaxZoomLevelFor walks the keys in that
		// order and stops at the first level that fails.
		LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();
		map.put(4, 1000000);
		map.put(5, 500000);
		map.put(6, 200000);
		map.put(7, 100000);
		map.put(8, 50000);
		map.put(9, 25000);
		map.put(10, 20000);
		map.put(11, 10000);
		map.put(12, 5000);
		map.put(13, 2000);
		map.put(14, 1000);
		map.put(15, 500);
		map.put(16, 200);
		map.put(17, 100);
		map.put(18, 50);
		map.put(19, 20);
		map.put(20, 10);
		map.put(21, 5);
		return map;
	}

	// 返回能放进 screenSize 的最大地图zoomLevel
	public static int getMaxZoomLevelFor(double mapDistance, int screenSize) {
		// Keeps the last level whose distance times screenSize still exceeds mapDistance, and
		// stays -1 if level 4 already fails. Example: 30000 m over 9 units passes level 12 (5000 ×
		// 9 = 45000) and fails level 13 (2000 × 9 = 18000), giving 12.
		int zoomLevel = -1;
		for (int level : getZoomLevels().keySet()) {
			if (mapDistance < getZoomLevels().get(level) * screenSize) {
				zoomLevel = level;
			} else {
				break;
			}
		}
		return zoomLevel;
	}

	// 返回能放进 screen 的最大地图zoomLevel
	public static int getMaxZoomLevelFor(MapPoint point1, MapPoint point2, int widthDpi, int heightDpi) {
		return getMaxZoomLevelFor(toLatLng(point1), toLatLng(point2), widthDpi, heightDpi);
	}

	// 返回能放进 screen 的最大地图zoomLevel
	public static int getMaxZoomLevelFor(LatLng latLng1, LatLng latLng2, int widthDpi, int heightDpi) {
		// The two corner points share a latitude or a longitude with latLng2, so one distance
		// measures only the east-west span and the other only the north-south span.
		LatLng ltLatLng = new LatLng(latLng1.latitude, latLng2.longitude);
		LatLng brLatLng = new LatLng(latLng2.latitude, latLng1.longitude);
		int horizontal = getMaxZoomLevelFor(DistanceUtil.getDistance(brLatLng, latLng2), widthDpi);
		int vertical = getMaxZoomLevelFor(DistanceUtil.getDistance(ltLatLng, latLng2), heightDpi);

		// The smaller level is the one at which both spans fit.
		return Math.min(horizontal, vertical);
	}

	public static void centerAndFit(BaiduMap baiduMap, MapPoint mapPoint1, MapPoint mapPoint2) {
		MapPoint middle = mapPoint1.getMidPointTo(mapPoint2);
		// Both sides are measured as 9 screen units.
		int zoomLevel = getMaxZoomLevelFor(mapPoint1, mapPoint2, 9, 9);
		if (zoomLevel == -1) {
			// A span too wide even for level 4 falls back to level 17.
			zoomLevel = 17;
		}

		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
				.target(toLatLng(middle))
				.zoom(zoomLevel)
				.build());

		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	public static MapPoint.Data toData(ReverseGeoCodeResult result) {
		// A null location becomes (0, 0) instead of failing on latitude.
		LatLng latlng = getLatLonNotNull(result.getLocation());

		MapPoint.Data data = new MapPoint.Data(getSemanticBase(result.getSematicDescription()), latlng.latitude, latlng.longitude);
		data.setCity(result.getAddressDetail().city);
		data.setCityCode(result.getCityCode());
		data.setDistrict(result.getAddressDetail().district);
		data.setTown(result.getAddressDetail().town);
		data.setAddress(result.getAddress());

		return data;
	}

	public static List<MapPoint.Data> toSortedData(ReverseGeoCodeResult geoCodeResult) {
		SimpleTreeMap<Integer, MapPoint.Data> map = new SimpleTreeMap<>();

		// 0-原始semanticLocation结果
		MapPoint.Data first = toData(geoCodeResult);
		map.add(0, first);

		// 1-商圈
		final String businessCircle = geoCodeResult.getBusinessCircle();
		if (!TextUtils.isEmpty(businessCircle)) {
			// A second toData call gives a separate object, so renaming it and clearing its
			// address leave the entry at key 0 untouched.
			MapPoint.Data bd = toData(geoCodeResult);
			bd.setName(businessCircle);
			bd.setAddress(null);
			map.add(1, bd);
		}

		// 2-离semanticLocation距离从小到大的poi结果
		List<PoiInfo> poiList = geoCodeResult.getPoiList();
		if (poiList != null) {
			for (PoiInfo poiInfo : poiList) {
				// Distance from the geocode location to each POI in metres; the cast truncates it,
				// so 123.9 m becomes key 123.
				double distance = DistanceUtil.getDistance(geoCodeResult.getLocation(), poiInfo.location);
				MapPoint.Data data = toMapPoint(poiInfo).getZh();
				// POIs take the district of the key-0 result, because toMapPoint does not set one.
				data.setDistrict(first.getDistrict());

				map.add((int) distance, data);
			}
		}

		return map.getValues();
	}

	public static String getSemanticBase(String description) {
		String[] tokens = description.split(",");
		// The text before the first comma; a description with no comma is used whole.
		String address = tokens[0];
		// Drops one trailing 内 character; other text is returned unchanged.
		return address.endsWith("内") ? address.substring(0, address.length() - 1) : address;
	}

	public static LatLng getLatLonNotNull(LatLng location) {
		return location == null ? new LatLng(0, 0) : location;
	}

	public static ArrayList<MapPoint.Data> toSortedDataList(ReverseGeoCodeResult geoCodeResult, int maxSize) {
		ArrayList<MapPoint.Data> list = new ArrayList<>();
		int index = 0;
		for (MapPoint.Data data : toSortedData(geoCodeResult)) {
			// Keeps indices 0..maxSize - 1, so the list holds at most maxSize entries.
			if (index++ < maxSize) {
				// A maxSize of zero or less leaves the list empty.
				list.add(data);
			} else {
				break;
			}

		}
		return list;
	}

	public static Address toAddress(com.baidu.location.Address baiduAddress) {
		Address address = new Address();
		address.province = baiduAddress.province;
		address.city = baiduAddress.city;
		address.area = baiduAddress.district;
		// The string city code from the location SDK becomes the int that Address range checks
		// use.
		address.cityCode = Util.parseInt(baiduAddress.cityCode);

		return address;
	}

	public static double getDistance(MapPoint mapPoint1, MapPoint mapPoint2) {
		return DistanceUtil.getDistance(toLatLng(mapPoint1), toLatLng(mapPoint2));
	}

	public static ReportablePoi toReportablePoi(SuggestionResult.SuggestionInfo suggestionInfo, String address, ReportablePoi.Type type) {
		// A null suggestion point is reported as (0, 0); the last two fields are always empty
		// strings here.
		LatLng latLng = getLatLonNotNull(suggestionInfo.pt);
		ReportablePoi poi = new ReportablePoi(
				type.name(),
				address,
				suggestionInfo.key,
				suggestionInfo.city,
				suggestionInfo.district,
				suggestionInfo.address,
				latLng.latitude,
				latLng.longitude,
				suggestionInfo.tag,
				"",
				""
		);
		return poi;
	}

	public static ReportablePoi toReportablePoi(PoiInfo poiInfo, String address, ReportablePoi.Type type) {
		// A null location is reported as (0, 0), and a null poiInfo.type is sent as an empty
		// string.
		LatLng latLng = getLatLonNotNull(poiInfo.location);
		ReportablePoi poi = new ReportablePoi(
				type.name(),
				address,
				poiInfo.name,
				poiInfo.city,
				poiInfo.area,
				poiInfo.address,
				latLng.latitude,
				latLng.longitude,
				poiInfo.tag,
				poiInfo.type == null ? "" : poiInfo.type.name(),
				poiInfo.phoneNum
		);
		return poi;
	}

	public static ReportableBaiduPoi toReportableBaidupoi(PoiInfo poiInfo) {
		LatLng latLng = getLatLonNotNull(poiInfo.location);
		ReportableBaiduPoi poi = new ReportableBaiduPoi();
		// Always -1 for a point built from a Baidu PoiInfo.
		poi.id = -1;
		poi.name = poiInfo.name;
		PcasDao pcasDao = MapApplication.database().pcasDao();
		// When a row matches the city and area, its id becomes areaId and its parentId becomes
		// cityId; otherwise the raw area name is kept instead.
		Pcas pcas = pcasDao.findAreaByName(poiInfo.city, poiInfo.area);
		if (pcas != null) {
			poi.areaId = pcas.id;
			poi.cityId = pcas.parentId;
		} else {
			poi.area = poiInfo.area;
		}
		// cityId is still 0 when no area row matched or that row's parentId was 0, so the city is
		// then looked up by name, and the raw city name is kept only if that also fails.
		if (poi.cityId == 0) {
			pcas = pcasDao.findCityByNameZh(poiInfo.city);
			if (pcas != null) {
				poi.cityId = pcas.id;
			} else {
				poi.city = poiInfo.city;
			}
		}
		poi.address = poiInfo.address;
		poi.lat = latLng.latitude;
		poi.lon = latLng.longitude;
		poi.tag = poiInfo.tag;
		poi.tel = poiInfo.phoneNum;

		return poi;
	}

	public static SimpleTreeMap<Integer, Poi> sortByDistance(List<Poi> list, double lat, double lon) {
		SimpleTreeMap<Integer, Poi> map = new SimpleTreeMap<>();
		// A null or empty list gives an empty map, not null.
		if (list == null || list.isEmpty()) {
			return map;
		}
		LatLng origin = new LatLng(lat, lon);
		for (Poi poi : list) {
			// Each key is the distance from (lat, lon) in whole metres.
			map.add((int) DistanceUtil.getDistance(origin, new LatLng(poi.lat, poi.lon)), poi);
		}
		return map;
	}

	public static SimpleTreeMap<Integer, Baidupoi> sortBaidupoiByDistance(List<Baidupoi> list, double lat, double lon) {
		SimpleTreeMap<Integer, Baidupoi> map = new SimpleTreeMap<>();
		if (list == null || list.isEmpty()) {
			return map;
		}
		LatLng origin = new LatLng(lat, lon);
		for (Baidupoi poi : list) {
			map.add((int) DistanceUtil.getDistance(origin, new LatLng(poi.lat, poi.lon)), poi);
		}
		return map;
	}

	public static String getDistanceTextFor(MapPoint start, MapPoint end) {
		return Util.getDistanceText(getDistance(start, end));
	}

	public static void addToMapWithDistance(LatLng startLatLng, SimpleTreeMap<Integer, Poi> map, List<Poi> list) {
		// Unlike sortByDistance, these helpers fill the caller's map, and a null list adds
		// nothing.
		if (list == null) {
			return;
		}
		for (Poi poi : list) {
			map.add((int) DistanceUtil.getDistance(startLatLng, new LatLng(poi.lat, poi.lon)), poi);
		}
	}

	public static void addBaidupoisToMapWithDistance(LatLng startLatLng, SimpleTreeMap<Integer, Baidupoi> map, List<Baidupoi> list) {
		if (list == null) {
			return;
		}
		for (Baidupoi poi : list) {
			map.add((int) DistanceUtil.getDistance(startLatLng, new LatLng(poi.lat, poi.lon)), poi);
		}
	}

	public static void addPoiWithDistance(LatLng startLatLng, SimpleTreeMap<Integer, MapPoint> map, List<Poi> list) {
		if (list == null) {
			return;
		}
		for (Poi poi : list) {
			map.add((int) DistanceUtil.getDistance(startLatLng, new LatLng(poi.lat, poi.lon)), MapPoint.fromPoi(poi));
		}
	}

	public static void addSuggestItemsWithDistance(LatLng startLatLng, SimpleTreeMap<Integer, SearchSuggestItem> map, List<SearchSuggestItem> list) {
		if (list == null) {
			return;
		}
		for (SearchSuggestItem item : list) {
			// Only POI items have a point to measure; items of any other type are left out of the
			// map.
			if (item.getType() != SearchSuggestItem.Type.POI) {
				continue;
			}

			map.add((int) DistanceUtil.getDistance(startLatLng, new LatLng(item.getMapPoint().getLat(), item.getMapPoint().getLon())), item);
		}
	}

	public static BNRoutePlanNode toBNRoutePlanNode(MapPoint mapPoint) {
		// The route node is named with the point's Chinese name.
		return new BNRoutePlanNode.Builder().latitude(mapPoint.getLat()).longitude(mapPoint.getLon()).name(mapPoint.getZh().getName()).build();
	}

	public static PlanNode toPlanNode(MapPoint mapPoint) {
		return PlanNode.withLocation(toLatLng(mapPoint));
	}
}
