/*
 * WebView that installs a LinkLoadClient from both constructors, so followed links open in this
 * same view.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class LinkWebView extends WebView
{

	public LinkWebView(Context context)
	{
		super(context);
		initClient();
	}

	public LinkWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initClient();
	}

	private boolean initClient()
	{
		LinkLoadClient client = new LinkLoadClient(this);
		setWebViewClient(client);
		return true;
	}
}
