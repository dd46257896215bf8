package com.jalroza.rawanyol;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager2.widget.ViewPager2;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.ui.AgreementActivity;
import com.jalroza.rawanyol.ui.LauncherActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.PrepActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** The host's part and the user's steps from the start, shared by the tests. */
public final class AppFlow {
    public static final double LAT = 43.8256, LON = 87.6168;

    private AppFlow() {
    }

    /** The device's part: a location fix, storage access and the runtime permissions granted. */
    public static void host(Application app, double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // the device's media player plays every clip (one second each)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Lets the main looper and the app's threads run until the app starts an activity; creates it. */
    public static Activity follow(Application app, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    return track(Robolectric.buildActivity(cls, next).setup()).get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> sControllers = new java.util.ArrayList<>();

    private static <T extends org.robolectric.android.controller.ActivityController<?>> T track(T controller) {
        sControllers.add(controller);
        return controller;
    }

    /** The lifecycle of a screen the app opened (through follow), for the device's part: the screen left and come back to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> org.robolectric.android.controller.ActivityController<T> controller(T activity) {
        for (org.robolectric.android.controller.ActivityController<?> c : sControllers) {
            if (c.get() == activity) return (org.robolectric.android.controller.ActivityController<T>) c;
        }
        throw new AssertionError(activity + " was not opened through AppFlow");
    }

    /**
     * The end of a test: the screens it opened are paused and destroyed, so that their timers (the map's
     * geocoding, the launcher's) and queued callbacks don't reach into the next test. Called by AppTestRunner.
     */
    public static void closeAll() throws InterruptedException {
        // short timers the screens started (the route map's 500 ms recentring) still reach them alive
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        for (org.robolectric.android.controller.ActivityController<?> c : sControllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that already finished itself
            }
        }
        sControllers.clear();
        // what the closed screens left queued dies with the process
        ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper().getQueue())).reset();
    }

    /** The device's next fix while driving, a second after the last: at this point, at this speed (m/s). */
    public static void drive(double lat, double lon, float speed) {
        LocationManager lm = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(10);
        fix.setSpeed(speed);
        fix.setTime(System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a fix a second, as asked
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's threads run until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(30);
        }
        throw new AssertionError("timed out");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Application app, Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Activity a = follow(app, 15000);
            assertNotNull("no activity started while waiting for " + cls.getSimpleName(), a);
            if (cls.isInstance(a)) return (T) a;
        }
        throw new AssertionError(cls.getSimpleName() + " not reached");
    }

    /** The activity of the same class that the system built in place of the given one: the last one resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreated(T old) {
        shadowOf(Looper.getMainLooper()).idle();
        T again = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getClass() == old.getClass() && a != old) again = (T) a;
        }
        assertNotNull(old.getClass().getSimpleName() + " not recreated", again);
        return again;
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        return null;
    }

    /** First run: launcher, agreement (agreed), preparation (downloads), the map. */
    public static MapActivity firstRunToMap() throws InterruptedException {
        Application app = ApplicationProvider.getApplicationContext();
        host(app, LAT, LON);
        track(Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup());
        AgreementActivity agreement = next(app, AgreementActivity.class);
        ViewPager2 pager = agreement.findViewById(R.id.viewPager);
        layout(agreement);
        waitFor(() -> !pager.isFakeDragging(), 5000);
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        layout(agreement);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.findViewHolderForAdapterPosition(pager.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment agree = (DialogFragment) fragment(agreement, com.jalroza.rawanyol.ui.AgreeDialogFragment.class);
        agree.getDialog().findViewById(R.id.agree).performClick();
        next(app, PrepActivity.class);
        return next(app, MapActivity.class);
    }

    /**
     * First run up to the map with a user logged in: by SMS (a new phone number), or, for a device the server
     * already knows from an earlier test in this JVM, by the map's own automatic login.
     */
    public static MapActivity mapLoggedIn() throws InterruptedException {
        MapActivity map = firstRunToMap();
        waitFor(() -> MapApplication.getStatic().isLoggedIn()
                || fragment(map, com.jalroza.rawanyol.ui.LoginDialogFragment.class) != null, 10000);
        if (!MapApplication.getStatic().isLoggedIn()) smsLogin(map, 13900000000L + (++sTel));
        return map;
    }

    private static int sTel;

    /** The SMS login dialog on the map: a phone number, the code the backend logged, login. */
    public static void smsLogin(MapActivity map, long tel) throws InterruptedException {
        // the dialog opens when the server's autologin answer arrives, which may be after the map's start
        waitFor(() -> fragment(map, com.jalroza.rawanyol.ui.LoginDialogFragment.class) != null, 10000);
        DialogFragment login = fragment(map, com.jalroza.rawanyol.ui.LoginDialogFragment.class);
        assertNotNull("no login dialog", login);
        View d = login.getDialog().findViewById(android.R.id.content);
        ((TextView) d.findViewById(R.id.phone)).setText(String.valueOf(tel));
        d.findViewById(R.id.send_button).performClick();
        waitFor(() -> Backend.smsCode(tel) != null, 5000);
        ((TextView) d.findViewById(R.id.verification_code)).setText(String.valueOf(Backend.smsCode(tel)));
        d.findViewById(R.id.login_button).performClick();
        waitFor(() -> MapApplication.getStatic().isLoggedIn(), 10000);
    }

    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The offline database the backend serves (dat1): its address asked through ServerAPI, the file fetched. */
    public static java.io.File servedDbFile() throws Exception {
        java.util.concurrent.atomic.AtomicReference<com.jalroza.rawanyol.util.downloader.DownloadInfo> info =
                new java.util.concurrent.atomic.AtomicReference<>();
        com.jalroza.rawanyol.util.ServerAPI.getDat1(info::set);
        waitFor(() -> info.get() != null, 5000);
        java.io.File file = java.io.File.createTempFile("dat1", ".db", ApplicationProvider.getApplicationContext().getCacheDir());
        try (java.io.InputStream in = new java.net.URL(info.get().url).openStream()) {
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The first WebView in the activity's window (the page of an AgentWeb screen). */
    public static android.webkit.WebView findWebView(Activity activity) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    /** Waits for the activity's web page (AgentWeb screens add it after a short delay) and returns it. */
    public static android.webkit.WebView page(Activity activity) throws InterruptedException {
        waitFor(() -> findWebView(activity) != null, 5000);
        return findWebView(activity);
    }

    /** The JS bridge object the page sees as "qtry", as the activity registered it. */
    public static com.jalroza.rawanyol.util.server.JsInterface bridge(Activity activity) throws InterruptedException {
        android.webkit.WebView web = page(activity);
        return (com.jalroza.rawanyol.util.server.JsInterface) shadowOf(web).getJavascriptInterface("qtry");
    }

    /**
     * First run up to the map, then SMS login with this phone once the map asks for it (the login
     * dialog comes after the server's answer to the device's auto-login, which may take a moment).
     */
    public static MapActivity mapLoggedIn(long tel) throws InterruptedException {
        MapActivity map = firstRunToMap();
        waitFor(() -> fragment(map, com.jalroza.rawanyol.ui.LoginDialogFragment.class) != null, 15000);
        smsLogin(map, tel);
        return map;
    }
}
