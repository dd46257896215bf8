/*
 * First-run screen: a ViewPager2 with a page indicator, whose enter buttons open
 * AgreeDialogFragment. Agreeing records the flag through LauncherActivity.setAgreed and starts
 * PrepActivity. After a 1000-unit delay, a Scheduler plays a short fake-drag animation on the
 * pager. The locale is set up in the constructor and on configuration changes, and onResume
 * recreates the activity when the resource language differs from the stored locale.
 */
package com.jalroza.rawanyol.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.p.indicator.P2Indicator;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.Scheduler;
import com.jalroza.rawanyol.util.server.Api;

public class AgreementActivity extends AppCompatActivity {
    private static final String TAG = "AgreementActivity";
    private ViewPager2 mViewPager;
    private ViewPageAdapter adapter;

    public AgreementActivity() {
        // Runs at construction, before onCreate, so the locale is applied before any resources are
        // loaded.
        LocaleUtils.initLocale(MapApplication.getStatic(), this);
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.updateConfig(MapApplication.getStatic(), this, newConfig);
    }

    int dragged = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = this.getResources();
        Configuration configuration = new Configuration();
        // Resets the resource configuration to default values before the layout is inflated.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        setContentView(R.layout.activity_agreement);
        mViewPager = findViewById(R.id.viewPager);
        adapter = new ViewPageAdapter();
        adapter.setOnEnterClickListener((v) -> {
            showAgreeDialog();
        });
        adapter.setOnEnterUgClickListener((v) -> {
            showAgreeDialog();
            // When the locale isn't already ug, it is switched and the activity recreated so the
            // pages reload in that locale.
            if (!LocaleUtils.isUg(this)) {
                MeActivity.setLocaleToUg(this);
                recreate();
            }
        });
        mViewPager.setAdapter(adapter);
        P2Indicator indicator = findViewById(R.id.indicator);
        indicator.bindViewPager2(mViewPager);
        mViewPager.beginFakeDrag();
        // dragged++ compares the old value. The first 26 ticks (old values 0–25) drag by -9 and
        // the next 7 (26–32) drag by +9. On the tick where dragged reaches 33 the drag ends, for a
        // net -171 px. If fakeDragBy returns false, the task is not rescheduled.
        scheduler = new Scheduler(19, () -> {
            runOnUiThread(() -> {
                int sign = dragged++ > 25 ? 1 : -1;
                int speed = 9;
                if (mViewPager.fakeDragBy(speed * sign)) {
                    if (dragged >= 33) {
                        mViewPager.endFakeDrag();
                    } else {
                        scheduler.schedule();
                    }
                }
            });
        });
        // One-shot delay before the drag animation starts.
        new Scheduler(1000,() -> {
            scheduler.schedule();
        }).schedule();
    }

    private Scheduler scheduler;

    @Override
    protected void onResume() {
        super.onResume();
        String localeLanguage = LocaleUtils.getLocale(this, null);
        // A language mismatch, for example after the locale was changed elsewhere, rebuilds the
        // screen. Otherwise the application is told whether the ug locale is active.
        if (!(getResources().getConfiguration().locale.getLanguage().equals(localeLanguage))) {
            recreate();
        } else {
            MapApplication.getStatic().setUg(LocaleUtils.isUg(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the drag task when the screen leaves the foreground.
        scheduler.cancel();
    }

    private void showAgreeDialog() {
        // After the user has agreed, further taps on the enter buttons open no more dialogs.
        if (hasAlreadyAgreed) {
            return;
        }
        AgreeDialogFragment.show(this);
    }

    private boolean hasAlreadyAgreed = false;

    public void agreed() {
        hasAlreadyAgreed = true;
        // The agreement flag is saved before moving on to PrepActivity.
        LauncherActivity.setAgreed(this,true);
        PrepActivity.start(this);
    }

    public static void browse(Activity activity,String url,String title){
        WebActivity.start(activity,url,title);
    }

    public static void showUserAgreement(Activity activity){
        browse(activity,Api.getUrl("static/agreement"),activity.getString(R.string.agreement));
    }

    public static void showPrivacyPolicy(Activity activity){
        browse(activity,Api.getUrl("static/privacy"),activity.getString(R.string.agreement));
    }
}
