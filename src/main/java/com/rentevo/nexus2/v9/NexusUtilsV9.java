/*
 * Static helpers for a game client that read device and network identity, locale and storage
 * facts, and manage game files under two roots: a fixed sdcard folder (mSdcardPath) and the app's
 * internal files directory. Internal paths come from GameActivity.myActivity, so that activity
 * must exist before any file helper runs. File work typically goes through GetFileFromHttp, which
 * runs a FileDownThread_SF worker and waits for it, then unZip, which extracts into the same
 * folder and calls DeleteFolder if extraction fails. Other helpers schedule local push alarms and
 * store the push-consent flag in shared preferences. Every root ends in a slash, so the relative
 * path and file arguments are joined by plain string concatenation.
 */
package com.rentevo.nexus2.v9;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.xml.FileDownThread_SF;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class NexusUtilsV9 {
	/**
	 * Ends with a slash, so callers append relative paths directly, e.g. "data/" gives
	 * "/sdcard/rentevo/FishingMaster/data/".
	 */
	public static final String mSdcardPath = "/sdcard/rentevo/FishingMaster/";

	/**
	 * PREFS_NAME is the preferences file that setUserAcceptC2dm and isUserAcceptC2dm read and
	 * write.
	 */
	public static final String PREFS_NAME				= "MyPrefsFile";
	public static final String PREFS_SAVE_NAME			= "gameSave";
	public static final String STR_PROFILED				= "profiled";
	public static final String STR_CARRIER				= "carrier";
	public static final String STR_PHONE_NUMBER			= "phoneNumber";
	public static final String STR_VERSION				= "profilVersion";
	public static final String STR_C2DM_CHECKED			= "c2dmAccept";
	public static final String STR_IS_ROOTING			= "isRooting";

	/**
	 * Distinct negative result codes; they are public and not final, so any code can reassign
	 * them.
	 */
	public static int ERROR_FAIL = -1;
	public static int ERROR_DOWNLOAD_FAIL = -2;
	public static int ERROR_UNZIP_FAIL = -3;
	public static int ERROR_MAKEFOLDER_FAIL = -4;
	public static int ERROR_STORAGE_FAIL = -5;
	/**
	 * Shared between GetFileFromHttp and the download worker; GetFileFromHttp resets it to -1
	 * before each download and returns whatever it holds once the worker has finished.
	 */
	public static int mFileDownRet;
	/**
	 * Holds the most recent download worker and is replaced on each GetFileFromHttp call.
	 */
	public static FileDownThread_SF mThread = null;

	/**
	 * Rewrites the line number into a local form. The last 7 characters are kept as-is; the front
	 * part is searched for the three-character prefixes first, then the two-character ones, and a
	 * two-character match gets a leading "0". A match only counts at index greater than 0.
	 */
	public static String getPhoneNumber(Context _context) {
		String	number					= ((TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();

		// length stays 0 for a null number, so the checks below skip the rewrite and the final
		// check returns "0".
		int		length 					= 0;
		if (number != null)
			length 				= number.length();
		// substring(0, 2) is safe here because length is at least 10.
		if (length >= 10 && number.substring(0, 2).equals("01") == false) {
			StringBuffer stBuff	= new StringBuffer();

			String endtxt		= number.substring(length - 7, length);
			String firsttxt		= number.substring(0, length - 7);
			int index			= firsttxt.indexOf("010");
			if(0 < index)
			{	stBuff.append(firsttxt.substring(index));		}
			else
			{
				index				= firsttxt.indexOf("011");
				if(0 < index)
				{	stBuff.append(firsttxt.substring(index));	}
				else
				{
					index				= firsttxt.indexOf("016");
					if(0 < index)
					{	stBuff.append(firsttxt.substring(index));	}
					else
					{
						index				= firsttxt.indexOf("017");
						if(0 < index)
						{	stBuff.append(firsttxt.substring(index));	}
						else
						{
							index				= firsttxt.indexOf("018");
							if(0 < index)
							{	stBuff.append(firsttxt.substring(index));	}
							else
							{
								index				= firsttxt.indexOf("019");
								if(0 < index)
								{	stBuff.append(firsttxt.substring(index));	}
								else
								{
									index				= firsttxt.indexOf("10");
									if(0 < index)
									{	stBuff.append("0").append(firsttxt.substring(index));}
									else
									{
										index				= firsttxt.indexOf("11");
										if(0 < index)
										{	stBuff.append("0").append(firsttxt.substring(index));	}
										else
										{
											index				= firsttxt.indexOf("16");
											if(0 < index)
											{	stBuff.append("0").append(firsttxt.substring(index));	}
											else
											{
												index				= firsttxt.indexOf("17");
												if(0 < index)
												{	stBuff.append("0").append(firsttxt.substring(index));	}
												else
												{
													index				= firsttxt.indexOf("18");
													if(0 < index)
													{	stBuff.append("0").append(firsttxt.substring(index));	}
													else
													{
														index				= firsttxt.indexOf("19");
														if(0 < index)
														{	stBuff.append("0").append(firsttxt.substring(index));	}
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

			// index holds the result of the last search tried, so -1 or 0 means no prefix matched.
			// Example: "+821012345678" has front "+82101"; "10" is found at 3, giving "0" + "101"
			// + "2345678" = "01012345678".
			if(0 < index)
			{	number	= stBuff.append(endtxt).toString();				}
			else
			{
				// Fallback keeps the last 9 characters behind "01", e.g. "1012345678" becomes
				// "01012345678".
				number = "01" + number.substring(length - 9, length);
			}
		}
		
		// length is the original length, measured before any rewrite. Numbers are also blanked to
		// "0" when isDomestic rejects the carrier.
		if ( number == null || length < 5 || isDomestic(_context) == false ) {
			number = "0";
		}

		return number;
	}
	 
	/**
	 * Uses only the simpler "01" + last-9-characters rewrite, with no prefix search and no carrier
	 * check.
	 */
	public static String getOldPhoneNumber(Context _context) {
	      String number = ((TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();

	      int length = 0;
	      if ( number != null )
	     	  length = number.length();
	      if ( length >= 10 && !number.substring(0,2).equals("01") ) {
	          number = "01" + number.substring(length-9,length);
	      }  			    				             
	      if ( number == null || length < 5 ) {
	      	number = "0";
	      }
	      return number;		
	}

	public static String getPhoneModel() {
		String _model = Build.MODEL;

		// Caps the model at 20 characters; shorter names are returned unchanged.
		if ( _model.length() > 20 )
			_model = _model.substring(0, 20);
		return _model;
	}
	
	public static String getMacAddress(Context _context) {
		WifiManager wm = (WifiManager)_context.getSystemService(Context.WIFI_SERVICE);
		// Values that are null or shorter than 5 characters collapse to "0", the same placeholder
		// the other identity getters use.
		String macAdd = wm.getConnectionInfo().getMacAddress();
		if ( macAdd == null || macAdd.length() < 5 ) {
			macAdd = "0";
		}
		return macAdd;
	}

	public static String getDeviceID(Context _context) {
		String _imei = ((TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if ( _imei == null || _imei.length() < 5 ) {
			_imei = "0";
		}
		return _imei;
	}

	/**
	 * Uses getDeviceID in place of the secure setting when that setting is null, shorter than 5
	 * characters, or equal to the one fixed value tested below. Through that call the result can
	 * still end up "0".
	 */
	public static String getAndroidID(Context _context) {
		String _androidID = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if ( _androidID == null || _androidID.length() < 5 ) {
			_androidID = getDeviceID(_context);
		} else if ( _androidID.equals("9774d56d682e549c") ) {
			_androidID = getDeviceID(_context);
		}
		return _androidID;
	}

	public static String getSimSerialNumber(Context _context) {
		String _serial = ((TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		if ( _serial == null || _serial.length() < 5 ) {
			_serial = "0";
		}
		return _serial;
	}

	public static String getOsVersion() {
		// Example: SDK level 19 gives "AD OS_19".
		String version = "AD OS_" + android.os.Build.VERSION.SDK_INT;
		return version;
	}

	public static String getLanguageCode() {
		// Locale.toString joins language and country, e.g. "en_US".
		return Locale.getDefault().toString();			// user default locale code
	}

	/**
	 * Locale.equals needs both language and country to match, so a bare Korean locale with no
	 * country falls through to 2.
	 */
	public static int getLocaleID() {
		if(Locale.getDefault().equals(Locale.KOREA))
		{	return 1;	}
		if(Locale.getDefault().equals(Locale.JAPAN))
		{	return 3;	}
		if(Locale.getDefault().equals(Locale.CHINA))
		{	return 4;	}
		if(Locale.getDefault().equals(Locale.FRANCE))
		{	return 5;	}

		return 2;	// US
	}

	/* Return NULL if Unknown!*/
	public static String getInetHostAddress(String _hostUrl) {

		// getByName may block on a DNS lookup, so this should not run on the UI thread. An unknown
		// host is logged and yields null; otherwise the result is the numeric address text.
		InetAddress address = null;

		try {
			address = java.net.InetAddress.getByName(_hostUrl);

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return address != null ? address.getHostAddress() : null;
	}

	private static String getAbsolueFilePath()
	{
		// Throws if GameActivity.myActivity has not been set yet.
		String szAbsolutePath = GameActivity.myActivity.getFilesDir().getAbsolutePath();	
		return szAbsolutePath;
	}

	public static String GetAbsolutPath()
	{
		String filepath	= getAbsolueFilePath();
		// Adds a trailing slash so relative paths can be concatenated directly.
		return (new StringBuilder(String.valueOf(filepath))).append("/").toString();
	}

	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The block size is widened to long before multiplying, so large partitions cannot
		// overflow int arithmetic.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		return availableBlocks * blockSize;
	}

	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();

		return totalBlocks * blockSize;
	}

	public static boolean canUseExternalMemory()
	{
		/**
		 * return true, if external memory is enabled(mounted)
		 */
		String extmemState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; read-only and every other state return false.
		if(extmemState.equals(Environment.MEDIA_MOUNTED))
			return true;

		return false;
	}

	public static long getExteranlMemoryAvailableSize() {
		/**
		 * return -1 if external storage not enabled
		 */
		long size = -1;

		// -1 signals that storage is unusable, as opposed to a real size of 0 bytes.
		if(canUseExternalMemory())
		{
			File exmemPath = Environment.getExternalStorageDirectory();
			if(exmemPath != null)
			{
				StatFs fs = new StatFs(exmemPath.getPath());
				long bkSize = fs.getBlockSize();
				long avaBlocks = fs.getAvailableBlocks();

				// Bytes free to the app: available blocks times block size, computed in long.
				size = avaBlocks*bkSize;
			}
		}

		return size;
	}

	public static long getExteranlMemorySize() {
		/**
		 * return -1 if external storage not enabled
		 */
		long size = -1;

		if(canUseExternalMemory())
		{
			File exmemPath = Environment.getExternalStorageDirectory();
			if(exmemPath != null)
			{
				StatFs fs = new StatFs(exmemPath.getPath());
				long bkSize = fs.getBlockSize();
				long bkCount = fs.getBlockCount();

				// Total capacity in bytes; unlike the available size, this ignores how much space
				// is used.
				size = bkCount*bkSize;
			}
		}

		return size;
	}


	/**
	 * issdcard chooses the root. The result is -1 when the folder already exists and 1 otherwise;
	 * the results of mkdirs and mkdir are not checked, so 1 does not prove the folder was created.
	 */
	public static int makeFolder(boolean issdcard, String path) {
		String makepath = "";
		
		if ( issdcard )
			makepath = mSdcardPath;
		else
			makepath = GetAbsolutPath();

		// folder and dir resolve to the same location; path should be relative and without a
		// leading slash.
		File folder = new File(makepath + path);

		if(folder.exists()) {
			return -1;
		} else {
			File dir = new File(makepath, path);
			dir.mkdirs();

			File nomediafile = new File(makepath +path, ".nomedia");
			// The .nomedia entry is created with mkdir, so it is a directory, not a file.
			nomediafile.mkdir();

			return 1;
		}
	}

	/**
	 * path must end with a separator because file is appended directly. Extraction goes into the
	 * folder where the archive was found; if that succeeds, the archive is deleted and true is
	 * returned.
	 */
	public static boolean unZip(String file, String path) {
		// Entries are copied through this 128-byte buffer.
		byte[] buf = new byte[128];
		String locationPath = mSdcardPath + path;
		String lastEntryPath = null;
		ZipInputStream zin;

		// The zip file is looked up on the sdcard first, then in internal storage
		try {
			// The sdcard copy wins when both locations hold the archive; internal storage is tried
			// only if opening the sdcard copy fails.
			System.out.println("| locationPath : " + locationPath);
			FileInputStream zip = new FileInputStream(locationPath + file );
			zin = new ZipInputStream(zip);
		} catch(FileNotFoundException e) {
			try {
				locationPath	= GetAbsolutPath() + path;
				System.out.println("| locationPath : " + locationPath);
				FileInputStream zip = new FileInputStream(locationPath + file );
				zin = new ZipInputStream(zip);
			} catch(FileNotFoundException e1) {
				e1.printStackTrace();
				return false;
			}
		}

		try {
			ZipEntry ze=null;
			// Canonical base with a trailing separator, so a sibling folder whose name merely
			// starts the same way does not pass the prefix test.
			String baseCanonicalPath = new File(locationPath).getCanonicalPath() + File.separator;

			while ( (ze=zin.getNextEntry())!= null ) {
				String _entryFileName = ze.getName();

				String entryCanonicalPath = new File(locationPath + _entryFileName).getCanonicalPath();
				// Entries such as "../x" resolve outside the base and abort the whole extraction
				// through the catch block below.
				if ( !entryCanonicalPath.startsWith(baseCanonicalPath) ) {
					throw new IOException("Zip entry is outside of the target folder: " + _entryFileName);
				}

				int nCurIdx = 0;
				int nLen = _entryFileName.lastIndexOf("/");
				if ( nLen > 0 ) {
					String _entryPath = locationPath + _entryFileName.substring(0, nLen);
					// Parent folders are checked only when they differ from the previous entry's,
					// which saves repeated checks for archives whose entries are grouped by
					// folder.
					if ( lastEntryPath == null || _entryPath.compareTo(lastEntryPath) != 0 ) {
						File fileTmp = new File(_entryPath);
						if ( fileTmp.exists() == false ) {
							// Creates each level in turn: for "a/b/c.png" it makes "a" and then
							// "a/b", each with a .nomedia directory inside.
							while((nLen = _entryFileName.indexOf("/", nCurIdx )) > 0 ) {
								_entryPath = locationPath + _entryFileName.substring(0, nLen);

								System.out.println("| subDirPath : " + _entryPath);
								fileTmp = new File(_entryPath);
								if( fileTmp.exists() == false ) {
									fileTmp.mkdir();
									fileTmp = new File(_entryPath, ".nomedia");

									if ( fileTmp.exists() == false )
										fileTmp.mkdir();
								}
								nCurIdx = nLen + 1;
							}
						}
						// Because of the loop above, this is always the parent folder of the
						// current entry.
						lastEntryPath = _entryPath;
					}
				}

				if ( ze.isDirectory() ) {
					continue;
				}

				FileOutputStream fout = new FileOutputStream(locationPath + ze.getName());
				DataOutputStream outData = new DataOutputStream(fout);
				try {

				int length = 0;
				while ( (length = zin.read(buf, 0, buf.length)) > 0 ) {
					outData.write(buf, 0, length);
				}
				outData.flush();
				// sync forces the bytes to disk before the stream closes.
				fout.getFD().sync();

				zin.closeEntry();
				} finally {
					outData.close();
				}

			}
		} catch(IOException e) {
			// Any failure while extracting closes the archive and removes the extracted folder.
			// DeleteFolder checks internal storage before the sdcard, whichever root the archive
			// came from.
			e.printStackTrace();
			try {
				zin.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			// Purpose : In case damaged or deleting file from unzip fault
			DeleteFolder( path );		
			return false;
		}

		try {
			zin.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}    


		// Delete zip file
		File zipFile = new File(mSdcardPath +path +file);
		// Deletes the archive from the sdcard if it is there, otherwise from internal storage; it
		// returns false if it is in neither.
		if ( zipFile.exists() ) {
			File f = new File(mSdcardPath , path +file);

			f.delete();
			zipFile.delete();
		}
		else {

			File zipFile2 = new File(GetAbsolutPath() + path +file);
			if(zipFile2.exists() == false)	return false;

			File f = new File(GetAbsolutPath() , path +file);

			f.delete();

			zipFile2.delete();
		}
		return true;
	}

	/**
	 * Blocks the calling thread until the worker finishes, because of join. If GameActivity.mPause
	 * is true, no download runs and -1 is returned.
	 */
	public static int GetFileFromHttp(String fileUrl, String filePath, String fileName, int nCurNum, int nTotalNum) {
		mFileDownRet = -1;
		if( GameActivity.mPause == false ) {
			Natives.showLoadingDialog();

			// try to call FileDown thread
			System.out.println("+-------------------------------");
			System.out.println("|\tFileDownThread_SF create\t ");
			System.out.println("+-------------------------------");
			// The worker is started and joined right away, so only one download runs per call.
			mThread = new FileDownThread_SF(fileUrl, filePath, fileName, nCurNum, nTotalNum);

			mThread.start();

			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Natives.hideLoadingDialog();
			}
		}

		Natives.hideLoadingDialog();
		return mFileDownRet;
	}

	/**
	 * Tries internal storage first, then the sdcard. It returns true when the folder is in neither
	 * place, since there is nothing to delete.
	 */
	public static boolean DeleteFolder(String szPath) {

		System.out.println("+-------------------------------");
		System.out.println("|\tDeleteFolder: " + szPath);
		System.out.println("+-------------------------------");

		File targetFolder 	= new File( GetAbsolutPath() + szPath);

		// check existence. 
		if ( targetFolder.exists() == false ) {

			targetFolder 	= new File( mSdcardPath + szPath);

			// check existence. 
			if ( targetFolder.exists() == false )
				return true;
		}

		return DoDeleteFolder(targetFolder);
	}

	/**
	 * Deletes depth first: files directly, subfolders recursively, then the folder itself. Results
	 * for the children are ignored; the return value only says whether targetFolder is gone, which
	 * fails if any child remained.
	 */
	private static boolean DoDeleteFolder(File targetFolder) {

		int size;
		File[] childFile = targetFolder.listFiles();
		size = childFile.length;

		if (size > 0) {
			for (int i=0; i<size; i++)
			{
				if (childFile[i].isFile())
					childFile[i].delete();
				else
					DoDeleteFolder(childFile[i] );
			}
		}

		targetFolder.delete(); 
		return targetFolder.exists() ? false : true;
	}

	public static String getStringFromBytes(byte[] _data) {

		int dataLength = _data.length;
		StringBuffer sb = new StringBuffer(dataLength);
		for (int _i = 0; _i < dataLength; _i ++) {
			// Appends each byte's signed decimal value with no separator, e.g. {65, -1} gives
			// "65-1".
			sb.append(_data[_i]);
		}
		return sb.toString();
	}

	public static void setLocalPushNotification(Context _context,int _id, String _title, String _sender, String _message, String _callbackUrl, int _seconds) {

		Intent intent = new Intent("com.rentevo.push.intent.LOCAL");
		// The package name as category, together with the action, identifies the broadcast; _id is
		// the request code, so each id is a separate alarm slot.
		intent.addCategory(_context.getPackageName());
		intent.putExtra("title", _title);
		intent.putExtra("sender", _sender);
		intent.putExtra("msg", _message);
		intent.putExtra("callback", _callbackUrl);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same id,
		// so scheduling again with that id updates the alarm's content.
		PendingIntent sender = PendingIntent.getBroadcast(_context, _id,  intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add( Calendar.SECOND, _seconds);

		AlarmManager am = (AlarmManager)_context.getSystemService( Context.ALARM_SERVICE );
		// RTC_WAKEUP fires at wall-clock time now + _seconds and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender );
	}

	public static void cancelLocalPushNotification(Context _context, int _id) {

		// This must match the intent built in setLocalPushNotification in action, category and id.
		// Extras do not count in intent matching, so they are not needed here.
		Intent intent = new Intent("com.rentevo.push.intent.LOCAL");
		intent.addCategory(_context.getPackageName());
		PendingIntent sender = PendingIntent.getBroadcast(_context, _id,  intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)_context.getSystemService( Context.ALARM_SERVICE );
		am.cancel(sender);
	}

	public static void setUserAcceptC2dm(Context context, boolean _isAccept) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor prefEditor = settings.edit();
		prefEditor.putBoolean(STR_C2DM_CHECKED, _isAccept);

		// commit writes synchronously, so the value is on disk when this returns.
		prefEditor.commit();

	}

	public static boolean isUserAcceptC2dm(Context context) {

		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		// Defaults to true, so a user who was never asked counts as accepting.
		boolean _isAccepted = settings.getBoolean(STR_C2DM_CHECKED, true);

		return _isAccepted;
	}

	public static boolean isAndroidPlayer(Context _context) {

		TelephonyManager tManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);

		boolean isPlayer = false;
		int simState = tManager.getSimState();
		int phoneState = tManager.getPhoneType();

		// True for devices with no phone radio, or whose SIM is absent or in an unknown state.
		if ( phoneState == TelephonyManager.PHONE_TYPE_NONE
				|| simState == TelephonyManager.SIM_STATE_ABSENT
				|| simState == TelephonyManager.SIM_STATE_UNKNOWN )
			isPlayer = true;

		return isPlayer;
	}

	/**
	 * @param _context
	 * @return the type of the connected network, or -1 if none is available
	 */
	public static int isNetAvailable(Context _context) {

		boolean _reachable 	= false;
		ConnectivityManager 	conn_manager	= (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo 			network_info 	= conn_manager.getActiveNetworkInfo();

		if (network_info != null &&	network_info.isConnected()) {
			_reachable 	= true;
		}

		// Returns a ConnectivityManager type constant for a connected network, or -1 when there is
		// none or it is not connected.
		return _reachable ? network_info.getType() : -1;
	}


	public static AlertDialog getNonCancelalbeAlertDialog(Context _context, String _title, String _message){

		AlertDialog.Builder 	builder 	= new AlertDialog.Builder(_context);
		// Not cancelable, so back-button presses or outside taps do not close it; only OK does.
		builder.setCancelable(false);
		builder.setTitle(_title);
		builder.setMessage(_message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("|\tsetNeutralButton.  OK");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		AlertDialog alert = builder.create();
		// _context must be an Activity, or the cast throws ClassCastException.
		alert.setOwnerActivity((Activity)_context);

		// Dismissal from any path also ends the process, so showing this dialog ends the app.
		alert.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				System.out.println("|\tsetOnDismissListener.  OK");
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});		

		return alert;
	}

	public static String getCarrierName(Context _context) {
		String rtn = null;
		TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator string is usually the numeric MCC+MNC code.
		rtn	=  tm.getNetworkOperator();
		if( rtn == null)
		{	rtn	= "0";	}
		else
		{
			int nLen	=  rtn.length();
			// Strings of 4 characters or fewer, including empty ones, become "0". When the first
			// three characters are "450", only those and the last two are kept, e.g. "450005"
			// gives "45005"; any other code is returned unchanged.
			if(4 < nLen )
			{	
				String ssMCC	= rtn.substring(0, 3);
				String ssMNC 	= rtn.substring(nLen-2, nLen );

				if(ssMCC.equals("450"))
				{
					rtn	= ssMCC + ssMNC;
				}
			}
			else
			{	rtn = "0";	}
		}
		return rtn;
	}
	public static boolean isRooted(){
		return false;
	}

	public static String getLanguage(Context _context) {
		String rtn = null;
		rtn = Locale.getDefault().toString();
		// The null check is a guard only, since Locale.toString does not return null.
		if( rtn == null)
		{	rtn	= "0";	}
		return rtn;
	}

	public static String getTimeZone(Context _context) {
		String rtn = null;
		Configuration userConfig = new Configuration();
		Settings.System.getConfiguration(_context.getContentResolver(), userConfig);
		// Calendar.getInstance uses the default time zone, so the configured locale affects only
		// the calendar, not which zone is reported.
		Calendar cal = Calendar.getInstance(userConfig.locale);
		TimeZone tz = cal.getTimeZone();
		// daylight=false gives the standard-time short name even during daylight saving.
		rtn = tz.getDisplayName(false, TimeZone.SHORT, Locale.getDefault() );
		if( rtn == null)
		{	rtn	= "0";	}
		return rtn;
	}

	public static boolean isDomestic(Context _context) {
		String nName = getCarrierName(_context);
		System.out.println("+-------------------------------");
		System.out.println("|\tisDomestic\tCarrier Name = " + nName);
		System.out.println("+-------------------------------");
		// Only these three exact codes count. Any other code, including the "0" placeholder,
		// returns false, which makes getPhoneNumber return "0".
		return nName.equals("45005") || nName.equals("45008") || nName.equals("45006");
	}
}
