// Stand-in for the Baidu map SDK (not served): SDK start-up, privacy agreement and coordinate type kept as plain state.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean sInitialized;
    private static boolean sAgreed;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static void setAgreePrivacy(Context context, boolean agreed) {
        sAgreed = agreed;
    }

    public static void setCoordType(CoordType type) {
        sCoordType = type;
    }

    public static CoordType getCoordType() {
        return sCoordType;
    }
}
