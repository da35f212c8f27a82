/*
 * Lazily created singleton that holds the current Activity. When it changes, each registered
 * listener is told the old and the new activity.
 */
package com.veldetix.sdk.view;

import android.app.Activity;
import android.content.Context;

import com.veldetix.sdk.etc.AFConfig;

import java.util.ArrayList;
import java.util.List;

public class AFActivityManager {
	private static AFActivityManager instance = null;
	public static AFActivityManager getInstance() {
		if (instance == null) {
			instance = new AFActivityManager();
		}
		return instance;
	}
	private AFActivityManager() {
		listeners = new ArrayList<AFOnChangeActivityListener>();
	}
	
	private Activity activity = null;
	List<AFOnChangeActivityListener> listeners = null;
	
	public void setActivity(Activity activity) {
		// This runs whenever no activity is held, including after setActivity(null). So the config
		// restore can run more than once.
		if (getActivity() == null) {
			AFViewManager.getInstance();
			if (activity != null) {
				AFConfig.restoreCustomParameters(activity.getApplicationContext());
				AFConfig.restoreInAppPurchaseCount(activity.getApplicationContext());
			}
		}
		
		// Setting the same activity again notifies no one.
		if (getActivity() == activity) {
			return;
		}
		
		Activity oldActivity = getActivity();
		this.activity = activity;
		// Listeners are called in the order they were added. A listener added twice is called
		// twice.
		for(AFOnChangeActivityListener listener : listeners) {
			listener.onChangeActivity(oldActivity, activity);
		}
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public Context getApplicationContext() {
		return (activity == null) ? null : activity.getApplicationContext();
	}
	
	public void addChangeActivityListener(AFOnChangeActivityListener listener) {
		listeners.add(listener);
	}
}
