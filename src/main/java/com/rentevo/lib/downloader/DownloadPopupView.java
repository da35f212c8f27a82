/*
 * Builds the download popup entirely in code as a vertical column: a header image with a logo
 * overlaid, then a message area with a title, a network label, a horizontal progress bar and a
 * percentage text. The public constructor stores the activity, then runs setBackgroundAsba, which
 * creates the container column, and then setMessageView, which appends to that container. The text
 * views and the progress bar are written into the activity's fields rather than kept here, so the
 * activity and this view share them after construction. Every image is loaded by name through the
 * AppPrefs singleton.
 */
package com.rentevo.lib.downloader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevo.lib.core.AppPrefs;

public class DownloadPopupView extends FrameLayout {
	/**
	 * Receives titleText, networkText, progressText and progressBar during construction, so it
	 * must be set before setMessageView runs.
	 */
	private GvDownloaderActivity activity;
	/**
	 * Created in setBackgroundAsba; setMessageView adds to it, so it is null until that method has
	 * run.
	 */
	private LinearLayout container;

	private DownloadPopupView(Context context) {
		super(context);
		
		// Fixed 400 by 50 dp box, converted to pixels for the current screen density.
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(toPixels(400), toPixels(50));
		layoutParam.gravity = 49;
		this.setLayoutParams(layoutParam);
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("live_login_base"));
	}

	/**
	 * Multiplies dp by the display density and truncates toward zero; at density 1.5, 50 dp gives
	 * 75 pixels and 7 dp gives 10 (10.5 truncated).
	 */
	public int toPixels(int dp) {
		DisplayMetrics d = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				d);
	}

	/**
	 * The activity is assigned first because setMessageView writes into its fields, and
	 * setBackgroundAsba must precede setMessageView because it creates container.
	 */
	public DownloadPopupView(GvDownloaderActivity activity, Context context) {
		super(context);
		this.activity = activity;
		setBackgroundAsba(context);
		setMessageView(context);
	}

	private void setMessageView(Context context) {
		FrameLayout.LayoutParams layoutParam = null;
		FrameLayout.LayoutParams layoutMargin = null;

		// base layout
		FrameLayout baseLayout = new FrameLayout(context);
		// Weight 1 lets the message area take whatever height the header leaves in the vertical
		// container; the same params are passed again when it is added.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		param.weight = 1;
		baseLayout.setLayoutParams(param);
		baseLayout.setBackgroundColor(Color.TRANSPARENT);
		
		// message
		LinearLayout messageLayout = new LinearLayout(context);
		// Centered with 20 dp above and below and 50 dp at each side; applied when added to
		// baseLayout rather than through setLayoutParams.
		FrameLayout.LayoutParams messageParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		messageParam.gravity = Gravity.CENTER;
		messageParam.topMargin = GvDownloaderActivity.dipToPixels(20.0F);
		messageParam.bottomMargin = GvDownloaderActivity.dipToPixels(20.0F);
		messageParam.leftMargin = GvDownloaderActivity.dipToPixels(50.0F);
		messageParam.rightMargin = GvDownloaderActivity.dipToPixels(50.0F);
		messageLayout.setOrientation(LinearLayout.VERTICAL);
		messageLayout.setBackgroundColor(Color.TRANSPARENT);

		FrameLayout header = new FrameLayout(context);
		layoutParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT); 
		header.setBackgroundColor(Color.TRANSPARENT);
		header.setLayoutParams(layoutParam);
		header.setPadding(0, 0, 0, GvDownloaderActivity.dipToPixels(8));
		
		activity.titleText = new TextView(context);
		layoutMargin = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutMargin.gravity = Gravity.CENTER;
		activity.titleText.setLayoutParams(layoutMargin);
		activity.titleText.setText(" ");
		activity.titleText.setTextColor(Color.WHITE);			
		activity.titleText.setTextSize(21.0f);
		activity.titleText.setGravity(Gravity.CENTER);
		
		header.addView(activity.titleText);

		activity.networkText = new TextView(context);
		// WindowManager.LayoutParams inherits FILL_PARENT and WRAP_CONTENT from
		// ViewGroup.LayoutParams, so these are the same size constants used elsewhere.
		layoutMargin = new FrameLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT,android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		layoutMargin.gravity = Gravity.CENTER;
		activity.networkText.setLayoutParams(layoutMargin);
		// Packed ARGB color given as a signed int.
		activity.networkText.setTextColor(-4079167);
		activity.networkText.setTextSize(15.0f);
		activity.networkText.setBackgroundColor(Color.TRANSPARENT);
		activity.networkText.setGravity(Gravity.LEFT);			
		activity.networkText.setText("WIFI");

		// Add order fixes the vertical order: header, network label, progress bar, then the
		// right-aligned percentage under the bar.
		messageLayout.addView(header);
		messageLayout.addView(activity.networkText);

		activity.progressText = new TextView(context);
		layoutMargin = new FrameLayout.LayoutParams(android.view.WindowManager.LayoutParams.FILL_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
		layoutMargin.gravity = Gravity.CENTER;
		activity.progressText.setLayoutParams(layoutMargin);
		activity.progressText.setTextColor(-5131855);
		activity.progressText.setTextSize(13.0f);
		activity.progressText.setBackgroundColor(Color.TRANSPARENT);	
		activity.progressText.setGravity(Gravity.RIGHT);
		activity.progressText.setText("0%");

		layoutParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, GvDownloaderActivity.dipToPixels(8.0F));
		layoutParam.gravity = Gravity.CENTER;

		// The horizontal style gives a determinate bar; its height is fixed at 8 dp by the params
		// above.
		activity.progressBar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
		activity.progressBar.setLayoutParams(layoutParam);

		messageLayout.addView(activity.progressBar);
		messageLayout.addView(activity.progressText);
		
		baseLayout.addView(messageLayout, messageParam);
		// Fails with a null pointer if container has not yet been created by setBackgroundAsba.
		container.addView(baseLayout, param);
		
		// Create buttons layout
		FrameLayout buttonLayout = new FrameLayout(context);
		layoutParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, GvDownloaderActivity.dipToPixels(118.0F));
		layoutParam.gravity = Gravity.CENTER;
		buttonLayout.setLayoutParams(layoutParam);

		Drawable updateBtnNormal = AppPrefs.getInstance().loadDrawable("popup_b_update");
		Drawable updateBtnClicked = AppPrefs.getInstance().loadDrawable("popup_b_update_over");
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so the pressed image must be added before it or it would never show.
		StateListDrawable sd = new StateListDrawable();
		sd.addState(new int[] { android.R.attr.state_pressed },updateBtnClicked); 
		sd.addState(new int[] {}, updateBtnNormal); 

		Button install = new Button(context);
		layoutParam = new FrameLayout.LayoutParams(GvDownloaderActivity.dipToPixels(246.0F),GvDownloaderActivity.dipToPixels(65.0F));
		layoutParam.gravity = Gravity.CENTER;
		// With centered gravity, FrameLayout shifts a child by leftMargin minus rightMargin; this
		// button's center moves 77 dp right, so it spans from 46 dp left of the center to 200 dp
		// right of it.
		layoutParam.leftMargin = GvDownloaderActivity.dipToPixels(77.0F);
		install.setLayoutParams(layoutParam);
		install.setBackgroundDrawable(sd);
		install.setOnClickListener(new UpdateClickListener(this));

		Drawable mTocuhStartDrawableN = AppPrefs.getInstance().loadDrawable("popup_b_cancle");
		Drawable mTocuhStartDrawableS = AppPrefs.getInstance().loadDrawable("popup_b_cancle_over");
		
		StateListDrawable sd2 = new StateListDrawable();
		sd2.addState(new int[] { android.R.attr.state_pressed },
				mTocuhStartDrawableS); 
		sd2.addState(new int[] {}, mTocuhStartDrawableN);

		Button cancelBtn = new Button(context);
		layoutParam = new FrameLayout.LayoutParams(GvDownloaderActivity.dipToPixels(135.0F), GvDownloaderActivity.dipToPixels(65.0F));
		layoutParam.gravity = Gravity.CENTER;
		// This button's center moves 123 dp left, so it spans from 190.5 to 55.5 dp left of the
		// center, leaving a gap of about 9.5 dp before the update button.
		layoutParam.rightMargin = GvDownloaderActivity.dipToPixels(123.0F);
		cancelBtn.setLayoutParams(layoutParam);
		cancelBtn.setBackgroundDrawable(sd2);
		cancelBtn.setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Makes this view transparent and without padding, then builds the container column with its
	 * header and makes the container this view's child.
	 */
	private void setBackgroundAsba(Context context) {
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParam.gravity = Gravity.LEFT|Gravity.TOP;
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundColor(Color.TRANSPARENT);
		
		container = new LinearLayout(context);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		param.gravity = Gravity.CENTER;
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.TRANSPARENT);
		
		FrameLayout headerView = new FrameLayout(context);
    	headerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    	
    	ImageView imgTop = new ImageView(context);
		// Full-width header image fixed at 92 dp high.
		FrameLayout.LayoutParams topParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, GvDownloaderActivity.dipToPixels(92.0F));
		topParam.gravity = Gravity.LEFT|Gravity.TOP;
		imgTop.setLayoutParams(topParam);
		imgTop.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("auth_bg"));
		headerView.addView(imgTop);
		
		// FrameLayout draws children in add order, so the 186 by 66 dp logo, 8 dp from the top,
		// sits over the header image.
		ImageView imgLogo = new ImageView(context);
		FrameLayout.LayoutParams imgLogoParam = new FrameLayout.LayoutParams(GvDownloaderActivity.dipToPixels(186.0F),GvDownloaderActivity.dipToPixels(66.0F));
		imgLogoParam.topMargin = GvDownloaderActivity.dipToPixels(8.0F);
		imgLogo.setLayoutParams(imgLogoParam);
		imgLogo.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("auth_ci"));
		headerView.addView(imgLogo);

		container.addView(headerView);
		
		this.addView(container);
	}
}
