package com.jalroza.rawanyol;

import static org.junit.Assert.assertTrue;

import com.jalroza.rawanyol.ui.MapActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: launcher, agreement, preparation with the downloads, the map, then login. */
@RunWith(AppTestRunner.class)
public class FirstRunTest {
    @Test
    public void firstRunReachesMapAndLogsIn() throws Exception {
        MapActivity map = AppFlow.firstRunToMap();
        assertTrue(MapApplication.getStatic().isDbReady());
        // the backend (shared by the JVM's tests) may already know this device from an earlier test's login
        AppFlow.waitFor(() -> AppFlow.fragment(map, com.jalroza.rawanyol.ui.LoginDialogFragment.class) != null || MapApplication.getStatic().isLoggedIn(), 10000);
        if (!MapApplication.getStatic().isLoggedIn()) AppFlow.smsLogin(map, 13900000001L);
        assertTrue(MapApplication.getStatic().isLoggedIn());
    }
}
