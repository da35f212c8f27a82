/*
 * Stores strings, ints and Integer-to-Long maps in one private SharedPreferences file named by
 * DOCUMENT_KEY, and every read and write holds the class lock. Maps are turned into JSON with Gson
 * and saved through putString, then read back through getString. Errors are caught and logged at
 * debug level. Callers then get false, null, 0 or an empty map instead of an exception.
 */
package com.veldetix.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AFSharedPreference {
	public static final String DOCUMENT_KEY = "fresca_document";
	
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(DOCUMENT_KEY, Context.MODE_PRIVATE);
	}
	
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}
	
	public static String getString(Context context, String key, String defValues) {
		String values = null;
		try {
			synchronized(AFSharedPreference.class) {
				SharedPreferences preferences = getSharedPreferences(context);
				values = preferences.getString(key, defValues);
			}
		} catch(Exception ex) {
			// When an exception is caught, this returns null, not defValues.
			values = null;
			AFLogger.d(ex.toString());
		}
		return values;
	}
	
	public static boolean putString(Context context, String key, String values) {
		boolean result = false;
		try {
			synchronized (AFSharedPreference.class) {
				SharedPreferences preferences = getSharedPreferences(context);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString(key, values);
				// commit writes synchronously, but its boolean result is ignored. So a true result
				// only means no exception was thrown.
				edit.commit();
				result = true;
			}
		} catch (Exception ex) {
			AFLogger.d(ex.toString());
			result = false;
		}
		return result;
	}
	
	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}
	
	public static int getInt(Context context, String key, int defValues) {
		int values = 0;
		try {
			synchronized(AFSharedPreference.class) {
				SharedPreferences preferences = getSharedPreferences(context);
				values = preferences.getInt(key, defValues);
				AFLogger.d("getInt key = " + key + ", values = " + values);
			}
		} catch(Exception ex) {
			AFLogger.d(ex.toString());
			// When an exception is caught, this returns 0, not defValues.
			values = 0;
		}
		return values;
	}
	
	public static boolean putInt(Context context, String key, int values) {
		boolean result = false;
		try {
			synchronized (AFSharedPreference.class) {
				AFLogger.d("putInt key = " + key + ", values = " + values);
				SharedPreferences preferences = getSharedPreferences(context);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putInt(key, values);
				edit.commit();
				result = true;
			}			
		} catch (Exception ex) {
			AFLogger.d(ex.toString());
			result = false;
		}
		return result;
	}
	
	public static boolean putMap(Context context, String key, Map<Integer, Long> values) {
		boolean result = false;
		String strValues = null;
		try {
			Gson gson = new Gson();
			// Gson writes the Integer keys as JSON strings. For example, {3=120} becomes
			// {"3":120}, and getMap's TypeToken turns them back into Integer keys.
			strValues = gson.toJson(values);
			AFLogger.d("putMap key = " + key + ", values = " + strValues);
		} catch (Exception ex) {
			// If serialization fails, "{}" is stored, so a later getMap reads an empty map.
			strValues = "{}";
		}
		// Serialization happens outside the lock. Only the write inside putString is synchronized.
		result = putString(context, key, strValues);
		return result;
	}
	
	@SuppressLint("UseSparseArrays") 
	public static Map<Integer, Long> getMap(Context context, String key) {
		Map<Integer, Long> values = new HashMap<Integer, Long>();
		try {
			synchronized(AFSharedPreference.class) {
				// The nested lock inside getString is reentrant, so it does not deadlock. A
				// missing key falls back to "{}", which gives an empty map.
				String strValues = getString(context, key, "{}");
				AFLogger.d("getMap key = " + key + ", values = " + strValues);
				Type type = new TypeToken<Map<Integer, Long>>() {}.getType();
				Gson gson = new Gson();
				// If a null map was stored, toJson wrote "null", and fromJson returns null here.
				values = gson.fromJson(strValues, type);
			}
		} catch (Exception ex) {
			AFLogger.d(ex.toString());
			// Malformed JSON or a type mismatch gives a fresh empty map.
			values = new HashMap<Integer, Long>();
		}
		return values;
	}
}
