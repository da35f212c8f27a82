package com.rentevo.nexus2.cpi;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * GiftView Wrapper Class
 */
public final class GiftWebView extends WebView{
	
	Context context;
	
	public GiftWebView(Context ctx) {
		super(ctx);
		
		this.context = ctx;		
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY); // scroll bars drawn over the content
        
		initSettings();
	}
		
	private GiftWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;		
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY); // scroll bars drawn over the content
        
		initSettings(); 
	}
	
	private boolean initSettings() {
		WebSettings setting = this.getSettings();
		
		setting.setJavaScriptEnabled(true);
		
		// bridge class for Javacript
		this.addJavascriptInterface(new GiftJsBridge(this), "giftapp");
		
		// client instance
		GiftWebViewClient webViewClient = new GiftWebViewClient(this);
		this.setWebViewClient(webViewClient);
		
		// web chrome client instance
		GiftWebChromeClient webChromeClient = new GiftWebChromeClient(this);
		this.setWebChromeClient(webChromeClient);
		
		return true;
	}
}
