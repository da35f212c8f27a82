/*
 * Receives integer events from the live service and logs a readable name for each known code in a
 * four-line banner. It then forwards every code, known or not, to the native layer.
 */
package com.rentevo.fishing.global;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.live.RentevoLive;

final class LiveEventListener extends RentevoLive.RentevoLiveEventListener
{

	private SkeletonLauncher launcher;

	LiveEventListener(SkeletonLauncher skeletonLauncher)
	{

	}

	@Override
	public final void onEvent(int event)
	{
		// Unknown codes keep this one-space placeholder, so the banner still prints; for example,
		// event 5 logs "| :  ".
		String liveEvenStr = " ";
		
		switch (event)
		{
		case 257:
			liveEvenStr = "LIVE_ACTIVITY_END";
			break;
		case 1:
			liveEvenStr = "LIVE_EVENT_LOGIN_SUCCESS";
			break;
		case -2:
			liveEvenStr = "LIVE_EVENT_LOGIN_CANCEL";
			break;
		case -1:
			liveEvenStr = "LIVE_EVENT_LOGIN_FAIL";
			break;
		case 0:
			liveEvenStr = "LIVE_EVENT_LOGIN_START";
			break;
		case 32:
			liveEvenStr = "LIVE_PHONEBOOK_PROCESS_END";
			break;
		default:
			break;
		}
		com.rentevo.lib.device.DeviceInfo2.log("=======================");
		com.rentevo.lib.device.DeviceInfo2.log("| Live Event");
		com.rentevo.lib.device.DeviceInfo2.log("| : "+liveEvenStr);
		com.rentevo.lib.device.DeviceInfo2.log("=======================");
		
		// This runs for every event, including codes with no switch case; the last two arguments
		// are always zero.
		Natives.handleCletEvent(36, event, 0, 0);

	}
}
