/*
 * Runs ten seconds after an https policy page starts. Unless loadFailed is already set, it marks
 * timedOut and loads the bundled page: _h for orientation 1 or 3, and _v otherwise.
 */
package com.rentevo.lib.banner;

final class PolicyTimeoutTask implements Runnable {
	private PolicyWebViewClient client;

	PolicyTimeoutTask(PolicyWebViewClient client)
	{
		this.client = client;
	}

	@Override
	public final void run() {
		if (!client.webView.loadFailed) {
			client.webView.timedOut = true;
			if (client.webView.owner.orientation == 1 || client.webView.owner.orientation == 3) {
				client.webView.loadUrl("file:///android_asset/circle_policy_h.html");
			}else {
				client.webView.loadUrl("file:///android_asset/circle_policy_v.html");
			}
		}
	}
}
