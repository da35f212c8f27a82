/*
 * EditText for free text that mirrors its contents into GameActivity.uiViewControll.inputText. It
 * calls Natives.handleCletEvent with event 50 on the Done action, on DEL with the field empty, on
 * DPAD_CENTER with text present, and on BACK. After each batch edit it reinstalls a length filter:
 * the full static maxLength when the text is non-empty letters, digits and spaces, and half of it
 * otherwise.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.Natives;

import java.util.regex.Pattern;

public class UIEditText extends EditText {

    /**
     * Time of the last BACK seen in onKeyPreIme; it stops onKeyDown from sending a second 50 for
     * the same press.
     */
    private static long lastEventTime;
    public static int  maxLength = 0;


	public UIEditText(Context context) {
		super(context);
		setGravity(Gravity.TOP);
	}

	public UIEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.TOP);
	}

	public final void restoreText() {
		setText(GameActivity.uiViewControll.inputText);
	}

	public final void clearText() {
		setText("");
	}

	@Override
	public void onEndBatchEdit() {
		DeviceInfo2.log("[DEBUG UIEDITTEXT] onEndBatchEdit");
		int length = this.getText().length();

		GameActivity.uiViewControll.inputText = this.getText().toString();

		String str = GameActivity.uiViewControll.inputText;
		boolean isValid = isValidText(str);
		// non-alphanumeric input only gets half the length
		if ((str.length() > 0) && (isValid == true)) {
			// With maxLength 10, "ab 12" keeps 10, while "ab-1" or an empty field gets 5; integer
			// division turns 7 into 3.
			setTextLength(UIEditText.maxLength);
		} else {
			setTextLength(UIEditText.maxLength / 2);
		}
    }

	@Override
	public void onCommitCompletion(CompletionInfo text) {
		DeviceInfo2.log("onCommitCompletion");
	}

	@Override
	protected void onDetachedFromWindow() {
		DeviceInfo2.log("onDetachedFromWindow");
		super.onDetachedFromWindow();
	}

	@Override
	public void onEditorAction(int actionCode) {
		DeviceInfo2.log("[DEBUG UIEDITTEXT] onEditorAction ----- " + actionCode);

		if (actionCode == EditorInfo.IME_ACTION_DONE) {
			DeviceInfo2.log("[DEBUG UIEDITTEXT] onEditorAction IME_ACTION_DONE" + this.getText());
			GameActivity.uiViewControll.inputText = getText().toString();
			sendKeyEvent();
		}
		super.onEditorAction(actionCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		DeviceInfo2.log("[DEBUG UIEDITTEXT] Call onKeyDown() keyCode:" + keyCode + ", event:" + event);
		GameActivity.uiViewControll.inputText = this.getText().toString();

		// The text is read before super handles the key, so the DEL check sees the field as it was
		// before this deletion.
		if (GameActivity.uiViewControll.inputText.length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL) {
			sendKeyEvent();

        } else if (GameActivity.uiViewControll.inputText.length() > 0 && keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			sendKeyEvent();

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getEventTime() != lastEventTime) {
            // Reached only when the event time differs from the one onKeyPreIme stamped, so a BACK
            // already reported there is not sent twice.
            sendKeyEvent();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		DeviceInfo2.log("######## key down IME ########");
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			DeviceInfo2.log("######## BACK ########");
			lastEventTime = event.getEventTime();
			sendKeyEvent();
		}

		return super.onKeyPreIme(keyCode, event);
	}

	private static void sendKeyEvent() {
		Natives.handleCletEvent(50, 0, 0, 0);
	}

	private void showKeyboard() {
		// Gets the InputMethodManager from GameActivity.myActivity and asks it to show the soft
		// keyboard for this field.
		InputMethodManager imm = (InputMethodManager) GameActivity.myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, 0);
	}

	public void setTextLength(int length) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	private static boolean isValidText(String text) {
		// Empty text fails through the length check, even though the pattern alone would allow it.
		return  Pattern.matches("^[a-zA-Z0-9 ]*$", text) && text.length() > 0;
	}

}
