package com.rentevo.fishing.global;

import android.os.Bundle;

import com.rentevo.lib.notification.PushPopupActivity;

/**
 * The game's push popup (NotificationHelper opens "<package>.PushActivity" for push type 2): the
 * popup layout bound to PushPopupActivity's views.
 */
public class PushActivity extends PushPopupActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_popup);
		bindBackgroundFrame(R.id.frame_background);
		bindBackgroundImage(R.id.img_background);
		bindMessageFrame(R.id.frame_message);
		bindMessageIcon(R.id.message_icon);
		bindMessageTitle(R.id.message_title);
		bindMessageContent(R.id.message_content);
		bindTopCloseButton(R.id.close_btn_top);
		bindLeftButton(R.id.message_btn_left);
		bindRightButton(R.id.message_btn_right);
		configure();
		setupViews();
		applyLayout();
	}
}
