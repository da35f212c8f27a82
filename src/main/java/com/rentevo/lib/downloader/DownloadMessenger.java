/*
 * Forwards download status codes to the single Handler set with setHandler, such as
 * DownloadHandler. Codes 1, 2, 7 and 99 carry val as arg1, codes 3 and 8 carry no value, and any
 * other code, or no handler, drops the message.
 */
package com.rentevo.lib.downloader;

import android.os.Handler;
import android.os.Message;

public final class DownloadMessenger {

	private static int MSG_NONE = 0;
	private static int MSG_PROGRESS = 1;
	private static int MSG_DOWNLOAD_COMPLETE = 2;
	private static int MSG_STATE_3 = 3;
	private static int MSG_STATE_4 = 4;
	private static int MSG_STATE_5 = 5;
	private static int MSG_STATE_6 = 6;
	private static int MSG_STATE_7 = 7;
	private static int MSG_STATE_8 = 8;
	private static int MSG_STATE_50 = 50;
	private static int MSG_STATE_51 = 51;
	private static int MSG_STATE_52 = 52;
	private static int MSG_STATE_53 = 53;
	private static int MSG_STATE_54 = 54;
	private static int MSG_STATE_55 = 55;
	private static int MSG_FAILURE = 99;

	Handler handler;
	private static DownloadMessenger instance;

	public static DownloadMessenger getInstance(){
		if(instance == null){
			instance = new DownloadMessenger();
		}
		return instance;
	}
	
	/**
	 * Replacing the handler sends all later messages to the new one; passing null stops delivery.
	 */
	public final void setHandler(Handler h) {
		if(handler != null){
			handler = null;
		}
		
		handler = h;
	}
	
	public final void sendMessage(int code, int val){
		if(handler!= null){
			
			switch(code){
			case 1:
			case 2:
			case 7:
			case 99:
				handler.sendMessage(Message.obtain(handler, code, val, 0));
				break;
			case 3:
			case 8:
				handler.sendMessage(Message.obtain(handler, code));
			}
		}
	}
	
	private static void reset(){

		instance = null;	
	}
}
