// Stand-in for the Baidu bike navigation SDK (not served): told when the bike engine is ready.
package com.baidu.mapapi.bikenavi.adapter;

public interface IBEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
