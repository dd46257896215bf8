/*
 * Measures how long a screen stays in front. onResume(String) stamps the start in epoch seconds.
 * onPause() stamps the end and stores the Usage row if the stay lasted at least MIN_STAY seconds.
 */
package com.jalroza.rawanyol.util.server.reporter;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Usage;

public class Stat {
    private final static int MIN_STAY = 3; // second
    private final Usage usage;

    public Stat(String className) {
        usage = new Usage();
        // Every occurrence of "Activity" is removed, so "MapActivity" becomes "Map".
        usage.activity = className.replace("Activity", "");
    }

    public static Stat onResume(String className) {
        return new Stat(className).onResume();
    }

    private Stat onResume() {
        usage.start = (int) (System.currentTimeMillis() / 1000);
        return this;
    }

    public void onPause() {
        usage.end = (int) (System.currentTimeMillis() / 1000);
        // A stay with end - start = 2 is discarded, while 3 or more is inserted.
        if (usage.end - usage.start < MIN_STAY) {
            return;
        }
        if (MapApplication.database() != null) {
            MapApplication.database().usageDao().insert(usage);
        }
    }
}
