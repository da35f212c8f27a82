/*
 * Manages the game's files in two places: a fixed folder under /sdcard and the app's internal
 * files directory. Most lookups try one place, then the other. extractZip opens an archive from
 * either place and unpacks it beside itself, creating each subfolder with a .nomedia marker; it
 * deletes the archive afterwards. On a failure it removes the target folder through deleteFolder.
 * The download methods start a FileDownloadThread2 and block until it ends, then return the shared
 * static downloadResult. saveImage picks a location by comparing free space against the bitmap's
 * estimated size, then writes the bitmap as a PNG.
 */
package com.rentevo.nexus2.storage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.GameActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileStorage {
	/**
	 * Shared with the download calls below: each resets it to -1 and returns whatever it holds
	 * once the download thread has been joined.
	 */
	public static int downloadResult;	
	private static String gameFolder = "/gamevil/FishingSuperstarsV2/";
	/**
	 * Negative result codes; saveImage returns errorWriteFailed and errorNoSpace, while 1 means
	 * success.
	 */
	public static int errorWriteFailed = -1;
	public static int errorDownloadFailed = -2;
	public static int errorFileMissing = -3;
	public static int errorCanceled = -4;
	public static int errorNoSpace = -5;
	
	/**
	 * Holds the most recently started download thread, replaced on every downloadFile or
	 * downloadFileEx call.
	 */
	public static FileDownloadThread2 downloadThread = null;
	
	private static String getFilesDirPath() {
		return GvActivity.myActivity.getFilesDir().getAbsolutePath();
	}

	public static String getSdcardPath() {
		return "/sdcard" + gameFolder;
	}

 
	public static String getFilesDirWithSlash() {
		return GvActivity.myActivity.getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * Free bytes on the data partition, computed as available blocks times block size.
	 */
	public static long getDataAvailableSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availaBlocks = stat.getAvailableBlocks();
		return availaBlocks * blockSize;
	}

	private static long getDataTotalSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;

	}

	private static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();

		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns -1 when external storage isn't mounted or has no directory, so any comparison such
	 * as saveImage's "> needed" treats it as having no room.
	 */
	public static long getExternalAvailableSize() {
		long availableSize = -1;

		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();

			if (path != null) {
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlock = stat.getAvailableBlocks();

				availableSize = availableBlock * blockSize;
			}
		}

		return availableSize;
	}

	private static long getExternalTotalSize() {
		long totalSize = -1;

		if (isExternalStorageMounted()) {
			File path = Environment.getExternalStorageDirectory();

			if (path != null) {
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();

				totalSize = blockSize * totalBlocks;
			}
		}

		return totalSize;
	}

	/**
	 * Returns 1 only when the folder didn't exist and mkdirs was called; it returns -1 if the
	 * folder already existed. The base folder and the target folder each get a .nomedia subfolder
	 * either way.
	 */
	public static int makeFolder(boolean isSdcard, String path) {

		DeviceInfo2.log("makeFolder > issdcard = " + isSdcard);
		DeviceInfo2.log("makeFolder > path = " + path);

		String newPath;
		int ret = -1;

		if (isSdcard) {
			newPath = "/sdcard" + gameFolder;
			
		} else {
			newPath = getFilesDirWithSlash();
		}
		createNoMediaFolder(newPath);

		DeviceInfo2.log("makeFolder > path = " + newPath + path);
		File file = new File(newPath + path);

		// Both branches add .nomedia to the target, so an existing folder that lacks the marker
		// still gets one.
		if (false == file.exists()) {
			DeviceInfo2.log("makeFolder2 > path = " + newPath + path);
			File newFile = new File(newPath, path);
			newFile.mkdirs();
			createNoMediaFolder(newPath + path);

			ret = 1;
		} else {
			createNoMediaFolder(newPath + path);
		}

		return ret;
	}

	/**
	 * Resolves both paths canonically so "..", "." and symlinks are collapsed before comparing.
	 * For example, folder "/sdcard/g/" with name "../x" resolves to "/sdcard/x", which doesn't
	 * start with "/sdcard/g/", so it is rejected. The separator is appended to base so that
	 * "/sdcard/g2" doesn't pass as a child of "/sdcard/g".
	 */
	private static boolean isInsideFolder(String folder, String name) throws IOException {
		String base = new File(folder).getCanonicalPath();
		String target = new File(folder + name).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.startsWith(prefix);
	}

	/**
	 * Creates .nomedia as a directory, not a file, and returns true only when it had to create
	 * one.
	 */
	private static boolean createNoMediaFolder(String path) {
		boolean ret = false;

		File nomediafolder = new File(path, ".nomedia");

		if (!nomediafolder.exists()) {
			nomediafolder.mkdir();
			ret = true;
		}

		return ret;
	}

	/**
	 * The archive is looked for under the sdcard folder first, then under the internal files
	 * directory. Entries are extracted relative to whichever folder held it. Returns false if the
	 * archive can't be opened, an entry fails, or the archive is gone when the final cleanup runs.
	 */
	public static boolean extractZip(String fileName, String path) {
		int BUFFER_SIZE = 128;
		boolean _result = true;
		byte[] data = new byte[BUFFER_SIZE];
		
		String sdcardpath = "/sdcard" + gameFolder;
		String _path = sdcardpath + path;
		String lastPath = null;
		int _index;
		FileInputStream fis = null;
		try {
			DeviceInfo2.log("| locationPath : "+_path);
			fis = new FileInputStream(_path + fileName);
		} catch (FileNotFoundException e) {
			String filesdirPath = getFilesDirWithSlash();
			String _path2 = filesdirPath + path;
			try {
				DeviceInfo2.log("| locationPath : "+_path2);
				fis = new FileInputStream(_path2 + fileName);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				_result = false;
				return _result;
			}

			// the archive was found in the internal files directory instead
			_path = _path2;
		}

		ZipInputStream zis = new ZipInputStream(fis);
		ZipEntry ze;
		try {
			// Every entry is checked against the extraction folder before anything is written; an
			// entry that escapes it aborts the whole extraction through the IOException handler.
			while ((ze = zis.getNextEntry()) != null) {
				if (!isInsideFolder(_path, ze.getName())) {
					throw new IOException("Invalid zip entry: " + ze.getName());
				}
				_index = ze.getName().lastIndexOf("/");
				if (_index > 0) {
					String foldername = ze.getName().substring(0, _index);
					String subpath = _path + foldername;

					// lastPath caches the last parent folder handled, so consecutive entries in
					// the same folder skip the existence check.
					if (lastPath == null || subpath.compareTo(lastPath) != 0) {
						if (!(new File(subpath)).exists()) {

							_index = -1;

							// Builds each ancestor in turn. For "a/b/c.png" the slashes at 1 and 3
							// give "a", then "a/b"; the next indexOf returns -1 and ends the loop.
							// Each folder that is missing is created with its own .nomedia marker.
							while ((_index = ze.getName().indexOf("/", _index + 1)) > 0) {
								subpath = _path + ze.getName().substring(0, _index);
								DeviceInfo2.log("| subDirPath : "+subpath);
								File subDirPathDirFile = new File(subpath);

								if (!subDirPathDirFile.exists()) {
									subDirPathDirFile.mkdir();

									File file = new File(subpath, ".nomedia");
									if (!file.exists()) {
										file.mkdir();
									}
								}
							}
						}

						lastPath = subpath;
					}
				}

				// Directory entries only needed their folders created above; no output file is
				// opened for them.
				if (ze.isDirectory()) {
					zis.closeEntry();
					continue;
				}

				FileOutputStream fos = new FileOutputStream(_path + ze.getName());
				DataOutputStream dos = new DataOutputStream(fos);
				try {
				
				int count;

				// Copies in 128-byte chunks. Natives.handleCletEvent(-1, 0, 0, 0) is called after
				// every chunk, so it runs many times for large entries.
				while ((count = zis.read(data, 0, BUFFER_SIZE)) > 0) {
					dos.write(data, 0, count);
					Natives.handleCletEvent(-1, 0, 0, 0);
				}

				dos.flush();
				// Syncs each file to disk before moving on, so a finished entry isn't left only in
				// OS buffers.
				fos.getFD().sync();
				zis.closeEntry();
				} finally {
					dos.close();
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			_result = false;
			try {
				zis.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			// Removes the destination folder by its relative path; deleteFolder checks the
			// internal directory before the sdcard one.
			FileStorage.deleteFolder(path);

			return _result;
		}

		try {
			zis.close();
		} catch (IOException e) {
			e.printStackTrace();
			_result = false;

			return _result;
		}
		
	 
		// After a successful extraction the archive is deleted from whichever location still has
		// it; if neither has it the method returns false.
		File file = new File(sdcardpath + path + fileName);
		if (file.exists()) {
			File applydfile = new File(sdcardpath, path + fileName); 
			applydfile.delete();
			file.delete();
		} else {
			file = new File(getFilesDirWithSlash()+ path + fileName);
			if(!file.exists()){
				return false;
			}
			
			File applydfile2 = new File(getFilesDirWithSlash(), path + fileName); 
			applydfile2.delete();
			file.delete();
		}
		return _result;
	}

	
	/**
	 * Blocks the caller until the thread finishes. When GvActivity.mPause is set no thread starts,
	 * and the method returns -1. The thread's last flag is the inverse of isSilent.
	 */
	public static int downloadFile(String url, String path, String fileName,
			int gameName, boolean isSilent) {
		downloadResult = -1;

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tGetFileFromHttp\t ");
		DeviceInfo2.log("|\tGetFileFromHttp\tfileUrl " + url);
		DeviceInfo2.log("|\tGetFileFromHttp\tfilePath " + path);
		DeviceInfo2.log("|\tGetFileFromHttp\tfileName " + fileName);
		DeviceInfo2.log("+-------------------------------");		

		if (!GvActivity.mPause) {
			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|\tFileDownThread_Ex create\t ");
			DeviceInfo2.log("+-------------------------------");		
			
			downloadThread = new FileDownloadThread2(url, path, fileName,
					gameName, -1, -1, !isSilent);
			downloadThread.start();

			try {
				downloadThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return downloadResult;
	}

	private static int downloadFileSilently(String url, String path,
			String fileName, int gameName) {
		return downloadFile(url, path, fileName, gameName, true);
	}

	/**
	 * Same as downloadFile but passes startPos and endPos through. When isSilent is false it also
	 * shows the loading dialog before the thread and hides it afterwards; the hide also runs when
	 * paused, even though nothing was shown.
	 */
	public static int downloadFileEx(String url, String path, String fileName,
			int gameName, int startPos, int endPos, boolean isSilent) {
		downloadResult = -1;

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tGetFileFromHttp\t ");
		DeviceInfo2.log("|\tGetFileFromHttp\tfileUrl " + url);
		DeviceInfo2.log("|\tGetFileFromHttp\tfilePath " + path);
		DeviceInfo2.log("|\tGetFileFromHttp\tfileName " + fileName);
		DeviceInfo2.log("+-------------------------------");		  

		if (GvActivity.mPause == false) {

			DeviceInfo2.log("+-------------------------------");
			DeviceInfo2.log("|\tFileDownThread_Ex create\t ");
			DeviceInfo2.log("+-------------------------------");		  
			
			if (isSilent == false) {
				((GameActivity) GameActivity.myActivity).showLoadingDialog();
			}
			downloadThread = new FileDownloadThread2(url, path, fileName,
					gameName, startPos, endPos, !isSilent);
			downloadThread.start();

			try {
				downloadThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (isSilent == false) {
			((GameActivity) GameActivity.myActivity).hideLoadingDialog();
		}
		return downloadResult;
	}

	/**
	 * Prefers the internal copy of the folder and falls back to the sdcard one; it returns true
	 * when neither exists.
	 */
	private static boolean deleteFolder(String folderName) {
		File directory;
		
		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tDeleteFolder: " + folderName);
		DeviceInfo2.log("+-------------------------------");		
		
		directory = new File(getFilesDirWithSlash() + folderName);

		if (!directory.exists()) {
			directory = new File("/sdcard" + gameFolder + folderName);
			if (!directory.exists()) {
				return true;
			}
		}

		return _deleteDirectory(directory);
	}

	/**
	 * With isSdcard false it tries the internal folder first. In every other case, including an
	 * internal folder that is missing, it acts on the sdcard folder.
	 */
	private static boolean deleteFolderEx(String folderName, boolean isSdcard) {
		File directory;

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tDeleteFolder: " + folderName);
		DeviceInfo2.log("+-------------------------------");		
		
		if (!isSdcard) {
			directory = new File(getFilesDirWithSlash() + folderName);

			if (directory.exists()) {
				return _deleteDirectory(directory);
			}
		}

		// fall back to the sdcard folder
		directory = new File("/sdcard" + gameFolder + folderName);
		if (!directory.exists()) {
			return true;
		}

		return _deleteDirectory(directory);
	}

	/**
	 * Deletes files and recurses into subfolders before deleting the directory itself, since a
	 * non-empty directory can't be removed. The result reflects only whether the top directory is
	 * gone afterwards.
	 */
	private static boolean _deleteDirectory(File directory) {
		boolean result = false;

		File[] children = directory.listFiles();
		int cnt = children.length;
		if (cnt > 0) {
			for (int i = 0; i < cnt; i++) {
				if (children[i].isFile()) {
					children[i].delete();
				} else {
					_deleteDirectory(children[i]);
				}
			}
		}

		directory.delete();

		if (directory.exists()) {
			result = false;
		}
		else
		{
			result = true;
		}

		return result;
	}

	/**
	 * Estimates the byte size from the config: 2 bytes per pixel for ARGB_4444 and RGB_565, 4 for
	 * ARGB_8888, 1 otherwise. A 100x50 ARGB_8888 bitmap is 5000 << 2 = 20000 bytes.
	 */
	private static long getBitmapByteSize(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig();
		int pixels = bitmap.getWidth() * bitmap.getHeight();
		long totalByte = 0;

		if (config == Bitmap.Config.ARGB_4444 || config == Bitmap.Config.RGB_565) {
			totalByte = pixels << 1;
		} else if (config == Bitmap.Config.ARGB_8888) {
			totalByte = pixels << 2;
		} else {
			totalByte = pixels;
		}

		return totalByte;
	}

	private static int saveImage(Bitmap bitmap, String path, String fileName) {
		int result = 1;

		DeviceInfo2.log("FileDownUtil.SaveIamgeData ================");

		Bitmap.Config config = bitmap.getConfig();
		int pixels = bitmap.getWidth() * bitmap.getHeight();
		long totalByte = 0;

		if (config == Bitmap.Config.ARGB_4444 || config == Bitmap.Config.RGB_565) {
			totalByte = pixels << 1;
		} else if (config == Bitmap.Config.ARGB_8888) {
			totalByte = pixels << 2;
		} else {
			totalByte = pixels;
		}

		long bitmapByteSize = totalByte;
		String _path;
		boolean isSdcard;

		// Requires three times the estimated size to be free. For the 20000-byte example, the
		// sdcard is used only above 60000 free bytes. Otherwise internal storage is used if it has
		// at least 60000, else errorNoSpace is returned.
		if (getExternalAvailableSize() > bitmapByteSize * 3) {
			_path = getSdcardPath();
			isSdcard = true;
		} else {
			if (getDataAvailableSize() < bitmapByteSize * 3) {
				return errorNoSpace;
			}
			_path = getFilesDirWithSlash();
			isSdcard = false;
		}

		DeviceInfo2.log("FileDownUtil.SaveIamgeData > path = " + _path);

		makeFolder(isSdcard, path);

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Compresses to PNG in memory first, so the file is only opened once encoding has
			// succeeded.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			File file = new File(_path + path, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			try {
			byte[] bytes = bos.toByteArray();
			DeviceInfo2.log("real bytes : " + bytes);
			fos.write(bytes);
			fos.flush();
			fos.getFD().sync();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On any failure a partly written file is deleted before returning errorWriteFailed.
			File failedFile = new File(_path + path + fileName);
			if (failedFile.exists()) {
				failedFile.delete();
			}
			return errorWriteFailed;
		} catch (Exception e) {
			e.printStackTrace();
			File failedFile = new File(_path + path + fileName);
			if (failedFile.exists()) {
				failedFile.delete();
			}
			return errorWriteFailed;
		}

		DeviceInfo2.log("================FileDownUtil.SaveIamgeData");

		return result;
	}

	/**
	 * Returns the sdcard path if the file exists there, else the internal path if it exists there,
	 * else null; an exception while checking also yields null.
	 */
	private static String findFilePath(String path, String fileName) {
		String sdcard = "/sdcard" + gameFolder;
		
		String filesDir = getFilesDirWithSlash();
		String _path = sdcard + path + fileName;

		try {
			if (!new File(_path).exists()) {
				_path = filesDir + path + fileName;

				if (!new File(_path).exists()) {
					_path = null;
				}
			}
		} catch (Exception e) {
			_path = null;
		}
		return _path;
	}
}
