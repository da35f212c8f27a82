/*
 * Banner panel built as a FrameLayout that stacks a BannerWebView, a ViewFlipper of
 * FullBannerImageView children, a centered progress spinner, a four-image border and a two-button
 * bar, all sized for the current rotation. After construction, refreshBanners fills either the
 * flipper or the web view from the host NewsAddressView's banner data, chosen by
 * host.hasFullBanner. Both paths read the id stored under addressId + "lastBannerId" and start one
 * past it, wrapping to the first; FlipAnimationListener writes that key as banners flip.
 * isNoMoreForToday filters out banners hidden for the current day and clears expired stamps.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.news.BannerInfo;
import com.rentevo.lib.news.NewsManager2;

final class NewsBannerView extends FrameLayout {
	/**
	 * Owning address view; the listeners, refreshBanners and the web view all reach banner data
	 * and shared state through it.
	 */
	final NewsAddressView host;
	private Context context;
	private ProgressBar progressBar;
	/**
	 * Rebuilt by refreshBanners with length host.bannerCount; only the flipper path fills its
	 * slots, so in the web path every entry stays null.
	 */
	BannerInfo[] banners;
	/**
	 * FlipAnimationListener reads this flipper's current and displayed child; reset detaches it
	 * and sets it to null.
	 */
	ViewFlipper flipper;
	BannerWebView webView;

	public NewsBannerView(NewsAddressView addressView, Context c) {
		super(c);
		host = addressView;
		context = c;
		FrameLayout.LayoutParams frameLayout;
		FrameLayout.LayoutParams webLayout;
		
		// Rotation 1 or 3 takes the branch the log calls landscape; any other value, 0 and 2
		// included, takes the portrait sizes. In both, the outer frame is 21 units taller than the
		// web area at the same width (415 vs 394, 715 vs 694), and every size is scaled by
		// GvActivity.getRatioPx.
		int rotation = GvActivity.getRotation();
		if(rotation == 1 || rotation == 3) {
			DeviceInfo2.log("################ WebView landscape");
			int ww, wh;
			ww = 703;
			wh = 415;
			frameLayout = new FrameLayout.LayoutParams(GvActivity.getRatioPx(ww), GvActivity.getRatioPx(wh));
			int iw, ih;
			iw = 703;
			ih = 394;
			webLayout = new FrameLayout.LayoutParams(GvActivity.getRatioPx(iw), GvActivity.getRatioPx(ih));
		} else {
			DeviceInfo2.log("################ WebView portrait ");
			int ww, wh;
			ww = 378;
			wh = 715;
			frameLayout = new FrameLayout.LayoutParams(GvActivity.getRatioPx(ww), GvActivity.getRatioPx(wh));
			int iw, ih;
			iw = 378;
			ih = 694;
			webLayout = new FrameLayout.LayoutParams(GvActivity.getRatioPx(iw), GvActivity.getRatioPx(ih));
		}
		
		frameLayout.gravity = Gravity.CENTER;
		setLayoutParams(frameLayout);
		// An alpha byte of 00 makes the panel's own background fully transparent, so only its
		// children show.
		setBackgroundColor(0x00ffffff);

		// Children are added in z-order: web view, then flipper, progress bar, border and button
		// bar, so each later one draws over the earlier ones in this FrameLayout. The web view and
		// the flipper share webLayout and so cover the same area.
		if (webView == null) {
			DeviceInfo2.log("################ Web view added ");
			webView = new BannerWebView(addressView, c);
			webView.setLayoutParams(webLayout);
			webView.setBackgroundColor(0);
			addView(webView, webView.getLayoutParams());
		}

		if (flipper == null) {
			DeviceInfo2.log("################ fullFlipper added ");
			flipper = new ViewFlipper(context);
			flipper.setId(566);
			
			// Set animation between full banners
			AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
			// The incoming child fades from half to full opacity over 500 ms; when that fade ends,
			// FlipAnimationListener records the shown banner and stores its id.
			anim.setDuration(500);
			anim.setAnimationListener(new FlipAnimationListener(this));
			flipper.setInAnimation(anim);
	        // The outgoing child dims to half opacity in only 50 ms, so it is done long before the
	        // 500 ms fade-in of the next banner finishes.
	        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
	        alpha.setDuration(50);
	        alpha.setAnimationListener(new FlipperAnimationListener(this));
			flipper.setOutAnimation(alpha);
			flipper.setBackgroundColor(0x0f0f0000);
			addView(flipper, webLayout);
		}

		// Adds progress indicator
		if (progressBar == null) {
			Context ctx = getContext();
			progressBar = new ProgressBar(ctx);
			// The spinner is 60 by 60 scaled units, centered, and starts INVISIBLE; showProgress
			// and hideProgress only toggle this visibility.
			FrameLayout.LayoutParams flow = new FrameLayout.LayoutParams(GvActivity.getRatioPx(60), GvActivity.getRatioPx(60));
			flow.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(flow);
			progressBar.setVisibility(View.INVISIBLE);
			addView(progressBar, progressBar.getLayoutParams());
		}
		
		// Adds border
		rotation = GvActivity.getRotation();
		String w_top, w_bottom, w_left, w_right;
		int borderWidth, borderHeight;
		// Edge image keys use the w_ prefix for rotation 1 or 3 and h_ otherwise, and the border
		// is exactly the web area's size (703 by 394 or 378 by 694) so the edges frame it.
		if(rotation == 1 || rotation == 3) {
			w_top = "w_top";
			w_bottom = "w_bottom";
			w_left = "w_left";
			w_right = "w_right";
			borderWidth = 703;
			borderHeight = 394;
		} else {
			w_top = "h_top";
			w_bottom = "h_bottom";
			w_left = "h_left";
			w_right = "h_right";
			borderWidth = 378;
			borderHeight = 694;
		}
		DeviceInfo2.log("rotation = " + rotation);
		DeviceInfo2.log("_top = " + w_top);
		
		FrameLayout border = new FrameLayout(context);
		border.setLayoutParams(new FrameLayout.LayoutParams(GvActivity.getRatioPx(borderWidth), GvActivity.getRatioPx(borderHeight)));
		
		ImageView top = new ImageView(context);
		top.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_top));
		// Top and bottom edges span the full border width at 9 units tall; FIT_XY stretches each
		// edge image to its bounds regardless of its aspect ratio.
		FrameLayout.LayoutParams imgLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, GvActivity.getRatioPx(9));
		imgLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		top.setId(idTop);
		top.setPadding(0, 0, 0, 0);
		top.setLayoutParams(imgLP);
		top.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(top);
		
		ImageView bottom = new ImageView(context);
		bottom.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_bottom));
		imgLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, GvActivity.getRatioPx(9));
		imgLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottom.setId(idBottom);
		bottom.setPadding(0, 0, 0, 0);
		bottom.setLayoutParams(imgLP);
		bottom.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(bottom);
		
		ImageView left = new ImageView(context);
		left.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_left));
		// Side edges are 8 units wide and full height, so they overlap the ends of the top and
		// bottom edges and, being added later, draw over those corners.
		imgLP = new FrameLayout.LayoutParams(GvActivity.getRatioPx(8), FrameLayout.LayoutParams.FILL_PARENT);
		imgLP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		left.setId(idLeft);
		left.setPadding(0, 0, 0, 0);
		left.setLayoutParams(imgLP);
		left.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(left);	
		
		ImageView right = new ImageView(context);
		right.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_right));
		imgLP = new FrameLayout.LayoutParams(GvActivity.getRatioPx(8), FrameLayout.LayoutParams.FILL_PARENT);
		imgLP.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		right.setId(idRight);
		right.setPadding(0, 0, 0, 0);
		right.setLayoutParams(imgLP);
		right.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(right);	
		
		// Like webLayout, the border's params set no gravity, so FrameLayout places both at its
		// top-left corner and the edges line up with the web area.
		addView(border, border.getLayoutParams());
		
		// Image keys default to the English set; the locale chain below replaces all four together
		// or none of them.
		String Text__eng = "Text_eng";
		String Text__eng_click = "Text_eng_click";
		String B__eng = "B_eng";
		String B__eng_click = "B_eng_click";
		
		// The locale is matched by substring and the first match wins. zh_HK and zh_MO get the
		// Traditional set, zh_SG the Simplified set, and any unlisted locale keeps the English
		// images.
		String locale = DeviceInfo2.getLocaleName();
		if(locale.contains("ko_KR")) {
			Text__eng = "Text_kr";
			Text__eng_click = "Text_kr_click";
			B__eng = "B_kr";
			B__eng_click = "B_kr_click";
		} else if(locale.contains("zh_TW") || locale.contains("zh_HK") || locale.contains("zh_MO")) {
			Text__eng = "Text_ch_T";
			Text__eng_click = "Text_ch_T_click";
			B__eng = "B_ch_T";
			B__eng_click = "B_ch_T_click";
		} else if(locale.contains("zh_CN") || locale.contains("zh_SG")) {
			Text__eng = "Text_ch_S";
			Text__eng_click = "Text_ch_S_click";
			B__eng = "B_ch_s";
			B__eng_click = "B_ch_s_click";
		} else if(locale.contains("ja_JP")) {
			Text__eng = "Text_jp";
			Text__eng_click = "Text_jp_click";
			B__eng = "B_jp";
			B__eng_click = "B_jp_click";
		}
		
		GvActivity.getRotation();
		
		FrameLayout frameBottm = new FrameLayout(context);
		// The bar is 302 by 52 units, pinned to the bottom center; its buttons are 217 and 85
		// wide, which sum to exactly 302, so side by side in the horizontal LinearLayout they fill
		// it.
		FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(GvActivity.getRatioPx(302), GvActivity.getRatioPx(52));
		frame.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		frameBottm.setLayoutParams(frame);
		
		frameBottm.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("w_B_bg"));
		frameBottm.setId(5006);
		
		LinearLayout lBottom = new LinearLayout(context);
		lBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		lBottom.setOrientation(LinearLayout.HORIZONTAL);
		
		Drawable no_more_text = AppPrefs.getInstance().loadDrawable(Text__eng);
		Drawable no_more_text_click = AppPrefs.getInstance().loadDrawable(Text__eng_click);
		StateListDrawable st = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the selected image goes
		// first and the empty set, which matches every state, comes last as the default; in the
		// other order the selected image would never show.
		st.addState(View.ENABLED_SELECTED_STATE_SET, no_more_text_click);
		st.addState(new int[] {}, no_more_text);
		
		FrameLayout.LayoutParams leftButtonLP = new FrameLayout.LayoutParams(GvActivity.getRatioPx(217), GvActivity.getRatioPx(52));
		leftButtonLP.gravity = Gravity.LEFT | Gravity.TOP;
		ImageButton leftButton = new ImageButton(context);
		
		leftButton.setBackgroundDrawable(st);
		leftButton.setLayoutParams(leftButtonLP);
		leftButton.setOnClickListener(new ToggleSelectListener(this, leftButton));
		
		lBottom.addView(leftButton);
		
		Drawable close_text = AppPrefs.getInstance().loadDrawable(B__eng);
		Drawable close_text_click = AppPrefs.getInstance().loadDrawable(B__eng_click);
		StateListDrawable st2 = new StateListDrawable();
		st2.addState(View.ENABLED_SELECTED_STATE_SET, close_text_click);
		st2.addState(new int[] {}, close_text);
		
		
		FrameLayout.LayoutParams right_layout = new FrameLayout.LayoutParams(GvActivity.getRatioPx(85), GvActivity.getRatioPx(52));
		right_layout.gravity = Gravity.LEFT | Gravity.TOP;
		ImageButton rightButton = new ImageButton(context);
		rightButton.setBackgroundDrawable(st2);
		rightButton.setLayoutParams(right_layout);
		// The right button's listener is given the left button rather than the right one, so it
		// works with the left button's state.
		rightButton.setOnClickListener(new FlipperButtonClickListener(this, leftButton));
		
		lBottom.addView(rightButton);
		frameBottm.addView(lBottom);
		
		addView(frameBottm, frameBottm.getLayoutParams());
	}
	
	/**
	 * Builds the same four-edge border as the constructor, with the same keys, sizes and edge ids,
	 * and returns it without adding it to this view; it reads the context field, which the
	 * constructor sets.
	 */
	private FrameLayout createFrameBorder() {
		int rotation = GvActivity.getRotation();
		String w_top, w_bottom, w_left, w_right;
		int borderWidth, borderHeight;
		if(rotation == 1 || rotation == 3) {
			w_top = "w_top";
			w_bottom = "w_bottom";
			w_left = "w_left";
			w_right = "w_right";
			borderWidth = 703;
			borderHeight = 394;
		} else {
			w_top = "h_top";
			w_bottom = "h_bottom";
			w_left = "h_left";
			w_right = "h_right";
			borderWidth = 378;
			borderHeight = 694;
		}
		DeviceInfo2.log("rotation = " + rotation);
		DeviceInfo2.log("_top = " + w_top);
		
		FrameLayout border = new FrameLayout(context);
		border.setLayoutParams(new FrameLayout.LayoutParams(GvActivity.getRatioPx(borderWidth), GvActivity.getRatioPx(borderHeight)));
		
		ImageView top = new ImageView(context);
		top.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_top));
		FrameLayout.LayoutParams imgLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, GvActivity.getRatioPx(9));
		imgLP.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		top.setId(idTop);
		top.setPadding(0, 0, 0, 0);
		top.setLayoutParams(imgLP);
		top.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(top);
		
		ImageView bottom = new ImageView(context);
		bottom.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_bottom));
		imgLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, GvActivity.getRatioPx(9));
		imgLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bottom.setId(idBottom);
		bottom.setPadding(0, 0, 0, 0);
		bottom.setLayoutParams(imgLP);
		bottom.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(bottom);
		
		ImageView left = new ImageView(context);
		left.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_left));
		imgLP = new FrameLayout.LayoutParams(GvActivity.getRatioPx(8), FrameLayout.LayoutParams.FILL_PARENT);
		imgLP.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		left.setId(idLeft);
		left.setPadding(0, 0, 0, 0);
		left.setLayoutParams(imgLP);
		left.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(left);	
		
		ImageView right = new ImageView(context);
		right.setImageDrawable(AppPrefs.getInstance().loadDrawable(w_right));
		imgLP = new FrameLayout.LayoutParams(GvActivity.getRatioPx(8), FrameLayout.LayoutParams.FILL_PARENT);
		imgLP.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		right.setId(idRight);
		right.setPadding(0, 0, 0, 0);
		right.setLayoutParams(imgLP);
		right.setScaleType(ImageView.ScaleType.FIT_XY);
		border.addView(right);	
		
		return border;
	}
	
	/**
	 * Builds the same locale-dependent two-button bar as the constructor, with the same sizes,
	 * drawables, listeners and id 5006, and returns it without adding it to this view.
	 */
	private FrameLayout createButtonBar() {
		String Text__eng = "Text_eng";
		String Text__eng_click = "Text_eng_click";
		String B__eng = "B_eng";
		String B__eng_click = "B_eng_click";
		
		Context ctx = context;
		String locale = DeviceInfo2.getLocaleName();
		if(locale.contains("ko_KR")) {
			Text__eng = "Text_kr";
			Text__eng_click = "Text_kr_click";
			B__eng = "B_kr";
			B__eng_click = "B_kr_click";
		} else if(locale.contains("zh_TW") || locale.contains("zh_HK") || locale.contains("zh_MO")) {
			Text__eng = "Text_ch_T";
			Text__eng_click = "Text_ch_T_click";
			B__eng = "B_ch_T";
			B__eng_click = "B_ch_T_click";
		} else if(locale.contains("zh_CN") || locale.contains("zh_SG")) {
			Text__eng = "Text_ch_S";
			Text__eng_click = "Text_ch_S_click";
			B__eng = "B_ch_s";
			B__eng_click = "B_ch_s_click";
		} else if(locale.contains("ja_JP")) {
			Text__eng = "Text_jp";
			Text__eng_click = "Text_jp_click";
			B__eng = "B_jp";
			B__eng_click = "B_jp_click";
		}
		
		GvActivity.getRotation();
		
		FrameLayout frameBottm = new FrameLayout(ctx);
		FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(GvActivity.getRatioPx(302), GvActivity.getRatioPx(52));
		frame.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		frameBottm.setLayoutParams(frame);
		
		frameBottm.setBackgroundDrawable(AppPrefs.getInstance().loadDrawable("w_B_bg"));
		frameBottm.setId(5006);
		
		LinearLayout lBottom = new LinearLayout(ctx);
		lBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		lBottom.setOrientation(LinearLayout.HORIZONTAL);
		
		Drawable no_more_text = AppPrefs.getInstance().loadDrawable(Text__eng);
		Drawable no_more_text_click = AppPrefs.getInstance().loadDrawable(Text__eng_click);
		StateListDrawable st = new StateListDrawable();
		st.addState(View.ENABLED_SELECTED_STATE_SET, no_more_text_click);
		st.addState(new int[] {}, no_more_text);
		
		FrameLayout.LayoutParams leftButtonLP = new FrameLayout.LayoutParams(GvActivity.getRatioPx(217), GvActivity.getRatioPx(52));
		leftButtonLP.gravity = Gravity.LEFT | Gravity.TOP;
		ImageButton leftButton = new ImageButton(ctx);
		
		leftButton.setBackgroundDrawable(st);
		leftButton.setLayoutParams(leftButtonLP);
		leftButton.setOnClickListener(new ToggleSelectListener(this, leftButton));
		
		lBottom.addView(leftButton);
		
		Drawable close_text = AppPrefs.getInstance().loadDrawable(B__eng);
		Drawable close_text_click = AppPrefs.getInstance().loadDrawable(B__eng_click);
		StateListDrawable st2 = new StateListDrawable();
		st2.addState(View.ENABLED_SELECTED_STATE_SET, close_text_click);
		st2.addState(new int[] {}, close_text);
		
		
		FrameLayout.LayoutParams right_layout = new FrameLayout.LayoutParams(GvActivity.getRatioPx(85), GvActivity.getRatioPx(52));
		right_layout.gravity = Gravity.LEFT | Gravity.TOP;
		ImageButton rightButton = new ImageButton(ctx);
		rightButton.setBackgroundDrawable(st2);
		rightButton.setLayoutParams(right_layout);
		rightButton.setOnClickListener(new FlipperButtonClickListener(this, leftButton));
		
		lBottom.addView(rightButton);
		frameBottm.addView(lBottom);
		
		return frameBottm;
	}

	public final void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public final void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Loads banner content for the host's address: it zeroes the host view's bottom margin,
	 * reloads host.bannerAddress before reading its bannerMap and priorityList, then takes the
	 * flipper path when host.hasFullBanner is false and the web-view path otherwise.
	 */
	public final void refreshBanners() {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) host.self.getLayoutParams();
		lp.bottomMargin = 0;
		// Reassigning the params is what makes the margin change take effect; changing the object
		// alone does not trigger a new layout.
		host.self.setLayoutParams(lp);

		host.bannerAddress.reload();
		// Each index below is looked up through priorityList, so that list must hold at least
		// host.bannerCount entries.
		banners = new BannerInfo[host.bannerCount];
		if (host.hasFullBanner == false) {
			DeviceInfo2.log("# Adding fullFlipper");
			
			for (int i = 0; i < host.bannerCount; i++) {
				banners[i] = host.bannerAddress.bannerMap.get(host.bannerAddress.priorityList.get(i));
				// A banner joins the flipper only when its fullBannerType is 2, its volumeCount is
				// not zero and it is not hidden for today. Children are only appended here; reset
				// is what empties the flipper.
				if (banners[i].fullBannerType == 2 && banners[i].volumeCount != 0 && !isNoMoreForToday(banners[i])) {
					flipper.addView(new FullBannerImageView(this.host, getContext(), banners[i]));
				}
			}

			host.flipCount = 0;
			String idx = NewsManager2.getInstance().getString2(host.addressId + "lastBannerId");
			final int size = flipper.getChildCount();
			
			// Start with the banner after the one shown last time
			for (int i = 0; i < size; i++) {
				// With children A, B, C, a stored id of B gives flipCount 2, C wraps to 0, and a
				// null or unmatched id leaves 0; the break keeps the first match.
				if (idx != null && idx.equals(((FullBannerImageView) flipper.getChildAt(i)).banner.bannerId)) {
					if (i < size - 1) {
						host.flipCount = i + 1;
					} else {
						host.flipCount = 0;
					}
					break;
				}
			}
			flipper.setDisplayedChild(host.flipCount);

			DeviceInfo2.log("showFullNewsBanner");
			DeviceInfo2.log("firstIdx = " + host.flipCount);
			DeviceInfo2.log("idSize = " + host.bannerCount);
			DeviceInfo2.log("addressObj.autoRollingPeriod = " + host.bannerAddress.autoRollingPeriod);
			// Auto-flipping needs at least two children and a period of 5 or more; the period is
			// in seconds, so 8 becomes an 8000 ms interval. Otherwise the flipper stays on the
			// chosen banner.
			if (flipper.getChildCount() > 1 && host.bannerAddress.autoRollingPeriod >= 5) {
				flipper.setFlipInterval(host.bannerAddress.autoRollingPeriod * 1000);
				flipper.startFlipping();
			}
			// Returning here means the web-view path below runs only when host.hasFullBanner is
			// true.
			return;
		}
		
		// Collect banners still to be shown and load the one after the last shown
		BannerInfo bannerInfo;
		String id_pref = NewsManager2.getInstance().getString2(host.addressId + "lastBannerId");
		int count = 0;
		// Keys run from 0 up in priority order, so the SparseArray works as a compact list of
		// eligible ids. Here volumeCount must be positive, while the flipper path only excludes
		// zero.
		SparseArray<String> validIds = new SparseArray();
		for (int i = 0; i < host.bannerCount; i++) {
			bannerInfo = host.bannerAddress.bannerMap.get(host.bannerAddress.priorityList.get(i));
			if (!isNoMoreForToday(bannerInfo) && bannerInfo.volumeCount > 0) {
				validIds.put(count++, bannerInfo.bannerId);
			}
		}
		final int size = validIds.size();
		int firstIndex = 0;
		// With zero or one eligible banner firstIndex stays 0; otherwise the banner after the
		// stored id is chosen with wrap-around, so for A, B, C a stored A gives 1 and a stored C
		// gives 0.
		if (size > 1) {
			for (int j = 0; j < size; j++) {
				if (id_pref != null && id_pref.equals(validIds.get(j))) {
					if (j < size - 1) {
						firstIndex = j + 1;
					} else {
						firstIndex = 0;
					}
				}
			}
		}
		// Only one banner is loaded per refresh in this path, and this method does not write
		// lastBannerId itself.
		webView.loadBanner(host.bannerAddress.bannerMap.get(validIds.get(firstIndex)));
	}

	/**
	 * View ids given to the four border edges; both border builders assign these same values.
	 */
	private static int idTop = 5000;
	private static int idBottom = 5001;
	private static int idLeft = 5002;
	private static int idRight = 5003;

	/**
	 * Reports whether a banner was hidden earlier on the current local calendar day; a
	 * lastNoMoreTime of 0 means no hide is recorded. A nonzero stamp from another day counts as
	 * expired: it is zeroed in memory and saved as 0 under bannerId + "NoMoreForToday", so the
	 * check can change state. A stamp from yesterday returns false and is cleared, one from this
	 * morning returns true.
	 */
	public static boolean isNoMoreForToday(BannerInfo banner) {
		long saveTime = banner.lastNoMoreTime;
		DeviceInfo2.log("+-isNomoreForToday ---------------------");
		DeviceInfo2.log("| bannerId = " + banner.bannerId);
		DeviceInfo2.log("| saveTime = " + banner.lastNoMoreTime);
		DeviceInfo2.log("| DateUtils.isToday(saveTime) = " + DateUtils.isToday(saveTime));
		DeviceInfo2.log("+--------------------------------------");
		if (saveTime != 0) {
			if (DateUtils.isToday(saveTime)) {
				return true;
			}
			banner.lastNoMoreTime = 0;
			NewsManager2.getInstance().saveLong(banner.bannerId + "NoMoreForToday", 0L);
		}
		return false;
	}

	/**
	 * Empties the flipper, detaches it from this layout and drops the references to it, the web
	 * view and the banner array. The web view stays a child of this layout; only the field is
	 * cleared. With flipper and webView null afterwards, refreshBanners must not run on this
	 * instance again.
	 */
	public final void reset() {
		webView = null;
		banners = null;
		if(flipper != null) {
			flipper.removeAllViews();
			removeView(flipper);
		}
		flipper = null;
	}
}
