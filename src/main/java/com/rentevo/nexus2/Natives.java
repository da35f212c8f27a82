/*
 * Static bridge between the native game engine and Android: the engine calls these methods, often
 * the private ones that have no caller in this class, to read assets and saves, query device,
 * locale, network and memory details, drive UI through posted runnables, and reach the IAP, gift,
 * sensor, gesture and social managers, while the native declarations at the end carry calls the
 * other way. Nearly every method reads GameActivity.myActivity, and many cast it to GameActivity,
 * so that activity must be registered before the engine calls in. File reads fall through a chain:
 * APK assets, then the external storage path, then the private files directory, then the expansion
 * file. Saves written through saveFile land in the private files directory, and loadFile moves
 * older entries out of the "gameSave" preferences into files as they are read.
 */
package com.rentevo.nexus2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import app.tasks.PushPrefsContinuation;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.rentevo.iab.util.Inventory;
import com.rentevo.iab.util.SkuDetails;
import com.rentevo.fishing.facebook.AppRequestsCallback;
import com.rentevo.fishing.facebook.BatchLogCallback;
import com.rentevo.fishing.facebook.CallbackType;
import com.rentevo.fishing.facebook.DeleteRequestsCallback;
import com.rentevo.fishing.facebook.FacebookManager;
import com.rentevo.fishing.facebook.FacebookPermissions;
import com.rentevo.fishing.facebook.InviteDialogListener;
import com.rentevo.fishing.facebook.RequestDialogListener;
import com.rentevo.fishing.facebook.TargetedProfilesCallback;
import com.rentevo.fishing.global.R;
import com.rentevo.fishing.ui.SkeletonUIControllerView;
import com.rentevo.lib.GvActivity;
import com.rentevo.lib.checker.ByteEncoder;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.device.MemoryInfo;
import com.rentevo.lib.download.FileUtils;
import com.rentevo.lib.downloader.DownloadFiles;
import com.rentevo.lib.news.GvInterstitialActivity;
import com.rentevo.nexus2.iap.IapManager;
import com.rentevo.nexus2.cpi.ConnectInfo;
import com.rentevo.nexus2.cpi.GiftManager;
import com.rentevo.nexus2.sensor.OrientationTracker;
import com.rentevo.nexus2.storage.FileStorage;
import com.rentevo.nexus2.ui.SoundManager;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Every member is static except availableSize, which needs an instance even though it uses no
 * instance state.
 */
public class Natives {

	/**
	 * Gates most diagnostic output, though isExpansionFileExist, loadFileFromExpansionFile,
	 * getLocaleID, getLanguageCode, getCountryCode, getInetHostAddress and requestIAP log whatever
	 * its value.
	 */
	public static boolean isEnableNativeLog = false;

	public static boolean isCocos2d = false;
	public static Class<?> gameActivityClass = null;

	/**
	 * Media type codes accepted by the DLC helpers; MT_ALL is reported as available, yet it yields
	 * a size of 0 and an empty path because only the external and internal codes are mapped there.
	 */
	public static int MT_EXTERNAL = 0; // - MEDIATYPE_EXTERNAL
	public static int MT_INTERNAL = 1; // - MEDIATYPE_INTERNAL
	public static int MT_ALL = 2; // - MEDIATYPE_ALL

	/**
	 * Result codes for DLC queries; DLC_RET_ERROR is 0, so a result left at its default reads as
	 * an error.
	 */
	public static int DLC_RET_SUCCESS = 1; // - RET_SUCCESS
	public static int DLC_RET_NOTEXIST = 2; // - RET_NOTEXIST
	public static int DLC_RET_NOTCONNECTED = 3; // - RET_NOTCONNECTED
	public static int DLC_RET_NOMEMORY = 4;
	public static int DLC_RET_UNZIPERROR = 5; // - RET_UNZIPERROR
	public static int DLC_RET_ERROR = 0;

	/* Native Message */
	private static NativeEventListener eventListener;

	/**
	 * While no listener is set, OnMessage and GWSwapBuffers do nothing, so native messages sent
	 * before this call are dropped rather than queued.
	 */
	public static void setEventListener(NativeEventListener nativeEventlistenter) {
		eventListener = nativeEventlistenter;
	}

	/**
	 * Passes the native string unchanged to the listener and calls it on whatever thread the
	 * native side uses.
	 */
	private static void OnMessage(String data) {

		if (eventListener != null) {
			eventListener.onMessage(data);
		}
	}

	/**
	 * Hands buffer swaps to the listener; without one the frame is simply not presented through
	 * this path.
	 */
	private static void GWSwapBuffers() {

		if (eventListener != null) {
			eventListener.onSwapBuffers();
		}
	}

	/* User Interface */
	private static GameViewListener uiListener;

	/**
	 * Must be set before the engine plays sound, stops sound, vibrates or changes UI status,
	 * because those callbacks dereference uiListener with no null check and would throw
	 * NullPointerException.
	 */
	public static void setUIListener(GameViewListener nativeUIlistenter) {
		uiListener = nativeUIlistenter;
	}

	/**
	 * Forwards the status code to onItemSelected; changeUIStatus below reaches the same kind of
	 * call through GameActivity.uiViewControll instead of this listener.
	 */
	private static void OnUIStatusChange(int status) {
		uiListener.onItemSelected(status);
	}

	/* native call back */
	private static void OnSoundPlay(int idx, int loopCnt, boolean isMusic) {
		// Sound index, loop count and music flag go to onRangeChanged in the same order they
		// arrive.
		uiListener.onRangeChanged(idx, loopCnt, isMusic);
	}

	private static void OnStopSound() {
		uiListener.onReset();
	}

	/**
	 * The vibration time is passed on through onIdChanged without checks or conversion.
	 */
	private static void OnVibrate(int mTime) {
		uiListener.onIdChanged(mTime);
	}

	private static void OnEvent(int eventID) {
	}

	/**
	 * The native order is (timerId, delay) but the activity takes (delay, timerId), so the
	 * arguments are swapped here; keep the swap if either signature changes.
	 */
	private static void OnAsyncTimerSet(int timerId, int timeDelay) {
		((GameActivity) GameActivity.myActivity).OnAsyncTimerSet(timeDelay,
				timerId);
	}

	/**
	 * Same swap as the two-argument form, with the time stamp appended as the third activity
	 * argument.
	 */
	private static void OnAsyncTimerSet(int timerId, int timeStamp,
			int timeDelay) {
		((GameActivity) GameActivity.myActivity).OnAsyncTimerSet(timeDelay,
				timerId, timeStamp);
	}

	/* file utility */
	public static native void handleCletEvent(int eventid, int errCode,
			int num, int retError);

	/**
	 * Native entry that takes the profile fields of an event; the id and path strings cross JNI as
	 * Java strings while the counts are primitives.
	 */
	public static native void handleCletEventEx(int eventid, final String id,
			final String nickName, final String profilePath,
			final String thumbPath, int photoNum, long memberNum, int pointVal);

