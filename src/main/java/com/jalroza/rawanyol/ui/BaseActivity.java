/*
 * Base for plain Activity screens. An instance initializer sets the locale before any lifecycle
 * call, and the locale is kept in sync on configuration changes and on resume. onCreate gates the
 * screen on login and user state, redirecting to MapActivity when a gate fails; subclasses opt out
 * by overriding shouldLogin or shouldUserBeValid. It also provides a status-bar helper for drawing
 * content behind the bar and toasts shown through a custom inflated layout.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.util.LocaleUtils;

abstract public class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";
    public static final double LAT_DABAZA = 43.786131;
    public static final double LON_DABAZA = 87.624421;
    public static final String NAME_DABAZA = "خەلقئارا چوڭ بازار";

    public static final double LAT_SANTUNBEI = 43.767133;
    public static final double LON_SANTUNBEI = 87.616721;

    private String mLang;
    { LocaleUtils.initLocale(MapApplication.getStatic(), (Activity) this); }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(getMapApplication(), BaseActivity.this, newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failing gate returns before mLang and the toast view are set; showToast inflates the
        // view on demand, so the toast still works here.
        if (shouldLogin() && !getMapApplication().isLoggedIn()) {
            showToast(getString(R.string.login_first));
            MapActivity.start(this);
            return;
        } else if (shouldLogin() && (shouldUserBeValid() && (!getMapApplication().isLoggedIn()|| !getMapApplication().user.isStateValid()))) {
            showToast(getString(R.string.user_invalid), Toast.LENGTH_LONG);
            MapActivity.start(this);
            return;
        }
        mLang = LocaleUtils.getLocale(this, null);
        initToast();
    }

    protected boolean shouldLogin() {
        return true;
    }
    protected boolean shouldUserBeValid() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String lang = LocaleUtils.getLocale(this, null);
        // Compares the saved language with the one in the current configuration; on any mismatch
        // the activity is recreated so its resources reload in the saved language.
        boolean languageChanged = !(getResources().getConfiguration().locale.getLanguage().equals(lang));
        if (languageChanged) {
            recreate();
        } else {
            // The app-wide language flag is refreshed only when no recreate is pending.
            MapApplication.getStatic().setUg(LocaleUtils.isUg(this));
        }
    }

    /**
     * Returns true when styling was applied (API 21 and up) and false on older devices, where
     * nothing changes.
     */
    public boolean supportFullScreen(boolean isDayMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // API 21–22 get a translucent dark bar (alpha byte 0x2D, about 18% opacity); API 23
            // and up get a fully transparent bar.
            window.setStatusBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0x2D000000 : Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(mUIFlag);
                // Reads the flags back and adds the light-status-bar flag in day mode, giving dark
                // icons on a light background; that flag exists only from API 23, hence the
                // branch.
                int flag = window.getDecorView().getSystemUiVisibility();
                if (isDayMode) {
                    flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(flag);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Without this flag the window does not draw the status bar background, so
            // setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        }
        return false;
    }

    private View mToastView;
    private TextView mTvToast;

    /**
     * Inflated with no parent; the single view is reused for every toast this activity shows.
     */
    private void initToast() {
        LayoutInflater inflater =  (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mToastView = inflater.inflate(R.layout.toast_layout, null, false);
        mTvToast = mToastView.findViewById(R.id.tv_toast);
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int length) {
        if (mToastView == null) {
            initToast();
        }

        Toast toast = Toast.makeText(this, message, length);
        mTvToast.setText(message);
        toast.setView(mToastView);
        // Centers the toast and then shifts it 200 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.show();
    }

    public MapApplication getMapApplication() {
        // Assumes the application object is a MapApplication; any other class makes this cast
        // throw ClassCastException.
        return (MapApplication)getApplication();
    }

    public Database getDatabase() {
        return getMapApplication().database();
    }
}
