/*
 * Downloads one file from a URL on its own thread and saves it under a storage root chosen by free
 * space. It reports start, byte progress, failure and success to the running GameActivity, and
 * unpacks the file when its name ends in ".zip". The outcome is left in NexusUtilsV9.mFileDownRet:
 * the bytes written, or an error code from NexusUtilsV9 when the folder, download, unzip or pause
 * check fails. pauseWork may be called from another thread; it sets a request that the copy loop
 * checks after each chunk is read, and that ends the download.
 */
package com.rentevo.nexus2.xml;

import android.util.Log;

import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.v9.NexusUtilsV9;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownThread extends Thread {
	private String mFileUrl;
	private String mFilePath;
	private String mFileName;
	/**
	 * Expected size in bytes; 0 means unknown, and the free-space check then uses a fixed minimum
	 * instead.
	 */
	private int    mFileSize;
	private boolean isShowProgress;

	private static final int NORMAL = 0;
	private static final int PAUSE = 1;
	private static final int RESUME = 2;
	
	/**
	 * Shared between this thread and callers on other threads; every read and write of it holds
	 * this object's monitor.
	 */
	private int request = NORMAL;
	
	public FileDownThread(String FileUrl, String FilePath, String FileName, int FileSize) {
		mFileUrl = FileUrl;
		mFilePath = FilePath;
		mFileName = FileName;
		mFileSize = FileSize;
		isShowProgress = true;
	}
	
	/**
	 * Same as the other constructor, but the caller can turn off the "File Downloading..."
	 * progress message.
	 */
	public FileDownThread(String FileUrl, String FilePath, String FileName, int FileSize, boolean _isShowProgress) {
		mFileUrl = FileUrl;
		mFilePath = FilePath;
		mFileName = FileName;
		mFileSize = FileSize;
		isShowProgress = _isShowProgress;
	}
	

	public void run() {
		if(isShowProgress)
			((GameActivity) GameActivity.myActivity).reportShowProgress("File Downloading...");
		Log.d("#Native#","FileDownThread.java > GetFileFormHttp() Begin");
		Log.d("#Native#","FileDownThread.java > GetFileFormHttp( " + mFileUrl.toString() + ", " + mFilePath.toString() + ", " + mFileName.toString() + ", " +  mFileSize + " )");
		
		boolean bZipFile = false;
		int ret = 0;
		
		String Savepath;
		boolean issdcard = false;
		// More than three times the expected size must be free, or 2,048,000 bytes when the size
		// is 0; for example, a 1,000,000-byte file needs over 3,000,000 bytes free on external
		// storage.
		if(NexusUtilsV9.getExteranlMemoryAvailableSize() > (mFileSize == 0 ? (1024 * 1000* 2) : (mFileSize * 3))) {
			Savepath = "/sdcard/rentevo/FishingMaster/";
			issdcard = true;
		}
		else {
			// Below the same threshold on internal storage the result is set to -1, but the
			// download still goes ahead into the internal path.
			if(NexusUtilsV9.getAvailableInternalMemorySize() < (mFileSize == 0 ? (1024 * 1000* 2) : (mFileSize * 3))) {
				ret = -1;
				NexusUtilsV9.mFileDownRet = ret;
			}

			Savepath = NexusUtilsV9.GetAbsolutPath();
		}
		Log.d("#Native#", "FileDownThread.java > path = " + Savepath);
		// matches() must fit the whole name, so "data.zip" counts as a zip but "data.zip.tmp" does
		// not.
		if (mFileName.matches(".*\\.zip")) {
			bZipFile = true;
		}

		int ChkDir = NexusUtilsV9.makeFolder(issdcard, mFilePath);
		
		// A folder failure stops only a zip download: a non-empty leftover file at mFilePath +
		// mFileName gives ERROR_FAIL, otherwise the result is ERROR_MAKEFOLDER_FAIL.
		if (bZipFile && ChkDir < 0) {
			File file = new File(mFilePath + mFileName);
			if (file.exists() && file.length() > 0) {
				ret = NexusUtilsV9.ERROR_FAIL;
				NexusUtilsV9.mFileDownRet = ret;
				((GameActivity) GameActivity.myActivity).reportFailure();
				return;
			}
			else {
				ret = NexusUtilsV9.ERROR_MAKEFOLDER_FAIL;
				NexusUtilsV9.mFileDownRet = ret;
				((GameActivity) GameActivity.myActivity).reportFailure();
				return;
			}
		}
		
		InputStream     in   = null;
		OutputStream    fileOut   = null;
		
		int numWritten = 0;
	    
		try {
			URL url = new URL(mFileUrl);
			Log.d("#Native#", "FileDownThread.java > Path = " + Savepath + mFilePath + mFileName);
				fileOut = new BufferedOutputStream(new FileOutputStream(Savepath + mFilePath + mFileName));
				URLConnection conn = url.openConnection();
				in = conn.getInputStream();
				// Can be -1 when the server sends no length; it is passed to reportStart and
				// compared with the bytes written only for logging.
				int lenghtOfFile = conn.getContentLength();

				byte[] buffer = new byte[2048];
				
				int numRead;
				
				((GameActivity) GameActivity.myActivity).reportStart(lenghtOfFile);
				
				while((numRead = in.read(buffer)) != -1) {
					// Checked after each read and before the write, so a pause drops the chunk
					// just read and leaves through the InterruptedException handler.
					waitIfPauseRequest();
					fileOut.write(buffer, 0, numRead);
					numWritten += numRead;
					((GameActivity) GameActivity.myActivity).reportProgress(numWritten);
				}
				
				Log.d("#Native#", "FileDownThread.java > while end");
				if (lenghtOfFile != numWritten ){
					Log.e("#FileSize#", "FileDownThread.java > lenghtOfFile != numWritten");
					Log.e("#FileSize#", ">>>>> lenghtOfFile = " + String.valueOf(lenghtOfFile));
					Log.e("#FileSize#", ">>>>> numWritten = " + String.valueOf(numWritten));
				}
				else {
					Log.d("#FileSize#", "FileDownThread.java > lenghtOfFile == numWritten");
					Log.d("#FileSize#", ">>>>> lenghtOfFile = " + String.valueOf(lenghtOfFile));
					Log.d("#FileSize#", ">>>>> numWritten = " + String.valueOf(numWritten));
				}
				
				File file = new File(Savepath + mFilePath + mFileName);
				Log.d("#FileSize#", "FileDownThread.java > file.length()" + String.valueOf(file.length()));
				

		} catch(InterruptedException e) {
			e.printStackTrace();
			// On a pause or any other error the partial file is removed and the result becomes
			// ERROR_DOWNLOAD_FAIL, so the unzip step below is skipped.
			File file = new File(Savepath + mFilePath + mFileName);
			if(file.exists()) {
				file.delete();
			}
			numWritten = NexusUtilsV9.ERROR_DOWNLOAD_FAIL;
			((GameActivity) GameActivity.myActivity).reportFailure();
		} catch (Exception e) {
			e.printStackTrace();
			File file = new File(Savepath + mFilePath + mFileName);
			if(file.exists()) {
				file.delete();
			}
			numWritten = NexusUtilsV9.ERROR_DOWNLOAD_FAIL;
			((GameActivity) GameActivity.myActivity).reportFailure();
		}

		finally{
			try {
				if (in != null) in.close();
				// Closing the buffered stream flushes its last bytes to the file.
				if (fileOut != null) fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		((GameActivity) GameActivity.myActivity).reportSuccess();
            
		// Unzipping runs only when the copy finished with a positive byte count.
		if (bZipFile && numWritten > 0) {
			((GameActivity) GameActivity.myActivity).reportUnziping();
			Log.d("#Native#", "FileDownThread.java > bZipFile = " + Savepath + mFilePath + mFileName);
			if (false == NexusUtilsV9.unZip(mFileName, mFilePath)) {
				numWritten = NexusUtilsV9.ERROR_UNZIP_FAIL;
				((GameActivity) GameActivity.myActivity).reportFailure();
			}
			((GameActivity) GameActivity.myActivity).reportSuccess();
			
		}
		
		Log.d("#Native#", "FileDownThread.java > numWritten = " + numWritten);
		
		try {
			
			// A pause that is still marked at the end overrides the result with ERROR_FAIL, even
			// after a completed download.
			if(GetPauseRequest()) {
				numWritten = NexusUtilsV9.ERROR_FAIL;
				((GameActivity) GameActivity.myActivity).reportFailure();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		NexusUtilsV9.mFileDownRet = numWritten;
	  }
	
	/**
	 * Does not block: a pending pause becomes an exception that ends the copy loop.
	 */
	private void waitIfPauseRequest() throws InterruptedException {
		synchronized(this) {
			if(request == PAUSE) throw new InterruptedException();
		}
	}
	
	private boolean GetPauseRequest() throws InterruptedException {
		synchronized(this) {
			return request == PAUSE;
		}
	}
	
	/**
	 * Called from another thread; the copy loop sees the pause at its next chunk.
	 */
	synchronized public void pauseWork() {
		Log.d("#Native#", "FileDownThread.java > pauseWork()");
		request = PAUSE;
		notify();
	}
	
	/**
	 * Only a pending pause becomes RESUME. The run loop checks only for PAUSE, so this clears the
	 * flag before the end-of-run check, but a download that was already stopped does not continue.
	 */
	synchronized public void resumeWork() {
		Log.d("#Native#", "FileDownThread.java > resumeWork()");
		if(request == PAUSE) {
			Log.d("#Native#", "FileDownThread.java > resumeWork() > RESUME");
			request = RESUME;
			notify();
		}
	}
}
