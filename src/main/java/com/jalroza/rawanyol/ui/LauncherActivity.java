/*
 * Splash screen that shows the app version and then routes the user once. onResume sets up the
 * database and requests a launcher value from the server, and the callback sets the locale and
 * calls proceed. proceed picks the agreement screen when consent is missing, otherwise the map
 * screen when storage access is granted, or a preparation screen when it is not. It copies the
 * launch intent's data onto the chosen intent and starts it after a timer delay, then finishes.
 * agreed() stores consent and runs proceed again.
 */
package com.jalroza.rawanyol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.Util;
import com.jalroza.rawanyol.util.AppUtil;
import com.jalroza.rawanyol.util.LocaleUtils;
import com.jalroza.rawanyol.util.PermissionUtil;
import com.jalroza.rawanyol.util.ServerAPI;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends AppCompatActivity {

    public static final String KEY_AGREED = "agreed_to_eul";

    /**
     * Makes the database setup and server request in onResume run only once per activity instance;
     * onCreate resets it to false.
     */
    private boolean mInitialized;

    /**
     * Delay in milliseconds before leaving the splash. proceed lowers it to 100 on the agreement
     * path, and because the field is static the lowered value stays for the rest of the process.
     */
    private static long DELAY = 1000L;

    private Intent targetIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Shows, for example, "2.1 [21]", built from the version name and version code.
        String vc = AppUtil.getVersionName(this) + " [" + AppUtil.getVersionCode(this) + "]";
        ((TextView) findViewById(R.id.v_vc)).setText(vc);

        mInitialized = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInitialized) {
            // Initialization runs only once.
            return;
        }

        mInitialized = true;

        MapApplication.getStatic().initDatabase();

        ServerAPI.getLauncher(value1 -> {
            // The server value is parsed to an int and handed to LocaleUtils.setSafe before
            // routing continues.
            LocaleUtils.setSafe(Util.parseInt(value1));
            proceed();
        });
    }

    private void proceed() {

        if (LauncherActivity.isAgreed(this)) {
            LocaleUtils.initLocale(MapApplication.getStatic(), null);

            boolean isGrantedStorage = false;

            // On Android 11 (R) and above, all-files access must be granted as well as the storage
            // permission checked below. On older versions only that permission counts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                isGrantedStorage = Environment.isExternalStorageManager();
            } else {
                isGrantedStorage = true;
            }

            isGrantedStorage = isGrantedStorage && PermissionUtil.isStorageGranted(this);

            if (isGrantedStorage) {

                // The map SDK and the Ug language flag are set up only on the path to the map
                // screen.
                MapApplication.initBaiduSdk(getApplicationContext());

                MapApplication.getStatic().setUg(LocaleUtils.isUg(this));

                targetIntent = new Intent(this, MapActivity.class);
            } else {
                targetIntent = new Intent(this, PrepActivity.class);
            }
        } else {
            targetIntent = new Intent(this, AgreementActivity.class);
            DELAY = 100;
        }

        // Passes the launch intent's data URI on, so a link that opened the app reaches the next
        // screen.
        targetIntent.setData(getIntent().getData());

        final Timer timer = new Timer();

        // The timer fires on a background thread, so the screen switch is posted to the UI thread,
        // and the timer is cancelled after its single run.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                runOnUiThread(() -> goToTargetActivity());
            }
        }, DELAY);
    }

    private void goToTargetActivity() {
        if (targetIntent != null) {
            startActivity(targetIntent);
        }
        // Finishing removes the splash screen, so pressing back on the next screen does not return
        // to it.
        finish();
    }

    /**
     * Called by the assistant's AgreeDialogFragment: stores the agreement, then routes on as after
     * a launch with the agreement already given.
     */
    public void agreed() {
        setAgreed(this, true);
        proceed();
    }

    public static boolean isAgreed(Context context) {
        // Defaults to false, so a first launch goes to the agreement screen.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LauncherActivity.KEY_AGREED, false);
    }

    public static void setAgreed(Context context, boolean value) {
        // commit writes the flag to storage before returning.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(LauncherActivity.KEY_AGREED, value).commit();
    }


}
