/*
 * Gives empty bodies to the IBNaviListener callbacks overridden here. An instance can then be
 * registered when these navigation events need no handling, and a subclass can override just the
 * ones it cares about.
 */
package com.jalroza.rawanyol.map;

import com.baidu.navisdk.adapter.IBNaviListener;
import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNaviInfo;

public class EmptyNaviListener extends IBNaviListener
{
    @Override
    public void onRoadNameUpdate(String s)
    {
    }

    @Override
    public void onHighWayInfoUpdate(Action action, BNHighwayInfo info)
    {
    }

    @Override
    public void onNaviGuideEnd()
    {
    }

    @Override
    public void onRemainInfoUpdate(int i, int i1)
    {
    }

    @Override
    public void onGuideInfoUpdate(BNaviInfo naviInfo)
    {
    }

    @Override
    public void onNotificationShow(String content)
    {
    }

    @Override
    public void onFastExitWayInfoUpdate(Action action, String s, int i, String s1)
    {
    }
}
