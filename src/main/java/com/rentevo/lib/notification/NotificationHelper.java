/*
 * Turns the extras of a push Intent into a posted status-bar notification. showNotification reads
 * ids, style, type, image URLs and texts from the intent and loads images through ImageUtil. It
 * then either fills a caller-supplied RemoteViews layout or passes the builder to one of the
 * private style methods, which fall back to the basic layout when their extra content is missing.
 * Finally it attaches a PendingIntent that reopens the same intent, adds vibration, sound and
 * auto-cancel, and posts the result under the resolved id; a push type of 2 also starts the app's
 * PushActivity. A static counter shared by all calls supplies ids when the intent gives none.
 */
package com.rentevo.lib.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.rentevo.lib.image.ImageUtil;

/**
 * Lint's NewApi check is silenced for the whole class, which uses the Notification.Builder style
 * classes; only buildBasicNotification checks SDK_INT before choosing a build call.
 */
@SuppressLint("NewApi")
public final class NotificationHelper {

	private static String popupTimeKey = "popup_time";
	private static String bannerImgKey = "banner_img";

	/**
	 * Numbers of the viewStyle extra: showNotification's switch handles 2, 3 and 4 as literals,
	 * and 1, 5 or any other number take the basic layout.
	 */
	private static int STYLE_DEFAULT = 1;
	private static int STYLE_BIG_PICTURE = 2;
	private static int STYLE_BIG_TEXT = 3;
	private static int STYLE_INBOX = 4;
	private static int STYLE_CUSTOM = 5;

	private static NotificationHelper instance;		
	/**
	 * Shared by all calls and advanced once per showNotification call, even when the intent brings
	 * its own id.
	 */
	private static int notificationIdCounter = 0;
	
	private static final String logTag = "#GvLib##";
	
	/**
	 * Passed as both size arguments to ImageUtil.loadBitmap for the large icon.
	 */
	private static int iconSize = 82;

	/**
	 * String extras such as pushtype and viewStyle arrive as text and are parsed to int inside
	 * showNotification.
	 */
	private static  String pushTypeKey = "pushtype"; 
	private static  String titleKey = "title";
	private static  String senderKey = "sender";
	private static  String messageKey = "msg";
	private static  String callbackKey = "callback";
	private static  String addressIdKey= "addressId";
	private static  String rightButtonKey = "rightbtn";
	private static  String leftButtonKey = "leftbtn";
	private static  String viewStyleKey = "viewStyle";
	private static  String soundUriKey = "soundUri";
	private static  String largeIconUrlKey = "largeIconUrl";
	private static  String contentInfoKey = "contentInfo";
	private static  String bigContentTitleKey = "bigContentTitle";
	private static  String bigContentTextKey = "bigContentText";
	private static  String bigImageUrlKey = "bigImageUrl";

	private static  String bigInboxJsonKey = "bigInboxJson";
	private static  String bigSummaryTextKey = "bigSummaryText";
	private static  String additionalDataKey = "addtionalData";

