// Stand-in for the Baidu map SDK (not served): the bus line taken on a transit step.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private final String mTitle;
    private final String mUid;
    private final int mPassStationNum;

    public VehicleInfo(String title, String uid, int passStationNum) {
        mTitle = title;
        mUid = uid;
        mPassStationNum = passStationNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUid() {
        return mUid;
    }

    public int getPassStationNum() {
        return mPassStationNum;
    }
}
