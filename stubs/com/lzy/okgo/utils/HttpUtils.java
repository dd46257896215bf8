// Stand-in for OkGo's HttpUtils (OkGo is not served): runs code on the main looper.
package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

public class HttpUtils {
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
