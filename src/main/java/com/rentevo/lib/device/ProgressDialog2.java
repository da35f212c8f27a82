package com.rentevo.lib.device;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class ProgressDialog2 extends Dialog {

	public ProgressDialog2(Context ctx) {
		super(ctx);
		new FrameLayout(ctx);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ProgressBar progressBar = new ProgressBar(ctx);
		progressBar.setLayoutParams(params);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(progressBar);
	}
}
