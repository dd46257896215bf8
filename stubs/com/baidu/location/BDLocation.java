// Stand-in for the Baidu location SDK (not served): one location fix (point, accuracy, heading, speed, address parts) with the SDK's fix types.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    double mLatitude, mLongitude, mAltitude;
    float mRadius, mDirection, mSpeed;
    boolean mHasRadius, mHasSpeed, mHasAltitude;
    int mLocType = TypeCriteriaException;
    int mSatelliteNumber;
    String mTime, mCoorType;
    String mLocationDescribe;
    Address mAddress = new Address(null, null, null, null, null, null, null);

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getAltitude() {
        return mAltitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDirection() {
        return mDirection;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return mSpeed;
    }

    public boolean hasRadius() {
        return mHasRadius;
    }

    public boolean hasSpeed() {
        return mHasSpeed;
    }

    public boolean hasAltitude() {
        return mHasAltitude;
    }

    public int getLocType() {
        return mLocType;
    }

    public int getSatelliteNumber() {
        return mSatelliteNumber;
    }

    public String getTime() {
        return mTime;
    }

    public String getCoorType() {
        return mCoorType;
    }

    public String getLocationDescribe() {
        return mLocationDescribe;
    }

    public Address getAddress() {
        return mAddress;
    }

    public String getAddrStr() {
        return mAddress.address;
    }

    public String getCountry() {
        return mAddress.country;
    }

    public String getProvince() {
        return mAddress.province;
    }

    public String getCity() {
        return mAddress.city;
    }

    public String getCityCode() {
        return mAddress.cityCode;
    }

    public String getDistrict() {
        return mAddress.district;
    }

    public String getStreet() {
        return mAddress.street;
    }
}
