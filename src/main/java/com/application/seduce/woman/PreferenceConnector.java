/*
 * Every accessor opens the same app-private preferences file by name and reads or writes a single
 * key. Reads return the given default when the key is absent, and writes commit at once.
 */
package com.application.seduce.woman;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static read and write of the app's settings, each under a key with a default, in one
 * SharedPreferences file.
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "SEDUCE_WOMAN_PREFERENCES";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean readBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		// commit writes on the calling thread before it returns; its boolean result is not used
		// here.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static long readLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void writeLong(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defValue) {
		// A key must be read with the type it was written with. PREF_INITIATION_NB_LAUNCH, for
		// example, is written as a long, and reading it through readInteger would throw
		// ClassCastException.
		return getPreferences(context).getInt(key, defValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void writeString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static float readFloat(Context context, String key, float defValue) {
		return getPreferences(context).getFloat(key, defValue);
	}

	public static void writeFloat(Context context, String key, float value) {
		getPreferences(context).edit().putFloat(key, value).commit();
	}
}
