package com.rentevo.lib.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevo.lib.device.DeviceInfo2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The downloader screen that DownloadFiles.startDownloadActivity starts (request 33339): it
 * fetches download_url/file_name into the expansion folder, resuming a partial file, shows the
 * progress in its DownloadPopupView, and ends with result 2 once the file has file_size bytes.
 * A failed download offers a retry (3); off Wi-Fi it asks first (8): Wi-Fi settings, or exit (7).
 */
public class GvDownloaderActivity extends Activity {

	static boolean wifiSettingRequested;
	static boolean stopRequested;

	TextView titleText;
	TextView networkText;
	TextView progressText;
	TextView percentText;
	TextView statusText;
	ProgressBar progressBar;
	DownloadTask downloadTask;

	private String downloadUrl;
	private String fileName;
	private long fileSize;
	private File target;
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		stopRequested = false;
		wifiSettingRequested = false;
		Bundle extras = getIntent().getExtras();
		downloadUrl = extras.getString("download_url");
		fileName = extras.getString("file_name");
		fileSize = extras.getLong("file_size");
		String path = extras.getString("file_path");
		if (path == null || path.equals("null")) {
			String base = DownloadFiles.isExternalStorageMounted() ? DownloadFiles.getExternalFilesPath(this) : null;
			path = (base != null ? base : DownloadFiles.getInternalFilesPath(this)) + DownloadFiles.EXPANSION_DIR;
		}
		target = new File(path, fileName);

		DownloadMessenger.getInstance().setHandler(new DownloadHandler(this));
		setContentView(new DownloadPopupView(this, this));
		percentText = progressText;
		statusText = titleText;
		progressBar.setMax(100);

		prepareDownload();
		startDownload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wifiSettingRequested) {
			wifiSettingRequested = false;
			if (downloadTask == null) {
				prepareDownload();
				startDownload();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopRequested = true;
		if (downloadTask != null) downloadTask.cancel(false);
		show(null);
	}

	/** The handler's codes end the screen: its code is the result DrmActivity reads. */
	@Override
	public void finishActivity(int resultCode) {
		setResult(resultCode);
		finish();
	}

	public static int dipToPixels(float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
	}

	final String getStatPercentage(int state) {
		return state == 2 ? "Download complete" : "Downloading additional data";
	}

	final void prepareDownload() {
		target.getParentFile().mkdirs();
		NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		networkText.setText(ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "3G/LTE");
		titleText.setText(getStatPercentage(1));
	}

	final void startDownload() {
		NetworkInfo ni = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			show(3);
		} else if (ni.getType() != ConnectivityManager.TYPE_WIFI && !wifiSettingRequested && dialog == null) {
			show(8);
		} else {
			if (dialog != null) dialog.setOnDismissListener(null); // a Retry click has started it
			downloadTask = new DownloadTask(this);
			downloadTask.execute();
		}
	}

	/** null hides the dialog; 3 offers a retry; 8 offers Wi-Fi settings or exit. */
	final void show(Integer code) {
		if (dialog != null) {
			AlertDialog old = dialog;
			dialog = null;
			old.setOnDismissListener(null);
			old.dismiss();
		}
		if (code == null || isFinishing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (code == 3) {
			builder.setTitle("Download failed").setMessage("Check the network and try again.")
					.setPositiveButton("Retry", new RetryDialogClickListener(this, 0));
		} else {
			builder.setTitle("Wi-Fi").setMessage("Connect to Wi-Fi to download the game data.")
					.setPositiveButton("Wi-Fi settings", new WifiDialogClickListener(this, 8))
					.setNegativeButton("Exit", new WifiDialogClickListener(this, 7));
		}
		dialog = builder.create();
		dialog.setCancelable(code == 3);
		if (code == 3) dialog.setOnDismissListener(new DialogDismissListener(this, 0));
		dialog.show();
	}

	/** Fetches the file, reporting through DownloadMessenger: 1 progress, 2 done, 3 failed, 99 wrong size. */
	static final class DownloadTask extends AsyncTask<Void, Void, Void> {
		private final GvDownloaderActivity activity;

		DownloadTask(GvDownloaderActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			DownloadMessenger messenger = DownloadMessenger.getInstance();
			File file = activity.target;
			String url = activity.downloadUrl.endsWith("/") ? activity.downloadUrl + activity.fileName
					: activity.downloadUrl + "/" + activity.fileName;
			HttpURLConnection conn = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				long have = file.exists() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(url).openConnection();
				if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
				boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
				if (conn.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + conn.getResponseCode());
				if (!append) have = 0;
				in = conn.getInputStream();
				out = new FileOutputStream(file, append);
				byte[] buf = new byte[8192];
				int lastRate = -1;
				for (int n; (n = in.read(buf)) > 0 && !isCancelled(); ) {
					out.write(buf, 0, n);
					have += n;
					int rate = activity.fileSize > 0 ? (int) Math.min(100, have * 100 / activity.fileSize) : 0;
					if (rate != lastRate) messenger.sendMessage(1, lastRate = rate);
				}
				if (!isCancelled()) messenger.sendMessage(file.length() == activity.fileSize ? 2 : 99, 0);
			} catch (Exception e) {
				DeviceInfo2.log("GvDownloaderActivity " + e);
				messenger.sendMessage(3, 0);
			} finally {
				try { if (out != null) out.close(); } catch (java.io.IOException ignored) { }
				try { if (in != null) in.close(); } catch (java.io.IOException ignored) { }
				if (conn != null) conn.disconnect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			activity.downloadTask = null;
		}
	}
}
