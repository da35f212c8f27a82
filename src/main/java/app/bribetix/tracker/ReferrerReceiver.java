/*
 * Handles a broadcast carrying a referrer extra and stores the value through the LineTracker
 * singleton, which also opens its referrer latch. A value that is null or lacks the expected
 * prefix is stored as no_referrer, which makes the tracker cancel pending and future sends.
 */
package app.bribetix.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 설치 참여코드(referrer) 브로드캐스트를 받아 LineTracker에 저장한다.
 * 유효하지 않은 값이면 "no_referrer"를 저장한다.
 */
public final class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		String ref = intent.getStringExtra("referrer");
		if(ref != null && ref.startsWith("LINE")) {
			BribeTixLogger.logDebugIfEnabled("Referrer received. Valid value:"+ref);
			BribeTixLogger.logDebug("ReferrerReceiver.onReceive: setReferrer");
			LineTracker.getInstance().setReferrer(ref, context);
		}else{
			BribeTixLogger.logDebugIfEnabled("Referrer received. Invalid value:"+ref);
			BribeTixLogger.logDebug("ReferrerReceiver.onReceive: NO_REFERRER");
			LineTracker.getInstance().setReferrer("no_referrer", context);
		}
		
		
	}
	
}
