/*
 * Receives push registration results and incoming push messages, and turns messages into
 * notifications. A successful registration hands its id to the MessageSender singleton. A received
 * or local push message is shown only when PushPrefsContinuation reports push enabled. It is then
 * wrapped in an intent: a VIEW intent on the payload's callback URI, or the package's DRMLicensing
 * main activity when there is no usable callback. That intent goes to NotificationHelper.
 */
package com.rentevo.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.tasks.PushPrefsContinuation;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.notification.NotificationHelper;

public abstract class BasePushReceiver extends BroadcastReceiver {
	
	private boolean pushEnabled;
	private static int receiveCount=0;
	
	public abstract void onRegistrationChanged();
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		System.out.println("+-------------------------------");
		System.out.println("|C2DM \tGvC2dmReceiver intent :" + intent.getAction());
		System.out.println("|C2DM- \tclass :" + context.getPackageName() );
		System.out.println("|C2DM \txxxstate :" + context.getApplicationInfo().flags );
		System.out.println("+-------------------------------");
		// Registration results go to handleRegistration, and the receive and local-push actions
		// share the notification path below; any other action is ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
		{
			System.out.println("+-------------------------------");
			System.out.println("|C2DM \tcom.google.android.c2dm.intent.REGISTRATION ");
			System.out.println("+-------------------------------");
			handleRegistration(intent);
		}
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") || 
				(intent.getAction().equals("com.rentevo.push.intent.LOCAL")))
		{
			System.out.println("+-------------------------------");
			System.out.println("|C2DM \tGvDataManager.shared().isUserAcceptC2dm(context) " + PushPrefsContinuation.isPushEnabled(context));
			System.out.println("+-------------------------------");
			
			
			if ( PushPrefsContinuation.isPushEnabled(context)) // 유저가 푸쉬수신을 승인 했을 경우
			{
				String[] strings = {intent.getExtras().getString("title"),
							intent.getExtras().getString("sender"), 
							intent.getExtras().getString("msg"), 
							intent.getExtras().getString("callback"),
							intent.getExtras().getString("pushtype"),
							intent.getExtras().getString("rightbtn"),
							intent.getExtras().getString("leftbtn")};
			
				Bundle bundle = intent.getExtras();
			
				String _callback = bundle.getString("callback");
				
				System.out.println("_callback = " + _callback);
				Intent notificationIntent;
				if(_callback == null || _callback.length() < 8) 
				{	
					notificationIntent = new Intent(Intent.ACTION_MAIN);
					notificationIntent.setClassName(context, context.getPackageName()+".DRMLicensing");
				}
				else
				{
					notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( _callback));
				}
				
				// The payload text arrives under msg and is also stored under message before the
				// bundle is attached, so the notification intent carries both keys.
				bundle.putString("message", bundle.getString("msg"));
				
				notificationIntent.putExtras(bundle);
				NotificationHelper.showNotification(context, notificationIntent, null);
			}
		}
	}

	/**
	 * Only a clean registration is forwarded: the error and unregistered extras must both be
	 * absent and an id present. It is then sent through MessageSender with code 50.
	 */
	private static void handleRegistration(Intent intent) 
	{
		String registrationId = intent.getStringExtra("registration_id");
		
		System.out.println("|C2DM \tregistrationId\t " + registrationId);
		
		if ( intent.getStringExtra("error") == null &&
			 intent.getStringExtra("unregistered") == null &&
			 registrationId != null ) 
		{
			MessageSender.getInstance().sendMessage(50, registrationId, 0);
		}
	}
	
	private void openCallbackIntent(Context context, Intent intent) 
	{
		Bundle bundle = intent.getExtras();
		
		String _callback = bundle.getString("callback");
		System.out.println("_callback = " + _callback);
		
		Intent localIntent;
		
		if(_callback == null || _callback.length() < 8) 
		{	
			localIntent = new Intent(Intent.ACTION_MAIN);
			localIntent.setClassName(context, context.getPackageName()+".DRMLicensing");
		}
		else
			localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( _callback));
		
		bundle.putString("message", bundle.getString("msg"));
		
		localIntent.putExtras(bundle);
	}
}
