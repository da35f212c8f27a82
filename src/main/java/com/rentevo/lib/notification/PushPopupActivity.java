/*
 * Shows a push notification as a full-screen popup activity. configure reads the launch intent's
 * extras into texts, button labels, an auto-dismiss timer and a callback intent, and measures the
 * screen to set a scale and a compact flag. The bind methods look up views in the current content
 * view, setupViews fills them and attaches the listener classes, and applyLayout hides the
 * background or resizes views through toPixels. Each later step reads fields that an earlier one
 * sets, so the order is bind, configure, setupViews, then applyLayout. Every close path goes
 * through dismiss, and the left button first launches the callback intent.
 */
package com.rentevo.lib.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevo.fishing.global.R;
import com.rentevo.lib.device.DeviceInfo2;

public class PushPopupActivity extends Activity {

	private static String logTag = "#GvLib##";

	/**
	 * Static, so it is shared by all instances. dismiss sets it so that later clicks or the timer
	 * skip finish, and onCreate clears it for each new popup.
	 */
	private static boolean finished = false;

	/**
	 * The number of design units that span the screen width, set by configure or
	 * updateScreenMetrics. toPixels divides by it, so it must be set before any sizing.
	 */
	private static float scale;
	// 2: portrait layout, 1 or 3: landscape layout
	private static int orientation;
	/**
	 * Defaults used until the screen metrics are read. Both are static, so toPixels uses the last
	 * values measured by any instance.
	 */
	private static int screenWidth = 400;
	private static int screenHeight = 800;

	/**
	 * Set by configure when display_type is "2"; applyLayout then hides the background image and
	 * centres the message frame.
	 */
	public boolean noBackground = false;
	/**
	 * True on narrow screens (landscape width at most 860 px, portrait width at most 500 px);
	 * applyLayout then shrinks the frames, the icon and the buttons.
	 */
	public boolean compactLayout;

	public FrameLayout backgroundFrame;
	public ImageView backgroundImage;
	public FrameLayout messageFrame;
	public ImageView messageIcon;
	public TextView messageTitle;
	public TextView messageContent;
	public ImageButton closeButton;
	public ImageButton topCloseButton;
	public Button leftButton;
	public Button rightButton;

	/**
	 * Set to this in onCreate; openCallback and the fallback callback intent use it as the
	 * context.
	 */
	public Activity activity;
	public Intent callbackIntent;

	public String titleText;
	public String bodyText;
	public String leftButtonLabel;
	public String rightButtonLabel;

	private PendingIntent pendingIntent;
	private int requestCode;
	private AlertDialog dialog;
	/**
	 * Built when the activity is constructed, so it is bound to that thread's looper; onDestroy
	 * removes its pending tasks.
	 */
	private final Handler dismissHandler = new Handler();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears the flag left set by an earlier popup's dismiss, so this instance can still
		// finish.
		finished = false;
		activity = this;
		Log.v(logTag, "========================");
		Log.v(logTag, "| GvPushActivity 4");
		Log.v(logTag, "========================");

		// The title feature must be requested before any content view is set. The window flags
		// make the popup full-screen, show it over the lock screen and turn the display on.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
			| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * Each bind method looks up its view in the current content view, so it yields null until a
	 * layout holding that view is set; setupViews and applyLayout skip null views.
	 */
	public final void bindBackgroundFrame(int viewId) {
		backgroundFrame = (FrameLayout) findViewById(R.id.frame_background);
	}
	
	public final void bindBackgroundImage(int viewId) {
		backgroundImage = (ImageView) findViewById(R.id.img_background);
	}
	
	public final void bindMessageFrame(int viewId) {
		messageFrame = (FrameLayout) findViewById(R.id.frame_message);
	}
	
	public final void bindMessageIcon(int viewId) {
		messageIcon = (ImageView) findViewById(R.id.message_icon);
	}
	
	public final void bindMessageTitle(int viewId) {
		messageTitle = (TextView) findViewById(R.id.message_title);
	}
	
