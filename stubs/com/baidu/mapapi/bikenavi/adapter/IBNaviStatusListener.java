// Stand-in for the Baidu bike navigation SDK (not served): told when riding guidance exits.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBNaviStatusListener {
    void onNaviExit();
}
