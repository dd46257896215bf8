// Stand-in for the Baidu walk navigation SDK (not served): told when the walk engine is ready.
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
