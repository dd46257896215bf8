// Stand-in for the Baidu navigation SDK (not served): highway exit / service area information.
package com.baidu.navisdk.adapter.struct;

public class BNHighwayInfo {
    public String exitCode = "";
    public String exitDirections = "";
    public int exitRemainDist;

    @Override
    public String toString() {
        return "BNHighwayInfo{exitCode=" + exitCode + ", exitDirections=" + exitDirections + ", exitRemainDist=" + exitRemainDist + "}";
    }
}
