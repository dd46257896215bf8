package com.jalroza.rawanyol.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.AppFlow;
import com.jalroza.rawanyol.AppTestRunner;
import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.assistant.R;
import com.jalroza.rawanyol.data.User;
import com.jalroza.rawanyol.ui.FavoritesActivity;
import com.jalroza.rawanyol.ui.MeActivity;
import com.jalroza.rawanyol.ui.VipActivity;
import com.jalroza.rawanyol.ui.WebActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The rules the account jobs rest on: VIP from vipUntil, the state==1 gate, the tablet-needs-VIP gate. */
@RunWith(AppTestRunner.class)
public class GatesTest {
    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The server's answer about a user, as the app stores it (User.setVipAndState). */
    private static User answer(int state, String vipUntil) {
        User server = new User();
        server.state = state;
        server.vipUntil = vipUntil;
        return server;
    }

    private static String day(long offsetMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
    }

    @Test
    public void vipOnlyWhileVipUntilIsAFutureDate() {
        MapApplication app = MapApplication.getStatic();
        app.user = new User();
        app.user.remoteId = 7;
        Object[][] cases = {{day(86400000L), true}, {day(-86400000L), false}, {null, false}, {"soon", false}};
        for (Object[] c : cases) {
            app.user.setVipAndState(answer(1, (String) c[0]));
            assertEquals(String.valueOf(c[0]), c[1], app.isVip());
        }
    }

    @Test
    public void invalidStateSendsGatedScreensToTheContactPage() throws Exception {
        AccountTest.loggedIn(13933300001L);
        MapApplication.getStatic().user.setVipAndState(answer(0, null));
        shadowOf(app()).clearNextStartedActivities();
        FavoritesActivity favs = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertTrue(favs.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(String.valueOf(next.getExtras().get(MapApplication.EXT_ + "url")).endsWith("me/addcs"));
        // the Me screen stays open and says so
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        assertFalse(me.isFinishing());
        assertEquals(me.getString(R.string.user_invalid), ((TextView) me.findViewById(R.id.vip_time)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletScreensNeedVip() throws Exception {
        assertTrue(MapApplication.isTablet());
        AccountTest.loggedIn(13933300002L);
        shadowOf(app()).clearNextStartedActivities();
        Robolectric.buildActivity(FavoritesActivity.class).setup();
        AppFlow.next(app(), VipActivity.class);
        // a VIP user (made so by this test, as the app stores the server's answer) passes
        MapApplication.getStatic().user.setVipAndState(answer(1, day(86400000L)));
        shadowOf(app()).clearNextStartedActivities();
        FavoritesActivity favs = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertFalse(favs.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
