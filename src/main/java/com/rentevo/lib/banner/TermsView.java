/*
 * Full-screen white view that shows a terms page in a web view with a small centered spinner. It
 * also holds a header strip and logo, an initially invisible SMS confirmation panel and a tiny
 * version label. The constructor adds the children in a fixed order, and a FrameLayout draws later
 * children on top: the full-size white web layout comes after the SMS panel, header and logo, and
 * only the version label is added after it. After construction, loadTermsAndVersion fills the web
 * view and label, while showProgress and hideProgress toggle the spinner. The orientation given at
 * construction picks the rotation parameter of the page request.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevo.lib.DrmActivity;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;

public final class TermsView  extends FrameLayout
{

	private static int ROOT_VIEW_ID = 100;
	/**
	 * These public ids let other code look up the SMS panel, its text and the web layout with
	 * findViewById on this view.
	 */
	public static int SMS_LAYOUT_ID = 103;
	public static int SMS_TEXT_ID = 106;
	public static int DRM_LAYOUT_ID = 107;
	/**
	 * Stored in PolicyWebView.mode rather than set as a view id.
	 */
	private static int DRM_WEBVIEW_ID = 110;

	/**
	 * Base page address; the load methods append a query that starts with '?'.
	 */
	private static final String TERMS_URL = "https://live.example/all_terms.php";

	/**
	 * Values 1 and 3 request rotation=h; every other value requests rotation=v.
	 */
	int orientation;
	/**
	 * Created in the constructor and needed by loadTermsAndVersion, which sets its text.
	 */
	private TextView versionText;

	/**
	 * Replaced each time a web layout is built, so it always refers to the latest PolicyWebView;
	 * progressBar is replaced the same way.
	 */
	private PolicyWebView webView;
	private ProgressBar progressBar;

	private static int SPARE_ID_F;
	private static int SPARE_ID_G;
	private static int SPARE_ID_H;

	/**
	 * Created during construction, so it posts to the Looper of the thread that builds this view.
	 */
	final Handler handler = new Handler();

	private int spareValueP;
	private int spareValueQ;

	private String storedTextA;
	private String storedTextB;

	private int spareValueR;

	private int spareValueS;

	/**
	 * Drops only the field reference; the TextView stays attached with its text, so
	 * loadTermsAndVersion must not be called after this.
	 */
	public final void clearVersionText()
	{
		versionText = null;
	}

	/**
	 * Builds the same white, full-size web layout as setDrmView2 but under the given id, and
	 * returns it without attaching it; it still replaces the webView and progressBar fields.
	 */
	private FrameLayout createWebLayout(Context context, int mode)
	{
		// ---------- Layout ----------
		FrameLayout layout = new FrameLayout(context);
		layout.setId(mode);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(0xFFFFFFFF);

		// ---------- Web ----------
		params = new FrameLayout.LayoutParams(-1, -1);

		// The web view is given this TermsView as well as the context.
		webView = new PolicyWebView(this, context);
		webView.setBackgroundColor(Color.WHITE);

		webView.setLayoutParams(params);
		webView.mode = DRM_WEBVIEW_ID;
		layout.addView(webView, webView.getLayoutParams());

		// ---------- Progress ----------
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// A 40 dp square spinner, centered and added after the web view so it draws above it.
		params = new FrameLayout.LayoutParams(scaleDp(40), scaleDp(40), Gravity.CENTER);
		layout.addView(progressBar, params);

		return layout;
	}

	/**
	 * Loads the terms page into the web view.
	 */
	private void loadTermsUrl(Context context)
	{
		StringBuffer strBuf = new StringBuffer();

		// Parameters go in a fixed order; with orientation 3 the query ends in
		// '&platform=android&rotation=h', and with 0 it ends in '&rotation=v'.
		strBuf.append("?CORP=").append(ConfigKeys.getCorp());
		strBuf.append("").append(ConfigKeys.getGameCode());
		strBuf.append("&market=").append(ConfigKeys.getMarket());
		strBuf.append("&sale_cd=").append(ConfigKeys.getSaleCode());
		strBuf.append("&locale=").append(DeviceInfo2.getLocaleString());
		strBuf.append("").append(DeviceInfo2.getMcc(context));
		strBuf.append("&membership_type=").append(ConfigKeys.getMembershipType());
		strBuf.append("&uuid=").append(DeviceInfo2.getUniqueId(context));
		strBuf.append("&platform=android");
		if (orientation == 1 || orientation == 3)
			strBuf.append("&rotation=h");
		else {
			strBuf.append("&rotation=v");
		}

		// Needs webView, which the constructor creates through setDrmView2.
		webView.loadUrl(TERMS_URL + strBuf.toString());

	}

	/**
	 * Builds the white full-size layout with id DRM_LAYOUT_ID that holds the web view and a
	 * centered spinner, stores both in fields and attaches the layout to this view.
	 */
	private void setDrmView2(Context context)
	{
		int mode = DRM_LAYOUT_ID;

		// ---------- Layout ----------
		FrameLayout layout = new FrameLayout(context);
		layout.setId(mode);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(0xFFFFFFFF);

		// ---------- Web ----------
		params = new FrameLayout.LayoutParams(-1, -1);

		webView = new PolicyWebView(this, context);
		webView.setBackgroundColor(Color.WHITE);

		webView.setLayoutParams(params);
		webView.mode = DRM_WEBVIEW_ID;
		layout.addView(webView, webView.getLayoutParams());

		// ---------- Progress ----------
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		params = new FrameLayout.LayoutParams(scaleDp(40), scaleDp(40), Gravity.CENTER);
		layout.addView(progressBar, params);

		// The layout's own fill-parent params are reused when attaching it.
		addView(layout, layout.getLayoutParams());
	}

	/**
	 * Loads the terms page into the web view and shows the version text.
	 */
	public final void loadTermsAndVersion(Context context)
	{
		// The query is assembled exactly as in loadTermsUrl, so a parameter change must be made in
		// both places.
		StringBuffer strBuf = new StringBuffer();

		strBuf.append("?CORP=").append(ConfigKeys.getCorp());
		strBuf.append("").append(ConfigKeys.getGameCode());
		strBuf.append("&market=").append(ConfigKeys.getMarket());
		strBuf.append("&sale_cd=").append(ConfigKeys.getSaleCode());
		strBuf.append("&locale=").append(DeviceInfo2.getLocaleString());
		strBuf.append("").append(DeviceInfo2.getMcc(context));
		strBuf.append("&membership_type=").append(ConfigKeys.getMembershipType());
		strBuf.append("&uuid=").append(DeviceInfo2.getUniqueId(context));
		strBuf.append("&platform=android");
		if (orientation == 1 || orientation == 3)
			strBuf.append("&rotation=h");
		else {
			strBuf.append("&rotation=v");
		}

		webView.loadUrl(TERMS_URL + strBuf.toString());

		// Only test-server builds get a visible version string; every other case writes an empty
		// label.
		if (ConfigKeys.isTestServer())
			versionText.setText("V9-Test Server-v2.2.3");
		else if (ConfigKeys.getDisplayType() == 1)
			versionText.setText("");
		else
			versionText.setText("");
	}

	/**
	 * Builds a centered 320 by 240 dp vertical panel with id SMS_LAYOUT_ID: a white text area
	 * above a 65 dp row of no and yes buttons.
	 */
	private void setSmsMessageView(Context context)
	{
		// ---------- SMS Layout ----------
		LinearLayout smsLayout = new LinearLayout(context);
		smsLayout.setId(SMS_LAYOUT_ID);
		FrameLayout.LayoutParams smsLayoutParams = new FrameLayout.LayoutParams(scaleDp(320), scaleDp(240));
		smsLayoutParams.gravity = Gravity.CENTER;
		smsLayout.setOrientation(LinearLayout.VERTICAL);
		smsLayout.setBackgroundColor(0x8811FFFF);
		// 4 is View.INVISIBLE, so the panel keeps its layout space but is not drawn.
		smsLayout.setVisibility(4);

		// ---------- SMS Text ----------
		FrameLayout textLayout = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		textLayout.setLayoutParams(params);
		textLayout.setBackgroundColor(Color.WHITE);

		params = new FrameLayout.LayoutParams(-2, -2);
		params.gravity = Gravity.CENTER;

		TextView smsText = new TextView(context);
		smsText.setLayoutParams(params);
		// SMS_TEXT_ID lets other code look this TextView up by id.
		smsText.setId(SMS_TEXT_ID);
		smsText.setTextColor(0xff121212);
		smsText.setTextSize(19);
		smsText.setGravity(Gravity.CENTER);

		textLayout.addView(smsText);
		LinearLayout.LayoutParams smsParams = new LinearLayout.LayoutParams(-1, -1);
		// Weight 1 lets the text area take the panel's spare height beside the fixed 65 dp button
		// row.
		smsParams.weight = 1;
		smsLayout.addView(textLayout, smsParams);

		// ---------- SMS Button ----------
		FrameLayout btnLayout = new FrameLayout(context);
		params = new FrameLayout.LayoutParams(-1, scaleDp(65));
		params.gravity = Gravity.CENTER;
		btnLayout.setLayoutParams(params);
		btnLayout.setBackgroundColor(Color.WHITE);

		ImageButton yesButton = new ImageButton(context);
		params = new FrameLayout.LayoutParams(scaleDp(140), scaleDp(65));
		params.gravity = Gravity.CENTER;
		// Both buttons are centered; the 75 dp left margin pushes yes right of center, and the 75
		// dp right margin on no pushes it left.
		params.leftMargin = scaleDp(75);
		yesButton.setLayoutParams(params);
		Drawable btnUp = AppPrefs.getInstance().loadDrawable("");
		Drawable btnOver = AppPrefs.getInstance().loadDrawable("btt_yes_over");
		StateListDrawable btnDraw = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, and the empty set matches
		// everything, so the pressed entry must come first or the pressed image would never show.
		btnDraw.addState(new int[] { android.R.attr.state_pressed }, btnOver);
		btnDraw.addState(new int[] {}, btnUp);
		yesButton.setBackgroundDrawable(btnDraw);
		yesButton.setOnClickListener(new RequestClickListener(this, context));

		Button noButton = new Button(context);
		params = new FrameLayout.LayoutParams(scaleDp(140), scaleDp(65));
		params.gravity = Gravity.CENTER;
		params.rightMargin = scaleDp(75);
		noButton.setLayoutParams(params);
		btnUp = AppPrefs.getInstance().loadDrawable("");
		btnOver = AppPrefs.getInstance().loadDrawable("");
		btnDraw = new StateListDrawable();
		btnDraw.addState(new int[] { android.R.attr.state_pressed }, btnOver);
		btnDraw.addState(new int[] {}, btnUp);
		noButton.setBackgroundDrawable(btnDraw);
		// Yes goes to RequestClickListener with the context; no goes to EventClickListener.
		noButton.setOnClickListener(new EventClickListener(this));

		// No is added first, so yes draws above it wherever they meet.
		btnLayout.addView(noButton);
		btnLayout.addView(yesButton);
		smsLayout.addView(btnLayout);

		addView(smsLayout, smsLayoutParams);
	}

	public TermsView(Context context, int orientation)
	{
		super(context);

		this.orientation = orientation;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1, Gravity.TOP | Gravity.LEFT);
		setLayoutParams(params);
		setId(ROOT_VIEW_ID);
		setVisibility(View.VISIBLE);
		// As a clickable view that can take focus in touch mode, it consumes touches, so taps do
		// not fall through to views behind it.
		setClickable(true);
		setFocusableInTouchMode(true);
		setPadding(0, 0, 0, 0);

		setBackgroundColor(Color.WHITE);

		ImageView img = new ImageView(context);
		// Header strip, full width and 76 dp tall, with auth_bg as its background.
		params = new FrameLayout.LayoutParams(-1, scaleDp(76));
		img.setLayoutParams(params);
		Drawable ad = AppPrefs.getInstance().loadDrawable("auth_bg");
		img.setBackgroundDrawable(ad);

		ImageView bi = new ImageView(context);
		// Logo of 186 by 66 dp, placed 8 dp from the top and 20 dp from the left inside the 76 dp
		// header.
		params = new FrameLayout.LayoutParams(scaleDp(186), scaleDp(66));
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.topMargin = scaleDp(8);
		params.leftMargin = scaleDp(20);
		bi.setLayoutParams(params);

		ad = AppPrefs.getInstance().loadDrawable("rentevo_logo");
		bi.setImageDrawable(ad);

		// ---------- SMS Layout ----------
		setSmsMessageView(context);

		// Header and logo are added after the SMS panel, so they draw above it.
		addView(img);
		//================== Logo ======================
		addView(bi);

		// ---------- DRM Layout ----------
		setDrmView2(context);

		// Version text
		versionText = new TextView(context);
		// The label starts empty and stays so until loadTermsAndVersion runs.
		versionText.setText("");
		versionText.setTextSize(7);
		versionText.setTextColor(Color.DKGRAY);
		params = new FrameLayout.LayoutParams(-2, -2);
		// Bottom-left, and added last so it draws above the web layout.
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		versionText.setLayoutParams(params);
		addView(versionText);

	}

	private static int scaleDp(int dp)
	{
		// Every dp size in this view goes through DrmActivity.toScreenPixels, so all sizes scale
		// by that method's factor.
		return DrmActivity.toScreenPixels(dp);
	}

	public final void hideProgress()
	{
		// Relies on the spinner created by setDrmView2 during construction; GONE hides it without
		// keeping its space.
		progressBar.setVisibility(View.GONE);
	}

	public final void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
	}

}
