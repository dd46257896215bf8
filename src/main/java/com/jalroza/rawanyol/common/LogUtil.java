/*
 * Wraps Android debug and error logging, using the given class's simple name as the tag.
 */
package com.jalroza.rawanyol.common;

import android.util.Log;

public class LogUtil {

    public static final boolean DEBUGGING = false;

    public static void d(Class cls, String msg) {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void e(Class cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
