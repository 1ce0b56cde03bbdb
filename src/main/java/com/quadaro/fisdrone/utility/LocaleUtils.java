package com.quadaro.fisdrone.utility;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's fixed locale, applied to the contexts given to attachBaseContext.
 */
public class LocaleUtils {
	private static Locale sLocale = null;

	public static void setLocale(Locale locale) {
		sLocale = locale;
		if (locale != null) Locale.setDefault(locale);
	}

	public static Context updateResourcesContext(Context base) {
		if (sLocale == null || base == null) return base;
		Configuration config = new Configuration(base.getResources().getConfiguration());
		config.setLocale(sLocale);
		return base.createConfigurationContext(config);
	}
}
