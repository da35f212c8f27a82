/*
 * Forwards numeric message codes to one registered Android Handler, packing each into a Message
 * whose payload depends on the code. getInstance creates the shared object on first use,
 * setHandler stores the target, and sendMessage does nothing until a handler is set.
 */
package com.rentevo.lib.core;

import android.os.Handler;
import android.os.Message;

import com.rentevo.lib.device.DeviceInfo2;

public final class MessageSender {
	
	private static MessageSender instance;	
	
	private static int MSG_CODE_0 = 0;
	private static int MSG_CODE_1 = 1;
	private static int MSG_CODE_2 = 2;
	private static int MSG_CODE_3 = 3;
	private static int MSG_CODE_4 = 4;
	private static int MSG_CODE_5 = 5;
	private static int MSG_CODE_6 = 6;
	private static int MSG_CODE_7 = 7;
	private static int MSG_CODE_10 = 10;
	private static int MSG_CODE_11 = 11;
	private static int MSG_CODE_12 = 12;
	private static int MSG_CODE_13 = 13;
	private static int MSG_CODE_14 = 14;
	private static int MSG_CODE_15 = 15;
	private static int MSG_CODE_16 = 16;
	private static int MSG_CODE_18 = 18;
	private static int MSG_CODE_30 = 30;
	private static int MSG_CODE_31 = 31;
	private static int MSG_CODE_32 = 32;
	private static int MSG_CODE_33 = 33;
	private static int MSG_CODE_34 = 34;
	private static int MSG_CODE_35 = 35;
	private static int MSG_CODE_36 = 36;
	private static int MSG_CODE_50 = 50;
	private static int MSG_CODE_51 = 51;
	private static int MSG_CODE_52 = 52;
	private static int MSG_CODE_53 = 53;
	private static int MSG_CODE_54 = 54;
	
	private static int MSG_CODE_70 = 70;
	
	/**
	 * The only delivery target; each setHandler call replaces it, and a null value stops delivery.
	 */
	private Handler handler;
	
	public static MessageSender getInstance() {
		if (instance == null) {
			instance = new MessageSender();
		}
		return instance;
	}
	
	public final void setHandler(Handler handler) {
		if (this.handler != null) {
			this.handler = null;
		}
		this.handler = handler;
	}
	
	/**
	 * Sends the message code to the handler, with the object and/or arg1 the code carries.
	 */
	public final void sendMessage(int what, Object obj, int arg1) {
		if (handler == null) {
			return;
		}
		
		// Case labels are literal numbers, and any code not listed, such as 8 or 99, sends
		// nothing.
		switch (what) {
		case 0:
		case 1:
		case 5:
		case 6:
		case 7:
		case 13:
		case 14:
		case 15:
		case 18:
		case 52:
		case 53:
			// Codes in this group carry only what, with no arguments or object.
			this.handler.sendMessage(Message.obtain(this.handler, what));
			break;
		case 2:
		case 10:
		case 11:
		case 12:
		case 30:
		case 32:
		case 33:
		case 35:
		case 36:
		case 50:
		case 51:
		case 54:
		case 70:
			// These codes carry only obj, which the receiver reads from msg.obj.
			this.handler.sendMessage(Message.obtain(this.handler, what, obj));
			break;
		case 3:
		case 4:
			DeviceInfo2.log("sendMessage > numWritten = "+arg1);
			// arg1 goes into msg.arg1 and arg2 is fixed at 0; the value is also logged as
			// numWritten.
			this.handler.sendMessage(Message.obtain(this.handler, what, arg1, 0));
			break;
		case 31:
		case 34:
			// Carries both values: arg1 as msg.arg1, 0 as msg.arg2 and obj as msg.obj.
			this.handler.sendMessage(Message.obtain(this.handler, what, arg1, 0, obj));
			break;
		}
	}
	
	private static void clearInstance() {
		if (instance != null) {
			instance = null;
		}
	}
}
