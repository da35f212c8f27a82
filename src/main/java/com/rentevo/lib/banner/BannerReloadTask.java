/*
 * Runnable that BannerWebViewClient posts after a close-pass link; it refreshes the layout of the
 * banner web view's address.
 */
package com.rentevo.lib.banner;

final class BannerReloadTask implements Runnable
{
	private BannerWebViewClient client;
	
	BannerReloadTask(BannerWebViewClient client)
    {
		this.client = client;
	}

	@Override
    public final void run() {
			client.webView.config.refreshLayout();
	}
}
