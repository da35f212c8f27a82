/*
 * Static helpers for storage paths, free-space queries, folder creation, zip extraction, recursive
 * deletion and a blocking download entry point. downloadFile starts a FileDownloadThread, normally
 * joins it, and returns the result that thread leaves in the shared lastResult field: a byte count
 * or one of the negative RESULT codes. The thread calls back into makeFolder, unzip and
 * deleteFile, and unzip passes every entry name through resolveEntryFile so it stays inside the
 * target folder. Paths are built by plain string concatenation, so folder arguments are expected
 * to end with a separator.
 */
package com.rentevo.lib.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.device.DeviceInfo2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
	
	/**
	 * These codes are negative, while a successful download yields its byte count, so callers can
	 * tell them apart by sign.
	 */
	public static int RESULT_CANCELLED 			= -1;
	public static int RESULT_ERROR 				= -2;
	public static int RESULT_UNZIP_ERROR 			= -3;

	/**
	 * Written by the download thread as its last step and read by downloadFile after join; being
	 * static, it is shared by every download.
	 */
	public static int lastResult = 0;
	
	// Download Thread
	private static FileDownloadThread downloadThread = null;
	private static int cachedSize	= 0;
	/**
	 * When true, downloadFile returns without joining the thread.
	 */
	private static boolean waitForDownload 			= false;	
	
	////////////////////////////////////////////////////////////////////////////////////////////////

	private static String currentFileName = null;
	public static String getCurrentFileName() { return currentFileName; }
	public static void setCurrentFileName( String strFileName) { currentFileName = strFileName; }

	// ----------------------------------------------------------------------------------------------
	// path utils
	// ----------------------------------------------------------------------------------------------
	/*
	/Android/data/<package name>/files/  - this is what getExternalFilesDir() gives you.
	/Android/data/<package name>/cache/  - this is what getExternalCacheDir() gives you.
	/data/data/<package name>/files/  - this is what getFilesDir() gives you.
	/data/data/<package name>/cache/  - this is what getCacheDir() gives you.
	 */

	public static String getFilesDirPath( Context context) {
		// A trailing slash is added so that file names can be appended directly.
		String directory					= context.getFilesDir().getAbsolutePath();
		return ( directory + "/");
	}

	public static String getExternalFilesDirPath( Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, and then null is
		// returned instead of a path.
		File directory					= context.getExternalFilesDir( null);

		if( directory != null)
			return directory.toString() + "/";

		return null;
	}

	/**
	 * Returns the number of available bytes on the internal storage.
	 *
	 * @return availableSpace
	 */
	public static long getAvailableInternalSpace() {
		final File path					= Environment.getDataDirectory();
		final StatFs stat				= new StatFs( path.getPath());
		// Available blocks times block size, e.g. 1,000 blocks of 4,096 bytes gives 4,096,000;
		// both values are longs before the multiply.
		final long blockSize 				= stat.getBlockSize();
		final long availableBlocks 		= stat.getAvailableBlocks();

		return availableBlocks * blockSize;
	}
	
	/**
	 * Returns the total internal storage space, in bytes.
	 * 
	 * @Return totalSpace
	 */
	private static long getTotalInternalSpace() {
		final File path				= Environment.getDataDirectory();
		final StatFs stat			= new StatFs( path.getPath());
		final long blockSize		= stat.getBlockSize();
		final long totalBlocks	= stat.getBlockCount();
		return totalBlocks * blockSize;
	}
	
	/**
	 * Checks if external storage is available for read and write
	 * 
	 * @return boolean
	 */
	public static boolean isExternalStorageMounted() {
		final String state	= Environment.getExternalStorageState();
		
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if( state.equals( Environment.MEDIA_MOUNTED))
			return true;
		
		return false;
	}

	/**
	 * Returns the number of available bytes on the external storage.
	 * 
	 * @return availableSpace
	 */
	public static long getAvailableExternalSpace() {
		// -1 means external storage is not mounted or has no directory.
		long availableSpace	= -1L;
		
		if( isExternalStorageMounted()) {
			File path 	= Environment.getExternalStorageDirectory();
			
			if( path != null) {
				StatFs stat	=  new StatFs( path.getPath());
				// The casts come before the multiply, so the product is computed in long and
				// cannot overflow int.
				availableSpace	= (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
			}
		}
		
		return availableSpace;
	}
	
	/**
	 * Returns the total external storage space, in bytes
	 * 
	 * @return installedSpace
	 */
	private static long getTotalExternalSpace() {
		long installedSpace = -1L;
		
		if( isExternalStorageMounted()) {			
			File path	= Environment.getExternalStorageDirectory();
			
			if( path != null) {				
				StatFs stat	= new StatFs( path.getPath());
				installedSpace	= (long)stat.getBlockSize() * (long)stat.getBlockCount();
			}
		}
		
		return installedSpace;
	}
	
	/**
	 * Makes a folder to save download files
	 * 
	 * @param folderPath
	 * @return 1 - Folder created, -1 - Already folder exist
	 */
	public static int makeFolder( final String folderPath) {
		DeviceInfo2.log( "makeFolder > path = " + folderPath);

		DeviceInfo2.log( "makeFolder > path = " + folderPath);
		
		// Returns -1 when the path already exists, as a file or a folder. Otherwise it returns 1
		// whatever mkdirs reports.
		if( new File( folderPath).exists()) {
			return -1;
		} else {
			DeviceInfo2.log( "makeFolder2 > path = " + folderPath);
			new File( folderPath).mkdirs();
		}
		
		return 1;
	}
	
	/**
	 * Extracts a Zip file to the given path
	 * 
	 * @param zipPath
	 * @param locationPath
	 */
	public static boolean unzip(Context context, String zipPath, String locationPath) {
		// Size in bytes of the copy buffer used for each entry's data.
		int BUFFER 							= 128;
		ZipInputStream inputStream = null;
		
		try {
			DeviceInfo2.log("| Unzip locationPath : " + locationPath);
			// zipPath is a name relative to locationPath. A missing archive goes to the
			// FileNotFoundException branch and returns false without touching the folder.
			final FileInputStream fileInputStream 	= new FileInputStream( locationPath + zipPath);

			inputStream 				= new ZipInputStream(fileInputStream);
			ZipEntry entry 			= null;

			try {
				// Any IOException in this loop, including an entry rejected by resolveEntryFile,
				// deletes the whole locationPath tree and returns false. Files extracted earlier,
				// and anything else in that folder, are removed with it.
				while ((entry = inputStream.getNextEntry()) != null) {

					String zipName 				= entry.getName();
					int zipIndex 				= 0;

					// Creates each parent folder of the entry in turn: for "a/b/c.png" it makes
					// "a" and then "a/b". The test is > 0, so a name that starts with "/" stops at
					// once, and zipIndex++ steps past the slash just found.
					for (; (zipIndex = zipName.indexOf("/", zipIndex)) > 0; zipIndex++) {

						String path 				= locationPath + zipName.substring(0, zipIndex);
						DeviceInfo2.log("| subDirPath : " + path);
						File file 					= resolveEntryFile(locationPath, zipName.substring(0, zipIndex));

						if (file.exists() == false) {

							file.mkdir();

							// Each folder created here also gets a .nomedia entry.
							File nomediaFile = new File(path, ".nomedia");
							if (nomediaFile.exists() == false)
								nomediaFile.mkdir();
						}
					}

					// A directory entry only needed its folders, which were made above.
					if (entry.isDirectory()) {
						inputStream.closeEntry();
						continue;
					}

					// FileOutputStream does not create parent folders; the loop above has already
					// made them.
					FileOutputStream fileoutputstream 	= new FileOutputStream( resolveEntryFile( locationPath, entry.getName()));
					try {
						byte buffer[] 							= new byte[BUFFER];
						int size 								= 0;
						// ZipInputStream.read signals the end of the current entry, not of the
						// whole archive.
						while((size = inputStream.read(buffer)) > 0) {
							fileoutputstream.write(buffer, 0, size);
						}
					} finally {
						fileoutputstream.close();
					}

					inputStream.closeEntry();
				}
			} catch(IOException e) {
				DeviceInfo2.log("| Unzip IOException : ");
				e.printStackTrace();

				//delete entries directory
				FileUtils.deletePath( locationPath);
				return false;
			}
		} catch (FileNotFoundException e) {
			DeviceInfo2.log("| Unzip FileNotFoundException : ");
			e.printStackTrace();

			try {
				if (inputStream != null) inputStream.close();
			}catch (IOException e2) {
				DeviceInfo2.log("| Unzip IOException close: ");
				e2.printStackTrace();
				return false;
			}
			return false;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}

		// delete the zip file.
		String mediasPath = locationPath + zipPath;
		// Reached only after every entry was written; the archive itself is then removed.
		File cur = new File( mediasPath);
		if( cur.exists()) {
			FileUtils.deleteFile( new File( locationPath + zipPath));
			FileUtils.deleteFile( cur);
		}
		
		return true;
	}
	
	/**
	 * Resolves an entry name against locationPath and throws IOException if its canonical path
	 * leaves the base folder. With "/d/out/" and "../x" the target becomes "/d/x", which lacks the
	 * prefix "/d/out/", so it is rejected. Without a trailing separator the joined name is a
	 * sibling of locationPath, so the base becomes its parent folder; an empty locationPath uses
	 * the working directory.
	 */
	private static File resolveEntryFile( String locationPath, String name) throws IOException {
		File target = new File( locationPath + name);
		File baseDir;
		if( locationPath.length() == 0)
			baseDir = new File( ".");
		else if( locationPath.endsWith( "/") || locationPath.endsWith( File.separator))
			baseDir = new File( locationPath);
		else
			baseDir = new File( locationPath).getAbsoluteFile().getParentFile();
		String base = baseDir.getCanonicalPath();
		String path = target.getCanonicalPath();
		// The separator on the prefix keeps "/d/out2" from matching the base "/d/out".
		String prefix = base.endsWith( File.separator) ? base : base + File.separator;
		if( !path.equals( base) && !path.startsWith( prefix))
			throw new IOException( "Zip entry outside of target folder: " + name);
		return target;
	}

	/**
	 * For check edited time.
	 * return the last modified time from remote url file.
	 * 
	 * @param desc input url
	 * @return 
	 */
	public static long getRemoteLastModified( String desc) {
		// 0 covers both a server that sends no Last-Modified and any failure, so callers cannot
		// tell the two apart.
		long lastModified = 0;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL( desc).openConnection();
			conn.setConnectTimeout( 20000);
			conn.setReadTimeout( 20000);
			conn.setDefaultUseCaches( false);
			conn.setUseCaches( false);
			conn.setRequestProperty( "Cache-Control", "no-cache");
			lastModified = conn.getLastModified();

		} catch (MalformedURLException e) {
			lastModified = 0;
			e.printStackTrace();

		} catch (IOException e) {
			lastModified = 0;
			e.printStackTrace();
		} finally {
			if( conn != null)
				conn.disconnect();
		}
		return lastModified;
	}
	
	// --------------------------------------------------
	// Download features of GvLibrary.
	// --------------------------------------------------
	private static void setWaitForDownload( boolean wait) {	waitForDownload = wait;	}
	
	
	/**
	 * Downloads a file into the given path
	 * 
	 * @param context
	 * @param serverPath
	 * @param localPath
	 * @param fileName
	 * @return
	 */
	public static int downloadFile( Context context, String serverPath, String localPath, String fileName, int streamType, boolean needReportMessage) {

		// Preset so that a skipped start or an unjoined thread returns -1, the same value as
		// RESULT_CANCELLED.
		FileUtils.lastResult = -1;
		
			// No thread is created while GvActivity.mPause is true.
			if( GvActivity.mPause == false) {
				DeviceInfo2.log( "+-------------------------------");
				DeviceInfo2.log( "|\tFileDownThread create\t ");
				DeviceInfo2.log( "+-------------------------------");

				// The newest thread replaces downloadThread; an earlier thread is not stopped.
				downloadThread = new FileDownloadThread( context, serverPath, localPath, fileName, streamType, needReportMessage);
				downloadThread.start();
				
				// join the thread unless waitForDownload is set.
				if( !waitForDownload) {
					try {
						// Blocking here makes the call synchronous. If the caller is interrupted,
						// the result read below may still be -1.
						downloadThread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		return FileUtils.lastResult;
	}

	
	private static int downloadFile( Context context, String serverPath, String localPath, String fileName, int streamType) {
		return downloadFile( context, serverPath, localPath, fileName, streamType, true);
	}
	

	
	/**
	 * A path that does not exist counts as already deleted.
	 */
	public static boolean deletePath( String path) {
		File pathFile = new File( path);
		
		if( !pathFile.exists())
			return true;
		
		return deleteRecursive( pathFile);
	}
	
	private static boolean deleteRecursive( File file) {
		int i,size = 0;
		File[] files;

		files = file.listFiles();
		
		size = files.length; 
		
		if( size > 0) 
		{
			// Children are deleted first, files directly and subfolders by recursion, because a
			// folder can only be deleted once it is empty.
			for( i=0;i<size;i++) 
			{
				if( files[i].isFile()) 
					FileUtils.deleteFile( files[i]);
				else 
					FileUtils.deleteRecursive( files[i]);
			}                  
		}
		
		FileUtils.deleteFile( file);
		// Success depends only on the folder being gone, not on each child deletion.
		return !file.exists();
	}
	
	public static boolean deleteFile( File file2delete) {
		// Renames the file to its path plus the current time in milliseconds, then deletes the
		// renamed file, which frees the original name at once. If the rename fails, the renamed
		// file does not exist, false is returned and the original stays.
		File temp = new File( file2delete.getPath() + System.currentTimeMillis());
		file2delete.renameTo( temp);
		return temp.delete();
	}
}
