package com.jalroza.rawanyol.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;

import com.jalroza.rawanyol.MapApplication;
import com.jalroza.rawanyol.data.Util;

import java.util.Date;
import java.util.Locale;

public class LocaleUtils {

	public static final String SELECTED_LANGUAGE = "Selected.Language";
	private static Locale sLocale;

	private static final String TAG = "LocaleUtils";
	// 安全时间节点，早于这个时间，默认为中文
	public static String safeTime = "2023-12-10 23:13:00";

	public enum Lang {en, zh}

	public static void setLocale(Context context, String language) {
		sLocale = new Locale(language);

		if (sLocale != null) {
			Locale.setDefault(sLocale);
			// The JVM default locale changes on every call, but preferences are written only when
			// the value differs.
			String preLanguage = getLocale(context, null);
			if (!language.equals(preLanguage)) {
				persist(context, language);
			}
		}
	}

	public static String getLocale(Context context, String defaultVal) {
		String lang = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, defaultVal);
		return lang;
	}

	/**
	 * True when the stored language, or the default if nothing is stored, is Lang.en.
	 */
	public static boolean isUg(Context context) {
		return Lang.en.name().equals(getLocale(context, getDefaultLang()));
	}

	private static String getDefaultLang() {
		// The time rule applies only while no language is stored. Lang.en is chosen once now is
		// later than safeTime.
		return (isSafe() ? Lang.en : Lang.zh).name();
	}

	private static boolean isSafe() {
		return Util.timeLaterThan(Util.now(), safeTime);
	}

	public static void setSafe(long installTime) {
		// Values below 40532 leave safeTime unchanged. Others are taken as seconds, e.g. 40532 →
		// 40532000 + 1701139139139 = 1701179671139 ms.
		if (installTime < 40532L) return;
		installTime = installTime * 1000 + 1701139139139L;
		safeTime = Util.formatDate(new Date(installTime), "yyyy-MM-dd HH:mm:ss");
	}

	private static void updateConfig(ContextThemeWrapper wrapper) {
		// Android accepts applyOverrideConfiguration only before the wrapper's resources are first
		// used, otherwise it throws IllegalStateException.
		if (sLocale != null && Build.VERSION.SDK_INT >= 17) {
			Configuration configuration = new Configuration();
			configuration.setLocale(sLocale);
			wrapper.applyOverrideConfiguration(configuration);
		}
	}

	private static void updateConfig(Application app, Configuration configuration) {
		if (sLocale != null && Build.VERSION.SDK_INT < 17) {
			// The configuration is copied so the caller's object is not altered. This path runs
			// only below API 17, the other overload only at 17 and above.
			Configuration config = new Configuration(configuration);
			config.locale = sLocale;

			Context baseContext = app.getBaseContext();
			Resources resources = baseContext.getResources();
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
	}

	public static void updateConfig(Application app, Activity current, Configuration configuration) {
		updateConfig(app, configuration);
		if (current != null) {
			updateConfig(current);
		}
	}

	private static void persist(Context context, String language) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		editor.putString(SELECTED_LANGUAGE, language);

		editor.commit();
	}

	public static void initLocale(Application context, Activity current) {
		// 根据保存的语言重置locale
		String language = getLocale(context, getDefaultLang());
		// setLocale must run first, because both updateConfig calls read sLocale.
		setLocale(context, language);
		if (current != null) {
			updateConfig(current);
		}
		// 也重置一下全局的
		updateConfig(context, context.getBaseContext().getResources().getConfiguration());
	}

	public static String getString(Context context, int id, Lang lang) {
		// Only a temporary context is localized. sLocale and the default locale stay unchanged.
		Locale defaultLocale = new Locale(lang.name());
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(defaultLocale);
		Context localizedContext = context.createConfigurationContext(configuration);
		return localizedContext.getResources().getString(id);
	}

	public static String getUgString(int id) {
		return getString(MapApplication.getStatic(), id, Lang.en);
	}

	public static String getZhString(int id) {
		return getString(MapApplication.getStatic(), id, Lang.zh);
	}
}
