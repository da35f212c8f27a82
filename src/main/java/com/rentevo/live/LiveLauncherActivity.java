/*
 * An activity that sets no content of its own, prints a banner to standard output on resume and
 * pause, closes on the back key, and ends its whole process when destroyed.
 */
package com.rentevo.live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

public final class LiveLauncherActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// No layout is set here, so the activity has no content view of its own.
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onResume() {
		super.onResume();
		System.out.println("+-------------------------------");
		System.out.println("|\tonResume()\t ");
		System.out.println("+-------------------------------");
	}

	@Override
	public final void onPause() {
		super.onPause();
		System.out.println("+-------------------------------");
		System.out.println("|\tonPause()\t ");
		System.out.println("+-------------------------------");
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		System.out.println("+--------------------------");
		System.out.println("|  LiveLauncher onDestroy()");
		System.out.println("+--------------------------");
		// Killing its own pid after super.onDestroy() ends every component in this process, not
		// only this activity.
		Process.killProcess(Process.myPid());
	}

	/*** 키 처리를 위한 overriding 함수 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back is consumed by returning true after finish(), so the superclass never sees it.
		// Every other key is passed to the superclass, and its result is returned.
		case KeyEvent.KEYCODE_BACK: /* back 버튼 처리 */
			finish();
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