	public final void bindMessageContent(int viewId) {
		messageContent = (TextView) findViewById(R.id.message_content);
	}
	
	private void bindCloseButton(int viewId) {
		closeButton = (ImageButton) findViewById(viewId);
	}

	public final void bindTopCloseButton(int viewId) {
		topCloseButton = (ImageButton) findViewById(R.id.close_btn_top);
	}
	
	public final void bindLeftButton(int viewId) {
		leftButton = (Button) findViewById(R.id.message_btn_left);
	}
	
	public final void bindRightButton(int viewId) {
		rightButton = (Button) findViewById(R.id.message_btn_right);
	}

	/**
	 * Fills the fields that setupViews and applyLayout read. The launch intent must carry extras,
	 * because extra is used without a null check.
	 */
	public final void configure() {
		compactLayout = false;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		try {
			ComponentName componentName = new ComponentName(this.getPackageName(), getClass().getName());
			// Reads the orientation declared for this activity class in the manifest, not the
			// current rotation. Only portrait maps to 2; every other value maps to 1.
			int configOrientation = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA).screenOrientation;

			if (configOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				orientation = 2;
			else
				orientation = 1;

		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, orientation keeps its previous static value, which starts at 0
			// and so takes the portrait branch.
			e.printStackTrace();
		}

		// Landscape
		if (orientation == 1 || orientation == 3) {
			// Makes the width the longer side, so the result does not depend on the current
			// rotation.
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;
			} else {
				screenWidth = displayMetrics.heightPixels;
				screenHeight = displayMetrics.widthPixels;
			}

			// Wide screens scale with their ratio so that 480 units span the height: 1920x1080
			// gives ratio 1.78, scale 853.3 and toPixels(480) = 1080. At a ratio of 1.666 or less
			// the scale is fixed at 800, so 1280x800 gives toPixels(480) = 768.
			float ratio = (float) screenWidth / (float) screenHeight;
			if (ratio > 1.666f) {
				scale = ratio * 480.0f;
			} else {
				scale = 800.0f;
			}

			// An 854x480 screen is compact; 1280x800 is not.
			if (screenWidth <= 860)
				compactLayout = true;

		}
		// Portrait
		else {
			// Makes the width the shorter side, whatever the current rotation.
			if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
				screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;
			} else {
				screenWidth = displayMetrics.heightPixels;
				screenHeight = displayMetrics.widthPixels;
			}

			// Tall screens put a fixed 480 units across the width: 720x1280 has ratio 1.78, so
			// toPixels(350) = 525. Below 1.666 the scale grows instead: 800x1280 has ratio 1.6,
			// scale 500 and toPixels(480) = 768.
			float ratio = (float) screenHeight / (float) screenWidth;
			if (ratio < 1.666f) {
				scale = 800.0f / ratio;
			} else {
				scale = 480.0f;
			}

