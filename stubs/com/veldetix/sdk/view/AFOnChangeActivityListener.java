package com.veldetix.sdk.view;

import android.app.Activity;

/* Stand-in for the push-ad SDK's listener (outside code) of AFActivityManager. */
public interface AFOnChangeActivityListener {
    void onChangeActivity(Activity oldActivity, Activity newActivity);
}
