package com.jalroza.rawanyol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.jalroza.rawanyol.assistant.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's pipeline: the manifest and the app's resources reach the running app through R. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appNameResolvesThroughR() {
        Application app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof MapApplication);
        assertSame(app, com.jalroza.rawanyol.assistant.MyApplication.getStatic());
        assertEquals("com.jalroza.rawanyol.assistant", app.getPackageName());
        assertEquals(app.getString(R.string.app_name), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
    }
}
