// Stand-in for the Baidu map SDK (not served): a planned route (start, end, steps, length in metres, time in seconds).
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected RouteNode mStarting;
    protected RouteNode mTerminal;
    protected List<T> mSteps;
    protected int mDistance;
    protected int mDuration;
    protected String mTitle;

    public RouteNode getStarting() {
        return mStarting;
    }

    public RouteNode getTerminal() {
        return mTerminal;
    }

    public List<T> getAllStep() {
        return mSteps;
    }

    public int getDistance() {
        return mDistance;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setStarting(RouteNode starting) {
        mStarting = starting;
    }

    public void setTerminal(RouteNode terminal) {
        mTerminal = terminal;
    }

    public void setSteps(List<T> steps) {
        mSteps = steps;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
