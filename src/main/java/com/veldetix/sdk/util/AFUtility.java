/*
 * Reads a named String extra from an Intent, returning null when the intent, its extras or the
 * value is absent.
 */
package com.veldetix.sdk.util;

import android.content.Intent;
import android.os.Bundle;

public class AFUtility {

	public static String getStringFromBundle(Intent intent, String name) {
		String value = null;
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				value = bundle.getString(name);
			}
		}
		return value;
	}
}
