/*
 * Web view that shows the web banner for one address. It enables JavaScript, draws on a
 * transparent background, and routes navigation and page events through BannerWebViewClient, which
 * reads the banner and URL buffer stored here.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.rentevo.lib.news.BannerInfo;

// the WebView that holds the web banner.
final class BannerWebView extends WebView
{
    private static final String PARAM_SEPARATOR = "&";
    private static final String BANNER_ID_PARAM = "BANNER_ID=";
	NewsAddressView config;
	BannerInfo		banner;	
	/**
	 * Reused by BannerWebViewClient to build outgoing click URLs; it is created on the first
	 * click.
	 */
	StringBuffer urlBuffer;
	Context context;

	private int index;

	public BannerWebView(NewsAddressView config, Context context)
	{
		super(context);
		this.config = config;
		this.context = context;
		this.getSettings().setJavaScriptEnabled(true);
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		this.setWebViewClient(new BannerWebViewClient(this));
		this.setWebChromeClient(new BannerWebChromeClient(this));
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setId(config.addressId);
		this.setOnTouchListener(new WebViewTouchListener(this));
	}

	public final void loadBanner(BannerInfo banner)
	{
		// The banner is stored before loading so that the client's callbacks credit clicks and
		// impressions to it.
		this.banner = banner;
        this.loadUrl(this.banner.imageUrl);
    }
	
	private boolean resetClients()
	{
		setWebViewClient(new BannerWebViewClient(this));
		setWebChromeClient(new BannerWebChromeClient(this));
		return true;
	}
}
