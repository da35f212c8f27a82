/*
 * Keeps small app flags on the device and loads images bundled on the classpath. Registration
 * flags are booleans in the private SharedPreferences file named by prefsFileName. The "cdm" flag
 * is a two-byte record handled through DeviceInfo2. The drawable loaders read PNG files under
 * /assets/. Static methods take a Context on every call, and the instance methods keep no
 * per-object state, so getInstance, which creates the object on its first call, only supplies
 * something to call them on.
 */
package com.rentevo.lib.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

import com.rentevo.lib.device.DeviceInfo2;

public final class AppPrefs{

	private static AppPrefs instance;
	
	/**
	 * File name shared by the regiSent and unregiSent methods, so both flags sit in one
	 * preferences file.
	 */
	private static String prefsFileName = "MyPrefsFile";

	private static String profiledKey = "profiled";
	private static String phoneNumberKey = "phoneNumber";
	private static String profileVersionKey = "profilVersion";
	private static String c2dmAcceptKey = "c2dmAccept";
	private static String isRootingKey = "isRooting";
	private static String carrierKey = "carrier";

	private static String acceptTermsKey = "accept_terms";
	private static String currentAuthVersionKey = "current_auth_version";
	private static String authNeedConfirmKey = "auth_need_confirm";

	private static String gameSaveKey = "gameSave";
	private static String checkerDataKey = "checkerData";
	
	private static String assetsPath = "/assets/";
	
	public static AppPrefs getInstance() {
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}

	public static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getPreferencesEditor(Context context, String fileName) {
		SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return prefs.edit();
	}
	
	/**
	 * Writes the two-byte record {1, 1} under the name "cdm", which isCdmAccepted then reads as
	 * accepted.
	 */
	private static void saveCdmDefault(Context context, boolean isOk){
		byte[] writeBytes = new byte[2];
		writeBytes[0] = 1;
		writeBytes[1] = 1;
		DeviceInfo2.saveToFile(context, "cdm", writeBytes);
	}

	/**
	 * Reads the stored "cdm" flags; writes the default flags when none are stored.
	 */
	public boolean isCdmAccepted(Context context){		
		byte[] bytes = DeviceInfo2.readFromFile(context, "cdm");
		// A record needs at least two bytes, and only the first decides: {1, 0} gives true and {0,
		// 1} gives false, while a missing or one-byte record is replaced by the default and
		// reported as true.
		if(bytes != null && bytes.length>1){
			int value = bytes[0];
			return value == 1 ? true : false;
		}
		saveCdmDefault(context, true);
		return true;
	}

	public static void setRegiSent(Context context, boolean isSent) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("regiSent", isSent);
		// commit writes the change synchronously on the calling thread before returning.
		editor.commit();
	}

	public static boolean isRegiSent(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		// Reports false until setRegiSent has stored a value.
		return prefs.getBoolean("regiSent", false);
	}

	public static void setUnregiSent(Context context, boolean isSent) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("unregiSent", isSent);
		editor.commit();
	}

	public static boolean isUnregiSent(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
		return prefs.getBoolean("unregiSent", false);
	}
	
	public final Drawable loadDrawable(String name) {
		Drawable _drawable = null;
		// The leading slash in "/assets/" makes getResourceAsStream resolve from the classpath
		// root, so a name of "logo" is looked up as /assets/logo.png.
		String path = assetsPath + name + ".png";
		InputStream is = this.getClass().getResourceAsStream(path);
		try {
			_drawable = Drawable.createFromStream(is, name);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return _drawable;
	}
	
	private Drawable loadNinePatchDrawable(Context rContext, String name) {
		String path = assetsPath + name + ".png";
		Bitmap bmp  = BitmapFactory.decodeStream(this.getClass().getResourceAsStream(path));
		byte[] chunk = bmp.getNinePatchChunk();
		
		NinePatch.isNinePatchChunk(chunk);
		Resources res = rContext.getResources();
		// The bitmap's nine-patch chunk drives the stretching, with an empty Rect as padding and
		// no source name.
		NinePatchDrawable npd = new NinePatchDrawable(res, bmp, chunk, new Rect(), null);
		return npd;
	}


	/**
	 * AppPrefs 인스턴스를 reset 한다.
	 */
	private static void clearInstance() {
		// The next getInstance call then creates a new object.
		if (instance != null) {
			instance = null;
		}
	}
}
