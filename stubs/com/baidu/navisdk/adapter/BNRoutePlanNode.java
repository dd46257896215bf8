// Stand-in for the Baidu navigation SDK (not served): a start or end point for car route planning.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    private final double mLatitude;
    private final double mLongitude;
    private final String mName;

    BNRoutePlanNode(double latitude, double longitude, String name) {
        mLatitude = latitude;
        mLongitude = longitude;
        mName = name;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public static class Builder {
        private double latitude, longitude;
        private String name;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(latitude, longitude, name);
        }
    }
}
