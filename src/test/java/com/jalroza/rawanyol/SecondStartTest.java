package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.backend.Backend;
import com.jalroza.rawanyol.data.DbHelper;
import com.jalroza.rawanyol.ui.AgreementActivity;
import com.jalroza.rawanyol.ui.LauncherActivity;
import com.jalroza.rawanyol.ui.MapActivity;
import com.jalroza.rawanyol.ui.PrepActivity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** After a first run, a new start opens the stored database and goes from the launcher straight to the map. */
@RunWith(AppTestRunner.class)
public class SecondStartTest {
    @Test
    public void secondStartGoesStraightToMap() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppFlow.firstRunToMap();
        // a new process: the database closed and forgotten, no activity pending
        Field helper = MapApplication.class.getDeclaredField("sDbHelper");
        helper.setAccessible(true);
        ((DbHelper) helper.get(null)).closeDbIfOpen();
        helper.set(null, null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        int before = Backend.log().size();

        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertEquals(DbHelper.State.READY, ((DbHelper) helper.get(null)).getState());
        assertTrue(AppFlow.follow(app, 5000) instanceof MapActivity);
        Activity after = AppFlow.follow(app, 1500);
        assertFalse(after instanceof AgreementActivity || after instanceof PrepActivity);
        assertFalse(Backend.log().subList(before, Backend.log().size()).stream().anyMatch(l -> l.contains("api/dat")));
    }
}
