package com.jalroza.rawanyol.util;

import android.text.TextUtils;

/**
 * 在精准的经纬度相对稀疏时，可以将其存储成短字符串，进而减小存储空间
 * 本类负责短字符串的编解码问题的实现
 */
public class ShortLatLon {
    private static final String TAG = "ShortLatLon";
    public static final String PATTERN_LAT_LON = "[0-9a-zA-Z_]+";
    private static final String SEPARATOR = "_";
    private static final int BASE = 62;

    private static final double BASE_LAT = 34.544996;
    private static final double BASE_LON = 73.641368;

    private String mShortString; // 如 Ff_2c9
    private double mLat;
    private double mLon;

    /**
     * If the string is not exactly two parts joined by "_", every field stays default and
     * isEmpty() returns true.
     */
    public ShortLatLon(String shortString) {
        String[] parts = getParts(shortString);
        if (parts == null) return;

        populate(shortString, parts);
    }

    public ShortLatLon(double lat, double lon) {
        mLat = lat;
        mLon = lon;

        encode();
    }

    private void populate(String shortString, String[] parts) {
        mShortString = shortString;
        mLat = normalizeLat(decode(parts[0]));
        mLon = normalizeLon(decode(parts[1]));
    }

    public double getLat() {
        // Zero doubles as the not-yet-set marker here.
        if (mLat == 0) parse();
        return mLat;
    }

    public double getLon() {
        if (mLon == 0) parse();
        return mLon;
    }

    private void parse() {
        String[] parts = getParts(mShortString);
        if (parts == null) return;

        mLat = normalizeLat(decode(parts[0]));
        mLon = normalizeLon(decode(parts[1]));
    }

    public String getShortString() {
        if (TextUtils.isEmpty(mShortString)) {
            encode();
        }

        return mShortString;
    }

    private void encode() {
        mShortString = encode(deNormalizeLat(mLat)) + SEPARATOR + encode(deNormalizeLon(mLon));
    }

    private String encode(int x) {
        StringBuilder result = new StringBuilder();
        String sign = "";
        if (x < 0) {
            sign = "-";
            x = -x;
        }

        int temp = 0;
        do {
            // Digits are appended least significant first, then reversed, with the sign ending up
            // in front. Example: 125 → 1, then 2 → "21".
            temp= x % BASE;
            x = (x - temp) / BASE;
            result.append(encodeDigit(temp));
        } while (x > 0);

        result.append(sign);
        result.reverse();

        return  result.toString();
    }

    private int decode(String s) {
        if (TextUtils.isEmpty(s)) return 0;

        int sign = 1;
        if (s.startsWith("-")) {
            s = s.substring(1);
            sign = -1;
        }

        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            sum = sum * BASE + decodeChar(s.charAt(i));
        }

        return sign * sum;
    }

    private String[] getParts(String shortString) {
        if (TextUtils.isEmpty(shortString)) return null;

        // Inputs such as "a", "a_" or "a_b_c" do not split into two parts and give null.
        String[] parts = shortString.split(SEPARATOR);
        if (parts.length != 2) return null;

        return parts;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mShortString);
    }

    @Override
    public String toString() {
        return "{" + mShortString + " " + mLat + "," + mLon + "}";
    }

    private int deNormalizeLat(double lat) {
        // Millionths of a degree from BASE_LAT, truncated toward zero. A point 0.5° north gives
        // about 500000.
        return (int) ((lat - BASE_LAT) * 1e6);
    }

    private int deNormalizeLon(double lon) {
        return (int) ((lon - BASE_LON) * 1e6);
    }

    private int decodeChar(int c) {
        return c <= '9'? c - '0': c <= 'Z'? (c + 10 - 'A'): c + 10 + 26 - 'a';
    }

    private char encodeDigit(int n) {
        // 0–9 map to '0'–'9', 10–35 to 'A'–'Z', and 36–61 to 'a'–'z'. decodeChar maps one
        // character back.
        return (char) (n < 10? n + '0': n < 10 + 26? n + 'A' - 10: n + 'a' - (10 + 26));
    }

    private double normalizeLat(int d) {
        return d / 1e6 + BASE_LAT;
    }

    private double normalizeLon(int d) {
        return d / 1e6 + BASE_LON;
    }
}
