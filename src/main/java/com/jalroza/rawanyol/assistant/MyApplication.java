package com.jalroza.rawanyol.assistant;

import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.jalroza.rawanyol.common.LocaleUtils;

public class MyApplication extends MultiDexApplication {

    public static final String APP_FOLDER_NAME = "rawanyol";

    public static final String EXT_ = "com.jalroza.rawanyol.assistant.";

    private static MyApplication sThis;

    public User user;

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(this, null, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first; getStatic() returns null until this runs.
        sThis = this;

        // Only when the assistant is its own application. As MapApplication's base, the main app's
        // LocaleUtils picks the start language (this one would store zh on a first start), and the
        // assistant's screens apply the stored language in BaseCompatActivity.
        if (getClass() == MyApplication.class) {
            LocaleUtils.initLocale(this, null);
        }
    }

    public static MyApplication getStatic() {
        return sThis;
    }

    /**
     * True only for a user without an error and with remoteId greater than 0.
     */
    public boolean isAssistantLoggedIn() {
        if (null == user) {
            return false;
        }
        if (user.hasError()) {
            return false;
        }
        if (user.remoteId > 0) {
            return true;
        }

        return false;
    }

    /**
     * Starts false and is set from BaseCompatActivity.onResume.
     */
    private boolean mIsUg;

    public void setUg(boolean isUg) {
        mIsUg = isUg;
    }

    public boolean isUg() {
        return mIsUg;
    }

}
