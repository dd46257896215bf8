// Stand-in for the Baidu walk navigation SDK (not served): told whether a switch of walk guidance mode worked.
package com.baidu.platform.comapi.walknavi;

public interface WalkNaviModeSwitchListener {
    void onSuccess();

    void onFailed();
}
