package com.jalroza.rawanyol.util;

import android.os.SystemClock;

import java.util.HashMap;

/** Drops repeats: per key, a call passes only when the last passing call was at least ms ago. */
public class LastTime {
    private static final HashMap<String, Long> sLastTimes = new HashMap<>();

    public static synchronized boolean isLongEnough(String key, int ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastTimes.get(key);
        if (last != null && now - last < ms) {
            return false;
        }
        sLastTimes.put(key, now);
        return true;
    }
}