			if (screenWidth <= 500)
				compactLayout = true;
		}

		Bundle extra = getIntent().getExtras();
		Html.fromHtml("");

		titleText = extra.getString("sender");
		bodyText = extra.getString("msg");
		leftButtonLabel = extra.getString("leftbtn");
		rightButtonLabel = extra.getString("rightbtn");
		extra.getInt("iconId");

		// Each text falls back to a fixed default when it is missing or empty, so after configure
		// all four strings are non-null.
		if ((titleText == null) || (titleText.length() <= 0))
			titleText = "Rentevo";

		if ((bodyText == null) || (bodyText.length() <= 0))
			bodyText = "PushNotification";

		if ((leftButtonLabel == null) || (leftButtonLabel.length() <= 0))
			leftButtonLabel = "OK";

		if ((rightButtonLabel == null) || (rightButtonLabel.length() <= 0))
			rightButtonLabel = "CANCEL";

		String timeStr = extra.getString("popup_time");
		String displayType = extra.getString("display_type");

		// popup_time is in seconds, so "5" posts a DismissTask after 5000 ms. An absent value or
		// "0" means no timer, and a non-numeric value makes parseInt throw.
		if ((timeStr != null) && (!timeStr.equals("0"))) {
			int time = Integer.parseInt(timeStr);
			dismissHandler.postDelayed(new DismissTask(this), (time * 1000));
		}

		if ((displayType != null) && (displayType.equals("2")))
			noBackground = true;

		String callbackUrl = extra.getString("callback");
		// A callback of at least 8 characters is opened as a VIEW of that URI. A shorter or absent
		// one falls back to an explicit launch of the package's DRMLicensing activity.
		if ((callbackUrl != null) && (callbackUrl.length() >= 8)) {
			callbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(callbackUrl));
		} else {
			callbackIntent = new Intent("android.intent.action.MAIN");
			callbackIntent.setClassName(activity, activity.getPackageName() + ".DRMLicensing");
			DeviceInfo2.log("### make intent for " + activity.getPackageName() + ".DRMLicensing");
		}

		// Whichever intent was built carries every push extra on to its target.
		callbackIntent.putExtras(extra);
	}

	/**
	 * Needs configure first, since it renders the stored texts through Html.fromHtml and labels
	 * the buttons. Each view is optional and is skipped when null.
	 */
	public final void setupViews() {
		if (messageTitle != null)
			messageTitle.setText(Html.fromHtml(titleText));

		if (messageContent != null)
			messageContent.setText(Html.fromHtml(bodyText));

		// closeButton gets a listener that ignores clicks. topCloseButton and the right button
		// close the popup, and the left button opens the callback and then closes.
		if (closeButton != null)
			closeButton.setOnClickListener(new NoOpClickListener(this));

		if (topCloseButton != null)
			topCloseButton.setOnClickListener(new CloseClickListener(this));

		if (leftButton != null) {

			// Transparent by default, with a translucent tint while pressed.
			ColorDrawable normalColor = new ColorDrawable(0x00FF0000);
			ColorDrawable pressedColor = new ColorDrawable(0x55FF0000);

			StateListDrawable stateListDrawable = new StateListDrawable();
			// The pressed entry goes first because a StateListDrawable uses the first entry that
			// matches, and the empty state set matches every state.
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedColor);
			stateListDrawable.addState(new int[] {}, normalColor);

			// setBackground exists only from Jelly Bean on; older releases need
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				leftButton.setBackgroundDrawable(stateListDrawable);
			else
				leftButton.setBackground(stateListDrawable);

			leftButton.setText(leftButtonLabel);
			leftButton.setOnClickListener(new ActionClickListener(this));
		}

		// Same pressed-state background as the left button, but this button only closes the popup.
		if (rightButton != null) {

			ColorDrawable normalColor = new ColorDrawable(0x00FF0000);
			ColorDrawable pressedColor = new ColorDrawable(0x55FF0000);

			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedColor);
			stateListDrawable.addState(new int[] {}, normalColor);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				rightButton.setBackgroundDrawable(stateListDrawable);
			else
				rightButton.setBackground(stateListDrawable);

			rightButton.setText(rightButtonLabel);
			rightButton.setOnClickListener(new CancelClickListener(this));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending DismissTask so that it cannot run after the activity is destroyed.
		dismissHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// ////////////////////////////////////////////////////////////////////////
	// Other Functions

	public final void dismiss() {

		// Repeated calls, such as a click racing the timer, finish the activity only once.
		if (finished == false) {
			finished = true;
			finish();
		}
	}

	/**
	 * Starts the intent built by configure, so configure must have run. startActivity throws
	 * ActivityNotFoundException if no activity handles the intent.
	 */
	public final void openCallback() {
		activity.startActivity(callbackIntent);

	}

	/**
	 * Needs configure or updateScreenMetrics first, because toPixels divides by scale and
	 * multiplies by the measured width.
	 */
	public final void applyLayout() {

		if ((noBackground == true) && (backgroundImage != null)) {
			backgroundImage.setVisibility(View.GONE);
			if (messageFrame != null) {
				// The cast requires the message frame's parent to be a FrameLayout.
				FrameLayout.LayoutParams messageFrameLayoutParams = (FrameLayout.LayoutParams) messageFrame.getLayoutParams();
				messageFrameLayoutParams.gravity = Gravity.CENTER;
				messageFrame.setLayoutParams(messageFrameLayoutParams);
			}
		}

		// Compact Layout
		if (compactLayout == true) {
			// Compact sizes are in design units and are converted for this screen. On a 480x800
			// portrait screen the scale is 480, so the 350-unit message frame is 350 px.
			if (backgroundFrame != null) {
				ViewGroup.LayoutParams layoutParams = backgroundFrame.getLayoutParams();
				layoutParams.width = toPixels(480.0f);
				layoutParams.height = toPixels(480.0f);
				backgroundFrame.setLayoutParams(layoutParams);
			}

			if (messageFrame != null) {
				ViewGroup.LayoutParams layoutParams = messageFrame.getLayoutParams();
				layoutParams.width = toPixels(350.0f);
				layoutParams.height = toPixels(350.0f);
				messageFrame.setLayoutParams(layoutParams);
			}

			if (messageIcon != null) {
				ViewGroup.LayoutParams layoutParams = messageIcon.getLayoutParams();
				layoutParams.width = toPixels(72.0f);
				layoutParams.height = toPixels(72.0f);
				messageIcon.setLayoutParams(layoutParams);
			}

			if (messageTitle != null) {
				messageTitle.setText(Html.fromHtml(titleText));
			}

			if (messageContent != null) {
				messageContent.setText(Html.fromHtml(bodyText));
			}

			if (leftButton != null) {
				ViewGroup.LayoutParams layoutParams = leftButton.getLayoutParams();
				layoutParams.width = toPixels(150.0f);
				layoutParams.height = toPixels(75.0f);
				leftButton.setLayoutParams(layoutParams);
			}

			if (rightButton != null) {
				ViewGroup.LayoutParams layoutParams = rightButton.getLayoutParams();
				layoutParams.width = toPixels(150.0f);
				layoutParams.height = toPixels(75.0f);
				rightButton.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Repeats configure's screen measurement without reading the extras, refreshing scale, screen
	 * size and compactLayout, which applyLayout then reads.
	 */
	public void updateScreenMetrics() {
		compactLayout = false;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		try {
			ComponentName componentName = new ComponentName(this.getPackageName(), getClass().getName());
			int configOrientation = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA).screenOrientation;

			if (configOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				orientation = 2;
			else
				orientation = 1;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (orientation == 1 || orientation == 3) {
			if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;
			} else {
				screenWidth = displayMetrics.heightPixels;
				screenHeight = displayMetrics.widthPixels;
			}

			float ratio = (float) screenWidth / (float) screenHeight;
			if (ratio > 1.666f) {
				scale = ratio * 480.0f;
			} else {
				scale = 800.0f;
			}

			if (screenWidth <= 860)
				compactLayout = true;

		} else {
			if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
				screenWidth = displayMetrics.widthPixels;
				screenHeight = displayMetrics.heightPixels;
			} else {
				screenWidth = displayMetrics.heightPixels;
				screenHeight = displayMetrics.widthPixels;
			}

			float ratio = (float) screenHeight / (float) screenWidth;
			if (ratio < 1.666f) {
				scale = 800.0f / ratio;
			} else {
				scale = 480.0f;
			}

			if (screenWidth <= 500)
				compactLayout = true;
		}
	}

	/**
	 * Maps design units to pixels as screenWidth * units / scale, truncated toward zero. With
	 * width 720 and scale 480, 75 units become 112 px.
	 */
	public static int toPixels(float px) {
		return (int) ((screenWidth * px) / scale);
	}

}
