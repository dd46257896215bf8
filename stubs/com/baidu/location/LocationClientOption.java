// Stand-in for the Baidu location SDK (not served): how the location client asks for fixes.
package com.baidu.location;

public class LocationClientOption {
    String mCoorType = "gcj02";
    int mScanSpan;
    boolean mOpenGps;
    boolean mIsNeedAddress;
    boolean mIsNeedLocationDescribe;

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public String getCoorType() {
        return mCoorType;
    }

    /** Milliseconds between fixes; below 1000 means a single fix. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public boolean isOpenGps() {
        return mOpenGps;
    }

    public void setIsNeedAddress(boolean need) {
        mIsNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        mIsNeedLocationDescribe = need;
    }
}
