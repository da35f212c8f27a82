/*
 * Downloads one file from a URL on its own thread. When a current number is given, it shows an
 * image counter such as "(3/10)"; names ending in ".zip" are unpacked after the download. Storage
 * is picked by fixed free-space thresholds, the copy is synced to disk, and a mismatch with the
 * server's stated length counts as failure. After each chunk it reports progress, calls
 * Natives.handleCletEvent(-1, 0, 0, 0) and checks for a pause request from pauseWork. The outcome
 * goes to NexusUtilsV9.mFileDownRet as the bytes written or an error code, and a copy that ends
 * without a positive count has its partial file deleted.
 */
package com.rentevo.nexus2.xml;

import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.v9.NexusUtilsV9;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownThread_SF extends Thread {
	private String mFileUrl;
	private String mFilePath;
	private String mFileName;
	/**
	 * -1 means no counter; the plain "File Downloading..." message is shown instead.
	 */
	private int mCurNum;
	private int mTotalNum;

	/**
	 * 20,480,000 bytes. A zip download needs more than this free, and any other file needs a
	 * quarter of it, 5,120,000 bytes.
	 */
	private static int MAX_REMAIN_CHECK_SIZE = 1024 * 20000;

	private static final int NORMAL = 0;
	private static final int PAUSE = 1;
	private static final int RESUME = 2;
	
	private int request = NORMAL;

	public FileDownThread_SF(String FileUrl, String FilePath, String FileName, int curNum, int totalNum) {
		mFileUrl = FileUrl;
		mFilePath = FilePath;
		mFileName = FileName;
		mCurNum = curNum;
		mTotalNum = totalNum;
	}

	public void run() {
		if (mCurNum != -1)
			((GameActivity) GameActivity.myActivity).reportShowProgress("Image Downloading...(" + mCurNum + "/" + mTotalNum +")");
		else
			((GameActivity) GameActivity.myActivity).reportShowProgress("File Downloading...");

		System.out.println("FileDownThread_SF.java > GetFileFormHttp() Begin");
		
		boolean bZipFile = false;
		int ret = 0;
		String Savepath;
		boolean issdcard = false;

		if (mFileName.matches(".*\\.zip")) {		//zip file
			bZipFile = true;
		}
		
		if(NexusUtilsV9.getExteranlMemoryAvailableSize() > (bZipFile ? MAX_REMAIN_CHECK_SIZE : MAX_REMAIN_CHECK_SIZE/4)) {
			Savepath = "/sdcard/rentevo/FishingMaster/";
			issdcard = true;
		}
		else {
			// Unlike the external check, running short here stops at once with ERROR_STORAGE_FAIL
			// before any stream is opened.
			if(NexusUtilsV9.getAvailableInternalMemorySize() < (bZipFile ? MAX_REMAIN_CHECK_SIZE : MAX_REMAIN_CHECK_SIZE/4) ) {
				ret = NexusUtilsV9.ERROR_STORAGE_FAIL;
				NexusUtilsV9.mFileDownRet = ret;
				((GameActivity) GameActivity.myActivity).reportFailure();
				return;
			}
			
			Savepath = NexusUtilsV9.GetAbsolutPath();
		}
		System.out.println("FileDownThread_SF.java > path = " + Savepath);


		int ChkDir = NexusUtilsV9.makeFolder(issdcard, mFilePath);
		
		// When the folder for a zip cannot be made, only a non-empty leftover at mFilePath +
		// mFileName is deleted; the download still goes ahead.
		if (bZipFile && ChkDir < 0) {
			File file = new File(mFilePath + mFileName);
			if (file.exists() && file.length() > 0) {
				file.delete();
			}
		}
		
		InputStream     in   = null;
		DataOutputStream dataOut = null;

		FileOutputStream fileOut = null;

		int numWritten = 0;
	    
		try {
			URL url = new URL(mFileUrl);
			System.out.println("FileDownThread_SF.java > Path = " + Savepath + mFilePath + mFileName);
			fileOut = new FileOutputStream(Savepath + mFilePath + mFileName);
			// Closing dataOut in the finally block also closes fileOut beneath it.
			dataOut = new DataOutputStream(fileOut);
			URLConnection conn = url.openConnection();
			in = conn.getInputStream();
			int lenghtOfFile = conn.getContentLength();

			byte[] buffer = new byte[2048];
			
			int numRead;
			
			((GameActivity) GameActivity.myActivity).reportStart(lenghtOfFile);
			
			while((numRead = in.read(buffer, 0, 2048)) != -1) {	
				// A pending pause throws here before the chunk is written, so the partial file is
				// deleted in the handler.
				waitIfPauseRequest();

				dataOut.write(buffer, 0, numRead);

				numWritten += numRead;

				((GameActivity) GameActivity.myActivity).reportProgress(numWritten);
				
				// Runs on this download thread once per chunk, after the progress report.
				Natives.handleCletEvent(-1, 0, 0, 0);	
				
			}
			// Flush and sync push the bytes to the device before the length check and any unzip
			// read the file.
			dataOut.flush();
			fileOut.getFD().sync();

			System.out.println("FileDownThread_SF.java > while end");
			
			// A length of -1 (unknown) is not compared, so such downloads pass on the byte count
			// alone; for example, 5000 bytes expected and 4096 written gives ERROR_DOWNLOAD_FAIL.
			if (lenghtOfFile >= 0 && lenghtOfFile != numWritten ){
				System.out.println("FileDownThread_SF.java > lengthOfFile != numWritten");
				System.out.println(">>>>> lengthOfFile = " + String.valueOf(lenghtOfFile));
				System.out.println(">>>>> numWritten = " + String.valueOf(numWritten));
				
				numWritten = NexusUtilsV9.ERROR_DOWNLOAD_FAIL;
				((GameActivity) GameActivity.myActivity).reportFailure();
			}
			else {
				System.out.println("FileDownThread_SF.java > lengthOfFile == numWritten");
				System.out.println(">>>>> lengthOfFile = " + String.valueOf(lenghtOfFile));
				System.out.println(">>>>> numWritten = " + String.valueOf(numWritten));

				File file = new File(Savepath + mFilePath + mFileName);
				System.out.println("FileDownThread_SF.java > file.length()" + String.valueOf(file.length()));
			}
			

		} catch(IOException e) {	
			e.printStackTrace();
			// Each handler removes the partial file and sets ERROR_DOWNLOAD_FAIL; an
			// InterruptedException here can only come from waitIfPauseRequest.
			File file = new File(Savepath + mFilePath + mFileName);
			if(file.exists()) {
				file.delete();
			}
			numWritten = NexusUtilsV9.ERROR_DOWNLOAD_FAIL;
			((GameActivity) GameActivity.myActivity).reportFailure();
		} catch (InterruptedException e) {
			e.printStackTrace();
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
		} finally{
			try {
				if (in != null) in.close();
				if (dataOut != null) dataOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Error codes and a zero-byte download both fall into the else branch, where the file left
		// on disk is deleted.
		if (numWritten > 0) {	
			((GameActivity) GameActivity.myActivity).reportSuccess();
		
			if (bZipFile) {
				((GameActivity) GameActivity.myActivity).reportUnziping();
				System.out.println("FileDownThread_SF.java > bZipFile = " + Savepath + mFilePath + mFileName);
				// If unzipping fails, the downloaded archive is kept and only the result changes
				// to ERROR_UNZIP_FAIL.
				if (false == NexusUtilsV9.unZip(mFileName, mFilePath)) {
					numWritten = NexusUtilsV9.ERROR_UNZIP_FAIL;
					((GameActivity) GameActivity.myActivity).reportFailure();
				} else {
					((GameActivity) GameActivity.myActivity).reportSuccess();
				}
				
			}

			System.out.println("FileDownThread_SF.java > numWritten = " + numWritten);
		}
		else {
			File file = new File(Savepath + mFilePath + mFileName);
			if(file.exists()) {
				file.delete();
			}
		}
		
		try {
			// A pause still marked at the end turns even a completed download into ERROR_FAIL.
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
	 * Turns a pending pause into an exception instead of blocking, which ends the copy loop.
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
	
	synchronized public void pauseWork() {
		System.out.println("FileDownThread_SF.java > pauseWork()");
		request = PAUSE;
		notify();
	}
	
	/**
	 * Only a pending pause becomes RESUME. This clears the flag so the end-of-run check no longer
	 * gives ERROR_FAIL, but a download already stopped is not continued.
	 */
	synchronized public void resumeWork() {
		System.out.println("FileDownThread_SF.java > resumeWork()");
		if(request == PAUSE) {
			System.out.println("FileDownThread_SF.java > resumeWork() > RESUME");
			request = RESUME;
			notify();
		}
	}

}
