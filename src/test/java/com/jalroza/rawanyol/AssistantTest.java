package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.MyApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.assistant.ui.AppsActivity;
import com.jalroza.rawanyol.assistant.ui.DownActivity;
import com.jalroza.rawanyol.assistant.ui.PermissionActivity;
import com.jalroza.rawanyol.assistant.ui.PermitDialogFragment;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.util.server.JsInterface;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The assistant's screens inside the running app. */
@RunWith(AppTestRunner.class)
public class AssistantTest {

    /** The map's JS bridge opens the assistant's apps list; its base activity finds the one application. */
    @Test
    public void appsListFromTheMapsBridge() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MapActivity map = AppFlow.mapLoggedIn();
        new JsInterface(map).goToAct("raApps");
        AppsActivity apps = AppFlow.next(app, AppsActivity.class);
        assertSame(app, MyApplication.getStatic());
        assertTrue(apps.isOnCreateOk());
        assertEquals(apps.getString(R.string.not_installed), ((TextView) apps.findViewById(R.id.rawanyol_label)).getText().toString());
        ((TextView) apps.findViewById(R.id.p_name)).setText(app.getPackageName());
        AppFlow.click(apps, R.id.find);
        assertTrue(((TextView) apps.findViewById(R.id.p_info)).getText().toString().startsWith(app.getPackageName()));
        // the map app's row, with no device check made yet: the check, then the download
        AppFlow.click(apps, R.id.rawanyol);
        PermissionActivity check = AppFlow.next(app, PermissionActivity.class);
        AppFlow.waitFor(() -> check.findViewById(R.id.all_ok).getVisibility() == View.VISIBLE, 10000);
        if (shadowOf(app).peekNextStartedActivity() == null) AppFlow.click(check, R.id.down);
        AppFlow.next(app, DownActivity.class);
    }

    /** Device check and login, then the map app downloaded in parts, joined, and handed to the installer only on yes. */
    @Test
    public void checkThenDownloadAndInstall() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MapActivity map = AppFlow.mapLoggedIn();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        PermissionActivity.start(map);
        PermissionActivity check = AppFlow.next(app, PermissionActivity.class);
        AppFlow.waitFor(() -> check.findViewById(R.id.all_ok).getVisibility() == View.VISIBLE, 10000);
        assertTrue(MyApplication.getStatic().isAssistantLoggedIn());
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next == null) AppFlow.click(check, R.id.down); // opened by itself only once per process
        DownActivity down = AppFlow.next(app, DownActivity.class);
        AppFlow.waitFor(() -> down.findViewById(R.id.down_ok).getVisibility() == View.VISIBLE, 10000);
        assertEquals(100, ((ProgressBar) down.findViewById(R.id.down_progress)).getProgress());
        PermitDialogFragment permit = AppFlow.fragment(down, PermitDialogFragment.class);
        permit.getDialog().findViewById(R.id.no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("installs after no", shadowOf(app).getNextStartedActivity());
        AppFlow.click(down, R.id.ins);
        AppFlow.fragment(down, PermitDialogFragment.class).getDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        File apk = new File(new File(com.jalroza.rawanyol.common.Util.getInstance(down).checkDir(), DownActivity.WHOLE_DIR), "rawanyol.apk");
        assertEquals(3000, apk.length());
    }

    /** Outside the Uyghur locale, the installed map app opens from its row before any device check. */
    @Test
    public void installedMapAppOpensFromItsRow() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MapActivity map = AppFlow.mapLoggedIn();
        ComponentName main = new ComponentName("com.jalroza.rawanyol", "com.jalroza.rawanyol.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        com.jalroza.rawanyol.util.LocaleUtils.setLocale(app, "zh");
        new JsInterface(map).goToAct("raApps");
        AppsActivity apps = AppFlow.next(app, AppsActivity.class);
        AppFlow.click(apps, R.id.rawanyol);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started == null ? null : started.getComponent());
    }
}
