/*
 * Shows a status page in a WebView with a script bridge, loading a URL that ApiRequest builds from
 * the SettingsLoader template with an empty parameter list. The content view is set only after the
 * URL is built, so a build failure leaves just a toast and an empty screen. A menu with fixed
 * labels reloads the page, runs the install report and then reloads, or closes the screen.
 */
package api.request;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import app.device.ClientException;
import app.device.HttpStatusException;

public class HomeActivity extends Activity {
	/**
	 * Reload menu.
	 */
	private static final int MENU_REFRESH_ID = Menu.FIRST;
	/**
	 * Confirm action.
	 */
	private static final int MENU_CONFIRM_ID = Menu.FIRST + 1;
	/**
	 * Return back to previous screen.
	 */
	private static final int MENU_BACK_ID = Menu.FIRST + 2;

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the environment check fails, webView stays null, which the menu handlers test for
		// before using it.
		if (SdkFactory.checkEnvironment(this)) {
			webView = new WebView(this);
			WebBridge jsBridge = new WebBridge(this, webView);
			webView.getSettings().setUserAgentString(new StringBuffer("Metaps SDK ver2.1.2").toString());
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new LoadingWebViewClient(this, webView));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.addJavascriptInterface(jsBridge, "MetapsJs");

			webView.setVerticalScrollbarOverlay(true);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			webView.setLayoutParams(lp);

			ApiRequest api = new ApiRequest();
			try {
				String url = api.buildUrl(SettingsLoader.getUrl("viewStatus"),
						new ArrayList<NameValuePair>(), true, true);
				webView.loadUrl(url);
				// The layout is created only on the success path, so setContentView is skipped
				// when either exception is caught.
				LinearLayout mainLayout = new LinearLayout(this);
				mainLayout.addView(webView);
				setContentView(mainLayout);
			} catch (HttpStatusException e) {
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			} catch (ClientException e) {
				Toast.makeText(getApplicationContext(), e.getMessage(),
						Toast.LENGTH_SHORT).show();
			} 
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (SdkFactory.checkEnvironment(this)) {
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Labels are fixed strings here, while ActivityCallback reads its labels from
		// SettingsLoader.
		menu.add(0, MENU_REFRESH_ID, 1, "Refresh").setIcon(
				android.R.drawable.ic_input_get);
		menu.add(0, MENU_CONFIRM_ID, 2, "Confirm").setIcon(
				android.R.drawable.ic_input_get);
		menu.add(0, MENU_BACK_ID, 3, "Back").setIcon(
				android.R.drawable.ic_media_previous);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_REFRESH_ID:
			if (webView != null) webView.reload();
			break;
		case MENU_CONFIRM_ID:
			try {
				// The exception is caught here, so the reload below runs whether or not the report
				// succeeded.
				SdkFactory.runInstallReport();
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			if (webView != null) webView.reload();
			break;
		case MENU_BACK_ID:
			finish();
			break;
		}
		return true;
	}
}
