package com.rentevo.fishing.global;

import com.rentevo.lib.BasePushReceiver;
import com.rentevo.lib.device.DeviceInfo2;

/**
 * The game's push receiver: C2DM/GCM messages, their registration, and the local pushes that
 * DeviceInfo2.scheduleLocalPush sets.
 */
public class PushReceiver extends BasePushReceiver {

	@Override
	public void onRegistrationChanged() {
		DeviceInfo2.log("PushReceiver registration changed");
	}
}
