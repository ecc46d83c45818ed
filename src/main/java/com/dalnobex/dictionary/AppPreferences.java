/*
 * A process-wide holder of the app's private preferences file: getInstance binds it to the
 * application context, and the typed getters and setters read and write single keys.
 */
package com.dalnobex.dictionary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (installed plugins, last language pair), kept in a preferences file
 * apart from TRANSLATOR_PREF, whose change listener restyles the main screen.
 */
public class AppPreferences {
	public static final String PREFERENCES_FILE = "APP_PREF";

	private static AppPreferences instance;
	private SharedPreferences prefs;

	private AppPreferences() {
	}

	/**
	 * The preferences are taken from the given context on every call, so a new application
	 * never reads an old one's file.
	 */
	public static synchronized AppPreferences getInstance(Context context) {
		if (instance == null)
			instance = new AppPreferences();
		instance.prefs = context.getApplicationContext().getSharedPreferences(
				PREFERENCES_FILE, Context.MODE_PRIVATE);
		return instance;
	}

	public boolean getBooleanValueOf(String key) {
		// A key that was never written reads as false.
		return prefs.getBoolean(key, false);
	}

	public String getValueOf(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setValueOf(String key, boolean value) {
		// commit writes synchronously on the calling thread, so the value is stored by the time
		// either setter returns.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void setValueOf(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
