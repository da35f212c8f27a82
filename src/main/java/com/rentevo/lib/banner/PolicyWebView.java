/*
 * Web view for the policy page of a TermsView. configure turns on JavaScript, exposes an
 * AuthJsInterface to page scripts as "authapp", and installs the touch listener and both clients.
 * loadFailed and timedOut are shared with PolicyWebViewClient and PolicyTimeoutTask, which use
 * them to decide when to swap in a bundled asset page chosen by owner.orientation.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class PolicyWebView extends WebView {

	private static final int TIMEOUT_MS = 10000;
	
	private boolean ready;
	public boolean loadFailed;
	public boolean timedOut;
	
	public int mode;
	Context context;
	TermsView owner;
	
	public PolicyWebView(TermsView owner, Context context)
	{
		super(context);
		this.owner = owner;
		this.context = context;
		configure();
	}

	private PolicyWebView(TermsView owner, Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.owner = owner;
		this.context = context;
		configure();
	}
	
	private boolean configure()
	{
		// Reset so a new view never starts in the timed-out state.
		timedOut = false;
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setFocusable(true);
		setFocusableInTouchMode(true);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new AuthJsInterface(this), "authapp");
		setOnTouchListener(new PolicyTouchListener(this));
		setWebViewClient(new PolicyWebViewClient(this));
		setWebChromeClient(new WebViewChromeClient(this));
		return true;
	}

	/** The page reported an error: show the local policy page instead. */
	final void finishOnError()
	{
		loadFailed = true;
		loadPolicyPage();
	}

	private void loadPolicyPage()
	{	
		// Orientation 1 or 3 picks the _h asset; every other value picks _v.
		if (owner.orientation == 1 || owner.orientation == 3) {
			this.loadUrl("file:///android_asset/circle_policy_h.html");
		}else {
			this.loadUrl("file:///android_asset/circle_policy_v.html");
		}
	}
	
}
