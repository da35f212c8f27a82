/*
 * Builds, entirely in code, the full-screen white popup shown by GvInterstitialActivity. It has a
 * header of two drawables, a weighted middle area with the activity's name as title and its
 * description in a scroll view, and a bottom bar of buttons. The activity's isUpdate picks the
 * bar: "1" gives a single OK button wired to OkClickListener, and any other value gives an update
 * button wired to PopupClickListener plus a cancel button wired to CancelClickListener. The
 * activity is kept in a field because listeners reach it through this view. Every size passes
 * through toPixels, so all dimensions scale together.
 */
package com.rentevo.lib.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentevo.lib.core.AppPrefs;

final class UpdatePopupView extends FrameLayout {

	/**
	 * Vertical column holding the header, the middle area and the button bar, top to bottom in the
	 * order they are added.
	 */
	private LinearLayout container;
	/**
	 * Host activity, read here for name, description and isUpdate, and by PopupClickListener for
	 * closing and for the target URL.
	 */
	GvInterstitialActivity activity;
	
	/**
	 * The activity's name, description and isUpdate must be set before construction: they are read
	 * once into the views, and a null isUpdate throws at the equals call.
	 */
	public UpdatePopupView(GvInterstitialActivity _activity, Context context) {
		super(context);
		
		activity = _activity;
		
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundColor(0xFFFFFFFF);
		
		container = new LinearLayout(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(0x00000000);
		
		// Header: the background image spans the width at 92 scaled units tall, and the logo
		// image, 186 by 66 with an 8-unit top margin, sits over it at the frame's default top-left
		// position.
		FrameLayout logoFrame = new FrameLayout(context);
		logoFrame.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		ImageView logo = new ImageView(context);
		LayoutParams logoParams = new LayoutParams(LayoutParams.FILL_PARENT, toPixels(92));
		logoParams.gravity = Gravity.TOP | Gravity.LEFT;
		logo.setLayoutParams(logoParams);
		logo.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("auth_bg"));
		logoFrame.addView(logo);
		
		ImageView logoText = new ImageView(context);
		LayoutParams logoTextParams = new LayoutParams(
				toPixels(186), toPixels(66));
		logoTextParams.topMargin = toPixels(8);
		logoText.setLayoutParams(logoTextParams);
		logoText.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("auth_ci"));
		logoFrame.addView(logoText);
		
		
		container.addView(logoFrame);
		addView(container);
		
		FrameLayout frame = new FrameLayout(context);
		
		// With weight 1 in the vertical container, this frame takes the height left after the
		// header and the 118-unit button bar.
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		frameParams.weight = 1; // 가변해줘
		
		frame.setLayoutParams(frameParams);
		frame.setBackgroundColor(0x00000000);
		
		// Inner column centered in the middle area with 20-unit top and bottom margins and 40-unit
		// side margins, holding the title above the description.
		LinearLayout tmp = new LinearLayout(context);
		LayoutParams tmpParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tmpParams.gravity = Gravity.CENTER;
		tmpParams.topMargin = toPixels(20);
		tmpParams.bottomMargin = toPixels(20);
		tmpParams.leftMargin = toPixels(40);
		tmpParams.rightMargin = toPixels(40);
		tmp.setOrientation(LinearLayout.VERTICAL);
		tmp.setBackgroundColor(0x00000000);
		
