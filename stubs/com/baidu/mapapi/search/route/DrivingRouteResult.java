// Stand-in for the Baidu map SDK (not served): the driving routes planned (null list when none); parcelable, as the SDK's results are.
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult implements Parcelable {
    private final List<DrivingRouteLine> mLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> lines) {
        super(error);
        mLines = lines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return mLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(error.ordinal());
        out.writeInt(mLines == null ? -1 : mLines.size());
        if (mLines == null) return;
        for (DrivingRouteLine l : mLines) {
            out.writeInt(l.getDistance());
            out.writeInt(l.getDuration());
            out.writeInt(l.getLightNum());
            out.writeParcelable(l.getStarting() == null ? null : l.getStarting().getLocation(), flags);
            out.writeParcelable(l.getTerminal() == null ? null : l.getTerminal().getLocation(), flags);
            List<DrivingRouteLine.DrivingStep> steps = l.getAllStep();
            out.writeInt(steps == null ? 0 : steps.size());
            if (steps == null) continue;
            for (DrivingRouteLine.DrivingStep s : steps) {
                out.writeString(s.getInstructions());
                out.writeInt(s.getDistance());
                out.writeInt(s.getDuration());
                out.writeTypedList(s.getWayPoints());
            }
        }
    }

    public static final Creator<DrivingRouteResult> CREATOR = new Creator<DrivingRouteResult>() {
        @Override
        public DrivingRouteResult createFromParcel(Parcel in) {
            ERRORNO error = ERRORNO.values()[in.readInt()];
            int n = in.readInt();
            List<DrivingRouteLine> lines = n < 0 ? null : new ArrayList<>();
            for (int i = 0; i < n; i++) {
                DrivingRouteLine l = new DrivingRouteLine();
                l.setDistance(in.readInt());
                l.setDuration(in.readInt());
                l.mLightNum = in.readInt();
                LatLng a = in.readParcelable(LatLng.class.getClassLoader());
                LatLng b = in.readParcelable(LatLng.class.getClassLoader());
                if (a != null) l.setStarting(RouteNode.location(a));
                if (b != null) l.setTerminal(RouteNode.location(b));
                int m = in.readInt();
                List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
                for (int j = 0; j < m; j++) {
                    String instructions = in.readString();
                    int d = in.readInt(), t = in.readInt();
                    steps.add(new DrivingRouteLine.DrivingStep(instructions, d, t, in.createTypedArrayList(LatLng.CREATOR)));
                }
                l.setSteps(steps);
                lines.add(l);
            }
            return new DrivingRouteResult(error, lines);
        }

        @Override
        public DrivingRouteResult[] newArray(int size) {
            return new DrivingRouteResult[size];
        }
    };
}
