/*
 * Finds an already downloaded expansion file in external or internal app storage and decides
 * whether the download must restart, resume or can be skipped; it launches GvDownloaderActivity in
 * the first two cases. It also opens a zip archive and returns named entries as byte arrays,
 * taking them from the archive first and from the app's packaged assets otherwise. Static fields
 * hold the state: openAsset sets assetStream and assetEntryName, which getAssetSize and
 * readAssetData then read, so calls must go open, size, read, close in that order.
 * getExpansionPath returns null until initBasePath or downloadAdditionalFile has found a base
 * path.
 */
package com.rentevo.lib.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.android.vending.zip.ZipEntryInfo;
import com.rentevo.lib.device.DeviceInfo2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DownloadFiles {

	private static String URL_EXTRA 				= "download_url";

	private static String STORAGE_PATH_EXTRA 	= "storage_path";
	private static String FILE_NAME_EXTRA 		= "file_name";
	private static String FILE_PATH_EXTRA 		= "file_path";
	private static String FILE_SIZE_EXTRA 		= "file_size";

	private static int MODE_NEW = 1, MODE_RESUME = 2;
	private static DownloadFiles instance = null;

	public int storageType = 0;	// 0 : null, 1 : sdcard, 2 : internal memory
	private static int downloadState = 0;
	public boolean isSdCardMounted = false;
	
	public static final String EXPANSION_DIR	= File.separator + "expansion";
	private static String DLC_SO_DIR = File.separator + "dlcSO";

	/**
	 * Set by openExpansionFile; null when it was never opened or opening failed, and then reads
	 * come from packaged assets.
	 */
	private static ExpansionZipFile expansionZipFile = null;
	/**
	 * Stream of the one entry currently open; openAsset replaces it and closeAsset releases it.
	 */
	private static InputStream assetStream = null;
	/**
	 * Name of the open archive entry; empty means the open stream came from packaged assets, and
	 * getAssetSize and readAssetData use this to choose their source.
	 */
	private static String assetEntryName = "";

	private String filePath;
	
	public DownloadFiles(){
		
	}
	/**
	 * Lazily creates one shared instance, though the public constructor still lets callers build
	 * others.
	 */
	public static DownloadFiles getInstance(){
		if(instance == null){
			instance = new DownloadFiles();
		}
		
		return instance;
	}

	private boolean busy = false;
	
	/**
	 * Appends the expansion folder to the base path, e.g. "/x" gives "/x/expansion".
	 */
	public String getExpansionPath(){
		
		if(basePath==null)
			return null;
		else
			return basePath + EXPANSION_DIR;
	}

	/**
	 * Searches only while basePath is null, so a found path is kept but a failed search is
	 * repeated on the next call.
	 */
	public final void initBasePath(Context context, String fileName){
		if(basePath == null){
			isSdCardMounted = isExternalStorageMounted();
			basePath = findFilePath(context, fileName);
		}
	}

	/**
	 * Looks for expansion/<filename> in external app storage first, then in internal storage, and
	 * returns the directory that holds it, or null with storageType 0 when neither does. An empty
	 * file counts as present because getFileLength gives 0 for it, not -1.
	 */
	private String findFilePath(Context context, String filename){
		String filePath = null;
		String path = getExternalFilesPath(context);
		
		String fullPath =  EXPANSION_DIR + File.separator + filename;
		// Set to external here and overwritten below if the external check fails.
		storageType = 1;
		if((isSdCardMounted == true) && (getFileLength(path + fullPath) >= 0))
		{
			filePath = path;
		} else {
			filePath = context.getFilesDir().getAbsolutePath();
			storageType = 2;
			if(getFileLength(filePath + fullPath) < 0){
				filePath = null;
				storageType = 0;
			}
		}
		return filePath;
	}
	
	public static String getInternalFilesPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static String getExternalFilesPath(Context context) {
		File path = context.getExternalFilesDir(null);
		if (path != null)
			return path.toString();
		else
			return null;
	}
	
	/**
	 * -1 marks a missing file, so an existing empty file (length 0) can still be told apart.
	 */
	private static long getFileLength(String filePath){
		File file = new File(filePath);
		if(file.exists()){
			return file.length();
		}
		return -1;
	}

	public static long getFreeInternalSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Keeps four blocks in reserve before converting to bytes; e.g. 1000 available blocks of
		// 4096 bytes give 996 * 4096 = 4079616 bytes.
		long freeSpace = stat.getAvailableBlocks() - 4;
		return freeSpace * stat.getBlockSize();
	}

	private static long getTotalInternalSpace() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long totalSpace = (stat.getBlockCount());
		return totalSpace * stat.getBlockSize();
	}
	
	public final long getFreeExternalSpace() {
		// -1 means external storage is not mounted or its directory is unavailable.
		long freeSpace = -1;
		
		if(isExternalStorageMounted()){
			File storageDir = Environment.getExternalStorageDirectory();
			if (null == storageDir)
				return freeSpace;
			StatFs stat = new StatFs(storageDir.getPath());
			freeSpace = (stat.getAvailableBlocks() - 4);
			return freeSpace * stat.getBlockSize();
		}
		
		return freeSpace;
	}

	private long getTotalExternalSpace() {
		long totalSpace = -1;
		
		if(isExternalStorageMounted()){
			File storageDir = Environment.getExternalStorageDirectory();
			if (null == storageDir)
				return totalSpace;
			StatFs stat = new StatFs(storageDir.getPath());
			// Casting the block size to long makes the product a long, so large volumes don't
			// overflow int.
			totalSpace = (long)stat.getBlockSize() * stat.getBlockCount();
			return totalSpace;
		}
		
		return totalSpace;
	}

	public static boolean isExternalStorageMounted() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		else {
			return false;
		}
	}

	/** create directory **/
	public static int createDirectoryIfAbsent(String parentDir, String chidDir) {
		// The two paths are joined by plain concatenation, so chidDir must start with a separator
		// as EXPANSION_DIR does; an existing directory returns -1, otherwise it is created with
		// any missing parents and 1 is returned.
		File directory = new File(parentDir + chidDir);
		if (directory.exists()) {
			return -1;
		}

		directory = new File(parentDir, chidDir);
		directory.mkdirs();
		return 1;
	}

	/**
	 * Directory that contains the expansion folder, or null when no downloaded file was found.
	 */
	public String basePath;
	
	/** clear downloaded files **/
	private boolean clearDownloadDir(Context context, String dir) {

		// Uses the external copy of dir if it exists, else the internal one; when neither exists
		// there is nothing to clear.
		File apkpath;
		// external
		apkpath = new File(getExternalFilesPath(context) + dir);
		if (!apkpath.exists()) {
			// internal
			apkpath = new File(context.getFilesDir().getAbsolutePath()+ dir);			
			if(!apkpath.exists()) {
				return true;
			}
		}
			
		// Only plain files are deleted, so a subdirectory leaves the directory non-empty, the
		// delete below fails and the method returns false.
		File[] files = apkpath.listFiles();
		int size = files.length;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (files[i].isFile()) {
					files[i].delete();
				}
			}
		}

		apkpath.delete();

		if(apkpath.exists()){
			return false;
		}
		
		return true;
	}
	
	
	private String resolveNothing(){
		return null;
	}

	/** convert time **/
	private static String formatDuration(long timeRemaining) {
		// Durations above one hour (3600000 ms) use hours:minutes, shorter ones minutes:seconds;
		// e.g. 90000 ms takes the mm:ss pattern.
		final SimpleDateFormat sdf = (timeRemaining > 3600000) ? new SimpleDateFormat(
				"HH:mm", Locale.getDefault()) : new SimpleDateFormat("mm:ss",
				Locale.getDefault());
		return sdf.format(new Date(timeRemaining));
	}

	/** WIFI 상태 조사 **/
	public static int getNetworkType(Context context) {
		// Returns the ConnectivityManager type of the active network, or -1 when there is no
		// active network or it is not connected.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		boolean isSuccess = false;
		if (ni != null && ni.isConnected()) {
			isSuccess = true;
		}
		
		return isSuccess ? ni.getType() : -1 ;
	}
	

	/**
	 * Same restart, resume or complete decision as downloadAdditionalFile, returning true only
	 * when a complete file already exists.
	 */
	private boolean prepareDownload(Activity activity, String host, String fileName,
			long fileSize, boolean check3g){

		busy = false;

		if(!busy){
			isSdCardMounted = isExternalStorageMounted();
			
			basePath = findFilePath(activity, fileName);
			
			DeviceInfo2.log("+---------------------------");
			DeviceInfo2.log("|downloadAdditionalFile ");
			DeviceInfo2.log("|isSdCardMounted " + isSdCardMounted);
			DeviceInfo2.log("+---------------------------");
			
			if (basePath == null) {
				storageType = 0;
				
				DeviceInfo2.log("+---------------------------");
				DeviceInfo2.log("|downloadAdditionalFile New Start");
				DeviceInfo2.log("+---------------------------");

				// No file was found in either location, so leftovers are cleared before a fresh
				// download.
				clearDownloadDir(activity, EXPANSION_DIR);

				startDownloadActivity(activity, host, fileName, fileSize);
				return false;
			} else {
				// basePath was just set, so getExpansionPath points at the directory that holds
				// the file.
				long currFileSize = getFileLength( getExpansionPath() + File.separator + fileName);

				if (fileSize < currFileSize) {
					DeviceInfo2.log("+---------------------------");
					DeviceInfo2.log("|downloadAdditionalFile Reset & Start");
					DeviceInfo2.log("+---------------------------");

					clearDownloadDir(activity, EXPANSION_DIR);

					startDownloadActivity(activity, host, fileName, fileSize);
					return false;
				} else if (fileSize > currFileSize) {
					DeviceInfo2.log("+---------------------------");
					DeviceInfo2.log("|downloadAdditionalFile Resume");
					DeviceInfo2.log("+---------------------------");

					startDownloadActivity(activity, host, fileName, fileSize);
					return false;
				} else {
					DeviceInfo2.log("+---------------------------");
					DeviceInfo2.log("|downloadAdditionalFile Complete file is Existed");
					DeviceInfo2.log("+---------------------------");
					return true;
				}
			}
		} else {
			DeviceInfo2.log("+---------------------------");
			DeviceInfo2.log("|downloadAdditionalFile Complete file is Existed");
			DeviceInfo2.log("+---------------------------");
			return true;
		}
	}
	

	/**
	 * Returns true only when the file exists at exactly fileSize bytes; otherwise it starts the
	 * downloader activity and returns false.
	 */
	public final boolean downloadAdditionalFile(Activity activity, String host, String fileName,
			long fileSize){

		busy = false;

		if(!busy){
			isSdCardMounted = isExternalStorageMounted();
			
			basePath = findFilePath(activity, fileName);
			
			DeviceInfo2.log("+---------------------------");
			DeviceInfo2.log("|downloadAdditionalFile ");
			DeviceInfo2.log("|isSdCardMounted " + isSdCardMounted);
			DeviceInfo2.log("+---------------------------");
			
			if (basePath == null) {
				storageType = 0;
				
				DeviceInfo2.log("+---------------------------");
				DeviceInfo2.log("|downloadAdditionalFile New Start");
				DeviceInfo2.log("+---------------------------");

				clearDownloadDir(activity, EXPANSION_DIR);

				startDownloadActivity(activity, host, fileName, fileSize);
				return false;
			} else {
				// A file on disk larger than expected is stale, so the folder is cleared and the
				// download restarts; a smaller one is resumed; equal sizes mean complete. E.g.
				// expected 5000 with 3000 on disk resumes.
				long currFileSize = getFileLength( getExpansionPath() + File.separator + fileName);

				if (fileSize < currFileSize) {
					DeviceInfo2.log("+---------------------------");
					DeviceInfo2.log("|downloadAdditionalFile Reset & Start");
					DeviceInfo2.log("+---------------------------");

					clearDownloadDir(activity, EXPANSION_DIR);

					startDownloadActivity(activity, host, fileName, fileSize);
					return false;
				} else if (fileSize > currFileSize) {
					DeviceInfo2.log("+---------------------------");
					DeviceInfo2.log("|downloadAdditionalFile Resume");
					DeviceInfo2.log("+---------------------------");

					startDownloadActivity(activity, host, fileName, fileSize);
					return false;
				} else {
					DeviceInfo2.log("+---------------------------");
					DeviceInfo2.log("|downloadAdditionalFile Complete file is Existed");
					DeviceInfo2.log("+---------------------------");
					return true;
				}
			}
		} else {
			DeviceInfo2.log("+---------------------------");
			DeviceInfo2.log("|downloadAdditionalFile Complete file is Existed");
			DeviceInfo2.log("+---------------------------");
			return true;
		}
	}

	/**
	 * Sends URL, file name, target directory and expected size as extras; the literal text "null"
	 * is sent as the directory when no base path was found.
	 */
	private void startDownloadActivity(Activity activity, String host, String fileName, long fileSize){
		Intent intent = new Intent(activity, GvDownloaderActivity.class);
		intent.putExtra("download_url", host);
		intent.putExtra("file_name", fileName);
		if(basePath == null)
			intent.putExtra("file_path", "null");
		else
			intent.putExtra("file_path", getExpansionPath());
		intent.putExtra("file_size", fileSize);
		// Started for a result, so the launching activity gets request code 33339 back when the
		// downloader finishes.
		activity.startActivityForResult(intent, 33339);
	}

	/** open the expansion archive; on failure assets are read from the APK **/
	public static void openExpansionFile(String path){
		try {
			expansionZipFile = new ExpansionZipFile(path);
		} catch (IOException e) {
			expansionZipFile = null;
		}
	}

	/**
	 * Opens, sizes, reads and closes in one call; returns null when the name is not found or the
	 * read comes up short.
	 */
	public final byte[] getAssetData(Context context, String fileName){
		byte[] data = null;
		if(openAsset(context, fileName, false)){
			data = readAssetData(getAssetSize(false), false);
			closeAsset();
		}
		return data;
	}

	private byte[] getAssetData(Context context, String fileName, boolean assetsOnly){
		byte[] data = null;
		if(openAsset(context, fileName, false)){
			data = readAssetData(getAssetSize(false), false);
			closeAsset();
		}
		return data;
	}

	/**
	 * Looks up the exact entry name in the archive's entry map; null when no archive is open or
	 * the name is absent.
	 */
	private static AssetFileDescriptor getExpansionFileDescriptor(String fileName){
		AssetFileDescriptor descriptor;
		if(expansionZipFile != null){
			ZipEntryInfo entry = expansionZipFile.entries.get(fileName);
			descriptor = entry != null ? entry.openAssetFileDescriptor() : null;
		} else {
			descriptor = null;
		}
		return descriptor;
	}

	public final boolean openAsset(Context context, String fileName){
		return openAsset(context, fileName, false);
	}

	/** opens the entry from the expansion archive first, then from the APK assets **/
	public final boolean openAsset(Context context, String fileName, boolean assetsOnly){
		boolean result = true;
		// Any earlier stream is closed first, because the static fields hold only one open asset
		// at a time.
		closeAsset();
		if(!assetsOnly && expansionZipFile != null){
			try {
				// A stream from the archive takes priority, and its name is recorded so later size
				// and read calls can reopen the entry.
				if((assetStream = expansionZipFile.getInputStream(fileName)) != null){
					assetEntryName = fileName;
					return result;
				}
			} catch (IOException e) {
				assetEntryName = "";
			}
		}
		// An empty name marks the stream as coming from packaged assets.
		assetEntryName = "";
		AssetManager assets = context.getAssets();
		try {
			if((assetStream = assets.open(fileName)) == null){
				result = false;
			}
		} catch (IOException e) {
			try {
				if(assetStream != null){
					assetStream.close();
				}
			} catch (IOException e1) {
				return false;
			}
			result = false;
		}
		return result;
	}

	public static void closeAsset(){
		// Clearing the name first means later size and read calls no longer target an archive
		// entry.
		assetEntryName = "";
		if(assetStream != null){
			try {
				assetStream.close();
				assetStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final int getAssetSize(){
		return getAssetSize(false);
	}

	public static int getAssetSize(boolean assetsOnly){
		int size = 0;
		if(assetStream != null){
			// Archive entries are measured on a fresh stream so the shared stream's position stays
			// unchanged; for packaged assets available() is read and the stream reset, and 0
			// results if either step throws.
			if(!assetsOnly && assetEntryName.length() > 0){
				try {
					InputStream stream = expansionZipFile.getInputStream(assetEntryName);
					try {
						size = stream.available();
					} finally {
						stream.close();
					}
				} catch (IOException e) {
				}
			} else {
				try {
					int available = assetStream.available();
					assetStream.reset();
					size = available;
				} catch (IOException e) {
				}
			}
		}
		return size;
	}

	public final byte[] readAssetData(int size){
		return readAssetData(size, false);
	}

	public static byte[] readAssetData(int size, boolean assetsOnly){
		byte[] data;
		// The archive entry is read again from a fresh stream in a loop, because one read may
		// return fewer bytes than asked; a shortfall, e.g. 700 of 1000 bytes before end of stream,
		// gives null.
		if(!assetsOnly && assetEntryName.length() > 0){
			try {
				InputStream stream = expansionZipFile.getInputStream(assetEntryName);
				try {
					data = new byte[size];
					int total = 0;
					while (total < size) {
						int read = stream.read(data, total, size - total);
						if (read == -1) {
							break;
						}
						total += read;
					}
					if (total != size) {
						data = null;
					}
				} finally {
					stream.close();
				}
			} catch (IOException e) {
				DeviceInfo2.log("JniHelper# ccGetAssetFileData Exception");
				data = null;
			}
		} else {
			try {
				// A size of zero or less means everything available on the asset stream is read.
				if(size <= 0){
					size = assetStream.available();
					assetStream.reset();
				}
				data = new byte[size];
				// A single read call is made, so any count other than size yields null.
				int read = assetStream.read(data, 0, size);
				if(read == -1 || read != size){
					data = null;
				}
			} catch (IOException e) {
				DeviceInfo2.log("JniHelper# ccGetAssetFileData Exception");
				data = null;
			}
		}
		return data;
	}
}