	/**
	 * Returns the size reported by available() right after opening the asset, or, if opening or
	 * reading throws, the expansion file size; 0 means no source has the file.
	 */
	private static int isAssetExist(String filePath) {

		if (isEnableNativeLog) {
			DeviceInfo2.log("==== isAssetExist " + filePath);
		}

		InputStream is = null;

		int size = 0;
		try {
			is = GameActivity.myActivity.getAssets().open(filePath);
			size = is.available();
			is.close();
		} catch (Exception e) {
			// If closing the half-open stream fails, the method returns 0 at once and never
			// consults the expansion file.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e0) {
					return 0;
				}
			}
			size = isExpansionFileExist(filePath);
		}

		return size;
	}

	/**
	 * Reads a whole APK asset into memory; an IOException sends the lookup on to
	 * loadFileFromStorage, which itself ends at the expansion file.
	 */
	private static byte[] readAssete(String filePath) {

		InputStream in = null;
		ByteArrayOutputStream out = null;
		byte[] data = null;
		try {

			in = GameActivity.myActivity.getAssets().open(filePath);
			// The buffer is at least one byte long, because read into a zero-length buffer returns
			// 0 rather than -1 and the copy loop would never end.
			byte[] buffer = new byte[Math.max(1, in.available())];
			out = new ByteArrayOutputStream();
			int n;
			// Keeps reading until end of stream, since one read may return fewer bytes than
			// available() promised.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			data = out.toByteArray();
			out.close();

		} catch (IOException e) {
			if (isEnableNativeLog) {
				DeviceInfo2.log("==== readAssete IOException" + filePath);
			}

			// A failed close gives up without the storage fallback
			try {
				if (in != null)
					in.close();
			} catch (IOException e0) {
				return null;
			}
			try {
				if (out != null)
					out.close();
			} catch (IOException e0) {
				return null;
			}
			// Only reached after both streams closed cleanly, so the chain continues with external
			// storage and then the private files directory.
			data = loadFileFromStorage(filePath);
		}
		return data;
	}

	/**
	 * Measures an expansion file entry by loading its full contents and taking the length, so a
	 * large entry costs a full read just to learn its size; null data gives 0.
	 */
	private static int isExpansionFileExist(String name) {
		DeviceInfo2.log("==== isExpansionFileExist " + name);

		DeviceInfo2.log("| GvExpansion FilePath = "
				+ DownloadFiles.getInstance().getExpansionPath());
		byte[] data = DownloadFiles.getInstance().getAssetData(
				(GameActivity) GameActivity.myActivity, name);
		int size = 0;
		if (data != null) {
			size = data.length;
		} else {
			DeviceInfo2.log("==== isExpansionFileExist file not found : "
					+ name);
		}
		return size;
	}

	/**
	 * Returns the entry bytes from the expansion file, or null when DownloadFiles finds nothing
	 * under that name.
	 */
	private static byte[] loadFileFromExpansionFile(String filename) {
		DeviceInfo2.log("| loadFileFromExpansionFile " + filename);

		DeviceInfo2.log("| GvExpansion FilePath = "
				+ DownloadFiles.getInstance().getExpansionPath());

		byte[] dataRet = DownloadFiles.getInstance().getAssetData(
				(GameActivity) GameActivity.myActivity, filename);

		if (dataRet == null) {
			DeviceInfo2.log("| loadFileFromExpansionFile file not found : "
					+ filename);
		}

		return dataRet;
	}

	/**
	 * The four-argument form always overwrites an existing file.
	 */
	public static int GetFileFromHttp(String url, String strPath,
			String strFile, int mediaPath) {
		return FileStorage.downloadFile(url, strPath, strFile, mediaPath, true);
	}

	/**
	 * Only an overwrite value of exactly 1 overwrites; 0, 2 or -1 all become false.
	 */
	public static int GetFileFromHttp(String url, String strPath,
			String strFile, int mediaPath, int overwrite) {
		return FileStorage.downloadFile(url, strPath, strFile, mediaPath,
				overwrite == 1);
	}

	/**
	 * Extended download with block size, priority and cancel flag; this form always overwrites.
	 */
	public static int GetFileFromHttp_Ex(String url, String strPath,
			String strFile, int inBlockSize, int inPriority, int inCancelable) {
		return FileStorage.downloadFileEx(url, strPath, strFile, inBlockSize,
				inPriority, inCancelable, true);
	}

	/**
	 * As above, with overwrite enabled only when the flag equals 1.
	 */
	public static int GetFileFromHttp_Ex(String url, String strPath,
			String strFile, int inBlockSize, int inPriority, int inCancelable,
			int overwrite) {
		return FileStorage.downloadFileEx(url, strPath, strFile, inBlockSize,
				inPriority, inCancelable, overwrite == 1);
	}

	/**
	 * Looks for a downloaded file first under the external storage path and then under the private
	 * files directory, appending path to each as given, and falls back to the expansion file when
	 * the size found is 0 or less.
	 */
	private static int isDownloadFileExist(String path) {

		int size = 0;
		String strFullPath = FileStorage.getSdcardPath() + path;

		String sendMsg = "==== isDownloadFileExist1 " + strFullPath;
		if (isEnableNativeLog) {
			DeviceInfo2.log(sendMsg);
		}

		FileInputStream fis = null;

		File f;

		try {

			f = new File(strFullPath);

			// An existing but empty file gives size 0 here, so the method still goes on to ask the
			// expansion file.
			if (f.exists()) {
				fis = new FileInputStream(f);
				size = fis.available();
				fis.close();
			} else {
				strFullPath = FileStorage.getFilesDirWithSlash() + path;
				sendMsg = "==== isDownloadFileExist2 " + strFullPath;
				if (isEnableNativeLog) {
					DeviceInfo2.log(sendMsg);
				}

				f = new File(strFullPath);

				if (f.exists()) {
					fis = new FileInputStream(f);
					size = fis.available();
					fis.close();
				}
			}

		} catch (FileNotFoundException e0) {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			return size;
		} catch (IOException ee) {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}

		if (size <= 0) {
			size = isExpansionFileExist(path);
		}

		return size;
	}

	/**
	 * Loads a file from the external storage path, or, if no file exists there, from the private
	 * files directory; if neither yields bytes, the expansion file is tried.
	 */
	private static byte[] loadFileFromStorage(String filename) {
		byte[] dataRet = null;
		if (isEnableNativeLog) {
			DeviceInfo2.log("| loadFileFromStorage " + filename);
		}
		String strFullPath = FileStorage.getSdcardPath() + filename;

		File f = new File(strFullPath);
		// If the external file exists but reading it fails, the private files copy is not tried;
		// the method goes straight to the expansion fallback.
		if (f.exists()) {
			ByteArrayOutputStream out = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				// A minimum one-byte buffer keeps the read loop from spinning on a zero-length
				// array.
				byte[] data = new byte[Math.max(1, fis.available())];
				out = new ByteArrayOutputStream();
				int n;
				while ((n = fis.read(data)) != -1) {
					out.write(data, 0, n);
				}
				fis.close();
				dataRet = out.toByteArray();
				out.close();
			} catch (Exception err) {
				err.printStackTrace();
			} finally {
				try {
					if (fis != null)
						fis.close();
				} catch (IOException e) {

				}
				try {
					if (out != null)
						out.close();
				} catch (IOException e) {

				}
			}
		} else {
			if (isEnableNativeLog) {
				DeviceInfo2
						.log("| loadFileFromStorage file not found : sdcard "
								+ strFullPath);
			}

			strFullPath = FileStorage.getFilesDirWithSlash() + filename;
			f = new File(strFullPath);
			if (f.exists()) {
				ByteArrayOutputStream out = null;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);
					// Same full read as the external branch, this time from the app's private
					// files directory.
					byte[] data = new byte[Math.max(1, fis.available())];
					out = new ByteArrayOutputStream();
					int n;
					while ((n = fis.read(data)) != -1) {
						out.write(data, 0, n);
					}
					fis.close();
					dataRet = out.toByteArray();
					out.close();
				} catch (Exception err) {
					err.printStackTrace();
				} finally {
					try {
						if (fis != null)
							fis.close();
					} catch (IOException e) {

					}
					try {
						if (out != null)
							out.close();
					} catch (IOException e) {

					}
				}
			} else {
				if (isEnableNativeLog) {
					DeviceInfo2
							.log("| loadFileFromStorage file not found : Absol_path "
									+ strFullPath);
				}
			}
		}

		// Null at this point means every storage location failed, so the expansion file gets the
		// last try.
		if (dataRet == null) {
			dataRet = loadFileFromExpansionFile(filename);
		}
		return dataRet;
	}

	// Get Device File System Path
	public static File ccgxGetPath() {
		// All ccgx file helpers resolve their names against this private files directory.
		return GameActivity.myActivity.getFilesDir();
	}

	// Save Data to File
	public static int ccgxSaveDataToFile(String fname, byte[] value) {

		if (isEnableNativeLog) {

			DeviceInfo2.log("ccgxSaveDataToFile");
		}

		File dir = ccgxGetPath();
		File file = new File(dir.getAbsolutePath(), fname);
		try {
			if (file.exists() || file.createNewFile()) {
				if (file.canWrite()) {

					// openFileOutput in MODE_PRIVATE replaces the old contents, and it rejects
					// names containing a path separator, which the catch below turns into a return
					// of 0.
					FileOutputStream fos = GameActivity.myActivity
							.openFileOutput(fname, Context.MODE_PRIVATE);
					fos.write(value);
					fos.flush();
					// Syncing to the file descriptor makes sure the bytes reach storage before
					// success is reported, so a crash right after a save does not lose it.
					fos.getFD().sync();
					fos.close();
				} else {
					if (isEnableNativeLog) {
						DeviceInfo2.log("ccgxSaveDataToFile canWrite return false");

					}
					return 0;
				}

			} else {
				if (isEnableNativeLog) {
					DeviceInfo2.log("ccgxSaveDataToFile failed to create new file");
				}
				return 0;
			}
		} catch (Exception e) {
			if (isEnableNativeLog) {
				DeviceInfo2.log("ccgxSaveDataToFile exception occur");
			}
			e.printStackTrace();
			return 0;
		}
		// Return Size
		return value.length;
	}

	// Load Data From File
	public static byte[] ccgxLoadDataFromFile(String fname) {
		byte[] buf = null;

		if (isEnableNativeLog) {

			DeviceInfo2.log("ccgxLoadDataFromFile");
		}

		File dir = ccgxGetPath();
		File file = new File(dir.getAbsolutePath(), fname);

		if (file.exists() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("ccgxLoadDataFromFile not exists");
			}
		} else if (file.canRead() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("ccgxLoadDataFromFile can not read");
			}
		} else {
			try {
				FileInputStream fin = new FileInputStream(file);
				int length = (int) file.length();
				buf = new byte[length];

				BufferedInputStream bin = new BufferedInputStream(fin);
				// Everything is read in one read call, so a read that returns fewer bytes than the
				// file length is treated as a failure rather than continued.
				int readSize = bin.read(buf);
				bin.close();

				if (length != readSize) {
					if (isEnableNativeLog) {
						DeviceInfo2.log("ccgxLoadDataFromFile read size error");
					}
					buf = null;
				}
			} catch (Exception e) {
				if (isEnableNativeLog) {

					DeviceInfo2.log("ccgxLoadDataFromFile exception occur");
				}
				e.printStackTrace();
				buf = null;
			}
		}

		return buf;
	}

	// Delete File
	public static boolean ccgxDeleteFile(String fname) {
		if (isEnableNativeLog) {

			DeviceInfo2.log("ccgxDeleteFile = " + fname);
		}

		File dir = ccgxGetPath();
		File file = new File(dir.getAbsolutePath(), fname);
		if (file.exists() == false)
			return false;
		return file.delete();
	}

	// Is Exist File
	public static int ccgxIsFileExist(String fname) {
		byte[] buf = null;
		File dir = ccgxGetPath();
		File file = new File(dir.getAbsolutePath(), fname);

		if (file.exists() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("ccgxIsFileExist not exists");
			}
		} else if (file.canRead() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("ccgxIsFileExist can not read");
			}
		} else {
			try {
				FileInputStream fin = new FileInputStream(file);
				int length = (int) file.length();
				buf = new byte[length];

				BufferedInputStream bin = new BufferedInputStream(fin);
				int readSize = bin.read(buf);
				bin.close();

				if (length != readSize) {
					if (isEnableNativeLog) {
						DeviceInfo2.log("ccgxIsFileExist read size is mismatch");
					}
					return 0;
				}
			} catch (Exception e) {
				if (isEnableNativeLog) {

					DeviceInfo2.log("ccgxIsFileExist exception occur");
				}
				e.printStackTrace();
				return 0;
			}
		}

		return buf == null ? 0 : buf.length;
	}

	/**
	 * Checks the "gameSave" preferences first and reports the decoded size there; only when no
	 * entry exists under that key does it look at the private file.
	 */
	private static int isFileExist(String filename) {
		if (isEnableNativeLog) {
			DeviceInfo2.log("||===========================");
			DeviceInfo2.log("|| isFileExist dataString " + filename);
			DeviceInfo2.log("||===========================");
		}
		int dataSize = 0;

		SharedPreferences sp = GameActivity.myActivity.getSharedPreferences(
				"gameSave", Context.MODE_PRIVATE);
		String dataString = sp.getString(filename, null);
		byte[] dataRet = null;

		if (dataString != null) {

			dataRet = ByteEncoder.decode(dataString);
			if (isEnableNativeLog) {
				DeviceInfo2
						.log("|| isFileExist : SharedPreference dataString is valid");
			}

			dataSize = dataRet.length;
		} else {

			if (isEnableNativeLog) {
				DeviceInfo2
						.log("|| isFileExist : SharedPreference dataString is null");
			}
			dataSize = ccgxIsFileExist(filename);
		}
		return dataSize;
	}

	/**
	 * Writes only to the private file; nothing in this class writes to the "gameSave" preferences,
	 * so entries there only disappear, through loadFile and deleteFile.
	 */
	private static int saveFile(String filename, byte[] data) {
		if (isEnableNativeLog) {
			DeviceInfo2.log("||===========================");
			DeviceInfo2.log("|| Save data " + filename);
		}

		return ccgxSaveDataToFile(filename, data);
	}

	/**
	 * Reads a save and moves it out of the "gameSave" preferences into a private file; whichever
	 * path is taken, the bytes returned always come from the file.
	 */
	private static byte[] loadFile(String filename) {

		if (isEnableNativeLog) {
			DeviceInfo2.log("||===========================");
			DeviceInfo2.log("|| Load  = " +filename);
		}

		byte[] dataRet = null;
		SharedPreferences sp = GameActivity.myActivity.getSharedPreferences(
				"gameSave", Context.MODE_PRIVATE);
		String dataString = sp.getString(filename, null);

		if (dataString != null) {
			if (isEnableNativeLog) {
				DeviceInfo2.log("|| dataString " + dataString);
				DeviceInfo2.log("||===========================");
			}

			dataRet = ByteEncoder.decode(dataString);

			// Example: the preference decodes to 120 bytes and no file exists, so 120 bytes are
			// written, the size check below sees 120, the key is removed and the file is returned;
			// if an 80-byte file already existed, it is left alone, the sizes differ, the key
			// stays and the 80-byte file is returned.
			if (ccgxIsFileExist(filename) == 0) {
				ccgxSaveDataToFile(filename, dataRet);
			}

			// The key is removed only once the file holds exactly as many bytes as the decoded
			// preference, so a failed write keeps the preference copy for the next load.
			if (ccgxIsFileExist(filename) == dataRet.length) {
				// Remove all SharedPreference with same key
				SharedPreferences.Editor editor = sp.edit();
				editor.remove(filename);
				editor.commit();
			}

			dataRet = ccgxLoadDataFromFile(filename);

		} else {
			dataRet = ccgxLoadDataFromFile(filename);
		}

		return dataRet;
	}

	/**
	 * Removes the preference entry and the private file; the result is 1 only when a file was
	 * deleted, so a save kept only in preferences reports 0 even though it was erased.
	 */
	private static int deleteFile(String filename) {

		if (isEnableNativeLog) {
			DeviceInfo2.log("||===========================");
			DeviceInfo2.log("|| delete data " + filename);
			DeviceInfo2.log("||===========================");
		}

		SharedPreferences sp = GameActivity.myActivity.getSharedPreferences(
				"gameSave", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(filename);
		editor.commit();

		return ccgxDeleteFile(filename) ? 1 : 0;
	}

	private static int makeFolder(boolean isSDCard, String folderName) {
		return FileStorage.makeFolder(isSDCard, folderName);
	}

	/**
	 * Same directory that ccgxGetPath returns, handed over as an absolute path string.
	 */
	private static String getAbsolueFilePath() {
		return GameActivity.myActivity.getFilesDir().getAbsolutePath();
	}

	/* sound stop */
	private static void stopAndroidSound() {
		SoundManager.stopAll();
	}

	private static void vibrateAndroid(int mTime) {
		SoundManager.vibrate2(mTime);
	}

	/**
	 * The DeviceInfo2 results in these getters are converted with getBytes in the platform default
	 * charset, so each value must be non-null.
	 */
	private static byte[] getPhoneNumber() {

		String phoneNumber = DeviceInfo2.getLocalPhoneNumber(
				GameActivity.myActivity).toString();
		return phoneNumber.getBytes();
	}

	private static byte[] getOldPhoneNumber() {

		String phoneNumber = DeviceInfo2
				.getPhoneNumberRaw(GameActivity.myActivity);
		return phoneNumber.getBytes();
	}

	private static byte[] getPhoneModel() {
		return DeviceInfo2.getDeviceModel().getBytes();
	}

	private static byte[] getMacAddress() {

		return DeviceInfo2.getMacAddress4(GameActivity.myActivity).getBytes();
	}

	private static byte[] getDeviceID() {

		return DeviceInfo2.getDeviceId2(GameActivity.myActivity).getBytes();
	}

	private static byte[] getAndroidID() {

		return DeviceInfo2.getAndroidId(GameActivity.myActivity).getBytes();
	}

	private static byte[] getSimSerialNumber() {

		return DeviceInfo2.getSimSerialNumber2(GameActivity.myActivity)
				.getBytes();
	}

	private static byte[] getOsVersion() {
		return DeviceInfo2.getSdkVersion().getBytes();
	}

	private static byte[] getDeviceType() {
		// Fixed device type sent for every Android device.
		return "AD Default".getBytes();
	}

	/**
	 * Maps the default locale to a number: Locale.KOREA gives 1, JAPAN 3, TRADITIONAL_CHINESE 4,
	 * SIMPLIFIED_CHINESE 5, a fifth comparison gives 6, and anything else gives 2; because
	 * Locale.equals also compares country and variant, plain "ko" without a country is not KOREA
	 * and yields 2.
	 */
	public static int getLocaleID() {

		DeviceInfo2.log("=== Natives.java > getLocaleID() Begin ===");

		int countryCode = 2;

		if (Locale.getDefault().equals(Locale.KOREA)) {
			countryCode = 1;
			DeviceInfo2.log("| Locale.KOREA (ko)");
		} else if (Locale.getDefault().equals(Locale.JAPAN)) {
			countryCode = 3;
			DeviceInfo2.log("| Locale.JAPAN (ja)");
		} else if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
			countryCode = 4;
			DeviceInfo2.log("| Locale.TRADITIONAL_CHINESE (cn-tw)");
		} else if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
			countryCode = 5;
			DeviceInfo2.log("| Locale.SIMPLIFIED_CHINESE (cn-zh)");
		} else if (Locale.getDefault().equals(new Locale("", ""))
				|| Locale.getDefault().equals(new Locale(""))) {
			countryCode = 6;
			DeviceInfo2.log("| Locale Thailand (th)");
		}

		else {
			countryCode = 2;
			DeviceInfo2.log("| DEFAULT (en)");
		}
		return countryCode;
	}

	private static byte[] getLanguage() {

		return DeviceInfo2.getLocaleName().getBytes();
	}

	/**
	 * Sends the three-letter ISO language code of the default locale, such as "eng" for English.
	 */
	private static byte[] getLanguageCode() {

		DeviceInfo2.log("||||| getLanguageCode "
				+ Locale.getDefault().getISO3Language());
		return Locale.getDefault().getISO3Language().getBytes();
	}

	/**
	 * Sends the three-letter ISO country code of the default locale, such as "KOR" for Korea.
	 */
	private static byte[] getCountryCode() {

		DeviceInfo2.log("||||| getCountryCode "
				+ Locale.getDefault().getISO3Country());
		return Locale.getDefault().getISO3Country().getBytes();
	}

	private static byte[] getCarrierName() {

		return DeviceInfo2.getNetworkOperatorCode(GameActivity.myActivity)
				.getBytes();
	}

	// Game Data
	private static int getCompany() {

		if (isEnableNativeLog) {
			DeviceInfo2.log("||||| getCompany " + (int) ConfigKeys.getMarketCode());
		}

		return ConfigKeys.getMarketCode();
	}

	/**
	 * Returns the ConnectivityManager type of the active network, such as 0 for mobile or 1 for
	 * Wi-Fi, or -1 when nothing is connected; callers must test for -1, not 0, because 0 is a
	 * valid connection.
	 */
	public static int isNetAvailable() {

		boolean _reachable = true;

		ConnectivityManager conMan = (ConnectivityManager) GameActivity.myActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network_info = conMan.getActiveNetworkInfo();

		if (network_info != null && network_info.isConnected()) {
			_reachable = true;
		} else {
			_reachable = false;
		}

		if (isEnableNativeLog) {
			DeviceInfo2.log("");
			DeviceInfo2.log("|isNetAvailable()");
			DeviceInfo2.log("|\t_reachable = " + _reachable);
		}

		if (network_info != null) {
			if (isEnableNativeLog) {
				DeviceInfo2.log("|\t network_info.getType() = "
						+ network_info.getType());
			}
		}
		if (isEnableNativeLog) {
			DeviceInfo2.log("");
		}

		// getType is only reached when _reachable is true, which required network_info to be
		// non-null.
		if (_reachable) {
			return network_info.getType();
		} else {
			return -1;
		}
	}

	// Connection
	private static int netConnect() {

		return isNetAvailable();
	}

	private static void finishApp() {
	}

	/** * Show loading progress. */
	public static void showLoadingDialog() {
		mHandler.post(new ShowProgressRunnable());
	}

	/**
	 * Handler() binds to the Looper of the thread that initializes this class and throws if that
	 * thread has none, so the class must first be touched on the main thread for posted UI work to
	 * run there.
	 */
	private static Handler mHandler = new Handler();

	private static Handler mHandler2 = new Handler();

	/** * Hide loading progress. */
	public static void hideLoadingDialog() {
		// Posts the hide request on the same handler as show, so a show and hide issued in that
		// order run in that order.
		mHandler.post(new HideProgressRunnable());
	}



	/**
	 * Capitalized alias of hideLoadingDialog.
	 */
	public static void HideLoadingDialog() {
		hideLoadingDialog();
	}

	/** * Set Speed */
	private static void SetSpeed(int speed) {
		SpeedController.setSpeed(speed);
	}

	/**
	 * Goes through GameActivity.uiViewControll directly, so it works even when no uiListener has
	 * been set.
	 */
	private static void changeUIStatus(int status) {
		GameActivity.uiViewControll.onItemSelected(status);
	}

	/**
	 * Resolves a host name with a blocking DNS lookup on the calling thread; a null name or any
	 * exception yields an empty array instead of null.
	 */
	private static byte[] getInetHostAddress(String hostName) {
		DeviceInfo2.log("++++Natives.getItenHostAddress(" + hostName + ")+++++++++++++++++++++");
		String address = null;
		if (hostName != null) {
			try {
				address = InetAddress.getByName(hostName).getHostAddress();
			} catch (Exception e) {
				DeviceInfo2.log("Exception : " + e.toString());
			}
		}
		DeviceInfo2.log("" + address);
		DeviceInfo2.log("++++Natives.getItenHostAddress(" + hostName + ")+++++++++++++++++++++");
        return address != null ? address.getBytes() : "".getBytes();
	}

	/**
	 * Read back by getKeepScreenOn at once, even before the posted runnable has run.
	 */
	public static boolean isKeepScreenOn = false;


	/**
	 * The flag is stored before the runnable is posted, so the request is recorded even though the
	 * window change happens later on the handler's thread.
	 */
	public static void setKeepScreenOn(boolean isKeepScreen) {
		isKeepScreenOn = isKeepScreen;
		mHandler.post(new KeepScreenOnRunnable());
	}

	public static boolean getKeepScreenOn() {
		return isKeepScreenOn;
	}

	private static String getPlayerName() {
		return GameActivity.uiViewControll.inputText;
	}

	/**
	 * Returns null when the charset name is rejected with UnsupportedEncodingException, so the
	 * native side must accept a null array.
	 */
	private static byte[] getPlayerNameByte() {
		byte[] buffer = null;
		try {
			buffer = GameActivity.uiViewControll.inputText.getBytes("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Posted so that clearText runs on the handler's thread instead of the engine's thread.
	 */
	private static void clearPlayerName() {
		mHandler.post(new ClearUiGRunnable());
	}

	private static class ClearUiGRunnable implements Runnable {
		public void run() {
			SkeletonUIControllerView.textEdit.clearText();
		}
	}

	/**
	 * Number field counterpart of getPlayerNameByte, reading lastText instead of inputText.
	 */
	private static byte[] getPlayerNumberByte() {
		byte[] buffer = null;
		try {
			buffer = GameActivity.uiViewControll.lastText.getBytes("");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	private static void clearNumber() {
		mHandler.post(new ClearUiHRunnable());
	}

	private static class ClearUiHRunnable implements Runnable {
		public void run() {
			SkeletonUIControllerView.numberEdit.clearText();
		}
	}

	/**
	 * * GVyunni IME Control
	 */
	public static void GVChatImeShow(String defaultText, String hint,
			int maxLength, int type, int alignment, int x, int y, int width,
			int height, int chat_lr_left, int chat_lr_right, int chat_lr_top,
			int chat_lr_bottom, boolean vk) {
		((GameActivity) GameActivity.myActivity).GVChatImeShow(defaultText,
				hint, maxLength, type, alignment, x, y, width, height,
				chat_lr_left, chat_lr_right, chat_lr_top, chat_lr_bottom, vk);
	}

	/**
	 * The GVChatIme methods cast myActivity to GameActivity, so they throw ClassCastException if
	 * another activity type is registered there.
	 */
	public static void GVChatImeHide() {
		((GameActivity) GameActivity.myActivity).GVChatImeHide();
	}

	public static void GVChatImeResize(int height) {
		((GameActivity) GameActivity.myActivity).GVChatImeResize(height);
	}

	public static boolean GVChatImeIsVisible() {
		return ((GameActivity) GameActivity.myActivity).GVChatImeIsVisible();
	}

	public static byte[] GVChatImeGetText() {
		return ((GameActivity) GameActivity.myActivity).GVChatImeGetText();
	}

	public static int GVChatImeGetTextLength() {
		return ((GameActivity) GameActivity.myActivity).GVChatImeGetTextLength();
	}

	public static void GVChatImeSetText(String text) {
		((GameActivity) GameActivity.myActivity).GVChatImeSetText(text);
	}

	/**
	 * Memory Warning
	 */
	public static void showMemoryWarningPopup() {
		((GameActivity) GameActivity.myActivity).GVMemWarnPopupShow();
	}

	/**
	 * Version string from ConfigKeys, unlike getAppVersion, which returns the package's integer
	 * version code.
	 */
	private static String getVersion() {
		return ConfigKeys.getAppVersion();
	}

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * Heap in use is total minus free, for example 64 MB total and 20 MB free gives 44 MB;
     * maxMemory is the ceiling the heap may grow to.
     */
    public static long getUsedMemory() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

	/**
	 * Falls back to 100 when the package manager can't find this package.
	 */
	public static int getAppVersion() {
		int myVersion = 100;
		try {
			myVersion = GameActivity.myActivity.getPackageManager()
					.getPackageInfo(GameActivity.myActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (isEnableNativeLog) {
			DeviceInfo2.log("getAppVersion : " + myVersion);
		}
		return myVersion;
	}

	/**
	 * UpdateDialog
	 */
	public static void updateDialogue() {

		if (isEnableNativeLog) {
			DeviceInfo2.log("||||||| updateDialogue");
		}

		Intent intent = new Intent(GameActivity.myActivity, GvInterstitialActivity.class);

		intent.putExtra("IS_UPDATE", "1");
		intent.putExtra("NAME", GameActivity.myActivity.getResources().getString(R.string.txt_finish_label));
		intent.putExtra("DESCRIPTION", GameActivity.myActivity.getResources().getString(R.string.txt_finish));
		intent.putExtra("TARGET_URL", " ");

		if (GameActivity.myActivity != null) {
			GvActivity.isForceToClose = true;
			GameActivity.myActivity.startActivityForResult(intent, 22229);
		}
	}

	/**
	 * Usable bytes minus a reserve of four blocks; for example 4096-byte blocks with 1004 free
	 * gives 4096 * 1000 = 4,096,000; the 4l literal makes the multiplication happen in long.
	 */
	public long availableSize(String path) {
		StatFs stat = new StatFs(path);
		return stat.getBlockSize() * (stat.getAvailableBlocks() - 4l);
	}

	/**
	 * Converts the UTF-8 byte arrays into strings before scheduling; note that scheduleLocalPush
	 * takes the ticker before the message, the reverse of the native argument order.
	 */
	private static void setLocalPushNotification(int push_id_number,
			byte[] byte_notificationTitle, byte[] byte_notificationMsg,
			byte[] byte_tickerMsg, byte[] byte_pushId, int setMillis) {

		String notificationTitle = null;
		String notificationMsg = null;
		String pushId = null;
		String tickerMsg = null;

		try {
			notificationTitle = new String(byte_notificationTitle, "utf-8");
			notificationMsg = new String(byte_notificationMsg, "utf-8");
			tickerMsg = new String(byte_tickerMsg, "utf-8");
			pushId = new String(byte_pushId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		DeviceInfo2.scheduleLocalPush(GameActivity.myActivity,
				push_id_number, notificationTitle, tickerMsg, notificationMsg, pushId,
				setMillis);
	}

	private static void cancelLocalPushNotification(int push_id_number) {
		DeviceInfo2.cancelLocalPush(GameActivity.myActivity, push_id_number);
	}

	/**
	 * Only 1 enables push; 0 and any other value disable it.
	 */
	private static void setUserAcceptC2dm(int isAccet_Int) {
		DeviceInfo2.log("Push : " + isAccet_Int);
		PushPrefsContinuation.setPushEnabled(GameActivity.myActivity, isAccet_Int == 1);
	}

	/**
	 * The logged values come from AppPrefs while the return value comes from
	 * PushPrefsContinuation, so the log can show a different state from the one returned.
	 */
	private static int isUserAcceptC2dm() {
		if (isEnableNativeLog) {
			DeviceInfo2
					.log("++++++++++++++++++++++++++++++++");
			DeviceInfo2
					.log("+isUserAcceptC2dm() "
							+ AppPrefs.getInstance().isCdmAccepted(GameActivity.myActivity));
			DeviceInfo2
					.log("+isUserAcceptC2dm() "
							+ (AppPrefs.getInstance().isCdmAccepted(GameActivity.myActivity) == true ? 1
							: 0));
			DeviceInfo2
					.log("++++++++++++++++++++++++++++++++");
		}
		return PushPrefsContinuation.isPushEnabled(GameActivity.myActivity) ? 1 : 0;
	}

	/**
	 * Analytics calls are passed straight to GameActivity's static tracking methods.
	 */
	public static void trackPageViewDispatch(String page){
		GameActivity.AnalyticsTrackPageView(page);
	}
	
	public static void trackEventDispatch(String category, String event){
		GameActivity.AnalyticsTrackEvent(category, event);
	}

	public static void trackRegistrationEnd() {
		((GameActivity) GameActivity.myActivity).AnalyticsRegistrationEnd();
	}

	/**
	 * Credential getters and login requests from here down to reqestRentevoLiveApp are handed to
	 * the registered GameActivity unchanged.
	 */
	public static byte[] getRentevoLiveID() {
		return ((GameActivity) GameActivity.myActivity).getRentevoLiveID();
	}

	public static byte[] getRentevoLivePW() {
		return ((GameActivity) GameActivity.myActivity).getRentevoLivePW();
	}

	public static int isRentevoLiveLogined() {
		return ((GameActivity) GameActivity.myActivity).isRentevoLiveLogined();
	}

	public static void reqestRentevoLiveLogin() {
		((GameActivity) GameActivity.myActivity).reqestRentevoLiveLogin();
	}

	public static void reqestRentevoLiveApp() {
		((GameActivity) GameActivity.myActivity).requestRentevoLiveApp();
	}

	/**
	 * These two toggles change static state on SkeletonUIControllerView without posting to a
	 * handler.
	 */
	public static void setRentevoLiveButtonEnable(boolean param) {
		SkeletonUIControllerView.setRentevoLiveButtonEnable(param);
	}

	public static void setRentevoLiveWelcomebackEnable(boolean param) {
		SkeletonUIControllerView.setRentevoLiveWelcomebackEnable(param);
	}





	/**
	 * Title and component visibility changes are posted to mHandler, so they run on its thread
	 * after the current native call returns.
	 */
	private static void showTitleComponent() {
		mHandler.post(new ShowTitleRunnable());
	}

	private static void hideTitleComponent() {
		mHandler.post(new HideTitleRunnable());
	}

	private static void showComponent(int componentID) {
		mHandler.post(new ShowComponentRunnable(componentID));
	}

	private static void hideComponent(int componentID) {
		mHandler.post(new HideComponentRunnable(componentID));
	}

	/**
	 * Returns 1 when no GL quality has been saved; saveGLOptionLinear writes the same "glOptions"
	 * file and "glQuality" key with a synchronous commit.
	 */
	private static int getGLOptionLinear() {
		SharedPreferences sp = GameActivity.myActivity
				.getSharedPreferences("glOptions", Context.MODE_PRIVATE);
		int savedValue = sp.getInt("glQuality", 1);
		return savedValue;
	}

	public static void saveGLOptionLinear(int value) {
		GameActivity.myActivity.getSharedPreferences("glOptions",
				Context.MODE_PRIVATE).edit().putInt("glQuality", value)
				.commit();
	}

	// ================================================================================
	// # IAB call sequence
	// ================================================================================
	private static void requestIAP(long key_idx, String keyString,
			byte[] extra_bytes) {
		String extra_string = new String(extra_bytes);
		DeviceInfo2.log("Natives.requestIAP(" + key_idx + ", " + keyString
				+ ", " + extra_string);

		GameActivity.reqeustIAP(key_idx, keyString, extra_string);
	}

	/**
	 * Returns the SkuDetails text for key, or "0" when the inventory has not loaded or lacks the
	 * key.
	 */
	public static byte[] getItemDetails(String key) {
		Inventory mInv = IapManager.getInstance().getHelper().inventory;

		String item_data = null;

		if (mInv != null)
			item_data = mInv.skuDetails.containsKey(key) ? mInv.skuDetails.get(key).toString() : "0";
		else
			item_data = "0";

		return item_data.getBytes();
	}

	public static boolean hasItemDetail(String key) {
		Inventory mInv = IapManager.getInstance().getHelper().inventory;

		if (mInv == null) {
			return false;
		} else {
			return mInv.skuDetails.containsKey(key);
		}
	}

	/**
	 * Unlike getItemDetails, an unloaded inventory gives an empty string while an unknown key
	 * gives "0", so callers can tell the two cases apart.
	 */
	public static byte[] getItemPrice(String key) {
		Inventory mInv = IapManager.getInstance().getHelper().inventory;

		String item_data = null;

		if (mInv == null)
			item_data = "";
		else {
			SkuDetails detail = mInv.skuDetails.get(key);

			if (detail == null)
				item_data = "0";
			else
				item_data = detail.price;
		}

		return item_data.getBytes();
	}

	/**
	 * Follows the same empty versus "0" rule as getItemPrice, returning the description text.
	 */
	public static byte[] getItemDescription(String key) {
		Inventory mInv = IapManager.getInstance().getHelper().inventory;

		String item_data = null;

		if (mInv == null)
			item_data = "";
		else {
			SkuDetails detail = mInv.skuDetails.get(key);

			if (detail == null)
				item_data = "0";
			else
				item_data = detail.description;
		}

		return item_data.getBytes();
	}

	/**
	 * True when the loaded inventory holds a purchase under key; false whenever the inventory is
	 * missing.
	 */
	public static boolean isPanddingItem(String key) {
		Inventory mInv = IapManager.getInstance().getHelper().inventory;

		if (mInv == null) {
			return false;
		} else {
			return mInv.purchases.containsKey(key);
		}
	}

	/**
	 * Queues message 3001 on the IapManager handler, so the details arrive later, not in this
	 * call.
	 */
	public static void requestItemDetails() {
		IapManager iapMgr = IapManager.getInstance();
		iapMgr.handler.sendMessage(Message.obtain(iapMgr.handler, 3001));
	}

	/**
	 * Sends event 3004 with the key as its payload through IapManager.sendEvent.
	 */
	public static void requestItemConsum(String keyString) {
		IapManager.getInstance().sendEvent(3004, (Object) keyString);
	}

	/**
	 * The message uses type as its what code, flag as arg1 and 0 as arg2.
	 */
	public static void sendIabEventResponseCode(int type, int flag) {

		IapManager iapMgr = IapManager.getInstance();
		iapMgr.handler.sendMessage(Message.obtain(iapMgr.handler, type, flag, 0));
	}

	/**
	 * Puts IapManager into state 3 with the key attached.
	 */
	public static void sendAlertMessage(String keyString) {
		IapManager.getInstance().setState(3, keyString);
	}

	// ================================================================================
	// # IAB call sequence end =========================================================
	// ================================================================================

	public static void NativeEventMessage(int type, String androidID, String gcmID,
			int errorCode, long userKey, int currencySize) {
		// Short form that fills bundleID and macAddress with empty strings before queueing.
		NativeEventMessage(type, androidID, gcmID, "", "", errorCode, userKey,
				currencySize);
	}

	public static void NativeEventMessage(int type, String androidID, String gcmID,
			String bundleID, String macAddress, int errorCode, long userKey,
			int currencySize) {
		// Events are pushed onto the UI controller's queue instead of being handled during the
		// native call.
		GameActivity.uiViewControll.eventQueue.push(type, androidID, gcmID, bundleID,
				macAddress, errorCode, userKey, currencySize);
	}

	public static void openUrl(String marketUrl){
		DeviceInfo2.openIntentUrl(GvActivity.myActivity, marketUrl);
	}
	/// ================================================================================
	/// # Gift Manager Calls
	/// ================================================================================
	public static void requestOfferwall() {
		GiftManager.openGiftActivity();
	}
	
	public static void requestRentevoGift() {
		GiftManager.requestGift();
	}
	
	/**
	 * Reflects the shared ConnectInfo.connected flag at the moment of the call: 1 or 0.
	 */
	public static int isOfferwallEnabled() {
		return ConnectInfo.connected ? 1 : 0;
	}
	
	/**
	 * Reading consumes the result: the text is cleared after it is read, so a second call returns
	 * "0" until GiftManager stores new text.
	 */
	public static byte[] getRentevoGiftString() {
		String result = GiftManager.getResultText();
		if(result==null)result="0";
		GiftManager.setResultText(null);
		return result.getBytes();
	}
	/// ================================================================================
	/// # Gift Manager Calls end
	/// ================================================================================
	
	private static void copyToClipboard(String s) {
		try {
			mHandler.post(new CopyTextRunnable(s));
		} catch (Exception e) {
		}
	}

	
	// Touch & Gesture
    public static GestureInputManager nexusTouch;

    public static void NexusTouchGestureEnable(boolean enable){
        nexusTouch.setGestureOverlayActive(enable);
    }

    public static String NexusTouchGestureName(){
        return GestureInputManager.getLastGestureName();
    }

    public static void NexusTouchInitGestureName(){
        nexusTouch.reset();
    }

    /**
     * Fling detection takes its enable flag and minimum x and y distances in one call.
     */
    public static void NexusTouchSimpleFlingEnable(boolean enable, int min_x, int min_y){
        nexusTouch.configureFling(enable, min_x, min_y);
    }

    public static void NexusTouchSetCheckGestureBuilder(boolean enable){
        GestureInputManager.setGestureEnabled(enable);
    }

    public static void NexusTouchSetUseCustomeGesture(boolean enable){
        GestureInputManager.setRecorderEnabled(enable);
    }

    public static void NexusTouchSetShowGestureLine(boolean enable){
        nexusTouch.setOverlayVisible(enable);
    }
    
    // Sensor
    public static OrientationTracker nexusSensor;

    public static void NexusSensorEnable(boolean enable){
        nexusSensor.setEnabled(enable);
    }

    public static void NexusSensorOrientationType(int type){
        nexusSensor.setOrientationMode(type);
    }

    /**
     * The Orientation queries read the tracker's edge state, while the Acceleration queries
     * further down read its north, south, west and east state.
     */
    public static boolean IsNexusSensorTopOrientation(){
        return nexusSensor.isTopEdge();
    }

    public static boolean IsNexusSensorBottomOrientation(){
        return nexusSensor.isBottomEdge();
    }

    public static boolean IsNexusSensorLeftOrientation(){
        return nexusSensor.isLeftEdge();
    }

    public static boolean IsNexusSensorRightOrientation(){
        return nexusSensor.isRightEdge();
    }

    /**
     * X maps to the horizontal count and Y to the vertical count.
     */
    public static int GetNexusSensorXInc(){
        return nexusSensor.getHorizontalCount();
    }

    public static int GetNexusSensorYInc(){
        return nexusSensor.getVerticalCount();
    }

    /**
     * X angle is the pitch in degrees and Y angle is the roll.
     */
    public static int GetNexusSensorXAngle(){
        return nexusSensor.getPitchDegrees();
    }

    public static int GetNexusSensorYAngle(){
        return nexusSensor.getRollDegrees();
    }

    public static boolean IsNexusSensorShakeDevice(){
        return nexusSensor.isShaken();
    }

    public static boolean IsNexusSensorTopAcceleration(){
        return nexusSensor.isNorth();
    }

    public static boolean IsNexusSensorBottomAcceleration(){
        return nexusSensor.isSouth();
    }

    public static boolean IsNexusSensorLeftAcceleration(){
        return nexusSensor.isWest();
    }

    public static boolean IsNexusSensorRightAcceleration(){
        return nexusSensor.isEast();
    } // sensor end
    
    // UI
    public static void NexusSetText(String text){
        // Unlike clearPlayerName, this runs on the calling thread instead of going through
        // mHandler; inputText is assigned before restoreText is called.
        GameActivity.uiViewControll.inputText = text;
        SkeletonUIControllerView.textEdit.restoreText();
    }
    
    public static void NexusSetMaxLengthTextInput(int length){
        // A static limit shared by every text edit field; the next line does the same for number
        // fields.
        UIEditText.maxLength = length;
    }

    public static void NexusSetMaxLengthNumberInput(int length){
        UIEditNumber.maxLength = length;
    } // edit end
    
    // Encrypt
    public static String doubleEncrypt(String mKey){

        String mStringEncrypt = ByteEncoder.encode(mKey.getBytes());
        mStringEncrypt = mStringEncrypt.replace("", "%");
        mStringEncrypt = mStringEncrypt.replace("", "^");
        mStringEncrypt = mStringEncrypt.replace("", "@");
        mStringEncrypt = mStringEncrypt.replace("", "#");
        mStringEncrypt = ByteEncoder.encode(mStringEncrypt.getBytes());

        return mStringEncrypt;
    }
    
    public static String doubleDecrypt(String mKey){

        byte[] mStringDecrypt = ByteEncoder.decode(mKey);
        String result = new String(mStringDecrypt);
        result = result.replace("%", "");
        result = result.replace("^", "");
        result = result.replace("@", "");
        result = result.replace("#", "");

        return new String(ByteEncoder.decode(result));
    }
    
    // DLC
    public static long DLCGetUpdateTime(String strUrl){
        // Asks FileUtils for the remote last-modified value of the URL.
        long servertime = FileUtils.getRemoteLastModified(strUrl);
        return servertime;
    } // DLCGetUpdateTime end

    public static int DLCDownloadFileAndUnZip(boolean isUnzip, String isUrl, String strPath, String strFile, long mediaPath){
        // The long media type is narrowed to int, and the unzip flag is passed as the last
        // argument.
        int resulf = FileUtils.downloadFile(GameActivity.myActivity, isUrl, strPath, strFile, (int)mediaPath, isUnzip);
        return resulf;
    } //DLCDownloadFileAndUnZip end

    /**
     * Example: 0 gives SUCCESS only while external storage is mounted, 1 and 2 always give
     * SUCCESS, and an unknown value such as 3 gives ERROR.
     */
    public static int DLCIsAvailableMediaType(int mediaType){
        int result = DLC_RET_ERROR;
        if(mediaType == MT_EXTERNAL){
            if(FileUtils.isExternalStorageMounted()){
                result = DLC_RET_SUCCESS;
            } else {
                result = DLC_RET_ERROR;
            }
        } else if(mediaType == MT_INTERNAL){
            result = DLC_RET_SUCCESS;
        } else if (mediaType == MT_ALL){
            result = DLC_RET_SUCCESS;
        }
        return result;
    } //DLCIsAvailableMediaType end

    /**
     * Any type other than external or internal, including MT_ALL, gives 0.
     */
    public static long DLCGetAvailableMediaSize(int mediaType){
        long _fileSize = 0;
        if(mediaType == MT_EXTERNAL){
            _fileSize = FileUtils.getAvailableExternalSpace();
        } else if (mediaType == MT_INTERNAL){
            _fileSize = FileUtils.getAvailableInternalSpace();
        }
        return _fileSize;
    } //DLCGetAvailableMediaSize end

    /**
     * Any type other than external or internal returns an empty byte array.
     */
    public static byte[] DLCGetPathOfMediaType(int mediaType){
        String _path = "";
        if(mediaType == MT_EXTERNAL){
            _path = FileUtils.getExternalFilesDirPath(GameActivity.myActivity);
        } else if (mediaType == MT_INTERNAL){
            _path = FileUtils.getFilesDirPath(GameActivity.myActivity);
        }

        return _path.getBytes();
    } //DLCGetPathOfMediaType end

    /**
     * Stores mStr through FileUtils.setCurrentFileName.
     */
    public static void DLCSetPath(String mStr){
        FileUtils.setCurrentFileName(mStr);
    } //DLCSetPath
    
    public static int getGameID(){
    	return ConfigKeys.getGameId();
    }
    
    public static int getGameMarketCode(){
    	return ConfigKeys.getMarketCode();
    }
    
    public static int getGameSaleCode(){
    	return ConfigKeys.getSaleCode();
    }
    
	/**
	 * Delete all files in path.
	 *
	 * @param path path
	 * @return delete result
	 */
	public static synchronized boolean deleteFolderRecursive(String path) {
		boolean returnValue = true;

		if (FileUtils.deletePath(path)) {
			if (FileUtils.makeFolder(path) != 1) {
				returnValue = false;
			}
		} else {
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Like ccgxSaveDataToFile but for any directory: the parent must already exist, since
	 * createNewFile throws otherwise and the catch returns 0; the stream opened without append
	 * truncates old contents.
	 */
	public static int DLCSaveDataToFile(String strPath, String strFile, byte[] value) {
		int returnVal = 0;
		if (isEnableNativeLog) {
			DeviceInfo2.log("DLCSaveDataToFile strPath=" + strPath);
			DeviceInfo2.log("DLCSaveDataToFile strFile=" + strFile);
		}

		File file = new File(strPath, strFile);
		try {
			if (file.exists() || file.createNewFile()) {
				if (file.canWrite()) {

					FileOutputStream fos = new FileOutputStream(file, false);
					fos.write(value);
					fos.flush();
					fos.getFD().sync();
					fos.close();
				} else {
					if (isEnableNativeLog) {
						DeviceInfo2.log("DLCSaveDataToFile canWrite return false");
					}

					return 0;
				}

			} else {
				if (isEnableNativeLog) {
					DeviceInfo2.log("DLCSaveDataToFile failed to create new file");
				}
				return 0;
			}
		} catch (Exception e) {
			if (isEnableNativeLog) {
				DeviceInfo2.log("DLCSaveDataToFile exception occur");
			}
			e.printStackTrace();
			return 0;
		}
		returnVal = value.length;
		return returnVal;
	}

	/**
	 * Follows the same rules as ccgxLoadDataFromFile: null when missing, unreadable, failing or
	 * short, and an empty array for an empty file.
	 */
	public static byte[] DLCLoadDataFromFile(String strPath, String strFile) {
		byte[] buf = null;

		if (isEnableNativeLog) {

			DeviceInfo2.log("DLCLoadDataFromFile strPath=" + strPath);
			DeviceInfo2.log("DLCLoadDataFromFile strFile=" + strFile);
		}

		File file = new File(strPath, strFile);

		if (file.exists() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("DLCLoadDataFromFile not exists");
			}
		} else if (file.canRead() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("DLCLoadDataFromFile can not read");
			}
		} else {
			try {
				FileInputStream fin = new FileInputStream(file);
				int length = (int) file.length();
				buf = new byte[length];

				BufferedInputStream bin = new BufferedInputStream(fin);
				int readSize = bin.read(buf);
				bin.close();

				if (length != readSize) {
					if (isEnableNativeLog) {
						DeviceInfo2.log("DLCLoadDataFromFile read size error");
					}
					buf = null;
				}
			} catch (Exception e) {
				if (isEnableNativeLog) {

					DeviceInfo2.log("DLCLoadDataFromFile exception occur");
				}
				e.printStackTrace();
				buf = null;
			}
		}

		return buf;
	}

	/**
	 * False when the file is absent or when the delete fails.
	 */
	public static boolean DLCDeleteFile(String strPath, String strFile) {
		if (isEnableNativeLog) {

			DeviceInfo2.log("DLCDeleteFile strPath=" + strPath);
			DeviceInfo2.log("DLCDeleteFile strFile=" + strFile);
		}

		File file = new File(strPath, strFile);
		if (file.exists() == false)
			return false;
		return file.delete();
	}

	/**
	 * Reads the whole file to confirm its size; 0 covers missing, unreadable, failing, short-read
	 * and empty files.
	 */
	public static int DLCIsFileExist(String strPath, String strFile) {
		byte[] buf = null;
		if (isEnableNativeLog) {

			DeviceInfo2.log("DLCIsFileExist strPath=" + strPath);
			DeviceInfo2.log("DLCIsFileExist strFile=" + strFile);
		}

		File file = new File(strPath, strFile);

		if (file.exists() == false) {
			if (isEnableNativeLog) {
				DeviceInfo2.log("DLCIsFileExist not exists");
			}
		} else if (file.canRead() == false) {
			if (isEnableNativeLog) {

				DeviceInfo2.log("DLCIsFileExist can not read");
			}
		} else {
			try {
				FileInputStream fin = new FileInputStream(file);
				int length = (int) file.length();
				buf = new byte[length];

				BufferedInputStream bin = new BufferedInputStream(fin);
				int readSize = bin.read(buf);
				bin.close();

				if (length != readSize) {
					if (isEnableNativeLog) {
						DeviceInfo2.log("DLCIsFileExist read size is mismatch");
					}

					return 0;
				}
			} catch (Exception e) {
				if (isEnableNativeLog) {

					DeviceInfo2.log("DLCIsFileExist exception occur");
				}
				e.printStackTrace();
				return 0;
			}
		}

		return buf == null ? 0 : buf.length;
	}
	// DLC end
	
	// Should check nullable before call other method like init, vibrate, stop..
	public static com.dortara.uhl.VibeEffectPlayer m_launcher;

	/**
	 * Replaces any existing player; if the constructor throws a RuntimeException, the field stays
	 * null, so isHapticReady reports false and the play and stop calls do nothing.
	 */
	public static void initHapticVibrator() {
		try {
			if (m_launcher != null)
				m_launcher = null;

			m_launcher = new com.dortara.uhl.VibeEffectPlayer(GameActivity.myActivity);
		} catch (RuntimeException e) {
			m_launcher = null;
			e.printStackTrace();
		}
	}

	public static boolean isHapticReady() {
		if (m_launcher != null)
			return true;
		return false;
	}

	/**
	 * Runtime errors from the player are printed and swallowed, so a haptic failure never reaches
	 * the native caller.
	 */
	public static void hapticVibrate(int ms) {
		try {
			if (m_launcher != null)
				m_launcher.play(ms);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public static void hapticVibrateStop() {
		try {
			if (m_launcher != null)
				m_launcher.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when DeviceInfo2 reports the carrier as supported.
	 */
	public static boolean isAsiaClient() {
		return DeviceInfo2.isSupportedCarrier(GameActivity.myActivity);
	}

	// Memory monitoring

	public static long toMib(long bytes) {

		return (bytes / 1000);
	}

	/**
	 * Builds the full memory report every time but only logs it when native logging is on.
	 */
	public static void printMemoryStat() {

		String totalMemo = "";

		totalMemo += "\nLoadedClassCount=" + toMib(Debug.getLoadedClassCount());
		totalMemo += "\nGlobalAllocSize=" + toMib(Debug.getGlobalAllocSize());
		totalMemo += "\nGlobalFreedSize=" + toMib(Debug.getGlobalFreedSize());
		totalMemo += "\nGlobalExternalAllocSize="
				+ toMib(Debug.getGlobalExternalAllocSize());
		totalMemo += "\nGlobalExternalFreedSize="
				+ toMib(Debug.getGlobalExternalFreedSize());
		totalMemo += "\nNativeHeapSize=" + toMib(Debug.getNativeHeapSize());
		totalMemo += "\nNativeHeapFree="
				+ toMib(Debug.getNativeHeapFreeSize());
		totalMemo += "\nNativeHeapAllocSize="
				+ toMib(Debug.getNativeHeapAllocatedSize());
		totalMemo += "\nThreadAllocSize=" + toMib(Debug.getThreadAllocSize());

		totalMemo += "\ntotalMemory()=" + toMib(Runtime.getRuntime().totalMemory());
		totalMemo += "\nmaxMemory()=" + toMib(Runtime.getRuntime().maxMemory());
		totalMemo += "\nfreeMemory()=" + toMib(Runtime.getRuntime().freeMemory());

		ActivityManager.MemoryInfo app_mi = new ActivityManager.MemoryInfo();
		ActivityManager app_am = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		app_am.getMemoryInfo(app_mi);

		totalMemo += "\napp.mi.availMem=" + toMib(app_mi.availMem);
		totalMemo += "\napp.mi.threshold=" + toMib(app_mi.threshold);
		totalMemo += "\napp.mi.lowMemory=" + app_mi.lowMemory;
		totalMemo += "\napp.am.getMemoryClass()=" + app_am.getMemoryClass();

		Debug.MemoryInfo info = new Debug.MemoryInfo();
		Debug.getMemoryInfo(info);

		totalMemo += "\ndbg.mi.dalvikPrivateDirty="
				+ toMib(info.dalvikPrivateDirty);
		totalMemo += "" + toMib(info.dalvikPss);
		totalMemo += "\ndbg.mi.dalvikSharedDirty="
				+ toMib(info.dalvikSharedDirty);
		totalMemo += "\ndbg.mi.nativePrivateDirty="
				+ toMib(info.nativePrivateDirty);
		totalMemo += "" + toMib(info.nativePss);
		totalMemo += "\ndbg.mi.nativeSharedDirty="
				+ toMib(info.nativeSharedDirty);
		totalMemo += "\ndbg.mi.otherPrivateDirty="
				+ toMib(info.otherPrivateDirty);
		totalMemo += "" + toMib(info.otherPss);
		totalMemo += "\ndbg.mi.otherSharedDirty="
				+ toMib(info.otherSharedDirty);

	if (isEnableNativeLog) {
		Log.i("Nexus", "ArchPlatform[android].logStats() - " + totalMemo);
	}
	}

	/**
	 * Asks for at most 50 running services and logs each package name.
	 */
	public static void serviceList() {

		ActivityManager manager = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);

		int recentCount = 50;
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(recentCount);

		String packageName = "";
		for (int i = 0; i < services.size(); i++) {
			ActivityManager.RunningServiceInfo info = services.get(i);
			packageName = info.service.getPackageName();
			if (isEnableNativeLog) {
				Log.d("run service", "Package Name : " + packageName);
			}
		}

	}

	public static void processList() {

		ActivityManager manager = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> processes = null;
		processes = manager.getRunningAppProcesses();

		String packageName = "";
		for (int i = 0; i < processes.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = processes.get(i);
			packageName = info.processName;
			if (isEnableNativeLog) {
				Log.d("run Process", "Package Name : " + packageName);
			}
		}
	}

	/**
	 * The TreeMap keeps one name per pid in ascending pid order, and each pid's memory is then
	 * queried on its own.
	 */
	public static void printDevMemStat() {

		ActivityManager activityManager;

		activityManager = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);

		if (isEnableNativeLog) {
			Log.i("Nexus", " memoryInfo.availMem " + memoryInfo.availMem + "\n");
			Log.i("Nexus", " memoryInfo.lowMemory " + memoryInfo.lowMemory
					+ "\n");
			Log.i("Nexus", " memoryInfo.threshold " + memoryInfo.threshold
					+ "\n");
		}

		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

		Map<Integer, String> pidMap = new TreeMap<Integer, String>();
		for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
			pidMap.put(procInfo.pid, procInfo.processName);
		}

		Set<Integer> pids = pidMap.keySet();

		for (int pid : pids) {
			int[] myMempid = new int[] { pid };
			Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(myMempid);
			for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
				if (isEnableNativeLog) {
					Log.i(
							"Nexus",
							String.format("** MEMINFO in pid %d [%s] **\n", pid, pidMap.get(pid)));
					Log.i(
							"Nexus",
							" pidMemoryInfo.getTotalPrivateDirty(): "
									+ pidMemoryInfo.getTotalPrivateDirty() + "\n");
					Log.i("Nexus", " pidMemoryInfo.getTotalPss(): "
							+ pidMemoryInfo.getTotalPss() + "\n");
					Log.i(
							"Nexus",
							" pidMemoryInfo.getTotalSharedDirty(): "
									+ pidMemoryInfo.getTotalSharedDirty() + "\n");
				}

			}
		}

	}

	public static void printMemoryTotalSize() {

		MemoryInfo memoryInfo = new MemoryInfo();
		memoryInfo.readMemInfo();

		if (isEnableNativeLog) {
			Log.i(
					"Nexus",
					"printMemoryTotalSize : " + memoryInfo.totalMemory + "\n");
		}
	}

	/**
	 * Logs process memory, per-process device memory and total device memory, in that order.
	 */
	public static void printMemoryInfo() {

		printMemoryStat();
		printDevMemStat();
		printMemoryTotalSize();

	}

	public static long getMemTotalSize() {
		MemoryInfo memoryInfo = new MemoryInfo();
		memoryInfo.readMemInfo();
		return memoryInfo.totalMemory;
	}

	/**
	 * Available system memory in bytes from ActivityManager.
	 */
	public static long getMemFreeSize() {
		ActivityManager.MemoryInfo app_mi = new ActivityManager.MemoryInfo();
		ActivityManager app_am = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		app_am.getMemoryInfo(app_mi);
		return app_mi.availMem;
	}

	public static long getMemThreshold() {
		ActivityManager.MemoryInfo app_mi = new ActivityManager.MemoryInfo();
		ActivityManager app_am = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		app_am.getMemoryInfo(app_mi);
		// The available-memory level at which the system treats memory as low.
		return app_mi.threshold;
	}

	public static boolean getMemLowMemory() {
		ActivityManager.MemoryInfo app_mi = new ActivityManager.MemoryInfo();
		ActivityManager app_am = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		app_am.getMemoryInfo(app_mi);
		return app_mi.lowMemory;
	}

	public static long getMemNativeHeapSize() {
		return (long) Debug.getNativeHeapSize();
	}

	public static long getMemNativeHeapFreeSize() {
		return (long) Debug.getNativeHeapFreeSize();
	}

	public static long getMemNativeHeapAllocatedSize() {
		return (long) Debug.getNativeHeapAllocatedSize();
	}

	/**
	 * Returns the per-app heap class in megabytes, not bytes like the other getters.
	 */
	public static long getMemVMMemory() {
		ActivityManager.MemoryInfo app_mi = new ActivityManager.MemoryInfo();
		ActivityManager app_am = (ActivityManager) GameActivity.myActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		return (long) (app_am.getMemoryClass());
	}

	/**
	 * Reports FacebookManager's login state.
	 */
	public static boolean lineIsAccountAuthorized() {
		return FacebookManager.getInstance().isLoggedIn();
	}

	public static boolean lineRequestHSPLogin() {
		return false;
	}

	/**
	 * Mapping an account starts a login, and releasing it starts a logout.
	 */
	public static void socialRequestMappingToAccount() {
		DeviceInfo2.log("lineRequestMappingToAccount is called");

		FacebookManager.getInstance().login();
	}

	public static void socialRequestReleaseAccount() {
		FacebookManager.getInstance().logout();
	}

	/*****************************************************************************************************
	 * 
	 * To get profile data for strings
	 * 
	 * @param key
	 *            string key
	 * @return text bytes
	 ******************************************************************************************************/
	public static byte[] socialGetStrProfileData(String key) {

		// The profile string must be non-null, since getBytes is called on it directly.
		DeviceInfo2.log("lineGetStrProfileData: " + key);
		String text = FacebookManager.getInstance().getSelectedProfileString(key);
		DeviceInfo2.log(" result : " + text);
		return text.getBytes();
	}

	// Returns the selected profile's member number for "MEMNO", else -1.
	public static long socialGetLongProfileData(String key) {
		return FacebookManager.getInstance().getSelectedProfileLong(key);
	}

	/**
	 * Converts the selection result to 1 or 0 for the native side.
	 */
	public static int lineSelectTargetProfileByIndex(int charNo) {
		return FacebookManager.getInstance().selectProfileByIndex(charNo) ? 1 : 0;
	}

	// Selects the profile for memNo; -1 selects the user's own profile.
	public static int socialSelectTargetProfileByMemNo(long memNo) {
		return FacebookManager.getInstance().selectProfileByMemNo(memNo) ? 1 : 0;
	}

	public static void lineRequestFriendMemberList() {
	}

	/*****************************************************************************************************
	 * 
	 * This function used for setting target profiles
	 * 
	 * @param memNos
	 *            long values
	 * @param eventID
	 *            eventId
	 ******************************************************************************************************/
	public static void socialRequestTargetProfiles(long[] memNos, int eventID) {
		// Passes the member numbers and event id on so the results can be matched to this request.
		FacebookManager.getInstance().requestFriendsProfiles(memNos, eventID);
	}

	public static void lineShowInviteList() {
	}

	public static void lineCloseInviteList() {
	}

	public static void lineCloseNoticePopup() {
	}

	/*****************************************************************************************************
	 * 
	 * Returns the active session's access token, or an empty string
	 * 
	 * @return token bytes
	 ******************************************************************************************************/
	public static byte[] socialGetAuthTicket() {
		return FacebookManager.getAccessToken().getBytes();
	}

	/*****************************************************************************************************
	 * 
	 * This function describes to getting profile pk number
	 * 
	 * @return pkNumber
	 ******************************************************************************************************/
	public static long socialGetMyMemNo() {
		return FacebookManager.getInstance().getMyMemNo();
	}

	/*****************************************************************************************************
	 * 
	 * This function relates to getting customer nick name
	 * 
	 * @return nick name
	 ******************************************************************************************************/
	public static byte[] lineGetMyNickName() {
		// Sends the user's name as bytes in the platform default charset; the name must be
		// non-null.
		return FacebookManager.getInstance().getMyName().getBytes();
	}

	public static void lineSendBoastMessage(long[] memNos, String link, String picture, String text) {
	}

	public static void lineSendGiftMessage(long[] memNos, String text, int takeVal) {
	}

	public static void lineShowHSPWebView(int mode) {
	}

	/*****************************************************************************************************
	 * 
	 * Reports the invite result count to the native side when nResult is 1
	 * 
	 * @param nResult
	 *            int value
	 ******************************************************************************************************/
	public static void socialInviteResultFromClet(int nResult) {
		FacebookManager.getInstance().reportPendingCount(nResult);
	}

	public static void lineSetInviteDisableList(String[] ids) {
	}

	/*****************************************************************************************************
	 * 
	 * Adds the given ids to the invite exclude list
	 * 
	 * @param ids
	 *            long values
	 ******************************************************************************************************/
	public static void fbSetInviteDisableList(long[] ids) {

		FacebookManager.getInstance().addExcludeIds(ids);
	}

	public static void lineShowNickGuide() {
	}

	public static void lineHSPQueryCoinBalance(int coinType, int purchase) {
	}

	public static long lineGetCoinBalance(int coinType, int purchase) {
		return 0;
	}

	public static void lineHSPAddCoin(String sequence, long hspTransctionId, String appTransctionId) {
	}

	public static void lineHSPRemoveCoin(String sequence, String hspTransctionId, long tickets, String appTransctionId) {
	}

	public static long lineGetPurchaseTransctionId() {
		return 0;
	}

	public static byte[] lineGetPurchaseReceipt() {
		return null;
	}

	public static int lineGetPurchaseItemCount() {
		return 0;
	}

	public static byte[] lineGetPurchaseItemProductId(int num) {
		return null;
	}

	public static long lineGetPurchaseItemSequence(int num) {
		return 0;
	}

	public static int lineGetPurchaseItemQuantity(int num) {
		return 0;
	}

	public static boolean lineRequestItemDelivery(int all) {
		return false;
	}

	public static boolean lineFinishItemDelivery(boolean b) {
		return false;
	}

	public static byte[] lineGetGameServerAddress() {
		return null;
	}

	public static boolean lineIsRealLaunchingZone() {
		return false;
	}

	/*****************************************************************************************************
	 * 
	 * Returns the number of successful invites
	 * 
	 * @return int
	 ******************************************************************************************************/
	public static int fbGetInviteSuccessCount() {
		// Valid indexes for fbGetInviteSuccessMemNoByIdx run from 0 to this count minus one.
		return FacebookManager.getInstance().pendingRequestIds.size();
	}

	/*****************************************************************************************************
	 * 
	 * Returns the invited member number at the given index
	 * 
	 * @param idx
	 *            int value
	 * @return long
	 ******************************************************************************************************/
	public static long fbGetInviteSuccessMemNoByIdx(int idx) {
		return FacebookManager.getInstance().pendingRequestIds.get(idx);
	}

	public static void fbDeleteMyAppRequests() {
		// Starts FacebookManager.fetchAppRequests.
		FacebookManager.getInstance().fetchAppRequests();
	}

	/*****************************************************************************************************
	 * 
	 * This function is used for sending boast message
	 * 
	 * @param memNos
	 *            long values
	 * @param name
	 *            String
	 * @param link
	 *            String
	 * @param msg
	 *            String
	 * @param picture
	 *            String
	 * @param thum_fname
	 *            String
	 ******************************************************************************************************/
	public static void socialSendBoastMessage(long[] memNos, String name, String link, String msg, String picture,
			String thum_fname) {
		// The arguments are reordered: postFeed takes the thumbnail name third and the message
		// before link and picture, unlike the native order.
		System.out.println("Native.socialSendBoastMessage : name : " + name);
		FacebookManager facebook = FacebookManager.getInstance();
		facebook.postFeed(memNos, name, thum_fname, msg, link, picture);
	}

	/*****************************************************************************************************
	 * 
	 * This function describes to sending gift message
	 * 
	 * @param memNos
	 *            long values
	 * @param msg
	 *            String
	 * @param data
	 *            String
	 * @param takeVal
	 *            int value
	 ******************************************************************************************************/
	public static void socialSendGiftMessage(long[] memNos, String msg, String data, int takeVal) {
		// Member numbers, message, data and take value go through unchanged.
		FacebookManager.getInstance().sendRequestToFriends(memNos, msg, data, takeVal);
	}

	/*****************************************************************************************************
	 * 
	 * Shows the invite request dialog, excluding known friends and excluded ids
	 * 
	 * @param title
	 *            String
	 * @param body
	 *            String
	 ******************************************************************************************************/
	public static void socialSendInviteMessage(String title, String body) {
		FacebookManager.getInstance().sendGameRequest(title, body);
	}

	/*****************************************************************************************************
	 * 
	 * This function describes to request facebook my profile
	 * 
	 * @return boolean
	 ******************************************************************************************************/
	public static boolean fbRequestMyInfo() {
		// Returns the result of FacebookManager.tryRelogin.
		return FacebookManager.getInstance().tryRelogin();
	}

	/*****************************************************************************************************
	 * 
	 * This function describes to close web dialog
	 * 
	 ******************************************************************************************************/
	public static void socialCloseWebDialog() {
		FacebookManager.getInstance().dismissDialog();
	}

	/*****************************************************************************************************
	 * 
	 * This method used for getting application id
	 * 
	 * @return String application id
	 ******************************************************************************************************/
	public static byte[] socialGetApplicationId() {
		// Application id from FacebookManager, as bytes in the platform default charset.
		return FacebookManager.getAppId().getBytes();
	}

    /**
     * These native declarations are bound in the loaded engine library; calling any of them before
     * that library is loaded throws UnsatisfiedLinkError.
     */
    public native static void NativeInitWithBufferSize(int width, int height);

    public native static void InitializeJNIGlobalRef();

    public native static void NativeDestroyClet();

    public native static void SetCletStarted(boolean started);

    public native static void NativeIsNexusOne(boolean isNexusOne);

    public native static void NativeNetTimeOut();

    public native static void NativePauseClet();

    public native static void NativeResumeClet();

    public native static void NativeInitDeviceInfo(int width, int height);

    public native static void NativeRender();

    public native static void NativeResize(int width, int height);

    public native static void NativeHandleInAppBiiling(String json, int what, int param);

    public native static void NativeAsyncTimerCallBack(int timerId);

    public native static void NativeAsyncTimerCallBackTimeStemp(int timerId, int timeStamp);

    /**
     * Returns the engine's int result for unlocking item_num of the given type.
     */
    public static native int NativeUnLockItem(int type, int item_num);

    public static native void NativeResponseIAP(String info, int result);

    public native static void NativeGetPlayerName(String playName);

    /**
     * Returns the key string supplied by the engine.
     */
    public native static String NativeGetPublicKey();

}
