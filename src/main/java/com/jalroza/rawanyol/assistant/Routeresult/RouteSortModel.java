/*
 * Pairs a display name with an integer route-preference code and maps that code to one of several
 * pairs of drawables, picking the selected or normal member of the pair from the flag it is given.
 */
package com.jalroza.rawanyol.assistant.Routeresult;

import com.jalroza.rawanyol.assistant.R;

/**
 * 路线算路偏好
 */
public class RouteSortModel {
	public String mItemName = null;
	public int mPreferValue = 0;

	public RouteSortModel(String name, int preferValue) {
		mItemName = name;
		mPreferValue = preferValue;
	}

	/**
	 * Each known code selects its own icon pair, and any other code falls to the default pair. For
	 * example, mPreferValue 256 with selected true returns the time-first selected drawable, and
	 * 999 with selected false returns the default normal drawable.
	 */
	public int getPreferIconId(boolean selected){
		// Every branch of the switch, default included, overwrites this value, so it only takes
		// effect if a case is added that does not assign.
		int iconId = R.drawable.nsdk_drawable_route_sort_default_normal;

		switch(mPreferValue){
			case 16://最少拥堵
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_avoid_traffic_jam_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_avoid_traffic_jam_normal;
				}
				break;
			case 256:
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_time_first_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_time_first_normal;
				}
				break;
			case 4:
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_nohighway_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_nohighway_normal;
				}
				break;
			// Codes 8 and 1024 share the no-toll icons.
			case 8:
			case 1024://避免收费
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_notoll_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_notoll_normal;
				}
				break;
			case 128://最短距离
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_distance_first_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_distance_first_normal;
				}
				break;
			case 512:
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_road_first_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_road_first_normal;
				}
				break;
			default:
				if(selected) {
					iconId = R.drawable.nsdk_drawable_route_sort_default_selected;
				}else{
					iconId = R.drawable.nsdk_drawable_route_sort_default_normal;
				}
				break;
		}

		return iconId;
	}
}
