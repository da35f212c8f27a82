/*
 * Downloads one URL to a file on a background thread, picks external or internal storage by free
 * space, unzips the file when its name ends in .zip, and reports each stage to the game activity.
 * run first queries the content length and sizes the storage check from it. It then streams the
 * body to disk in 2048-byte chunks while polling a cancel flag. The outcome goes to
 * FileStorage.downloadResult as the received byte count or an error code. cancelState is shared
 * under this object's monitor: requestCancel sets it from another thread and the download loop
 * checks it per chunk.
 */
package com.rentevo.nexus2.storage;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.GameActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloadThread extends Thread
{
	private String			url;
	private String 			folderName;
	private String 			fileName;
	/**
	 * Replaced by the length from run's first query, which then drives the free-space check.
	 */
	private int				contentLength;
	private boolean 		showProgress;
	// 0 = running, 1 = cancel requested, 2 = cancel handled
	private int				cancelState = 0;
	
	private static final int	STATUS_OK			= 0;
	private static final int	STATUS_FAIL			= 1;
	private static final int	STATUS_UNZIP_FAIL	= 2;
	
	public FileDownloadThread(String url, String path, String fileName, int contentLength)
	{
		this.url = url;
		this.folderName = path;
		this.fileName = fileName;
		this.contentLength = contentLength;
		this.showProgress = true;
	}
    
    /**
     * Same as the four-argument constructor, but withProgress false skips the initial
     * reportShowProgress call.
     */
    public FileDownloadThread(String url, String path, String fileName, int contentLength, boolean withProgress)
    {
        this.url = url;
        this.folderName = path;
        this.fileName = fileName;
        this.contentLength = contentLength;
        this.showProgress = withProgress;
    }

	@Override
	public final void run()
	{
		if( showProgress )
		{
			((GameActivity) GvActivity.myActivity).reportShowProgress(
					"File Downloading..."
					);
		}
		
		// query the content length first
		HttpURLConnection hc = null;
		try
		{
			URL u = new URL(url);
			hc = (HttpURLConnection) u.openConnection();
			hc.setConnectTimeout( 20000 );
			hc.setReadTimeout( 20000 );
			// Overwrites the constructor's value; HttpURLConnection gives -1 when the server sends
			// no length. A failure here is reported, but the download still proceeds.
			contentLength = hc.getContentLength();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			((GameActivity) GvActivity.myActivity).reportFailure();
		} finally
		{
			if (hc != null)
			{
				hc.disconnect();
			}
		}

		String pathname = "";
		OutputStream savefile = null;
		URL imgurl;
		int receivedBytes = 0;
		DeviceInfo2.log("FileDownThread.java >> GetFileFormHttp() Begin");
		
		DeviceInfo2.log("FileDownThread.java >> GetFileFormHttp( " 
				+ url.toString() + ", " + folderName.toString()
				+ ", " + fileName.toString()
				+ ", " + contentLength
				+ " )");
		
		boolean			isExternal	= false;
		
		// External storage needs more than three times the content length free, or 2000 KB when
		// the length is zero; e.g. a 10 MB file needs over 30 MB free there.
		if (FileStorage.getExternalAvailableSize() >
			(( contentLength == 0) ? (2000 * 1024) : contentLength*3))
		{
			isExternal = true;
			
			pathname = FileStorage.getSdcardPath();
		}
		else
		{
			// Too little internal space only records -1 in downloadResult; the download still goes
			// on, and the final assignment replaces that value.
			if (FileStorage.getDataAvailableSize() <
				(( contentLength == 0) ? (2000 * 1024) : contentLength*3))
			{
				FileStorage.downloadResult = -1;
			}

			pathname = FileStorage.getFilesDirWithSlash();
		}
			
		DeviceInfo2.log("FileDownThread.java > path = " + pathname);
		
		int 				result;
		InputStream 		is 	= null;
		HttpURLConnection 	hu 	= null;
		
		int zip = 0;
		// matches must fit the whole name, so only names ending in lowercase .zip count.
		if (fileName.matches(".*\\.zip"))
		{
			zip = 1;
		}

		int makeFolder = FileStorage.makeFolder(isExternal, folderName);
		DeviceInfo2.log("GvUtils.makeFolder result x:"	+ makeFolder);
		DeviceInfo2.log("GvUtils.makeFolder file x:"	+ folderName + fileName);
		// For a zip whose folder could not be made, an existing non-empty file records a write
		// failure but the download continues; otherwise the thread gives up here with
		// errorCanceled.
		if( zip == 1 && makeFolder < 0 )
		{
			File tmpZipFile = new File(pathname + folderName+ fileName);
			DeviceInfo2.log("Making Temp zip file x:" + pathname + folderName + fileName);
			if( tmpZipFile != null && tmpZipFile.exists() && tmpZipFile.length() > 0 )
			{
				FileStorage.downloadResult = FileStorage.errorWriteFailed;
				((GameActivity) GvActivity.myActivity).reportFailure();
			}
			else
			{
				FileStorage.downloadResult = FileStorage.errorCanceled;
				DeviceInfo2.log("Making Temp zip file :ERROR_MAKEFOLDER_FAIL" );
				((GameActivity) GvActivity.myActivity).reportFailure();
				return ;
			}
		}
		
		try
		{
			imgurl = new URL(url);
			DeviceInfo2.log("FileDownThread.java > Path = " + pathname + folderName + fileName);
			savefile = new BufferedOutputStream(new FileOutputStream(pathname + folderName + fileName));
			hu = (HttpURLConnection) imgurl.openConnection();
			hu.setConnectTimeout( 20000 );
			hu.setReadTimeout( 20000 );
			is = hu.getInputStream();
			// This local shadows the field, so progress totals come from this second connection
			// while the space check used the first.
			int contentLength = hu.getContentLength();
			byte[] buffer = new byte[2048];
			int k = 0;

			((GameActivity) GvActivity.myActivity).reportStart(contentLength);
			while ((k = is.read(buffer)) != -1)
			{
				// Throws InterruptedException once requestCancel has set state 1, landing in the
				// catch below that deletes the partial file.
				checkCancelled();
				
				DeviceInfo2.log("Cocos2dxrenderer.java > while ("+receivedBytes+", "+contentLength+")");
				savefile.write(buffer, 0, k);
				receivedBytes += k;
				
				((GameActivity) GvActivity.myActivity).reportProgress(receivedBytes);				
			}
			DeviceInfo2.log("FileDownThread.java > while end");
			File progressFile = new File(pathname +folderName+  fileName);
            // On success the result is the byte count, which the unzip step below requires to be
            // positive.
            result= receivedBytes;

		} catch (InterruptedException ie)
		{
			ie.printStackTrace();
			File progressFile = new File(pathname +folderName+  fileName);
			if( progressFile != null && progressFile.exists() )
			{
				progressFile.delete();
			}
			
			result = FileStorage.errorDownloadFailed;
			((GameActivity) GvActivity.myActivity).reportFailure();
		} catch (Exception e)
		{
			e.printStackTrace();

			// remove the partially written file
			File progressFile = new File(pathname +folderName+  fileName);
			if( progressFile != null && progressFile.exists() )
			{
				progressFile.delete();
			}
			
			result = FileStorage.errorDownloadFailed;
			((GameActivity) GvActivity.myActivity).reportFailure();
		} finally
		{
			// Closing the buffered stream flushes the remaining bytes to the file before
			// extractZip reads it.
			try
			{
				if (is != null)
				{
					is.close();
				}
				
				if (savefile != null)
				{
					savefile.close();
				}
				
				if (hu != null)
					hu.disconnect();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

		}
		((GameActivity) GvActivity.myActivity).reportSuccess();
		
		// zip file unziping
		if( zip == 1 && result > 0 )
		{
			((GameActivity) GvActivity.myActivity).reportUnziping();					
			
			if( !FileStorage.extractZip(fileName, folderName) )
			{
				// unziping failed
				result = FileStorage.errorFileMissing;
				((GameActivity) GvActivity.myActivity).reportFailure();
			}
			((GameActivity) GvActivity.myActivity).reportSuccess();
		}
		
		// A cancel requested after the loop finished still overrides the result, including a
		// successful unzip.
		if( isCancelled() )
		{
			result = FileStorage.errorWriteFailed;
			((GameActivity) GvActivity.myActivity).reportFailure();
		}
		// The outcome of a run that gets this far is stored here; the early return at the
		// makeFolder check leaves errorCanceled instead.
		FileStorage.downloadResult = result;
	}
	
	/**
	 * Reads cancelState under the monitor so that a value written by requestCancel on another
	 * thread is seen.
	 */
	private boolean isCancelled()
	{
		boolean isCancelled = false;
		
		synchronized( this ){
			isCancelled = (cancelState==1)
							? true
							: false;
		}
		
		return isCancelled;
	}
	private void checkCancelled() throws InterruptedException {
		 synchronized (this) {
			 if (cancelState == 1){
		         throw new InterruptedException();
		 	}
		}
	}
	
	/**
	 * Called from another thread; notify wakes one thread, if any, waiting on this object's
	 * monitor.
	 */
	public synchronized void requestCancel()
	{
		cancelState = 1;
		notify();
	}
	
	/**
	 * Moves only from state 1 to 2, so a running or already handled download is left unchanged.
	 */
	private synchronized void confirmCancel()
	{
		if (cancelState == 1)
		{
			cancelState = 2;
			notify();
		}
	}
}
