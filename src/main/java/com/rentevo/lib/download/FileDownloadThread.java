/*
 * Downloads one URL into a local folder on its own thread, reports progress through MessageSender
 * codes and, when the file name ends in .zip, extracts the archive in place. run first probes the
 * connection for a content length, then streams the body in 2048-byte chunks and checks the pause
 * state before each write. The outcome is folded into one integer, either bytes written or a
 * negative FileUtils code, and stored in FileUtils.lastResult as the last step, which
 * FileUtils.downloadFile reads after joining the thread. run holds this object's monitor for its
 * whole body, and pauseState is read and written only under that same monitor.
 */
package com.rentevo.lib.download;

import android.content.Context;
import android.util.Log;

import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.device.DeviceInfo2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloadThread extends Thread {

	private String downloadUrl;
	private String folderPath;
	private String fileName;
	private Context context;
	/**
	 * When false, only the start message (code 30) is skipped; progress, error and completion
	 * messages are sent regardless.
	 */
	private boolean reportEnabled;
	/**
	 * IDLE and DONE let the copy loop continue, while BUSY makes checkPaused throw and isPaused
	 * return true; DONE is only reached from BUSY through resumeWork2.
	 */
	private static final int STATE_IDLE	= 0;
	private static final int STATE_BUSY 	= 1;
	private static final int STATE_DONE 	= 2;
	private int pauseState;
	private int reserved;
	//--------------------------------------------------------------------------------------
	// Constructor with reporting enabled
	private FileDownloadThread(final Context context, final String url, 
			final String path, final String name, final int reserved) 
	{
		pauseState 					= STATE_IDLE;
		this.downloadUrl 		= url;
		this.folderPath 	= path;
		this.fileName 	= name;
		this.context			= context;
		this.reportEnabled	= true;
	}

	// Custom constructor
	public FileDownloadThread(final Context context, final String url, 
			final String path, final String name, final int reserved, final boolean reportEnabled) 
	{
		// Every download starts IDLE, so checkPaused lets chunks through until a pause is
		// requested.
		pauseState 					= STATE_IDLE;
		this.downloadUrl 	= url;
		this.folderPath 	= path;
		this.fileName			= name;
		this.context			= context;
		this.reportEnabled	= reportEnabled;
	}

	// this is thread.
	@Override
	public final void run() {
		synchronized (this) {
			if( reportEnabled) MessageSender.getInstance().sendMessage( 30, fileName, 0);

			int lenghtOfFile = 0;
			// [ check remote file ]
			HttpURLConnection connection = null;

			try {
				// Probe request: getContentLength sends the request and returns -1 when the server
				// gives no length. A failure here sends code 33 but does not stop the download
				// attempt below.
				connection = (HttpURLConnection) new URL( downloadUrl).openConnection();
				connection.setConnectTimeout( 20000);
				connection.setReadTimeout( 20000);
				connection.setDefaultUseCaches( false);
				connection.setUseCaches( false);
				connection.setRequestProperty( "Cache-Control", "no-cache");
				lenghtOfFile = connection.getContentLength();
			}catch (final Exception e) {

				e.printStackTrace();
				MessageSender.getInstance().sendMessage( 33, fileName, 0);

			} finally {
				if (connection != null) connection.disconnect();
			}

			// [ start downloading ]
			boolean bUnzip = false;
			// matches must fit the whole name, so "pack.zip" is extracted while "pack.ZIP" and
			// "pack.zip.tmp" are not.
			if( fileName.matches( ".*\\.zip")) bUnzip = true;
			else bUnzip = false;
			OutputStream fileOutputStream = null;
			InputStream stream = null;
			HttpURLConnection httpConnection = null;
			// Starts as CANCELLED and becomes the byte count on success, or a negative FileUtils
			// code on failure.
			int resultCode = FileUtils.RESULT_CANCELLED;

			//make folder
			DeviceInfo2.log("GvUtils.makeFolder result x:"+FileUtils.makeFolder( folderPath));

			try {
				final URL url = new URL( downloadUrl);
				// folderPath is joined by plain concatenation, so it must end with a separator.
				// The file is opened and truncated before the request, so a failed request leaves
				// a file that the handlers below delete.
				fileOutputStream = new BufferedOutputStream( new FileOutputStream( folderPath + fileName));

				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setConnectTimeout( 20000);
				httpConnection.setReadTimeout( 20000);
				httpConnection.setDefaultUseCaches( false);
				httpConnection.setUseCaches( false);
				httpConnection.setRequestProperty( "Cache-Control", "no-cache");

				lenghtOfFile = 0;
				stream = httpConnection.getInputStream();
				// The length is taken again from this response, and the probe's value is dropped.
				lenghtOfFile = httpConnection.getContentLength();
				final byte data[] = new byte[2048];
				int numWritten = 0;
				int count;
				// Code 31 carries the expected length, which is -1 when the server sends none.
				MessageSender.getInstance().sendMessage( 31, null, lenghtOfFile);
				try {
					while ( ( count = stream.read( data)) != -1) {
						// Checked before every write: a pending pause throws InterruptedException,
						// which the outer handler treats as a failure and so deletes the partial
						// file.
						checkPaused();
						fileOutputStream.write( data, 0, count);
						numWritten += count;
						// Code 34 carries the running total, e.g. 2048, 4096 for full chunks; read
						// may return fewer bytes, so the steps can be uneven.
						MessageSender.getInstance().sendMessage( 34, null, numWritten);
						Thread.sleep(1);
					}
				}catch (final InterruptedException ie) {
					throw ie;
				}

				// A mismatch is only logged and does not change the result, so a short body or an
				// unknown length (-1) still counts as success with numWritten bytes.
				if( lenghtOfFile != numWritten) 
				{
					DeviceInfo2.log("DlcThread.java > lenghtOfFile != numWritten");
					DeviceInfo2.log(">>>>> lenghtOfFile = " + String.valueOf(lenghtOfFile));
					DeviceInfo2.log(">>>>> numWritten = " + String.valueOf(numWritten));
				}
				else {
					DeviceInfo2.log("DlcThread.java > lenghtOfFile == numWritten");
					DeviceInfo2.log(">>>>> lenghtOfFile = " + String.valueOf(lenghtOfFile));
					DeviceInfo2.log(">>>>> numWritten = " + String.valueOf(numWritten));
				}

				File cur = new File( folderPath + fileName);
				// An empty body gives 0 here, which later skips extraction because that step needs
				// a positive result.
				resultCode = numWritten;

			} catch (final InterruptedException ie)
			{
				ie.printStackTrace();

				// Reached on a pause or on an interrupt during sleep. The partial file is removed
				// and ERROR is set; if a pause caused it, the isPaused check below turns ERROR
				// into CANCELLED.
				File cur = new File( folderPath + fileName);
				if( cur.exists())
					FileUtils.deleteFile( cur);
				resultCode = FileUtils.RESULT_ERROR;
				MessageSender.getInstance().sendMessage( 33, fileName, 0);

			}catch (final Exception e) {
				e.printStackTrace();

				File cur = new File( folderPath + fileName);
				if( cur.exists())
					FileUtils.deleteFile( cur);
				resultCode = FileUtils.RESULT_ERROR;
				MessageSender.getInstance().sendMessage( 33, fileName, 0);
			} finally {
				// Closing the BufferedOutputStream flushes its last buffered bytes. A failure to
				// close is only printed and does not change resultCode.
				try {
					if (stream != null) stream.close();
					if (fileOutputStream != null) fileOutputStream.close();
					if (httpConnection != null) {
						httpConnection.disconnect();
						httpConnection = null;
					}
				}catch (final IOException ie) {
					ie.printStackTrace();
				}
			}

			// Code 32 is sent after every download attempt, whether it succeeded or not.
			MessageSender.getInstance().sendMessage( 32, fileName, 0);

			// unzip needed. check extracted file.
			if( bUnzip && resultCode > 0) {
				// service notifying.
				MessageSender.getInstance().sendMessage( 35, fileName, 0);
				// The zip name and folder match the output path used above. A failed extraction
				// sets UNZIP_ERROR and sends 33, and codes 35 and 36 bracket the step either way.
				if( FileUtils.unzip( context, fileName, folderPath)) {

				} else {
					resultCode = FileUtils.RESULT_UNZIP_ERROR;
					MessageSender.getInstance().sendMessage( 33, fileName, 0);
				}

				MessageSender.getInstance().sendMessage( 36, fileName, 0);
			}

			// if paused, report cancellation.
			if( isPaused()) {
				// A pause overrides whatever result was reached, even a completed download or
				// extraction.
				resultCode = FileUtils.RESULT_CANCELLED;
				MessageSender.getInstance().sendMessage( 33, fileName, 0);
			}

			// finish downloading for entire files.
			FileUtils.lastResult = resultCode;
		}
	}

	/**
	 * DONE, set after a resume, behaves like IDLE here.
	 */
	private void checkPaused() throws InterruptedException {
		synchronized( this) {
			switch( pauseState) {
			case STATE_IDLE:
				break;
			case STATE_BUSY:
				throw new InterruptedException();
			case STATE_DONE:
				break;
			}
		}
	}

	private boolean isPaused() {
		synchronized( this) {
			if( pauseState == STATE_BUSY) return true;
		}
		return false;
	}

	/**
	 * Sets BUSY, which checkPaused turns into an InterruptedException and which makes run finish
	 * with RESULT_CANCELLED.
	 */
	private synchronized void pauseWork2() {
		Log.d("#Native#","FileDownThread.java > pauseWork()");
		pauseState 	= STATE_BUSY;
		notify();
	}

	/**
	 * Only clears a pending pause; from IDLE or DONE it just logs.
	 */
	private synchronized void resumeWork2() {
		Log.d("#Native#","FileDownThread.java > resumeWork()");
		if( pauseState == STATE_BUSY) {
			Log.d("#Native#","FileDownThread.java > resumeWork() > RESUME");
			pauseState 	= STATE_DONE;
			notify();
		}
	}
}
