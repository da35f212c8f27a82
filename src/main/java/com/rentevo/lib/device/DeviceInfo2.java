/*
 * Gathers device, telephony, network and locale facts for the rest of the library, and most
 * getters return "0" instead of null when a value is missing, too short or blocked by a missing
 * permission. Both phone-number getters check the READ_PHONE_STATE permission, then
 * isDomesticCarrier, which builds on getNetworkOperatorCode, and finally the HIDE_PHONE_NUMBER
 * config key. Local pushes are scheduled and cancelled through AlarmManager broadcasts whose
 * PendingIntents match on the same action, package category and request code. The class also
 * builds an alert dialog that ends the process, and saves and reads byte files in the app's
 * private files directory.
 */
package com.rentevo.lib.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.rentevo.lib.config.ConfigKeys;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo2
{
	private static char[][]	charTable;
	private static boolean	logEnabled			= false;
	/**
	 * Prefix put before each logged message; a null tag prints as the text null through
	 * String.valueOf.
	 */
	public static String	logTag;
	private static String	cachedValue			= "";

	// Logging always stays disabled, whatever is passed in.
	public static void setLogEnabled(boolean b)
	{
		logEnabled = false;
	}

	/**
	 * Writes to the info log under the fixed tag, prefixed by logTag and ">> ", and only when
	 * logEnabled is true.
	 */
	public static void log(String __log)
	{
		if (logEnabled)
		{
			Log.i("#GvLib##", (new StringBuilder(String.valueOf(logTag))).append(">> ").append(__log).toString());
			return;
		} else
		{
			return;
		}
	}

	// ////////////////////////////////////////////////
	// PUBLIC START
	// ////////////////////////////////////////////////

	// Returns the line number normalized to the "01x" mobile form, or "0".
	public static String getLocalPhoneNumber(Context context)
	{
		// Without the permission the number is never read, and the method returns "0" at once.
		int perm = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
		if (perm != PackageManager.PERMISSION_GRANTED)
			return "0";
		
		if (!isDomesticCarrier(context)) 
			return "0";
		
		String s = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getLine1Number();
		int i = 0;
		if (s != null)
		{
			i = s.length();
		}
		// Numbers of ten or more characters that do not already start with "01" are rewritten: the
		// last seven are kept as the subscriber part, s1, and the earlier ones, s2, are searched
		// for a known prefix. A null number leaves i at 0, so this test also keeps the substring
		// calls off null.
		if (i >= 10 && !s.substring(0, 2).equals("01"))
		{
			int j = -1;
			StringBuffer stringbuffer = new StringBuffer();
			String s1 = s.substring(i - 7, i);
			String s2 = s.substring(0, i - 7);
			// Three-digit prefixes with a leading 0 are tried first, then the same prefixes
			// without it, which get the 0 put back. A match counts only at an index above 0.
			// Example: "+821012345678" has length 13, s1 "2345678" and s2 "+82101"; no "01x" form
			// is found, "10" sits at index 3, and the result is "0" + "101" + "2345678" =
			// "01012345678".
			j = s2.indexOf("010");
			if (j > 0)
			{
				stringbuffer.append(s2.substring(j));
			} else
			{
				j = s2.indexOf("011");
				if (j > 0)
				{
					stringbuffer.append(s2.substring(j));
				} else
				{
					j = s2.indexOf("016");
					if (j > 0)
					{
						stringbuffer.append(s2.substring(j));
					} else
					{
						j = s2.indexOf("017");
						if (j > 0)
						{
							stringbuffer.append(s2.substring(j));
						} else
						{
							j = s2.indexOf("018");
							if (j > 0)
							{
								stringbuffer.append(s2.substring(j));
							} else
							{
								j = s2.indexOf("019");
								if (j > 0)
								{
									stringbuffer.append(s2.substring(j));
								} else
								{
									j = s2.indexOf("10");
									if (j > 0)
									{
										stringbuffer.append("0").append(s2.substring(j));
									} else
									{
										j = s2.indexOf("11");
										if (j > 0)
										{
											stringbuffer.append("0").append(s2.substring(j));
										} else
										{
											j = s2.indexOf("16");
											if (j > 0)
											{
												stringbuffer.append("0").append(s2.substring(j));
											} else
											{
												j = s2.indexOf("17");
												if (j > 0)
												{
													stringbuffer.append("0").append(s2.substring(j));
												} else
												{
													j = s2.indexOf("18");
													if (j > 0)
													{
														stringbuffer.append("0").append(s2.substring(j));
													} else
													{
														j = s2.indexOf("19");
														if (j > 0)
														{
															stringbuffer.append("0").append(s2.substring(j));
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			if (j > 0)
			{
				s = stringbuffer.append(s1).toString();
			} else
			{
				// With no prefix found, "01" is put before the last nine characters. For example,
				// "5551234567" becomes "01" + "551234567" = "01551234567".
				String qq = (new StringBuilder("01")).append(s.substring(i - 9, i)).toString();
				s = qq;
			}
		}
		// This also catches null, since i stays 0, and any number under five characters, even
		// after the rewrite above.
		if (s == null || i < 5)
		{
			s = "0";
		}
		
		if (!isDomesticCarrier(context)) 
			s = "0";
		
		// An enabled HIDE_PHONE_NUMBER key masks the result to "0" after all other work.
		if (!ConfigKeys.isEnabled(ConfigKeys.HIDE_PHONE_NUMBER)) {
		} else {
			s = "0";
		}
		
		return s;
	}
	
	/**
	 * Uses the same gates as getLocalPhoneNumber but skips the prefix search. Any number of ten or
	 * more characters not starting with "01" becomes "01" plus its last nine characters, so
	 * "+821012345678" gives "01012345678".
	 */
	public static String getPhoneNumberRaw(Context context)
	{
		int perm = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
		if (perm != PackageManager.PERMISSION_GRANTED)
			return "0";
		
		if (!isDomesticCarrier(context)) 
			return "0";
		
		String s = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getLine1Number();
		int i = 0;
		if (s != null)
		{
			i = s.length();
		}
		if (i >= 10 && !s.substring(0, 2).equals("01"))
		{
			String qq = (new StringBuilder("01")).append(s.substring(i - 9, i)).toString();
			s = qq;
		}
		if (s == null || i < 5)
		{
			s = "0";
		}
		
		if (!ConfigKeys.isEnabled(ConfigKeys.HIDE_PHONE_NUMBER)) {
		} else {
			s = "0";
		}
		
		return s;
	}
	
	/**
	 * Cuts Build.MODEL to at most 20 characters.
	 */
	public static String getDeviceModel() {
		String android_buid_version = Build.MODEL;
		if (android_buid_version.length() > 20) {
			android_buid_version = android_buid_version.substring(0, 20);
		}
		return android_buid_version;
	}	
	
	/**
	 * Reads the MAC address of the current Wi-Fi connection and gives "0" when it is null or under
	 * five characters.
	 */
	public static String getMacAddress4(Context context)
	{
		String s = ((WifiManager) context.getSystemService(context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		if (s == null || s.length() < 5)
		{
			s = "0";
		}
		return s;
	}

	/**
	 * Returns the telephony device id, or "0" without the permission or when the id is null or
	 * under five characters.
	 */
	public static String getDeviceId2(Context context)
	{
		int perm = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
		if (perm != PackageManager.PERMISSION_GRANTED)
			return "0";
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
		String s = tm.getDeviceId();
		
		if (s == null || s.length() < 5)
		{
			s = "0";
		}
		
		return s;
	}

	private static String getDeviceIdFallback(Context context)
	{
		return getDeviceId2(context);
	}

	/**
	 * Falls back to getDeviceId2 when ANDROID_ID is null or under five characters. That method
	 * never returns null, so neither does this one, though the result can be "0".
	 */
	public static String getAndroidId(Context context)
	{
		String ret = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		if (ret == null || ret.length() < 5) {
			ret = getDeviceId2(context);
		}
		
		if (ret.equals("")) {
			ret = getDeviceId2(context);
		}
		return ret;
	}

	public static String getUniqueId(Context context)
	{
		return getAndroidId(context);
	}

	/**
	 * Returns the SIM serial, or "0" when it is null or under five characters.
	 */
	public static String getSimSerialNumber2(Context context)
	{
		String s = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getSimSerialNumber();
		if (s == null || s.length() < 5)
		{
			s = "0";
		}
		return s;
	}

	public static String getSdkVersion()
	{
		return (new StringBuilder(String.valueOf(Build.VERSION.SDK_INT))).toString();
	}

	public static String getLocaleString()
	{
		return Locale.getDefault().toString();
	}

	/**
	 * Resolves name through InetAddress, which can block on a network lookup, and returns the
	 * address text. An unknown host is printed and gives "0".
	 */
	private static String resolveHostAddress(String name)
	{
		String s = null;
		InetAddress addr = null;
		try
		{
			addr = InetAddress.getByName(name);
		}
		catch (UnknownHostException e)
		{
			e.printStackTrace();
			addr = null;
			s = "0";
		}
		if (addr != null)
			s = addr.getHostAddress();
		return s;
	}

	/**
	 * Appends each byte as its signed decimal value with no separator, so {1, -2} becomes "1-2".
	 */
	private static String bytesToString(byte abyte0[])
	{
		int i = abyte0.length;
		StringBuffer buf = new StringBuffer(i);
		int j = 0;
		do
		{
			if (j >= i)
				return buf.toString();
			buf.append(abyte0[j]);
			j++;
		} while (true);
	}

	/**
	 * Schedules a one-shot broadcast carrying title s, sender s1, message s2 and callback s3. The
	 * value i is both the request code and the gvNotificationId extra, so a later call with the
	 * same i updates the extras through FLAG_UPDATE_CURRENT and replaces the alarm, and
	 * cancelLocalPush(context, i) finds it.
	 */
	public static void scheduleLocalPush(Context context, int i, String s, String s1, String s2,
			String s3, int j)
	{
		Intent intent = new Intent("com.rentevo.push.intent.LOCAL");
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("title", s);
		intent.putExtra("sender", s1);
		intent.putExtra("msg", s2);
		intent.putExtra("callback", s3);
		intent.putExtra("gvNotificationId", String.valueOf(i));

		String pushtype = "1";
		if (pushtype.equals("2"))
		{
			intent.putExtra("pushtype", pushtype);
			intent.putExtra("", (String) null);
			intent.putExtra("", (String) null);
		}
		PendingIntent pintent = PendingIntent.getBroadcast(context, i, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Field 13 is Calendar.SECOND, so j is a delay in seconds; j = 60 fires one minute from
		// now.
		calendar.add(13, j);
		((AlarmManager) context.getSystemService("alarm")).set(0, calendar.getTimeInMillis(),
				pintent);
	}

	/**
	 * Builds the same broadcast as scheduleLocalPush, but pushtype is chosen by the caller and
	 * decides whether the pushtype extra is added.
	 */
	@SuppressWarnings("unused")
	private static void scheduleLocalPushWithType(Context context, int i, String s, String s1,
			String s2, String s3, String pushtype, String extraParam, String pushurl, int j)
	{
		Intent intent = new Intent("com.rentevo.push.intent.LOCAL");
		intent.addCategory(context.getPackageName());
		intent.putExtra("title", s);
		intent.putExtra("sender", s1);
		intent.putExtra("msg", s2);
		intent.putExtra("callback", s3);
		intent.putExtra("gvNotificationId", String.valueOf(i));

		if (pushtype.equals("2"))
		{
			intent.putExtra("pushtype", pushtype);
			intent.putExtra("", (String) null);
			intent.putExtra("", (String) null);
		}
		PendingIntent pintent = PendingIntent.getBroadcast(context, i, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(13, j);
		((AlarmManager) context.getSystemService("alarm")).set(0, calendar.getTimeInMillis(),
				pintent);
	}

	/**
	 * Rebuilds the action, category, package and request code used by scheduleLocalPush so the
	 * PendingIntent matches and its alarm is cancelled. Extras take no part in that match.
	 */
	public static void cancelLocalPush(Context context, int i)
	{
		Intent intent = new Intent("com.rentevo.push.intent.LOCAL");
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		PendingIntent pintent = PendingIntent.getBroadcast(context, i, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) context.getSystemService("alarm")).cancel(pintent);
	}

	/**
	 * True when the device reports no phone radio (phone type 0) or the SIM is absent or in an
	 * unknown state.
	 */
	private static boolean isSimUnavailable(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
		int i = tm.getSimState();

		return tm.getPhoneType() == 0
				|| i == TelephonyManager.SIM_STATE_ABSENT
				|| i == TelephonyManager.SIM_STATE_UNKNOWN;
	}
	
	/**
	 * Returns the ConnectivityManager type of the active network, or -1 when there is none or it
	 * is not connected.
	 */
	public static int getNetworkType(Context context)
	{
		boolean flag = false;

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null && info.isConnected())
			flag = true;
		else
			flag = false;

		if (flag)
			return info.getType();
		else
			return -1;
	}
	
	/**
	 * Builds a non-cancelable alert with title s and message s1. Both its neutral button and its
	 * dismissal kill the process. context must be an Activity, or the cast to Activity throws
	 * ClassCastException.
	 */
	public static AlertDialog createAlertDialog(
			Context context,
			String s,
			String s1)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(s);
		builder.setMessage(s1);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNeutralButton("", new KillProcessOnClickListener());
		
		AlertDialog alertdialog = builder.create();
		alertdialog.setOwnerActivity((Activity) context);
		alertdialog.setOnDismissListener(new KillProcessOnDismissListener());
		return alertdialog;
	}	
	
	/**
	 * Operator strings longer than four characters that start with "450" are rebuilt from their
	 * first three and last two characters, so "450005" becomes "45005". Others of that length pass
	 * unchanged, and null or shorter strings give "0".
	 */
	public static String getNetworkOperatorCode(Context context)
	{
		String s = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getNetworkOperator();
		if (s != null)
		{
			int i = s.length();
			if (i > 4)
			{
				String s1 = s.substring(0, 3);
				String s2 = s.substring(i - 2, i);
				if (s1.equals("450"))
				{
					s = (new StringBuilder(String.valueOf(s1))).append(s2).toString();
				}
			} else
			{
				s = "0";
			}
		} else
		{
			s = "0";
		}
		return s;
	}
	
	/**
	 * Takes the first three characters of the operator string, or "0" when it is null or no longer
	 * than four.
	 */
	public static String getMcc(Context context)
	{
		String s = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getNetworkOperator();
		if (s != null && s.length() > 4)
		{
			s = s.substring(0, 3);
		}
		else
		{
			s = "0";
		}
		return s;
	}
	
	/**
	 * True only for the six listed codes; the "0" from getMcc fails early.
	 */
	public static boolean isSupportedCarrier(Context context)
	{
		String mcc = getMcc(context);
		String msc = "0";
		if (mcc.equals("0"))
		{
			return false;
		} else if (mcc.equals(msc))
		{
			return false;
		} else {
			if (mcc.equals("450")
			|| mcc.equals("441") 
			|| mcc.equals("440") 
			|| mcc.equals("461") 
			|| mcc.equals("460") 
			|| mcc.equals("466")) 
				return true;
			
			return false;
		}
	}
	
	
	/**
	 * Gives the same text as getLocaleString, with a "0" guard for null.
	 */
	public static String getLocaleName()
	{
		String s = Locale.getDefault().toString();
		if (s == null)
			s = "0";
		
		return s;
	}
	
	
	/**
	 * Compares the normalized code from getNetworkOperatorCode with three fixed codes. An unknown
	 * operator yields "0" and therefore false, which makes both phone-number getters return "0".
	 */
	private static boolean isDomesticCarrier(Context context)
	{
		String mobile_carrier_name = getNetworkOperatorCode(context);
		log("");
		log((new StringBuilder("|\tisDomestic\tCarrier Name = ")).append(mobile_carrier_name).toString());
		log("");
		if (mobile_carrier_name.equals("45005") 
		|| mobile_carrier_name.equals("45008")
		|| mobile_carrier_name.equals("45006")
		)
			return true;	
		else
			return false;
	}

	/**
	 * Reads the MCC from the resource configuration, which is 0 when undefined.
	 */
	private static int getConfigMcc(Context context)
	{
		return context.getResources().getConfiguration().mcc;
	}
	
	private static int getConfigMnc(Context context)
	{
		return context.getResources().getConfiguration().mnc;
	}
	
	/**
	 * Returns the short standard-time name of the default zone in the default locale; the false
	 * argument leaves daylight time out.
	 */
	public static String getTimeZoneName()
	{
		String s = "";
		String s1 = Calendar.getInstance(Locale.getDefault()).getTimeZone().getDisplayName(false, 0, Locale.getDefault());
		if (s1 != null)
			s = s1;
		else
			s = "0";
		return s;
	}
	
	
	private static String formatDate(long l)
	{
		Locale locale = Locale.getDefault();
		SimpleDateFormat simpledateformat;
		if (l > 3600000L)
			simpledateformat = new SimpleDateFormat("", locale);
		else
			simpledateformat = new SimpleDateFormat("", locale);
		return simpledateformat.format(new Date(l));
	}

	/**
	 * Formats l as local time in the pattern yyyy/MM/dd-HH:mm:ss. The log lines report the zone
	 * and its offset in hours at that instant, so an offset of 32400000 ms shows as 9.0.
	 */
	private static String formatDateTime(long l)
	{
		Locale locale = Locale.getDefault();
		SimpleDateFormat simpledateformat;
		simpledateformat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", locale);

		TimeZone tz = TimeZone.getDefault();
		log((new StringBuilder("|| Dex file Zone getDisplayName () = ")).append(tz.getDisplayName()).toString());
		log((new StringBuilder("|| Dex file Zone getID () = ")).append(tz.getID()).toString());
		log((new StringBuilder("|| Dex file Zone GMT ")).append(tz.getOffset(l) / 3600000F).toString());
		return simpledateformat.format(new Date(l));
	}
	
	/**
	 * Parses url as an intent URI, forces the VIEW action and starts it. Parse failures and
	 * missing handlers are printed and swallowed.
	 */
	public static void openIntentUrl(Context context, String url)
	{
		try
		{
			Intent intent = android.content.Intent.getIntent(url);
			intent.setAction("android.intent.action.VIEW");
			context.startActivity(intent);
		}
		catch (URISyntaxException urisyntaxexception)
		{
			urisyntaxexception.printStackTrace();
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}	
	
	/**
	 * Returns the name of the first account of type com.google, or null when there is none.
	 */
	private static String getGoogleAccountName(Context context)
	{
		Account gaccounts[] = AccountManager.get(context)
				.getAccountsByType("com.google");
		if (gaccounts.length > 0)
			return gaccounts[0].name;
		else
			return null;
	}
	
	
	/**
	 * Writes bytes to the private files directory, replacing any old content. It returns
	 * bytes.length on success and 0 on any failure, so an empty array also returns 0; null bytes
	 * fail inside the try and give 0.
	 */
	public static int saveToFile(Context context, String fileName, byte[] bytes)
	{
		FileOutputStream fos = null;
		int ret = 0;
		File dir = context.getFilesDir();
		File file = new File(dir.getAbsolutePath(), fileName);

		try {
			if (file.exists() || file.createNewFile()) {
				if (!file.canWrite())
					return ret;

				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				fos.write(bytes);
				fos.flush();
				// sync pushes the data to storage before close, so the bytes are on disk by the
				// time the length is returned.
				fos.getFD().sync();
				fos.close();
			} else {
				return ret;
			}
		} catch (Exception e) {
			System.out.println("saveDataToFile exception occur");
			e.printStackTrace();
			return ret;
		}

		ret = bytes.length;

		return ret;
	}

	/**
	 * Returns the whole file only when a single read fills a buffer of the file's size. A missing,
	 * unreadable or empty file, a short read or any exception gives null.
	 */
	public static byte[] readFromFile(Context context, String fileName)
	{
		byte[] ret_data = null;
		File dir = null;
		File file = null;

		try {
			dir = context.getFilesDir();
			file = new File(dir.getAbsolutePath(), fileName);

			if (!file.exists())
				return ret_data;

			if (!file.canRead())
				return ret_data;

			FileInputStream fis = new FileInputStream(file);
			int filesize = (int) file.length();
			byte[] data = new byte[filesize];

			BufferedInputStream bufferedinputstream = new BufferedInputStream(fis);
			int n = bufferedinputstream.read(data);

			bufferedinputstream.close();

			if (filesize > 0 && filesize == n) {
				ret_data = data;
			}
		} catch (Exception e) {
			System.out.println("readDataFromFile exception occur");
			e.printStackTrace();
		}
		return ret_data;
	}

	/**
	 * Broadcasts str in the testMessage extra under an action made of the package name plus
	 * ".MESSAGE_ACTION".
	 */
	private static void sendMessageBroadcast(Context context, String str) {
		Intent msgrcv = new Intent(context.getPackageName() + ".MESSAGE_ACTION");
		msgrcv.putExtra("testMessage", str);
		context.sendBroadcast(msgrcv); 
	}
	
	/**
	 * Reads the top activity of the most recent running task and reports whether it belongs to
	 * this package.
	 */
	public static boolean isAppInForeground(Context context) {
	     ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
	     List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
	     if ( !tasks.isEmpty() ) {
	         ComponentName topActivity = tasks.get(0).topActivity;
	         if ( topActivity.getPackageName().equals( context.getPackageName() ) ) {
	             return true;
	         }
	     }
	     return false;
	 }
	
}
