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
        AppFlow.smsLogin(map, 13900000001L);
        assertTrue(MapApplication.getStatic().isLoggedIn());
    }
}
