/*
 * Downloads one file over HTTP on its own thread, saves it to external storage or the app's files
 * directory depending on free space, and unzips it when the name ends in ".zip". run() optionally
 * shows a localized progress message, probes the content length with a throwaway connection, picks
 * a location, then streams the body in 2048-byte chunks while reporting percent progress to the
 * activity and calling into native code once per chunk. Another thread can call pause(), which
 * sets a state flag under this object's monitor; the copy loop polls that flag and aborts. The
 * outcome, a byte count or a FileStorage error code, is stored last in FileStorage.downloadResult.
 */
package com.rentevo.nexus2.storage;

import com.rentevo.fishing.global.R;
import com.rentevo.lib.GvActivity;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.Natives;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloadThread2 extends Thread {

	private static final int	STATE_IDLE = 0;
	private static final int	STATE_PAUSED = 1;
	private static final int	STATE_FAILED = 2;
	private static final int	TIMEOUT_MS = 20 * 1000;

	/**
	 * Read and written only inside blocks synchronized on this, so the pause request from another
	 * thread is seen by the copy loop.
	 */
	private int state = STATE_IDLE;
	
	private String 	url;
	private String 	folderName;
	private String 	fileName;
	/**
	 * The constructor value is replaced by the probe's content length, which is -1 when the server
	 * sends none; then the space checks compare against -3.
	 */
	private int 	totalLength; 
	private int 	index;
	private int 	count;
	private boolean showProgress;
	
	public FileDownloadThread2(
			String downloadUrl , String destFolderName, String destFileName, 
			int tDownLen, int iFileIndex, int iFileCount, boolean bShow)
	{
		url 		= downloadUrl;
		folderName 	= destFolderName;
		fileName 	= destFileName;
		totalLength = tDownLen;
		index 		= iFileIndex;
		count 		= iFileCount;
		showProgress = bShow;
	}

	@Override
	public final void run() {

			InputStream 		input = null;
			DataOutputStream 	output = null;
			FileOutputStream 	target = null;
			int 				numWritten = 0;
			
		    DeviceInfo2.log("FileDownThread_Ex.java > GetFileFormHttp() Begin");
		    DeviceInfo2.log("FileDownThread_Ex.java > GetFileFormHttp( " +  url.toString() + ", " + folderName.toString() + ", " + fileName.toString() + ", " + index + ", " + count + " )");

			// matches() must cover the whole name, so "a.zip" matches but "a.zip.tmp" and "A.ZIP"
			// do not.
			boolean 			bZipFile = fileName.matches(".*\\.zip");
			
			if( showProgress )
			{
				String filePrifix = "";
				
				if( bZipFile )
				{
					if(GameActivity.getLocaleID() == 0){ // korean
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_data_title_ko);
					}
					else if(GameActivity.getLocaleID() == 2){ // japan
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_data_title_ja);
					}
					else if(GameActivity.getLocaleID() == 3){ // taiwan
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_data_title_tw);
					}
					else if(GameActivity.getLocaleID() == 4){ // cn
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_data_title_zh);
					}
					else{ // english
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_data_title_en);
					}
				}
				else
				{
					if(GameActivity.getLocaleID() == 0){ // korean
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_image_title_ko);
					}
					else if(GameActivity.getLocaleID() == 2){ // japan
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_image_title_ja);
					}
					else if(GameActivity.getLocaleID() == 3){ // taiwan
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_image_title_tw);
					}
					else if(GameActivity.getLocaleID() == 4){ // cn
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_image_title_zh);
					}
					else{ // english
						filePrifix = (String) ((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_image_title_en);
					}
				}
				
				// The status template is filled with the prefix chosen above, then this file's
				// index and the batch count.
				String progressMessage = String.format(((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_status), filePrifix, index, count);
				
				((GameActivity)GvActivity.myActivity).reportShowProgress(progressMessage);
			}
			
			HttpURLConnection conn = null;
			
			try {
				// This connection only reads the content length for the space check and is always
				// disconnected. If it fails, a failure is reported but run() still goes on with
				// the old totalLength.
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				
				totalLength = conn.getContentLength();
				
			} catch (Exception e) {
				e.printStackTrace();

				((GameActivity)GvActivity.myActivity).reportFailure();
				
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			
			String 		filePath = "";
			boolean 	bExternal = true;
			
			// Get available size : file size * 3
			if( FileStorage.getExternalAvailableSize() > (totalLength * 3) )
			{
				filePath = FileStorage.getSdcardPath();
				bExternal = true;
			}
			else if( FileStorage.getDataAvailableSize() >= (totalLength * 3) )
			{
				filePath = FileStorage.getFilesDirWithSlash();
				bExternal = false;
			}
			else
			{
				// No space leaves early, so downloadResult holds errorNoSpace and neither success
				// nor unzip is reported.
				FileStorage.downloadResult = FileStorage.errorNoSpace;

				((GameActivity)GvActivity.myActivity).reportFailure();
				return;
			}
			

			DeviceInfo2.log("FileDownThread_Ex.java > path = " + filePath);
			// For a zip, a negative result here deletes a non-empty file left at the target path.
			int nRet = FileStorage.makeFolder(bExternal, folderName);
			
			// For a zip file, delete an existing non-empty file when makeFolder returns a negative result
			if( bZipFile == true && nRet < 0 )
			{
				File file = new File(filePath + folderName + fileName);
				if (file.exists() && (file.length() > 0)) 
					file.delete();
			}
			
			
		   	
			try {
			
				URL downloadUrl = new URL(url);
				String savePath = filePath + folderName + fileName;
		
				DeviceInfo2.log("FileDownThread_Ex.java > Path = " + savePath);
				// Opening the stream truncates any existing file at savePath.
				target = new FileOutputStream(savePath);
				
				output = new DataOutputStream(target);

				HttpURLConnection url_conn = (HttpURLConnection)downloadUrl.openConnection();
				url_conn.setConnectTimeout(TIMEOUT_MS);
				url_conn.setReadTimeout(TIMEOUT_MS);
				
				// Get Input Stream
				input = url_conn.getInputStream();
				
				// Progress and the final size check use this second connection's length, not the
				// probe value.
				int lengthOfFile = url_conn.getContentLength();
				DeviceInfo2.log("FileDownThread_Ex.java > lengthOfFile = " + lengthOfFile);
				
				byte[] buffer = new byte[2048]; 
				int read = 0;
				
				((GameActivity)GvActivity.myActivity).reportStart(lengthOfFile);
				
				// Copy the downloaded data into the file
				while ((read = input.read(buffer, 0, buffer.length)) != -1) {
					
					// Abort the download if we were paused.
					checkPaused();
					
					output.write(buffer, 0, read);
					numWritten += read;  

					// Worked example: 1024 of 4096 bytes gives (1024/4096)*100 = 25.
					int percent = (int)(((float)numWritten / (float)lengthOfFile) * 100f);
					((GameActivity)GvActivity.myActivity).reportProgress(percent);
					
					// Pass an event to the native side while downloading
					Natives.handleCletEvent(-1, 0, 0, 0);
				}

				// Flush and sync target
				DeviceInfo2.log("stream size  : " + output.size());
				output.flush();
				// sync() pushes the written bytes to the storage device before the size check and
				// the unzip read the file.
				target.getFD().sync();
				
				// Check the file size...
				DeviceInfo2.log("FileDownThread_Ex.java > while end");
				// The size is checked only when the server gave a length. Expecting 4096 but
				// writing 4000 turns the result into errorDownloadFailed, and the file stays in
				// place until the non-positive branch below deletes it.
				if (lengthOfFile >= 0 && lengthOfFile != numWritten) 
				{
					DeviceInfo2.log("FileDownThread_Ex.java > lengthOfFile != numWritten");
					DeviceInfo2.log(">>>>> lengthOfFile = " + String.valueOf(lengthOfFile));
					DeviceInfo2.log(">>>>> numWritten = " + String.valueOf(numWritten));
		        	   
					numWritten = FileStorage.errorDownloadFailed;

					((GameActivity)GvActivity.myActivity).reportFailure();
				}
				else{
					DeviceInfo2.log("FileDownThread_Ex.java > lengthOfFile == numWritten");
					DeviceInfo2.log(">>>>> lengthOfFile = " + String.valueOf(lengthOfFile));
					DeviceInfo2.log(">>>>> numWritten = " + String.valueOf(numWritten));
					
					File file = new File( filePath + folderName + fileName );
					DeviceInfo2.log("FileDownThread_Ex.java > file.length()" + String.valueOf(file.length()));
				}
				
			} catch (IOException e) {
				
				DeviceInfo2.log("IOException !!!");
				e.printStackTrace();
				
				// Any failure inside the copy removes the partial file, so a later attempt does
				// not find a truncated file at the target path.
				File file = new File(filePath + folderName + fileName);
				if (file.exists()) {
					file.delete();
				}
				
				numWritten = FileStorage.errorDownloadFailed;


				((GameActivity)GvActivity.myActivity).reportFailure();
			} catch (InterruptedException e) {
				
				// This is also the path taken when checkPaused() sees a pause request.
				DeviceInfo2.log("InterruptedException !!!");
				e.printStackTrace();
				
				File file = new File(filePath + folderName + fileName);
				if (file.exists()) {
					file.delete();
				}

				numWritten = FileStorage.errorDownloadFailed;

				((GameActivity)GvActivity.myActivity).reportFailure();
			} catch (Exception e) {
				
				DeviceInfo2.log("Exception !!!");
				e.printStackTrace();
				
				File file = new File(filePath + folderName + fileName);
				if (file.exists()) {
					file.delete();
				}

				numWritten = FileStorage.errorDownloadFailed;

				((GameActivity)GvActivity.myActivity).reportFailure();
		   }finally {
			   DeviceInfo2.log("fianlly !!!");
			   try {
				   if( input != null ){
					   input.close();
				   }
				   
				   if( output != null ){
					   output.close();
				   }
				   
				   if( target != null ){
					   target.close();
				   }
			   }
			   catch( IOException e ){
				   DeviceInfo2.log("IOException !!!");
				   e.printStackTrace();
			   }
		   }
		
		// ZIP file processing 
		if( numWritten > 0 )
		{
			if( bZipFile )
			{
				((GameActivity)GvActivity.myActivity).reportUnziping();
				DeviceInfo2.log("FileDownThread_Ex.java > bZipFile = " + filePath + folderName + fileName);
				
				// unzip
				if( !FileStorage.extractZip(fileName, folderName) )
				{
					// A failed extraction replaces the byte count with errorFileMissing, so
					// downloadResult signals a failure even though the download itself succeeded.
					numWritten = FileStorage.errorFileMissing;
					((GameActivity)GvActivity.myActivity).reportFailure();
				}
			}
				
			DeviceInfo2.log("FileDownThread_Ex.java > numWritten = " + numWritten);	
		}
		else
		{
			File file = new File(filePath + folderName + fileName);
			if (file.exists()) 
			{
				file.delete();
			}
		}

		// A pause during the download counts as a failure.
		if (isPaused()) {
			numWritten = FileStorage.errorWriteFailed;
			((GameActivity)GvActivity.myActivity).reportFailure();
		}

		// reportSuccess is sent whenever this is the last file of the batch, whatever happened to
		// this file.
		if (index == count) {
			((GameActivity)GvActivity.myActivity).reportSuccess();
		}

		//-- set download result
		FileStorage.downloadResult = numWritten;
		
	}
	
	private 
	void checkPaused() throws InterruptedException {
        synchronized (this) {
            if (state == STATE_PAUSED) {
                throw new InterruptedException();
            }
        }
    }
	
	private 
	boolean isPaused() {
		boolean paused;
		
        synchronized (this) {
            paused = (state == STATE_PAUSED);
        }
		return paused;
    }
	
	public final 
	synchronized void pause() {
		DeviceInfo2.log("FileDownThread_Ex.java > pauseWork()");
		
        state = STATE_PAUSED;
        notify();
    }

	private 
	synchronized void resumeWork() {
		DeviceInfo2.log("FileDownThread_Ex.java > resumeWork()");
		
        if (state == STATE_PAUSED) {
        	DeviceInfo2.log("FileDownThread_Ex.java > resumeWork() > RESUME");
            state = STATE_FAILED;
            notify();
        }
    }




}
