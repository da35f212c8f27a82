/*
 * Builds a dialog with no title whose content is a FrameLayout of the requested size. The layout
 * holds one ImageView that fills it, showing the drawable that AppPrefs loads under the key
 * live_sorry_img. The constructor is private, so only code inside the class can create one.
 */
package com.rentevo.nexus2.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;

public final class LoginDialog extends Dialog
{
	private FrameLayout root;
	private LayoutParams rootParams;

	private LoginDialog(Context context, int viewWidth, int viewHeight, int theme)
	{
		super(context, theme);

		DeviceInfo2.log("+-------------------------------");
		DeviceInfo2.log("|\tshowLoginDialogue\t ");
		DeviceInfo2.log("+-------------------------------");

		// This must run before setContentView, because Android rejects window features requested
		// after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.root = new FrameLayout(context);
		this.rootParams = new LayoutParams(viewWidth, viewHeight);
		this.root.setLayoutParams(this.rootParams);

		ImageView bkImage = new ImageView(context);
		LayoutParams fullParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		bkImage.setLayoutParams(fullParams);
		bkImage.setImageDrawable(AppPrefs.getInstance().loadDrawable("live_sorry_img"));

		this.root.addView(bkImage);

		this.setContentView(this.root, this.rootParams);
	}


}
