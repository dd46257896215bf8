// Stand-in for the Baidu navigation SDK (not served): cruise mode (guidance without a route).
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNCruiserManager {
    interface ICruiserListener {
        void onCruiserStart();

        default void onCruiserExit() {
        }
    }

    void startCruiser(Context context, ICruiserListener listener);

    void stopCruise();

    boolean isCruiserStarted();
}
