/*
 * Turns message codes posted through MessageSender into actions on its DrmActivity. These are:
 * starting the launch path, showing or hiding the loading dialog, showing auth result dialogs, and
 * toggling panels of the TermsView. It is created as a field of the activity, so with the
 * no-argument Handler constructor it handles messages on the thread that created the activity. UI
 * members of the activity are null-checked because they exist only while terms are pending.
 */
package com.rentevo.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.banner.TermsView;

final class MessageHandler extends Handler
{
    DrmActivity activity;

	MessageHandler(DrmActivity act)
    {
        super();
        activity = act;
    }

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// This re-enters callGameActivity, which starts another AuthTask if the app is still
			// unregistered.
			case MSG_CALL_ACTIVITY:
				DeviceInfo2.log("MSG_CALL_ACTIVITY");
				activity.callGameActivity();
				break;

			case MSG_LOADING_SHOW:
				if(activity.loadingDialog != null)
				{
					DeviceInfo2.log("MSG_LOADING_SHOW");
					// Any exception from showing the dialog is discarded so that message handling
					// goes on.
					try
					{
						activity.loadingDialog.setCancelable(true);
						activity.loadingDialog.show();
					} catch (Exception e) {}
				}
				break;

			case MSG_LOADING_HIDE:
				if(activity.loadingDialog != null)
				{
					DeviceInfo2.log("MSG_LOADING_HIDE");
					try
					{
						activity.loadingDialog.cancel();
					} catch (Exception e) {}
				}
				break;

			case MSG_AUTH_SERVER_DENIED:
			case MSG_AUTH_SERVER_PASS:
				DeviceInfo2.log("+-------------------------------");
				DeviceInfo2.log("|DRM\tMSG_AUTH_EXECPTION_PASS\t " + msg.obj);
				DeviceInfo2.log("+-------------------------------");
				// A pass with the AUTH_EXEMPT flag set proceeds straight to launch. A denial, or a
				// pass without the flag, shows a warning whose OK button retries callGameActivity.
				// msg.obj must be a String for the cast.
				if(ConfigKeys.isFlagSet(ConfigKeys.AUTH_EXEMPT)) {
					if(msg.what == MSG_AUTH_SERVER_PASS) {
						activity.callGameActivity();
						return;
					}
				}

				new AlertDialog.Builder(activity)
						.setTitle("경고")
						.setMessage((String)msg.obj)
						.setPositiveButton("OK", new RetryOnClickListener(this))
						.create()
						.show();
				break;

			case MSG_AUTH_SERVER_ERROR:
				DeviceInfo2.log("+-------------------------------");
				DeviceInfo2.log("|\tMSG_AUTH_EXECPTION_BLOCK\tAlertDialog " + msg.arg1);
				DeviceInfo2.log("+-------------------------------");

				// The blocked state is stored before the dialog appears. The dialog cannot be
				// cancelled, so OK, which finishes the activity, is the only way out.
				ConfigKeys.setTermsState(activity, ConfigKeys.TERMS_BLOCKED);

				Dialog errorDialog = new AlertDialog.Builder(activity)
						.setTitle("경고")
						.setMessage((String)msg.obj)
						.setPositiveButton("OK", new FinishOnClickListener(this))
						.create();
				errorDialog.setCancelable(false);
				errorDialog.show();
				break;

			case MSG_AUTH_HIDE_TERMS_FRAME:
			{
				DeviceInfo2.log("MSG_AUTH_HIDE_TERMS_FRAME");
				if(activity.authView != null)
				{
					// The TermsView must contain a view with this id; the result is used without a
					// null check.
					View v = activity.authView.findViewById(TermsView.DRM_LAYOUT_ID);
					v.setVisibility(View.INVISIBLE);
				}
				break;
			}
			case MSG_AUTH_SHOW_SMS_FRAME:
			{
				DeviceInfo2.log("MSG_AUTH_SHOW_SMS_FRAME");

				if(activity.authView != null)
				{
					View v = activity.authView.findViewById(TermsView.SMS_LAYOUT_ID);
					v.setVisibility(View.VISIBLE);

					TextView smsText = (TextView)activity.authView.findViewById(TermsView.SMS_TEXT_ID);
					// Store type 3 gets the first wording, and every other type gets the second.
					if(ConfigKeys.getStoreType()==3)
						smsText.setText("각종 혜택이 담긴 푸시 및 SMS 알림 동의를 하시겠습니까?");
					else
						smsText.setText("예제소프트의 각종 혜택이 담긴 푸시 및 SMS 알림 동의를 하시겠습니까?");
					// Setting the same layout params again requests a new layout pass for the
					// changed text.
					smsText.setLayoutParams(smsText.getLayoutParams());
				}
				break;
			}
			case MSG_AUTH_HIDE_SMS_FRAME:
			{
				DeviceInfo2.log("MSG_AUTH_HIDE_SMS_FRAME");
				if(activity.authView != null)
				{
					View v = activity.authView.findViewById(TermsView.SMS_LAYOUT_ID);
					v.setVisibility(View.INVISIBLE);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * These values must match the codes posted by senders; codes not listed fall to default and
	 * are ignored.
	 */
	static final int MSG_AUTH_SERVER_ERROR = 10;
	static final int MSG_AUTH_SERVER_DENIED = 11;
	static final int MSG_AUTH_SERVER_PASS = 12;

	static final int MSG_AUTH_HIDE_TERMS_FRAME = 13;

	static final int MSG_AUTH_SHOW_SMS_FRAME = 14;
	static final int MSG_AUTH_HIDE_SMS_FRAME = 15;

	static final int MSG_CALL_ACTIVITY = 18;

	static final int MSG_LOADING_SHOW = 6;
	static final int MSG_LOADING_HIDE = 7;
}
