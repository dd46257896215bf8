/*
 * Builds a POI search result from a Baidu PoiInfo with its straight-line distance in metres from a
 * center point, and recomputes that distance when the center moves.
 */
package com.jalroza.rawanyol.map;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class BDPoiSearchItem extends POISearchItem {
	public BDPoiSearchItem(MapPoint center, PoiInfo poiInfo) {
		super(center, BDConverter.toMapPoint(poiInfo), poiInfo.address, DistanceUtil.getDistance(BDConverter.toLatLng(center), poiInfo.location));
	}

	public void updateCenter(MapPoint center) {
		this.center = center;
		distance = DistanceUtil.getDistance(BDConverter.toLatLng(center), BDConverter.toLatLng(location));
	}
}