	/**
	 * iconId, iconLayoutId, messageBodylayoutId and bannerLayoutId are int extras holding resource
	 * ids, read with a default of 0.
	 */
	private static  String iconIdKey = "iconId";
	private static  String iconLayoutIdKey = "iconLayoutId";
	private static  String notificationIdKey = "gvNotificationId";
	private static  String messageBodyLayoutIdKey = "messageBodylayoutId";
	private static  String bannerLayoutIdKey = "bannerLayoutId";
	private static  String displayTypeKey = "display_type";
	
	
	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}

	/**
	 * NotificationHelper 인스턴스를 reset 한다.
	 */
	private static void clearInstance() {
		if (instance != null) {
			instance = null;
		}
	}

	private static Notification buildBasicNotification(Notification.Builder _builder,
			Bitmap _lIconImage, int _smallIconId, String _title, String _message, String _contentInfo){


		@SuppressWarnings("deprecation")
		Notification.Builder _b = _builder.setSmallIcon(_smallIconId)
				.setLargeIcon(_lIconImage)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(_title)
				.setContentText(_message)
				.setContentInfo(_contentInfo); 

		Notification notif ;
		// build() exists only from Jelly Bean on, so older releases use the deprecated
		// getNotification().
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			notif = _b.build();
		else
			notif = _b.getNotification();

		return notif;
	}

	/**
	 * Big text style; falls back to the message when the big text is missing or shorter than 10 characters.
	 */
	private static Notification buildBigTextNotification(Notification.Builder _builder,
			Bitmap _lIconImage, int _smallIconId, String _title, String _message, String _contentInfo,
			String _bigTextMessage, String _contentTitle, String _summaryText){

		_builder.setSmallIcon(_smallIconId)
				.setLargeIcon(_lIconImage)
				.setContentTitle(_title)
				.setContentText(_message)
				.setContentInfo(_contentInfo);

		// Example: a big text of "See more." (9 characters) is replaced by the message, while
		// "Read more!" (10 characters) is kept.
		if(_bigTextMessage == null || _bigTextMessage.length() < 10)
			_bigTextMessage = _message;

		// The style wraps the same builder, so the collapsed view keeps the title, text and icons
		// set above.
		Notification notif = new Notification.BigTextStyle(_builder)
				.bigText(_bigTextMessage)
				.setBigContentTitle(_contentTitle)
				.setSummaryText(_summaryText)
				.build();

		return notif;
	}


	/**
	 * Big picture style; falls back to the basic notification when there is no image.
	 */
	private Notification buildBigPictureNotification(Notification.Builder _builder,
			Bitmap _lIconImage, int _smallIconId, String _title, String _message, String _contentInfo,
			Bitmap _bigImage, String _contentTitle, String _summaryText ){

		@SuppressWarnings("deprecation")
		Notification.Builder _b = _builder.setSmallIcon(_smallIconId)
				.setLargeIcon(_lIconImage)
				.setContentTitle(_title)
				.setContentText(_message)
				.setContentInfo(_contentInfo); 

		Notification notif = null;
		// The fallback passes the same builder, which sets these fields again; only that path
		// calls setWhen.
		if(_bigImage == null)
			notif = buildBasicNotification(_builder, _lIconImage, _smallIconId, _title, _message, _contentInfo);
		else
			notif = new Notification.BigPictureStyle(_b)
			.bigPicture(_bigImage)
			.setBigContentTitle(_contentTitle)
			.setSummaryText(_summaryText)
			.build();

		return notif;
	}


	/**
	 * Inbox style; falls back to the basic notification when there are no lines.
	 */
	private Notification buildInboxNotification(Notification.Builder _builder,
			Bitmap _lIconImage, int _smallIconId, String _title, String _message, String _contentInfo,
			List<String> _inboxMessage, String _contentTitle, String _summaryText){

		_builder.setSmallIcon(_smallIconId)
				.setLargeIcon(_lIconImage)
				.setContentTitle(_title)
				.setContentText(_message)
				.setContentInfo(_contentInfo);

		Notification notif = null;
		// Only null triggers the fallback, and an empty list gives an inbox layout with no lines.
		// showNotification always passes a list, so its fallback comes from the JSON catch
		// instead.
		if( _inboxMessage == null)
			notif = buildBasicNotification(_builder, _lIconImage, _smallIconId,
					_title, _message, _contentInfo);
		else{			
			Notification.InboxStyle _style = new Notification.InboxStyle(_builder)
					.setBigContentTitle(_contentTitle)
					.setSummaryText(_summaryText);

			for (String _lintemessage : _inboxMessage) {
				_style.addLine(_lintemessage);	
			}

			notif = _style.build();
		}

		return notif;
	}


	@SuppressWarnings("deprecation")	
	private static Notification buildLegacyNotification(int _smallIconId){

		// Uses the deprecated constructor with empty ticker text and the current time; no title,
		// text or content intent is set here.
		Notification notif = new Notification(_smallIconId,
				"",
				System.currentTimeMillis());

		Log.v(logTag, "+-------------------------------");
		Log.v(logTag, "| GvNotificationResourceTask  getOldDefaultNotification");
		Log.v(logTag, "| Notification is created ");
		Log.v(logTag, "+-------------------------------");

		return notif;
	}
	
	public static void showNotification(Context _context, Intent _pushIntent, RemoteViews _cRemoteviews){
		
		String largeIconUrl = _pushIntent.getStringExtra(largeIconUrlKey);

		String bigImageUrl = _pushIntent.getStringExtra(bigImageUrlKey);

		String bannerImgUrl = _pushIntent.getStringExtra(bannerImgKey);
		String displayType = _pushIntent.getStringExtra(displayTypeKey);

		boolean isBanner = false;

		// Only the string "2" selects banner mode, and banner mode matters only on the RemoteViews
		// path.
		if(displayType != null && displayType.equals("2"))
			isBanner = true;

		final int smallIconId = _pushIntent.getIntExtra(iconIdKey, 0);
		int notificationIconResId = _pushIntent.getIntExtra(iconLayoutIdKey, 0); 
		int bannerResId = _pushIntent.getIntExtra(bannerLayoutIdKey, 0); 

		String notificationId = _pushIntent.getStringExtra(notificationIdKey);
		// Pre-increment: the first call with no id extra gets 1 and leaves the counter at 1.
		int _noitificationId = ++notificationIdCounter;
		// Example with the counter at 4: extra "17" gives id 17, while "abc", "0" or no extra give
		// 5; the counter ends at 5 in every case.
		try{

			if(notificationId != null)
				_noitificationId = Integer.parseInt(notificationId);

		}catch (NumberFormatException e) {
			_noitificationId = notificationIdCounter;
			e.printStackTrace();
		}

		// Id 0 is replaced by the counter value taken for this call.
		if(_noitificationId == 0){
			_noitificationId = notificationIdCounter;
		}

		String notificationViewStyle = _pushIntent.getStringExtra(viewStyleKey);
		// A missing or non-numeric viewStyle leaves 3, the big text layout.
		int _notificationViewStyle = 3;
		if( notificationViewStyle != null ){
			try{ _notificationViewStyle = Integer.parseInt(notificationViewStyle); }
			catch(NumberFormatException e){ e.printStackTrace(); }
		}

		String notificationType = _pushIntent.getStringExtra(pushTypeKey);
		// Push type stays 0 when missing and becomes 1 when it is not a number; only 2 starts
		// PushActivity at the end.
		int _notificationType = 0;
		if(notificationType != null){
			try{ _notificationType = Integer.parseInt(notificationType); }
			catch(NumberFormatException e){ _notificationType = 1; e.printStackTrace();}
		}


		Bitmap notificationLargeIcon = null;

		// URLs of 10 characters or fewer, including "", are not loaded, and the icon stays null.
		if(largeIconUrl != null && largeIconUrl.length() > 10){
			notificationLargeIcon = ImageUtil.getInstance().loadBitmap(largeIconUrl, iconSize, iconSize);
		}
		
		Bitmap notificationBannerImage = null;
		
		if(bannerImgUrl != null && bannerImgUrl.length() > 10){
			// The banner is requested at 800 by 120, passed as loadBitmap's size arguments.
			notificationBannerImage = ImageUtil.getInstance().loadBitmap(bannerImgUrl, 800, 120);
		}

		// The notification id is the request code, and FLAG_UPDATE_CURRENT puts the current
		// extras on a matching PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(_context, _noitificationId, _pushIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notif = null;

		// A custom layout is shown through the old Notification constructor; otherwise the builder styles are used.
		if(_cRemoteviews != null)
		{
			Log.v(logTag, "+-------------------------------");
			Log.v(logTag, "| showNotification Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN :");
			Log.v(logTag, "+-------------------------------");

			// Only the small icon and time are set here; everything else comes from the
			// RemoteViews assigned to contentView.
			notif = new Notification(smallIconId, "", System.currentTimeMillis());

			if(_cRemoteviews != null){

				//	custom push small setting
				if(notificationLargeIcon!=null && notificationLargeIcon.isMutable()){
					_cRemoteviews.setImageViewBitmap(notificationIconResId, notificationLargeIcon);
				}

				if(isBanner) { 
					if(notificationBannerImage!=null && notificationBannerImage.isMutable()) {
						_cRemoteviews.setImageViewBitmap(bannerResId, notificationBannerImage);
					}
					else {
						// When banner mode has no usable image, the banner view is hidden and the
						// message body view from messageBodylayoutId is shown instead.
						Log.v(logTag, "+-------------------------------");
						Log.v(logTag, "| Notification Banner Image is null");
						Log.v(logTag, "+-------------------------------");
						int messageLayoutResourceId = _pushIntent.getIntExtra(messageBodyLayoutIdKey, 0); 						

						_cRemoteviews.setViewVisibility(bannerResId, View.GONE);
						_cRemoteviews.setViewVisibility(messageLayoutResourceId, View.VISIBLE);
					}
				}

				notif.contentView = _cRemoteviews;
			}	
		}
		else{

			Notification.Builder builder = new Notification.Builder(_context);

			//big view style setting
			String contentInfo = _pushIntent.getStringExtra(contentInfoKey);
			// The collapsed title comes from the sender extra, not the title extra.
			String contentTitle = _pushIntent.getStringExtra(senderKey);
			String messsage = _pushIntent.getStringExtra(messageKey);

			String bigContentTitle = _pushIntent.getStringExtra(bigContentTitleKey);
			// The bigSummaryText extra is used as the summary line of every expanded style.
			String bigTitleText = _pushIntent.getStringExtra(bigSummaryTextKey);
			String bigTextMessage;

			switch (_notificationViewStyle) {

			case 2:

				// bigImageUrl goes to loadBitmap at 500 by 256 without the length check used for
				// the icon; a null bitmap makes buildBigPictureNotification fall back to the basic
				// layout.
				Bitmap bigImage = ImageUtil.getInstance().loadBitmap(bigImageUrl, 500, 256);
				notif = getInstance().buildBigPictureNotification(builder, notificationLargeIcon, smallIconId,
						contentTitle, messsage, contentInfo, bigImage, bigContentTitle, bigTitleText);

				break;

			case 3:

				bigTextMessage = _pushIntent.getStringExtra(bigContentTextKey);					

				notif = getInstance().buildBigTextNotification(builder, notificationLargeIcon, smallIconId,
						contentTitle, messsage, contentInfo, bigTextMessage, bigContentTitle, bigTitleText);

				break;

			case 4:
				try{
					List<String> intemessage = null;
					String inboxHtmlArrayResourceName = _pushIntent.getStringExtra(bigInboxJsonKey);
					// Expects a JSON array of strings: ["first","second"] gives two lines and "[]"
					// gives an inbox with no lines, while a missing extra or malformed text
					// reaches the catch and builds the basic layout.
					if (inboxHtmlArrayResourceName == null)
						throw new JSONException("inbox json is missing");
					JSONArray jsonArray = new JSONArray(inboxHtmlArrayResourceName);

					int length = jsonArray.length();                         
					intemessage = new ArrayList<String>();				

					for (int i = 0; i < length; i++) {
						intemessage.add(jsonArray.getString(i));
					}

					notif = getInstance().buildInboxNotification(builder, notificationLargeIcon, smallIconId,
							contentTitle, messsage, contentInfo, intemessage, bigContentTitle, bigTitleText);
				}
				catch (JSONException je){
					notif = getInstance().buildBasicNotification(builder, notificationLargeIcon, smallIconId,
							contentTitle, messsage, contentInfo);
				}

				break;

			default:
				notif = getInstance().buildBasicNotification(builder, notificationLargeIcon, smallIconId,
						contentTitle, messsage, contentInfo);
				break;
			}
		}

		if (notif == null) {
			Log.v(logTag, "+-------------------------------");
			Log.v(logTag, "| GvNotificationResourceTask doInBackground");
			Log.v(logTag, "| Notification notif is null");
			Log.v(logTag, "+-------------------------------");
		} else {
			notif.contentIntent = pendingIntent;
			// The pattern alternates off and on times in milliseconds: wait 100, vibrate 250, wait
			// 100, vibrate 500.
			notif.vibrate = new long[]{100, 250, 100, 500};

			String soundUri = _pushIntent.getStringExtra(soundUriKey);

			// A sound URI must be longer than 15 characters; otherwise the default sound flag is
			// added to the existing defaults.
			if(soundUri != null && soundUri.length() > 15)
				notif.sound = Uri.parse(soundUri);
			else
				notif.defaults |= Notification.DEFAULT_SOUND;	

			// Auto-cancel removes the notification when it is tapped, and notify with an id
			// already shown replaces that notification.
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			NotificationManager nManager = (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
			nManager.notify(_noitificationId, notif);

			Log.v(logTag, "+-------------------------------");
			Log.v(logTag, "| showNotification Notification Type = "+_notificationType);
			Log.v(logTag, "| showNotification notificationViewStyle = "+_notificationViewStyle);
			Log.v(logTag, "| showNotification _noitificationId  = "+ _noitificationId);			
			Log.v(logTag, "+-------------------------------");

			if(_notificationType == 2)
			{
				// Push type 2 also opens <package>.PushActivity right away with the same extras;
				// NEW_TASK is needed because the Context may not be an Activity.
				Intent intent1 = new Intent(Intent.ACTION_MAIN);
				String packageName = _context.getPackageName();
				intent1.setClassName(_context, packageName+".PushActivity");
				intent1.putExtras(_pushIntent.getExtras());
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				_context.startActivity(intent1);
			}
		}
	}
}
