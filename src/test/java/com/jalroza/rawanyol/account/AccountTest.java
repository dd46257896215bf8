package com.jalroza.rawanyol.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.ui.LauncherActivity;
import com.jalroza.rawanyol.ui.LoginDialogFragment;
import com.jalroza.rawanyol.ui.LogoutDialogFragment;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SMS login with its refusals, auto-login on the next start, logout. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    @Test
    public void smsLoginRefusesEmptyFieldAndWrongCode() throws Exception {
        newDevice();
        MapActivity map = AppFlow.firstRunToMap();
        DialogFragment login = loginDialog(map);
        View d = login.getDialog().findViewById(android.R.id.content);
        long tel = 13911100001L;
        ((TextView) d.findViewById(R.id.phone)).setText("");
        d.findViewById(R.id.send_button).performClick();
        AppFlow.layout(map);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(map.getString(R.string._ivalid)));
        ((TextView) d.findViewById(R.id.phone)).setText(String.valueOf(tel));
        d.findViewById(R.id.send_button).performClick();
        AppFlow.waitFor(() -> Backend.smsCode(tel) != null, 5000);
        int code = Backend.smsCode(tel);
        for (String wrong : new String[]{"", String.valueOf(code == 99999 ? 10000 : code + 1)}) {
            ((TextView) d.findViewById(R.id.verification_code)).setText(wrong);
            d.findViewById(R.id.login_button).performClick();
            Thread.sleep(300);
            AppFlow.layout(map);
            assertEquals(map.getString(R.string.verification_code_invalid), ShadowToast.getTextOfLatestToast());
            assertFalse(MapApplication.getStatic().isLoggedIn());
        }
        assertNull(Backend.user(String.valueOf(tel)));
        ((TextView) d.findViewById(R.id.verification_code)).setText(String.valueOf(code));
        d.findViewById(R.id.login_button).performClick();
        AppFlow.waitFor(() -> MapApplication.getStatic().isLoggedIn(), 10000);
        User saved = MapApplication.database().userDao().find();
        assertEquals(String.valueOf(tel), saved.tel);
        assertEquals(Backend.user(String.valueOf(tel)).getIntValue("remoteId"), saved.remoteId);
    }

    @Test
    public void nextStartLogsInByItselfUntilLogout() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MapActivity map = loggedIn(13911100002L);
        int remoteId = MapApplication.getStatic().user.remoteId;
        map.finish();
        MapActivity again = restart(app);
        ready(again);
        assertEquals(remoteId, MapApplication.getStatic().user.remoteId);
        assertNull(AppFlow.fragment(again, LoginDialogFragment.class));

        AppFlow.click(again, R.id.me);
        MeActivity me = AppFlow.next(app, MeActivity.class);
        AppFlow.click(me, R.id.logout_btn);
        DialogFragment logout = AppFlow.fragment(me, LogoutDialogFragment.class);
        logout.getDialog().findViewById(R.id.logout).performClick();
        assertFalse(MapApplication.getStatic().isLoggedIn());
        assertEquals(0, MapApplication.database().userDao().find().remoteId);
        MapActivity afterLogout = AppFlow.next(app, MapActivity.class);
        loginDialog(afterLogout);
        assertFalse(MapApplication.getStatic().isLoggedIn());
    }

    /**
     * A fresh install on another device. The process-wide state of an earlier test (the open database helper
     * with its user row, the login singleton with its device id, the last tap times on another clock) and the device id the app keeps on shared
     * storage (info.dat) would otherwise make the app recognise an earlier test's user and log in by itself.
     */
    static void newDevice() throws Exception {
        freshInstall();
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "rawanyol/info.dat").delete();
    }

    /** A fresh install on the same device: what a new process and empty app data would give. */
    static void freshInstall() throws Exception {
        java.lang.reflect.Method close = MapApplication.class.getDeclaredMethod("closeDatabase");
        close.setAccessible(true);
        close.invoke(MapApplication.getStatic());
        java.lang.reflect.Field login = com.jalroza.rawanyol.util.Login.class.getDeclaredField("sThis");
        login.setAccessible(true);
        login.set(null, null);
        java.lang.reflect.Field taps = com.jalroza.rawanyol.util.LastTime.class.getDeclaredField("sLastTimes");
        taps.setAccessible(true);
        ((java.util.Map<?, ?>) taps.get(null)).clear();
    }

    /** The login dialog the map shows once the device is not known. */
    static DialogFragment loginDialog(MapActivity map) throws InterruptedException {
        AppFlow.waitFor(() -> AppFlow.fragment(map, LoginDialogFragment.class) != null, 15000);
        return AppFlow.fragment(map, LoginDialogFragment.class);
    }

    /** First run to the map, SMS login with this phone, until the map's tabs are offered. */
    static MapActivity loggedIn(long tel) throws Exception {
        newDevice();
        MapActivity map = AppFlow.firstRunToMap();
        loginDialog(map);
        AppFlow.smsLogin(map, tel);
        return ready(map);
    }

    /** Waits until the map has finished its login process and shows its tabs. */
    static MapActivity ready(MapActivity map) throws InterruptedException {
        AppFlow.waitFor(() -> map.findViewById(R.id.me).getVisibility() == View.VISIBLE, 15000);
        return map;
    }

    /** A new start of the process: the application forgets its user, the launcher starts. */
    static MapActivity restart(Application app) throws InterruptedException {
        MapApplication.getStatic().user = null;
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        return AppFlow.next(app, MapActivity.class);
    }
}
