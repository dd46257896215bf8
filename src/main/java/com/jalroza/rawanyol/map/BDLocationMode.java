/*
 * Pairs each Baidu my-location display mode with an icon name string and a drawable resource, and
 * defines which mode a toggle moves to next.
 */
package com.jalroza.rawanyol.map;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.jalroza.rawanyol.assistant.R;

public enum BDLocationMode {
	NORMAL(MyLocationConfiguration.LocationMode.NORMAL, "fa_arrow_up", R.mipmap.location_mode_locate),
	FOLLOWING(MyLocationConfiguration.LocationMode.FOLLOWING, "fa_filter", R.mipmap.icon_gps_rotate),
	COMPASS(MyLocationConfiguration.LocationMode.COMPASS, "fa_compass", R.mipmap.location_mode_following);

	private final MyLocationConfiguration.LocationMode mLocationMode;
	private final String mFaIcon;
	private final int mLocationIconResource;

	BDLocationMode(MyLocationConfiguration.LocationMode nextMode, String faIcon, int resource) {
		mLocationMode = nextMode;
		mFaIcon = faIcon;
		mLocationIconResource = resource;
	}

	public BDLocationMode next() {
		// NORMAL moves to COMPASS, and COMPASS and FOLLOWING both move to NORMAL, so repeated
		// calls alternate between NORMAL and COMPASS and never reach FOLLOWING.
		switch (this) {
			case NORMAL:
				return COMPASS;
		}

		return NORMAL;
	}

	public MyLocationConfiguration.LocationMode getMode() {
		return mLocationMode;
	}

	public String getFaIcon() {
		return mFaIcon;
	}

	public int getLocationIconResource() {
		return mLocationIconResource;
	}

	public BitmapDescriptor getBitmapDescriptor() {
		return null;
	}
}
