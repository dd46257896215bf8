/*
 * Keeps the chosen UI language in default SharedPreferences and mirrors it in a static Locale that
 * is applied to resources. setLocale sets the JVM default and saves the language, and initLocale
 * restores the saved language with zh as the fallback. The updateConfig overloads apply sLocale in
 * one of two ways. On API 17 and later it is an override configuration on an activity. On older
 * devices it is written into the application's base resources. Both overloads do nothing until
 * setLocale has filled sLocale.
 */
package com.jalroza.rawanyol.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleUtils {

    private static final String TAG = "LocaleUtils";

    public static final String SELECTED_LANGUAGE = "Selected.Language";

    public enum Lang {
        en,
        zh,
    }


    /**
     * Shared by every updateConfig call; it stays null until setLocale runs.
     */
    private static Locale sLocale;


    public static void setLocale(Context base, String lang) {
        sLocale = new Locale(lang);
        Locale.setDefault(sLocale);

        // Writes only when the language differs from the stored value, so repeating the same
        // choice does not touch preferences.
        String oldLocale = getLocale(base, null);
        if (!lang.equals(oldLocale)) {
            persist(base, lang);
        }
    }

    public static String getLocale(Context base, String def) {
        return
                PreferenceManager.getDefaultSharedPreferences(base)
                        .getString(SELECTED_LANGUAGE, def);
    }

    /**
     * True when the stored language is "en", and also when nothing is stored, because "en" is
     * passed as the fallback.
     */
    public static boolean isUg(Context base) {
        String en = Lang.en.name();
        return en.equals(getLocale(base, en));
    }

    /**
     * On API 17+ the locale goes in as an override configuration, which Android accepts only
     * before the wrapper's resources are first used.
     */
    private static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale == null) return;
        if (Build.VERSION.SDK_INT < 17) return;
        Configuration configuration = new Configuration();
        configuration.setLocale(sLocale);
        wrapper.applyOverrideConfiguration(configuration);
    }

    /**
     * Only for API below 17: copies the current configuration, swaps in sLocale and pushes it into
     * the application's base-context resources.
     */
    private static void updateConfig(Application application, Configuration configuration) {
        if (sLocale == null) return;
        if (Build.VERSION.SDK_INT < 17) {
            Configuration conf = new Configuration(configuration);
            conf.locale = sLocale;
            Context context = application.getBaseContext();
            Resources resources = context.getResources();
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        }
    }


    public static void updateConfig(Application application, Activity activity, Configuration configuration) {
        updateConfig(application, configuration);
        if (activity != null) updateConfig(activity);
    }


    private static void persist(Context c, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        editor.commit();
    }

    public static void initLocale(Application application, Activity activity) {
        // With nothing saved the app starts in zh.
        LocaleUtils.setLocale(application, LocaleUtils.getLocale(application, Lang.zh.name()));
        if (activity != null) LocaleUtils.updateConfig(activity);
        LocaleUtils.updateConfig(application, application.getBaseContext().getResources().getConfiguration());
    }

    /**
     * Returns true only when a switch happened, i.e. the stored language was not "en" and has now
     * been set to it.
     */
    public static boolean setLocaleToUg(Activity activity) {
        if (!LocaleUtils.isUg(activity)) {
            LocaleUtils.setLocale(activity.getBaseContext(), Lang.en.name());
            return true;
        }

        return false;
    }

    /**
     * Mirrors setLocaleToUg: returns true only when the stored language was "en" and is now "zh".
     */
    public static boolean setLocaleToZh(Activity activity) {
        if (LocaleUtils.isUg(activity)) {
            LocaleUtils.setLocale(activity.getBaseContext(), Lang.zh.name());
            return true;
        }

        return false;
    }
}
