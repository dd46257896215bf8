// Stand-in for the Baidu navigation SDK (not served): the current guidance (road, next road, distance to the next turn).
package com.baidu.navisdk.adapter.struct;

public class BNaviInfo {
    public String roadName;
    public String nextRoadName;
    public int distance;

    public BNaviInfo(String roadName, String nextRoadName, int distance) {
        this.roadName = roadName;
        this.nextRoadName = nextRoadName;
        this.distance = distance;
    }
}
