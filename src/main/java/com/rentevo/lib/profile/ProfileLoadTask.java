package com.rentevo.lib.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.rentevo.lib.config.ConfigKeys;

/**
 * Loads the stored profile (MyPrefsFile) into ConfigKeys' profile bundle.
 */
public final class ProfileLoadTask extends AsyncTask<Context, Void, Bundle> {

	@Override
	protected Bundle doInBackground(Context... params) {
		SharedPreferences prefs = params[0].getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		Bundle profile = new Bundle();
		profile.putBoolean("profiled", prefs.getBoolean("profiled", false));
		profile.putString("phoneNumber", prefs.getString("phoneNumber", "0"));
		profile.putString("carrier", prefs.getString("carrier", ConfigKeys.getMarket()));
		profile.putLong("current_auth_version", prefs.getLong("current_auth_version", 0L));
		profile.putInt("accept_terms", ConfigKeys.getTermsState(params[0]));
		return profile;
	}

	@Override
	protected void onPostExecute(Bundle profile) {
		ConfigKeys.setProfileBundle(profile);
	}
}
