// Stand-in for the Baidu navigation SDK (not served): the summary of one planned car route (length m, time s, lights, toll yuan).
package com.baidu.navisdk.adapter.struct;

import android.os.Parcel;
import android.os.Parcelable;

public class BNRoutePlanItem implements Parcelable {
    private final double mLength;
    private final double mPassTime;
    private final int mLights;
    private final int mToll;

    public BNRoutePlanItem(double length, double passTime, int lights, int toll) {
        mLength = length;
        mPassTime = passTime;
        mLights = lights;
        mToll = toll;
    }

    public double getLength() {
        return mLength;
    }

    public double getPassTime() {
        return mPassTime;
    }

    public int getLights() {
        return mLights;
    }

    public int getToll() {
        return mToll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLength);
        dest.writeDouble(mPassTime);
        dest.writeInt(mLights);
        dest.writeInt(mToll);
    }

    public static final Creator<BNRoutePlanItem> CREATOR = new Creator<BNRoutePlanItem>() {
        @Override
        public BNRoutePlanItem createFromParcel(Parcel in) {
            return new BNRoutePlanItem(in.readDouble(), in.readDouble(), in.readInt(), in.readInt());
        }

        @Override
        public BNRoutePlanItem[] newArray(int size) {
            return new BNRoutePlanItem[size];
        }
    };
}
