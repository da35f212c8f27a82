package api.request;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	/**
	 * Instance of ActivityCallback class.
	 */
	private ActivityCallback activity;

	/**
	 * Constructor.
	 *
	 * @param act
	 *            reference to Activity
	 */
	ProgressChromeClient(final ActivityCallback act) {
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
	}
}
