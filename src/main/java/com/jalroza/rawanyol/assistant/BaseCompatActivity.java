/*
 * Base screen that applies the stored locale when built and checks it again on each resume,
 * recreating the screen when the language has changed. onCreate runs in a fixed order: reset the
 * resource configuration, build the custom toast view, check login, read intent data, go full
 * screen, then inflate the layout with its toolbar, loading view and font. Subclasses steer this
 * through the protected hooks and getLayoutId. mIsOnCreateOk records whether onCreate reached its
 * end.
 */
package com.jalroza.rawanyol.assistant;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalroza.rawanyol.assistant.ui.MainActivity;
import com.jalroza.rawanyol.common.Font;
import com.jalroza.rawanyol.common.LocaleUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseCompatActivity extends AppCompatActivity {

    private static final String TAG = "BaseCompatActivity";
    private TextView mTvToast;
    private View mToastView;
    private boolean mIsOnCreateOk;
    private ProgressBar mLoading;

    /**
     * Runs before onCreate and passes the application instance from MyApplication.getStatic(),
     * which MyApplication sets in its own onCreate.
     */
    public BaseCompatActivity() {
        LocaleUtils.initLocale(MyApplication.getStatic(), this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(MyApplication.getStatic(), this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Resources resources = getResources();
        // setToDefaults resets every field of this fresh Configuration, and the resources take it
        // before any layout is inflated.
        final Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        initToast();

        // When login is required and the user is not logged in, onCreate returns early with no
        // layout set and mIsOnCreateOk left false, so subclass code after super.onCreate should
        // check isOnCreateOk() before touching views.
        if (shouldLogin() && (false == MyApplication.getStatic().isAssistantLoggedIn())) {
            mIsOnCreateOk = false;
            showToast(getString(R.string.login_first));
            MainActivity.start(this);
            return;
        }

        getIntentData();

        if (shouldBeFullScreen()) {
            supportFullScreen(isDayMode());
        }

        // With a zero layout id, setContentView, the toolbar, the loading view and the fonts are
        // all skipped and mLoading stays null, so showLoading and hideLoading need a layout that
        // holds R.id.loading.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            setToolbar();
            initLoading();
            // Runs last so the fonts reach the views that setContentView and setToolbar have just
            // added.
            Font.setFontRecursive(this);
        }

        mIsOnCreateOk = true;
    }

    public boolean isOnCreateOk() {
        return mIsOnCreateOk;
    }

    private void initLoading() {
        mLoading = findViewById(R.id.loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compares the string from LocaleUtils.getLocale with the language code of the current
        // resources; on a mismatch the screen is recreated so its views reload, otherwise the
        // application's flag is refreshed, which GuideParams later sends as lang.
        String currentLocale = LocaleUtils.getLocale(this, null);
        Locale locale = getResources().getConfiguration().locale;
        if (false == locale.getLanguage().equals(currentLocale)) {
            this.recreate();
        } else {
            MyApplication.getStatic().setUg(LocaleUtils.isUg(this));
        }
    }

    /**
     * Draws content behind a transparent status bar; day mode also asks for a light status bar. It
     * always returns true.
     */
    public boolean supportFullScreen(boolean day) {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);

        // The base flags are set first and then read back, so the light status bar flag is ORed
        // onto them instead of replacing them.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();

        if (day) {
            systemUiVisibility = (systemUiVisibility) | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        window.getDecorView().setSystemUiVisibility(systemUiVisibility);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        return true;
    }

    private void initToast() {
        // Inflated without a parent and kept, so every later toast reuses this one view.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(this.LAYOUT_INFLATER_SERVICE);
        mToastView = inflater.inflate(R.layout.toast_layout, null, false);
        mTvToast = mToastView.findViewById(R.id.tv_toast);
        if (null != mTvToast) {
            Font.get(this).setFont(mTvToast);
        }
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Rebuilds the view if it is missing. The text goes into the custom TextView because setView
     * replaces the toast's default view. The toast sits at the center, moved 200 px down.
     */
    public void showToast(String msg, int duration) {
        if (null == mToastView) {
            initToast();
        }
        Toast toast = Toast.makeText(this, msg, duration);
        mTvToast.setText(msg);
        toast.setView(mToastView);
        toast.setGravity(Gravity.CENTER, 0, 200);
        toast.show();
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    protected boolean shouldLogin() {
        return false;
    }

    protected boolean shouldBeFullScreen() {
        return false;
    }

    protected boolean isDayMode() {
        return true;
    }


    protected void getIntentData() {
    }

    public abstract int getLayoutId();

    /**
     * A layout without R.id.toolbar just gets no action bar; with one, the up arrow is shown.
     */
    public void setToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * A one-shot Timer fires after 500 ms and cancels itself. TimerTask runs off the UI thread, so
     * initAgentWeb is posted back with runOnUiThread.
     */
    public void delayedAgentWeb() {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(() -> initAgentWeb());
            }
        };
        timer.schedule(task, 500);
    }

    protected void initAgentWeb() {
    }

    /**
     * Every menu item, not only home, is handled as back; subclasses that need normal handling
     * call superOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    public boolean superOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


}
