/*
 * AppCompat base for most screens. onCreate runs a chain of gates in a fixed order (location and
 * GPS, database readiness, TTS setup, login, valid user, VIP), and the first one that fails
 * redirects or finishes and leaves isOnCreateOk false. Subclasses pick their gates through the
 * should and need hooks and must check isOnCreateOk() after super.onCreate, because no layout is
 * set when a gate fails. After the gates pass, intent data, full-screen styling, layout, toolbar,
 * loading view and fonts are set up in that order. onResume re-syncs locale, clipboard and a Stat
 * session that onPause closes, and a shared Timer defers initAgentWeb until onDestroy cancels it.
 */
package com.jalroza.rawanyol.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Database;
import com.jalroza.rawanyol.tts.SimpleTts;
import com.jalroza.rawanyol.util.ClipboardHandler;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.LogUtil;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.server.JsInterface;
import com.jalroza.rawanyol.util.server.reporter.Stat;

import java.util.Timer;
import java.util.TimerTask;

abstract public class BaseCompatActivity extends AppCompatActivity {
    public static final double LAT_DABAZA = 43.786131;
    public static final double LON_DABAZA = 87.624421;
    public static final String NAME_DABAZA = "新疆国际大巴扎";

    public static final double LAT_SANTUNBEI = 43.767133;
    public static final double LON_SANTUNBEI = 87.616721;

    public static final double LAT_PRC = 34.762496061868;
    public static final double LON_PRC = 104.9218645784;


    public static final String NAME_PRC_UG = "جۇڭخۇا   خەلىق    جۇمھۇرىيىتى";
    public static final String XJ = "新疆";
    public static final String NAME_SANTUNBEI = "三屯碑";

