/*
 * EditText that mirrors its text into GameActivity.uiViewControll.lastText and calls
 * Natives.handleCletEvent. It sends event 51 on the Done action, on DEL with the field empty, on
 * DPAD_CENTER with text present, and on BACK in onKeyDown. It sends event 50 when BACK goes down
 * before the input method sees it. After every batch edit, the length filter is reinstalled from
 * the static maxLength.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.Natives;

public class UIEditNumber extends EditText {

    private static long lastEventTime;
    /**
     * Shared by all instances and read on each batch edit; at the default of 0, the LengthFilter
     * accepts no new characters.
     */
    public static int  maxLength = 0;

    public UIEditNumber(Context context) {
		super(context);
		setGravity(Gravity.TOP);
	}

	public UIEditNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.TOP);
	}

	public final void clearText() {
		setText("");
	}

	@Override
	public void onEndBatchEdit() {
		DeviceInfo2.log("[DEBUG UIEDITNUMBER] onEndBatchEdit");
		GameActivity.uiViewControll.lastText = this.getText().toString();
		setTextLength(UIEditNumber.maxLength);
    }

	@Override
	public void onCommitCompletion(CompletionInfo text) {
		DeviceInfo2.log("[DEBUG UIEDITNUMBER] onCommitCompletion");
	}

	@Override
	protected void onDetachedFromWindow() {
		DeviceInfo2.log("[DEBUG UIEDITNUMBER] onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	public void onEditorAction(int actionCode) {
		DeviceInfo2.log("[DEBUG UIEDITNUMBER] onEditorAction ----- " + actionCode);

		if (actionCode == EditorInfo.IME_ACTION_DONE) {
			DeviceInfo2.log("[DEBUG UIEDITNUMBER] onEditorAction IME_ACTION_DONE" + this.getText());
			// Stored before the event, so lastText already holds the final text when 51 is sent.
			GameActivity.uiViewControll.lastText = getText().toString();
			Natives.handleCletEvent(51, 0, 0, 0);
		}
		super.onEditorAction(actionCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DeviceInfo2.log("[DEBUG UIEDITNUMBER] Call onKeyDown() keyCode:" + keyCode + ", event:" + event);
		// The text is read before super applies this key, so deleting the last character sends
		// nothing, and a second DEL on the now empty field sends 51.
		GameActivity.uiViewControll.lastText = this.getText().toString();

		if (GameActivity.uiViewControll.lastText.length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL) {
			Natives.handleCletEvent(51, 0, 0, 0);

        } else if (GameActivity.uiViewControll.lastText.length() > 0 && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Natives.handleCletEvent(51, 0, 0, 0);

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Natives.handleCletEvent(51, 0, 0, 0);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		DeviceInfo2.log("######## key down IME ########");
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			DeviceInfo2.log("######## BACK ########");
			Natives.handleCletEvent(50, 0, 0, 0);
		}

		return super.onKeyPreIme(keyCode, event);
	}

	public void setTextLength(int length) {
		// Replaces any filters the view already had.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

}