		FrameLayout titleFrame = new FrameLayout(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleFrame.setBackgroundColor(0x00000000);
		titleFrame.setLayoutParams(params);
		titleFrame.setPadding(0, 0, 0, toPixels(8));

		// Title is the activity's name in black at size 21, centered, with 8 units of padding
		// below its frame.
		TextView title = new TextView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		title.setLayoutParams(params);
		title.setText(activity.name);
		title.setTextColor(0xFF000000);
		title.setTextSize(21);
		titleFrame.addView(title);
		
		tmp.addView(titleFrame);
		
		ScrollView contentScroll = new ScrollView(context);
		// Weight 1 lets the scroll view take the column's remaining height, so a long description
		// scrolls inside the middle area.
		LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		_params.weight = 1; // 가변해줘
		contentScroll.setLayoutParams(_params);
				
		FrameLayout contentFrame = new FrameLayout(context);
		contentFrame.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		contentFrame.setBackgroundColor(0x00000000);
		
		// Description is centered both as a view and within its own lines, with padding of 8 left,
		// 10 top and 5 right.
		TextView description = new TextView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		description.setLayoutParams(params);
		description.setTextColor(0xFF616161);
		description.setTextSize(13);
		description.setBackgroundColor(0x00000000);
		description.setPadding(toPixels(8), toPixels(10), toPixels(5), 0);
		description.setGravity(Gravity.CENTER);
		description.setText(activity.description);

		contentFrame.addView(description);
		contentScroll.addView(contentFrame);
		tmp.addView(contentScroll, _params);
		frame.addView(tmp, tmpParams);
			
		container.addView(frame, frameParams);
		
		// Fixed-height bar for the buttons, added last so it sits at the bottom of the column.
		FrameLayout overlay = new FrameLayout(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				toPixels(118));
		params.gravity = Gravity.CENTER;
		overlay.setLayoutParams(params);
		
		// isUpdate "1" shows only the OK button; any other value shows the update and cancel pair.
		if(activity.isUpdate.equals("1")) 
		{
			Drawable normal = AppPrefs.getInstance().loadDrawable("popup_b_ok");
			Drawable select = AppPrefs.getInstance().loadDrawable("popup_b_ok_over");
			
			// The pressed state is added before the empty state set because the first matching
			// entry wins and the empty set matches every state; in the other order the pressed
			// image would never show.
			StateListDrawable xd = new StateListDrawable();
	        xd.addState(new int[] { android.R.attr.state_pressed }, select);
	        xd.addState(new int[] { }, normal);
	        
			Button Btn = new Button(context);
			params = new LayoutParams(toPixels(246), toPixels(65));
			params.gravity = Gravity.CENTER;
			Btn.setLayoutParams(params);
			Btn.setBackgroundDrawable(xd);
			Btn.setOnClickListener(new OkClickListener(this));
			
			overlay.addView(Btn, Btn.getLayoutParams());
			container.addView(overlay);
			
		} else {
			
			//setting version update dialog
			Drawable normal = AppPrefs.getInstance().loadDrawable("popup_b_update");
			Drawable select = AppPrefs.getInstance().loadDrawable("popup_b_update_over");
			
			StateListDrawable xd = new StateListDrawable();
	        xd.addState(new int[] { android.R.attr.state_pressed }, select);
	        xd.addState(new int[] { }, normal);
	        
			Button Btn = new Button(context);
			params = new LayoutParams(toPixels(246), toPixels(65));
			params.gravity = Gravity.CENTER;
			// Both buttons are centered and then shifted by margins, because in a FrameLayout a
			// left margin moves a centered child right and a right margin moves it left. With c as
			// the bar's center, update spans c-46 to c+200 (246 wide, shifted 77) and cancel spans
			// c-190.5 to c-55.5 (135 wide, shifted 123), leaving a 9.5-unit gap.
			params.leftMargin = toPixels(77);
			Btn.setLayoutParams(params);
			Btn.setBackgroundDrawable(xd);
			
			Btn.setOnClickListener(new PopupClickListener(this));
			
			normal = AppPrefs.getInstance().loadDrawable("popup_b_cancle");
			select = AppPrefs.getInstance().loadDrawable("popup_b_cancle_over");

			StateListDrawable xd_cancle = new StateListDrawable();
			xd_cancle.addState(new int[] { android.R.attr.state_pressed }, select);
			xd_cancle.addState(new int[] {}, normal);

			Button btnCancel = new Button(context);
			params = new LayoutParams(toPixels(135), toPixels(65));
			params.gravity = Gravity.CENTER;
			params.rightMargin = toPixels(123);
			btnCancel.setLayoutParams(params);
			btnCancel.setBackgroundDrawable(xd_cancle);
			
			btnCancel.setOnClickListener(new CancelClickListener(this));

			overlay.addView(Btn, Btn.getLayoutParams());
			overlay.addView(btnCancel, btnCancel.getLayoutParams());

			container.addView(overlay);
		}

	}
	