    private static final String TAG = BaseCompatActivity.class.getSimpleName();
    {LocaleUtils.initLocale(MapApplication.getStatic(), (Activity) this);}

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(getMapApplication(), BaseCompatActivity.this, newConfig);
    }

    /**
     * Returning 0 skips setContentView, toolbar, loading-view and font setup, while onCreate still
     * counts as successful.
     */
    abstract public int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Applies a freshly defaulted Configuration to this activity's Resources before any view
        // is inflated.
        Resources resources = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Inflated before the gates so showToast works inside any failing branch.
        initToast();

        if (needLocationAndGps() && (!PermissionUtil.isLocationGranted(this) || !PermissionUtil.isGpsEnabled(this))) {
            showToast(R.string.need_location_and_gps);
            mIsOnCreateOk = false;
            finish();
            return;
        } else if (shouldDbBeReady() && !MapApplication.getStatic().isDbReady()) {
            mIsOnCreateOk = false;
            PrepActivity.start((Activity) this);
            LogUtil.d(TAG, "onCreate db not ready, so finish");
            finish();
            return;
        } else if (shouldTtsBePrepared() && SimpleTts.getPrefFileName(this) == null) {
            PrepActivity.start((Activity) this);
            return;
        } else if (shouldLogin() && !getMapApplication().isLoggedIn()) {
            mIsOnCreateOk = false;
            MapActivity.start(this);
            return;
        } else if (shouldLogin() && shouldUserBeValid()) {
            if (!getMapApplication().isLoggedIn() || !getMapApplication().user.isStateValid()) {
                mIsOnCreateOk = false;
                // The toast carries the user's full id string; JsInterface.gotoAddCs is then
                // called before the activity finishes.
                showToast(getString(R.string.user_invalid) + "\n" + getMapApplication().user.getFullIdString(), Toast.LENGTH_LONG);
                new JsInterface(this).gotoAddCs();
                finish();
                return;
            } else if (shouldBeVip() && !getMapApplication().isVip()) {
                mIsOnCreateOk = false;
                showToast(getString(R.string.only_for_vip), Toast.LENGTH_LONG);
                MapActivity.startVip(this);
                return;
            }
        }
        // Runs before setContentView, so overrides must not touch views.
        getIntentData();
        if (shouldBeFullScreen())
            supportFullScreen(isDayMode());
        // getLayoutId is called twice, so overrides should return a constant value.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            setToolbar();
            initLoading();
            Font.setFontRecursive(this);
        }
        mIsOnCreateOk = true;
    }

    /**
     * By default the VIP gate applies only on tablets.
     */
    public boolean shouldBeVip() {
        return MapApplication.isTablet();
    }

    void getIntentData() { }

    protected boolean shouldLogin() {
        return true;
    }

    protected boolean shouldDbBeReady() {
        return true;
    }

    protected boolean shouldTtsBePrepared() {
        return false;
    }

    protected boolean shouldUserBeValid() { return true; }
    /**
     * Stays false until onCreate passes every gate and finishes setup.
     */
    private boolean mIsOnCreateOk;
    public boolean isOnCreateOk() {
        return mIsOnCreateOk;
    }

    private ProgressBar mLoading;
    private void initLoading() {
        // The id comes from an SDK's R class; showLoading and hideLoading need the layout to
        // contain this view.
        mLoading = findViewById(com.baidu.navisdk.embed.R.id.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String lang = LocaleUtils.getLocale(this, null);
        boolean languageChanged = !(getResources().getConfiguration().locale.getLanguage().equals(lang));
        if (languageChanged) {
            recreate();
        } else {
            MapApplication.getStatic().setUg(LocaleUtils.isUg(this));
            // Clipboard checks and the Stat session start only when no recreate is pending.
            handleClipboard();
            // Opens a statistics session named by the concrete class; onPause ends it and clears
            // the field so a second pause does nothing.
            mStat = Stat.onResume(getClass().getSimpleName());
        }
    }
    private Stat mStat;
    @Override
    protected void onPause() {
        super.onPause();
        if (mStat != null) {
            mStat.onPause();
            mStat = null;
        }
    }

    public void handleClipboard() {
        // The clipboard is checked only for logged-in users.
        if (!MapApplication.getStatic().isLoggedIn())
            return;
        new ClipboardHandler(this).check();
    }

    /**
     * The default true adds the light-status-bar flag in supportFullScreen, giving dark status
     * icons.
     */
    boolean isDayMode() {
        return true;
    }
    boolean shouldBeFullScreen() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean supportFullScreen(boolean isDayMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0x2D000000 : Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int mUIFlag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(mUIFlag);
                int flag = window.getDecorView().getSystemUiVisibility();
                if (isDayMode) {
                    flag = flag | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(flag);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        }
        return false;
    }

    private View mToastView;
    private TextView mTvToast;

    private void initToast() {
        LayoutInflater inflater =  (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mToastView = inflater.inflate(R.layout.toast_layout, null, false);
        mTvToast = mToastView.findViewById(R.id.tv_toast);
        // The font is applied only when the layout contains the text view.
        if (mTvToast != null) {
            Font.get(this).setFont(mTvToast);
        }
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String message, int length) {
        if (mToastView == null) {
            initToast();
        }

        // makeText creates the toast, but setView swaps in the shared custom view, whose text is
        // set here.
        Toast toast = Toast.makeText(this, message, length);
        mTvToast.setText(message);
        toast.setView(mToastView);
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.show();
    }
    /**
     * Requires the layout to contain the loading view found in initLoading.
     */
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * The toolbar is optional; when present it becomes the action bar with an up arrow, and
     * tablets replace the arrow icon.
     */
    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null)
            return;
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (MapApplication.isTablet())
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
    }

    public MapApplication getMapApplication() {
        return (MapApplication)getApplication();
    }

    public Database getDatabase() {
        return getMapApplication().database();
    }

    /**
     * Returning true makes onCreate finish the screen unless location permission is granted and
     * GPS is on.
     */
    public boolean needLocationAndGps() {
        return false;
    }

    private Timer mAgentWebTimer;

    /**
     * Each call schedules its own task, so two calls within 500 ms run initAgentWeb twice.
     */
    public void delayedAgentWeb() {
        // All calls share one Timer, cancelled in onDestroy. After 500 ms initAgentWeb runs, moved
        // back to the UI thread because TimerTask runs on the timer's thread.
        if (mAgentWebTimer == null)
            mAgentWebTimer = new Timer();
        mAgentWebTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    initAgentWeb();
                });
            }
        }, 500);
    }
    /**
     * Empty hook that delayedAgentWeb calls on the UI thread.
     */
    protected void initAgentWeb() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAgentWebTimer != null) {
            // Cancelling drops pending tasks so initAgentWeb cannot run after destruction; a
            // cancelled Timer cannot be reused, hence the reset to null.
            mAgentWebTimer.cancel();
            mAgentWebTimer = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item acts as back, not just home; subclasses that need normal handling call
        // superOptionsItemSelected.
        onBackPressed();
        return true;
    }
    public boolean superOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
