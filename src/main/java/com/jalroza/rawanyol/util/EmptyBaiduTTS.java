/*
 * Provides one shared TTS player callback for the navigation SDK that accepts text but never
 * speaks it.
 */
package com.jalroza.rawanyol.util;

import android.content.Context;

import com.baidu.navisdk.adapter.IBNTTSManager;

/**
 * 不做任何事情。
 */
public class EmptyBaiduTTS extends IBNTTSManager.IBNOuterTTSPlayerCallback {

    private static EmptyBaiduTTS sThis;

    private static final String TAG = "EmptyBaiduTTS";
    /**
     * Never changed here, so it stays 0 and hasInitialized reports false.
     */
    private int mState = 0;
    private static Context mAppContext;

    /**
     * The first call stores the context and runs initTTSPlayer; later calls return the same object
     * and ignore their argument.
     */
    public static EmptyBaiduTTS getInstance(Context appContext) {
        if (sThis != null)
            return sThis;

        EmptyBaiduTTS service = new EmptyBaiduTTS();
        mAppContext = appContext;
        service.initTTSPlayer();
        sThis = service;
        return sThis;
    }

    @Override
    public int getTTSState() {
        return mState;
    }

    @Override
    public boolean hasInitialized() {
        return mState != 0
                && mState != 4;
    }

    @Override
    public int playTTSText(String text, String s1, int i, String s2) {
        // Returns 0 without playing anything.
        return 0;
    }

    @Override
    public void stopTTS() {

    }
}