	/**
	 * Appends to container the same middle area and button bar that the constructor builds after
	 * the header, from the same activity fields; container and activity must already be set, and
	 * each call adds another copy.
	 */
	private void buildLayout(Context context)
	{
		FrameLayout frame = new FrameLayout(context);
		
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Weight 1 gives this frame the height left over by the header and the button bar.
		frameParams.weight = 1; // 가변해줘
		
		frame.setLayoutParams(frameParams);
		frame.setBackgroundColor(0x00000000);
		
		LinearLayout tmp = new LinearLayout(context);
		LayoutParams tmpParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tmpParams.gravity = Gravity.CENTER;
		tmpParams.topMargin = toPixels(20);
		tmpParams.bottomMargin = toPixels(20);
		tmpParams.leftMargin = toPixels(40);
		tmpParams.rightMargin = toPixels(40);
		tmp.setOrientation(LinearLayout.VERTICAL);
		tmp.setBackgroundColor(0x00000000);
		
		FrameLayout titleFrame = new FrameLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleFrame.setBackgroundColor(0x00000000);
		titleFrame.setLayoutParams(params);
		titleFrame.setPadding(0, 0, 0, toPixels(8));

		TextView title = new TextView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		title.setLayoutParams(params);
		title.setText(activity.name);
		title.setTextColor(0xFF000000);
		title.setTextSize(21);
		titleFrame.addView(title);
		
		tmp.addView(titleFrame);
		
		ScrollView contentScroll = new ScrollView(context);
		LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		_params.weight = 1; // 가변해줘
		contentScroll.setLayoutParams(_params);
				
		FrameLayout contentFrame = new FrameLayout(context);
		contentFrame.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		contentFrame.setBackgroundColor(0x00000000);
		
		TextView description = new TextView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		description.setLayoutParams(params);
		description.setTextColor(0xFF616161);
		description.setTextSize(13);
		description.setBackgroundColor(0x00000000);
		description.setPadding(toPixels(8), toPixels(10), toPixels(5), 0);
		description.setGravity(Gravity.CENTER);
		description.setText(activity.description);

		contentFrame.addView(description);
		contentScroll.addView(contentFrame);
		tmp.addView(contentScroll, _params);
		frame.addView(tmp, tmpParams);
			
		container.addView(frame, frameParams);
		
		FrameLayout overlay = new FrameLayout(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				toPixels(118));
		params.gravity = Gravity.CENTER;
		overlay.setLayoutParams(params);
		
		// Same choice as in the constructor: "1" gives the single OK button, and anything else
		// gives the update and cancel pair.
		if(activity.isUpdate.equals("1")) 
		{
			Drawable normal = AppPrefs.getInstance().loadDrawable("popup_b_ok");
			Drawable select = AppPrefs.getInstance().loadDrawable("popup_b_ok_over");
			
			// The pressed drawable comes first, for the same first-match reason as in the
			// constructor.
			StateListDrawable xd = new StateListDrawable();
	        xd.addState(new int[] { android.R.attr.state_pressed }, select);
	        xd.addState(new int[] { }, normal);
	        
			Button Btn = new Button(context);
			params = new LayoutParams(toPixels(246), toPixels(65));
			params.gravity = Gravity.CENTER;
			Btn.setLayoutParams(params);
			Btn.setBackgroundDrawable(xd);
			Btn.setOnClickListener(new OkClickListener(this));
			
			overlay.addView(Btn, Btn.getLayoutParams());
			container.addView(overlay);
			
		} else {
			
			//setting version update dialog
			Drawable normal = AppPrefs.getInstance().loadDrawable("popup_b_update");
			Drawable select = AppPrefs.getInstance().loadDrawable("popup_b_update_over");
			
			StateListDrawable xd = new StateListDrawable();
	        xd.addState(new int[] { android.R.attr.state_pressed }, select);
	        xd.addState(new int[] { }, normal);
	        
			Button Btn = new Button(context);
			params = new LayoutParams(toPixels(246), toPixels(65));
			params.gravity = Gravity.CENTER;
			// Same margins as in the constructor, placing cancel just left of update with a small
			// gap.
			params.leftMargin = toPixels(77);
			Btn.setLayoutParams(params);
			Btn.setBackgroundDrawable(xd);
			
			Btn.setOnClickListener(new PopupClickListener(this));
			
			normal = AppPrefs.getInstance().loadDrawable("popup_b_cancle");
			select = AppPrefs.getInstance().loadDrawable("popup_b_cancle_over");

			StateListDrawable xd_cancle = new StateListDrawable();
			xd_cancle.addState(new int[] { android.R.attr.state_pressed }, select);
			xd_cancle.addState(new int[] {}, normal);

			Button btnCancel = new Button(context);
			params = new LayoutParams(toPixels(135), toPixels(65));
			params.gravity = Gravity.CENTER;
			params.rightMargin = toPixels(123);
			btnCancel.setLayoutParams(params);
			btnCancel.setBackgroundDrawable(xd_cancle);
			
			btnCancel.setOnClickListener(new CancelClickListener(this));

			overlay.addView(Btn, Btn.getLayoutParams());
			overlay.addView(btnCancel, btnCancel.getLayoutParams());

			container.addView(overlay);
		}
	}
	
	/**
	 * Single point through which every dimension in this view is scaled, via
	 * GvInterstitialActivity.scaleToScreen.
	 */
	private int toPixels(float size) {
		return GvInterstitialActivity.scaleToScreen(size);
	}
	
	/**
	 * Multiplies dp by the display density and rounds half up by adding 0.5 and truncating, but
	 * returns a float; at density 1.5, 10 dp gives 15 + 0.5 = 15.5, truncated to 15, and 3 dp
	 * gives 4.5 + 0.5 = 5.
	 */
	private float dpToPx(float dp)
	{
	    float px = dp * getResources().getDisplayMetrics().density;
	    px = (int) (px + 0.5f); 
	    return px;
	}
}
