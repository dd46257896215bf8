/*
 * Holds a province, city and area with a numeric city code, checks the code against fixed numeric
 * ranges and the province against a text prefix, and compares two addresses field by field.
 */
package com.jalroza.rawanyol.map;

import android.text.TextUtils;

public class Address {
	String province = "";
	String city = "";
	String area = "";
	int cityCode = 0;


	@Override
	public String toString() {
		return "Address{" +
				province +
				city +
				area +
				cityCode +
				'}';
	}

	public boolean isInXj() {
		return isInXj(cityCode);
	}

	public boolean isInChina() {
		return true;
	}

	public boolean provinceStartsWithXj() {
		return startsWithXj(province);
	}

	public Changed hasChanged(Address other) {
		// Checks province, then city, then area, and returns the first that differs, so a changed
		// province reports PROVINCE even if the city changed too; cityCode is never compared, and
		// TextUtils.equals counts two nulls as equal.
		if (!TextUtils.equals(province, other.province)) return Changed.PROVINCE;
		if (!TextUtils.equals(city, other.city)) return Changed.CITY;
		if (!TextUtils.equals(area, other.area)) return Changed.AREA;

		return Changed.NONE;
	}

	public static boolean startsWithXj(String value) {
		return value != null && value.startsWith("新疆");
	}

	/*
	 * cityCode 范围：中国 33-9020，新疆 82-96;731-792
	 */

	public static boolean isInChina(int cityCode) {
		return 33 <= cityCode && cityCode <= 9020;
	}

	public static boolean isInXj(int cityCode) {
		// Example: 90 and 750 pass, while 500 falls in neither range.
		return 82 <= cityCode && cityCode <= 96 || 731 <= cityCode && cityCode <= 792;
	}

	enum Changed {
		NONE,
		AREA,
		CITY,
		PROVINCE
	}
}
