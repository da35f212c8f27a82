/*
 * Runs a start-up integrity check on a worker thread and then shows a result dialog on the main
 * thread. It may refresh a blocked-package list from a pair of server lists, store it encoded with
 * a checksum in the "checkerData" preferences, and compare it with the running processes and top
 * tasks. The result is kept in the shared state field. After execute(mode), doInBackground calls
 * checkInBackground. That calls checkServerModified, which picks serverIndex and decides whether
 * to refetch, then stores the list and calls checkRunningApps. onPostExecute turns the final state
 * into a dialog whose package-private listener classes clear the checker's context, kill the
 * process or start a fresh check.
 */
package com.rentevo.lib.checker;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.rentevo.lib.GvActivity;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Uses the raw AsyncTask type, so params and result are plain Objects. An AsyncTask instance runs
 * once, which is why a retry builds a new DataChecker rather than re-executing this one.
 */
public final class DataChecker extends AsyncTask {
	
	// Checks State
	private final static int OLD_OS = 5;
	/**
	 * Possible values of state. onPostExecute shows a dialog only for NETWORK_ERROR, RETRY,
	 * LOAD_FAILED and TAMPERED, so a run ending in STATE_IDLE or OLD_OS closes quietly.
	 */
	private final static int TAMPERED = 4;
	private final static int RETRY = 3;
	private final static int NETWORK_ERROR = 2;
	private final static int LOAD_FAILED = 1;
	private final static int STATE_IDLE = 0;
	
	// MESSAGE TYPE
	private final static byte WARNING_TITLE = 4;
	/**
	 * Each byte is an index into every MESSAGES_* array, and all five arrays keep the same order.
	 * The network-unavailable title and text sit at 0 and 1, the network-error pair at 2 and 3,
	 * the warning pair at 4 and 5, the close and retry buttons at 6 and 7, and the notice pair at
	 * 8 and 9. A new message must go in at the same index in all five arrays.
	 */
	private final static byte WARNING_MESSAGE = 5;
	
	private final static byte NETWORK_ERROR_TITLE = 2;
	private final static byte NETWORK_ERROR_MESSAGE = 3;
	private final static byte NO_NETWORK_TITLE = 0;
	private final static byte NO_NETWORK_MESSAGE = 1;
	
	private final static byte NOTICE_TITLE = 8;
	private final static byte NOTICE_MESSAGE = 9;
	
	private final static byte BUTTON_RETRY = 7;
	private final static byte BUTTON_CLOSE = 6;
	
	/**
	 * The text of each item element is collected into one ';'-joined list, and the text of the jhs
	 * element is kept apart. The two are stored under "taskData" and "task", and checkRunningApps
	 * later compares them as list and checksum.
	 */
	private final static String ITEM_TAG = "item";
	private final static String JHS_TAG = "jhs";

	
	// 에셋 파일 이름에 쓰이는 버전
	private final static int ASSET_VERSION = 20140311;	


	/**
	 * Set true by RetryOnClickListener just before it dismisses the retry dialog, so that
	 * ConditionalFinishOnDismissListener leaves context in place for the new check. It is reset to
	 * false each time the retry dialog is about to be shown.
	 */
	boolean retryRequested;

	// ERROR MESSAGES
	private static final String[] MESSAGES_KO = new String[] { 
			"Network Not Available",
			"네트워크 접속이 원활하지 못하여 실행 정보를 찾지 못하였습니다.\n접속 가능한 Wi-Fi를 찾아서 연결하시거나 3G/4G로 연결하시고 다시 실행해주세요.",

			"Network Error",
			"실행 정보를 찾지 못하였습니다.\n접속 가능한 Wi-Fi를 찾아서 연결하시거나 3G/4G로 연결하시고 다시 실행해주세요.",

			"경고 : 법적 책임 안내",
			"데이터변경 프로그램 실행은 민형사상 책임이 부과될 수 있으니 삭제 후 게임을 이용하세요.",

			"종료",
			"재시도",
			"안내",
			"게임정보를 정상적으로 호출하지 못하였습니다.\n종료 후 다시 실행 하세요.\n*정상적인 게임실행을 위한 확인사항\n  1.[비행모드]설정이 되어 있는 경우는 해당 모드를 해제\n  2.[해외로밍]상태에서는 게임을 구동할 수 없습니다.\n 어플 재실행 후에도 현재 페이지의 오류가 해결되지 않을 경우 EXAMPLESOFT 홈페이지 고객센터 문의하기를 이용해 주시기 바랍니다.", };

	/**
	 * Fallback table used by getMessage for every locale string other than the four it matches
	 * exactly.
	 */
	private static final String[] MESSAGES_EN = new String[] { 
			"Network Not Available",
			"Cannot run the program due to bad network connection.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.",

			"Network Error",
			"Cannot run the program.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.",

			"Warning: Unlawful activity",
			"Modifying program information will result in legal prosecution. Please delete the program and try again.",

			"End", 
			"Retry", 
			"Notice",
			"Game did not load properly.\nPlease terminate the application and load again.\n*Please check the following:\n  1. Turned OFF [Airplane Mode]\n  2. The game will not load in [Roaming] status.\n Please contact EXAMPLESOFT customer contact center if none of the above resolves the problem."
	};


	private static final String[] MESSAGES_JA = new String[] { 
			"ネットワークが使用できません。", 																			//Network Not Available
			"ネットワーク状況がよくないため実行情報を検索出来ませんでした。\n接続可能なWi-Fiを探して接続するか,または3G/4Gに接続してから再度実行してください。", 	//Cannot run the program due to bad network connection.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.
			"ネットワークエラー", 																						//Network Error
			"実行情報を検索できませんでした。\n接続可能なWi-Fiを探して接続するか,または3G/4Gに接続してから再度実行してください。",				//Cannot run the program.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.
			"注意", 																								//Warning: Unlawful activity
			"データ及びプログラムの改竄は処罰の対象になる可能性があります。削除後ゲームをご利用ください。",							//Modifying program information will result in legal prosecution. Please delete the program and try again.
			"終了", 																								//End
			"リトライ",																								//Retry
			"エラー", 																								//Notice
			"ゲーム情報が読み込めませんでした。\n終了後再度実行してください。\n*確認事項\n1.USIMカードが正常に挿入されているか\n2.[機内モード]が設定されていないか\n3.[海外ローミング]利用状態ではないか\nアプリ再実行後も解決されない場合、EXAMPLESOFTのユーザー問い合わせをご利用ください。",		//Game did not load properly.\nPlease terminate the application and load again.
	};

	private static final String[] MESSAGES_ZH_CN = new String[] { 
			"无法连接网络", 																					//Network Not Available
			"网络不稳定找不到实行信息。\n请先连接到可用的WIFI或3G/4G网络后，重新运行。", 							//Cannot run the program due to bad network connection.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.
			"网络错误", 																						//Network Error
			"找不到实行信息。\n请先连接到可用的WIFI或3G/4G网络后，重新运行。", 										//Cannot run the program.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.
			"警告：法律责任", 																					//Warning: Unlawful activity
			"运行修改程序将收到法律起诉。请删除恶意程序后再运行游戏。",   												//Modifying program information will result in legal prosecution. Please delete the program and try again.
			"结束", 																							//End
			"重试", 																							//Retry
			"通知", 																							//Notice
			"游戏未加载成功。\n请结束应用程序重新加载。 \n*请检查一下内容\n 1. 是否正确插入USIM卡\n 2. 关闭飞行模式\n 3. 本游戏无法在漫游状态下使用\n如果检查之后还是无法解决问题，请联系EXAMPLESOFT客服中心。",	//Game did not load properly.\nPlease terminate the application and load again.
	};

	private static final String[] MESSAGES_ZH_TW = new String[] { 
			"無法連接網絡", 																					//Network Not Available
			"網絡不穩定找不到實行信息。\n請先連接到可用的WIFI或3G/4G網路後，再次啟動。", 								//Cannot run the program due to bad network connection.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.
			"網絡錯誤", 																						//Network Error
			"找不到實行信息。\n請先連接到可用的WIFI或3G/4G網路後，再次啟動。", 										//Cannot run the program.\nPlease find and use available Wi-Fi or 3G/4G connection and try again.
			"警告：法律責任", 																					//Warning: Unlawful activity
			"運行修改程序將收到法律起訴。請刪除惡意程序後再運行遊戲。", 													//Modifying program information will result in legal prosecution. Please delete the program and try again.
			"結束", 																							//End
			"重試", 																							//Retry
			"通知", 																							//Notice
			"遊戲未加載成功。\n請結束應用程序重新加載。\n*請檢查一下內容\n 1. 是否正確插入USIM卡\n 2. 關閉飛行模式\n 3. 本遊戲無法在漫遊狀態下使用\n 如果檢查之後還是無法解決問題，請聯系EXAMPLESOFT客服中心。", //Game did not load properly.\nPlease terminate the application and load again.
	};
	
	/**
	 * Compares the device locale string with the toString form of the four locales, for example
	 * "ko_KR" for Locale.KOREA. The match is exact, so "ko" or "en_US" both fall through to the
	 * English table.
	 */
	private static String getMessage(byte key) {
		if (DeviceInfo2.getLocaleString().equals(Locale.KOREA.toString()))
			return MESSAGES_KO[key];
		else if (DeviceInfo2.getLocaleString().equals(Locale.JAPAN.toString()))
			return MESSAGES_JA[key];
		else if (DeviceInfo2.getLocaleString().equals(Locale.PRC.toString()))
			return MESSAGES_ZH_CN[key];
		else if (DeviceInfo2.getLocaleString().equals(Locale.TAIWAN.toString()))
			return MESSAGES_ZH_TW[key];

		return MESSAGES_EN[key];
	}

	/**
	 * Used for preferences, assets, the activity service and every dialog. The dialog listeners
	 * set it to null when a dialog is dismissed or clicked, so it must not be read after that.
	 */
	Context context;
	private int state;
	/**
	 * Written by checkServerModified with the index of the first time server that answered. The
	 * key fetch loops then start at that same index in keyUrls, so the two URL lists are paired by
	 * position.
	 */
	private int serverIndex;

	/**
	 * Leaves context null and state and serverIndex at 0, so an instance built this way has no
	 * context to check with.
	 */
	public DataChecker() {

	}

	public DataChecker(Context context) {
		this.context = context;
		state = STATE_IDLE;
		serverIndex = 0; // 서버 주소 배열의 맨 앞(0번 인덱스 부터 가져오라는 의미)
	}

	/**
	 * Runs on the worker thread. A mode of "froyo" forces OLD_OS early in the check, and
	 * "jellybeen" skips the server refresh. The returned string is what onPostExecute receives.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// The raw execute(...) hands in an Object[]; its first element is the check's mode.
		return checkInBackground((String) params[0]);
	}

	/**
	 * Runs on the main thread after checkInBackground, so it is the place where dialogs can be
	 * created.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String) result);

		// Cleared whatever the state is, so waiting code in GvActivity is released even when no
		// dialog follows.
		GvActivity.pend = false;
		if (state == NETWORK_ERROR) {
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle(getMessage(NO_NETWORK_TITLE))
					.setMessage(getMessage(NO_NETWORK_MESSAGE))
					.setPositiveButton(getMessage(BUTTON_CLOSE),
							new FinishOnClickListener(this)).create();
			// A non-cancelable dialog ignores the back key and outside touches, so it can only
			// close through its button. The dismiss listener below then kills the process.
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new FinishOnDismissListener(this));
			dialog.show();
		} 
		else if (state == RETRY) {
			// Cleared before showing, so any dismissal that does not come from the Retry button
			// lets ConditionalFinishOnDismissListener drop the context.
			retryRequested = false;
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle(getMessage(NETWORK_ERROR_TITLE))
					.setMessage(getMessage(NETWORK_ERROR_MESSAGE))
					.setPositiveButton(getMessage(BUTTON_RETRY),
							new RetryOnClickListener(this))
					.setNegativeButton(getMessage(BUTTON_CLOSE),
							new ExitOnClickListener(this)).create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new ConditionalFinishOnDismissListener(this));
		
			dialog.show();
		}
		// 게임실행 짤릴시 
		else if (state == LOAD_FAILED) {
			// Shown when the SIM check failed. Both the Close button and the dismiss listener end
			// the process.
			Dialog dialog = new AlertDialog.Builder(context)
			.setTitle(getMessage(NOTICE_TITLE))
			.setMessage(getMessage(NOTICE_MESSAGE))
			.setPositiveButton(getMessage(BUTTON_CLOSE),
					new ExitDialogClickListener(this))
			.create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new ExitOnDismissListener(this));
		
			dialog.show();
		}
		else if (state == TAMPERED) {
			// Unlike the other failure dialogs, this one only clears context on close or dismiss.
			// The process itself is not ended here.
			Dialog dialog = new AlertDialog.Builder(context)
			.setTitle(getMessage(WARNING_TITLE))
			.setMessage(getMessage(WARNING_MESSAGE))
			.setPositiveButton(getMessage(BUTTON_CLOSE), new CloseOnClickListener(this))
			.create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new CloseOnDismissListener(this));
			dialog.show();
		}
	}

	/**
	 * Goes through clearBlockedPackages, so both leave blockedPackages null.
	 */
	private void resetBlockedPackages() {
		clearBlockedPackages();
	}

	/**
	 * Nulls every element before dropping the array, so nothing held elsewhere keeps the old
	 * names.
	 */
	private void clearBlockedPackages() {
		String[] packages = this.blockedPackages;

		if (packages != null) {
			for (int index = 0, length = packages.length; index < length; index++)
				packages[index] = null;
		}
		
		this.blockedPackages = null;
	}

	/**
	 * Ends in one of three ways. If the SIM check fails, state becomes LOAD_FAILED and nothing
	 * else runs. Otherwise it may refresh the stored list from the servers, and then it always
	 * scans running apps, which can overwrite an OLD_OS set earlier with RETRY or TAMPERED.
	 */
	private String checkInBackground(String... arguments) {
		// Always returned unchanged; the outcome travels through state, not through this value.
		String flag = "Data";
		
		// With checks enabled, a SIM serial of "0" skips the network and the app scan entirely.
		if (ConfigKeys.isCheckEnabled() && (DeviceInfo2.getSimSerialNumber2(this.context).equals("0")))
			this.state = LOAD_FAILED;
		else {

			// A negative network type marks OLD_OS but does not stop the check. checkRunningApps
			// may still replace the state later.
			if (DeviceInfo2.getNetworkType(context) < 0)
				this.state = OLD_OS;
			
			if (arguments[0].equals("froyo"))
				this.state = OLD_OS;
			
			// The && short-circuits, so in "jellybeen" mode the time servers are not contacted and
			// serverIndex keeps its value.
			if (!arguments[0].equals("jellybeen") && checkServerModified()) {
				StringBuffer buffer = new StringBuffer();
				
				boolean isItemTag = false;
				boolean isJhsTag = false;
				int idx = 0;

				// The instance from getInstance is not kept; preferences and the editor come from
				// the static accessors on the same "checkerData" file.
				AppPrefs.getInstance();
				SharedPreferences preferences = AppPrefs.getPreferences(this.context, "checkerData");
				AppPrefs.getInstance();
				SharedPreferences.Editor preferenceEditor = AppPrefs.getPreferencesEditor(this.context, "checkerData");

				// Stays "0" when no jhs element is parsed, for example when every server fails.
				String http_string = "0";

				// Tries keyUrls from serverIndex through index 4. With serverIndex 2, only servers
				// 2, 3 and 4 are asked.
				for (int index = this.serverIndex; index < 5; index++) {
					HttpsURLConnection connection = openServerConnection(TimeSyncUrls.keyUrls[index]);
					
					if (connection != null) {
						InputStream inputStream = null;
						XmlPullParser innerParser;
						
						try {
							// Emptied for each server so that items from a failed attempt do not
							// mix with the next one. If every server fails, buffer holds whatever
							// the last attempted server produced.
							buffer.delete(0, buffer.length());
							XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
							factory.setNamespaceAware(true);
							innerParser = factory.newPullParser();
							inputStream = connection.getInputStream();
							innerParser.setInput(inputStream, "utf-8");
							// Counts item texts for this server only, and decides both the ';'
							// separator and the two-item minimum.
							idx = 0;

							for (int type = innerParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = innerParser.next()) {
								if (type == XmlPullParser.START_DOCUMENT)
									continue;
								else if (type == XmlPullParser.END_DOCUMENT)
									break;
								
								switch(type) {
									case XmlPullParser.START_TAG:
										innerParser.getAttributeCount();
										
										// Only marks that the next TEXT event belongs to this tag.
										// Names are compared exactly, so a tag named "Item" is not
										// matched.
										if (innerParser.getName().equals(ITEM_TAG)) {
											isItemTag = true;
										} else if (innerParser.getName().equals(JHS_TAG)) {
											isJhsTag = true;
										}
										 
										break;
									case XmlPullParser.END_TAG:
										break;
									// Each flag is cleared on the first text after its tag, so
									// whitespace between tags is ignored. For example,
									// <item>a</item><item>b</item> gives "a;b" with idx 2. A
									// second jhs element replaces the first one's text.
									case XmlPullParser.TEXT:
										if (isItemTag) {
											isItemTag = false;
											
											if (idx == 0)
												buffer.append(innerParser.getText());
											else
												buffer.append(";").append(innerParser.getText());
											
											idx++;
										} else if (isJhsTag) {
											isJhsTag = false;
											http_string = innerParser.getText();
										}
										
										break;
								}
							}
							
							// 항목이 두 개 미만이면 다음 서버를 시도한다
							if (idx < 2) 
							{
								// The continue still runs the finally block, so the stream is
								// closed and the connection dropped before the next server is
								// tried.
								continue;
							}
							
							// Stops at the first server that supplied at least two items, leaving
							// buffer and http_string from that server.
							break;
							
						} catch (XmlPullParserException e) {
							// A parse or I/O failure is only logged. With no break, the loop moves
							// on to the next server.
							e.printStackTrace();

						} catch (Exception e) {
							e.printStackTrace();

						} finally {
							// Runs on success, on continue and on exceptions, so each opened
							// connection is disconnected before the loop moves on.
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							
							if (connection != null) 
							{
								connection.disconnect();
							}
						}
					}
				}
				
				// Both texts are encoded before storage. checkRunningApps decodes them and checks
				// the list against the checksum stored under "task".
				String encodedTextData = ByteEncoder.encode(buffer.toString().getBytes());
				String httpStringData = ByteEncoder.encode(http_string.getBytes());
				
				// In strict mode, the encoded list must have at least 10 characters and the raw
				// jhs text at least 10 before both are stored.
				if (ConfigKeys.isStrictLength(ConfigKeys.strictLengthFlag)) 
				{
					if (encodedTextData != null && encodedTextData.length() >= 10 && http_string != null && http_string.length() >= 10) 
					{
						preferenceEditor.putString("taskData", encodedTextData);
						preferenceEditor.putString("task", httpStringData);
						preferenceEditor.commit();
					} 
					else 
					{
						// Putting null in SharedPreferences removes the key, so a short result
						// deletes both entries. checkRunningApps then finds nothing and sets
						// RETRY. Clearing the stored hash makes the next run refetch.
						encodedTextData = null;
						httpStringData = null;
						clearStoredXmlHash();
						preferenceEditor.putString("taskData", encodedTextData);
						preferenceEditor.putString("task", httpStringData);
						preferenceEditor.commit();
					}
				} 
				else 
				{
					// In non-strict mode, the encoded list needs at least 20 characters and the
					// encoded jhs text at least 10. Otherwise the earlier stored list is kept, and
					// the bundled asset copy is loaded only when nothing was stored before.
					if (encodedTextData != null && encodedTextData.length() >= 20 && httpStringData != null && httpStringData.length() >= 10) 
					{
						preferenceEditor.putString("taskData", encodedTextData);
						preferenceEditor.putString("task", httpStringData);
						preferenceEditor.commit();
					} 
					else 
					{
						String taskData = preferences.getString("taskData", null);
						
						if (taskData == null)
						{
							loadAssetTaskData();
						}
						
						// The hash is cleared even though old data is kept, so the next launch
						// contacts the key servers again.
						clearStoredXmlHash();
					}
				}
			}
			// Runs whether or not a refresh happened, and works from what is now in preferences.
			checkRunningApps();
		}
		
		return flag;
	}// end checkInBackground

	/**
	 * Chooses and builds the same dialogs, with the same listeners, as onPostExecute. It creates
	 * and shows dialogs, so it must be called on the main thread.
	 */
	private void showResultDialog(String result) {
		super.onPostExecute(result);

		GvActivity.pend = false;
		if (state == NETWORK_ERROR) {
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle(getMessage(NO_NETWORK_TITLE))
					.setMessage(getMessage(NO_NETWORK_MESSAGE))
					.setPositiveButton(getMessage(BUTTON_CLOSE), new FinishOnClickListener(this))
					.create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new FinishOnDismissListener(this));
			
			dialog.show();
		} else if (state == RETRY) {
			retryRequested = false;
			
			Dialog dialog = new AlertDialog.Builder(context)
					.setTitle(getMessage(NETWORK_ERROR_TITLE))
					.setMessage(getMessage(NETWORK_ERROR_MESSAGE))
					.setPositiveButton(getMessage(BUTTON_RETRY), new RetryOnClickListener(this))
					.setNegativeButton(getMessage(BUTTON_CLOSE), new ExitOnClickListener(this))
					.create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new ConditionalFinishOnDismissListener(this));
			
			dialog.show();
		}
		// 게임실행 짤릴시 
		else if (state == LOAD_FAILED) {
			Dialog dialog = new AlertDialog.Builder(context)
			.setTitle(getMessage(NOTICE_TITLE))
			.setMessage(getMessage(NOTICE_MESSAGE))
			.setPositiveButton(getMessage(BUTTON_CLOSE), new ExitDialogClickListener(this))
			.create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new ExitOnDismissListener(this));
			
			dialog.show();
		}
		else if (state == TAMPERED) {
			Dialog dialog = new AlertDialog.Builder(context)
			.setTitle(getMessage(WARNING_TITLE))
			.setMessage(getMessage(WARNING_MESSAGE))
			.setPositiveButton(getMessage(BUTTON_CLOSE), new CloseOnClickListener(this))
			.create();
			dialog.setCancelable(false);
			dialog.setOnDismissListener(new CloseOnDismissListener(this));
			
			dialog.show();
		}
	}

	/**
	 * Decodes the stored list and its checksum and compares them. A match loads blockedPackages. A
	 * decode error or a mismatch sets TAMPERED, and missing entries set RETRY; in both failure
	 * cases the stored hash is cleared so the next run refetches.
	 */
	private void loadCachedTasks() {
		AppPrefs.getInstance();
		SharedPreferences preferences = AppPrefs.getPreferences(this.context, "checkerData");

		String encodedBlockedPackages = preferences.getString("taskData", null);
		String encodedBlockedPackagesChecksum = preferences.getString("task", null);

		if (encodedBlockedPackages != null && encodedBlockedPackagesChecksum != null) 
		{
			String encodedTasksChecksum = null;
			String tasks = null;
			
			try {
				tasks = new String(ByteEncoder.decode(encodedBlockedPackages));
				encodedTasksChecksum = new String(ByteEncoder.decode(encodedBlockedPackagesChecksum));
				
				// The variable is reused to hold the checksum recomputed from the decoded list,
				// which is then compared with the decoded "task" value.
				encodedBlockedPackages = ByteEncoder.checksum(tasks);
			} catch (Exception e) {
				clearStoredXmlHash();
				this.state = TAMPERED;
				return;
			}
			
			if (!encodedTasksChecksum.equals(encodedBlockedPackages)) 
			{
				clearStoredXmlHash();
				this.state = TAMPERED;
			} 
			else 
			{
				clearBlockedPackages();
				this.blockedPackages = tasks.split(";");

				if (this.blockedPackages != null) 
				{
					for (String item : this.blockedPackages) {
					}
				}
			}
		} 
		else 
		{
			clearStoredXmlHash();
			this.state = RETRY;
		}
	}

	// Compares the running processes and top activities with the blocked
	// package list stored from the server; any match marks the state as tampered.
	@SuppressWarnings({ "unused", "null" })
	private void checkRunningApps() {
		AppPrefs.getInstance();
		SharedPreferences preferences = AppPrefs.getPreferences(this.context, "checkerData");

		// Both keys are written together by the fetch code and by loadAssetTaskData, so one
		// present without the other is handled as missing.
		String encodedBlockedPackages = preferences.getString("taskData", null);
		String encodedBlockedPackagesChecksum = preferences.getString("task", null);

		if (encodedBlockedPackages != null && encodedBlockedPackagesChecksum != null) 
		{
			String encodedTasksChecksum = null;
			String tasks = null;
			
			try {
				tasks = new String(ByteEncoder.decode(encodedBlockedPackages));
				encodedTasksChecksum = new String(ByteEncoder.decode(encodedBlockedPackagesChecksum));
				
				encodedBlockedPackages = ByteEncoder.checksum(tasks);
			} catch (Exception e) {
				// Any failure to decode is handled as tampering, not as a network problem.
				clearStoredXmlHash();
				this.state = TAMPERED;
				return;
			}
			
			// The decoded "task" value must equal ByteEncoder.checksum of the decoded list. An
			// edited list with an unchanged checksum fails here and returns before any scan.
			if (!encodedTasksChecksum.equals(encodedBlockedPackages)) 
			{
				clearStoredXmlHash();
				this.state = TAMPERED;
				return;
			} 
			else 
			{
				clearBlockedPackages();
				// For example, "a.b;c.d" gives two names. An empty stored list gives one empty
				// name, which matches no real package.
				this.blockedPackages = tasks.split(";");

				if (this.blockedPackages != null) 
				{
					for (String item : this.blockedPackages) {
					}
				}
			}
		} 
		else 
		{
			clearStoredXmlHash();
			// Only a blockedPackages array already set on this instance keeps the scan below
			// going; otherwise the else at the end also leaves RETRY.
			this.state = RETRY;
		}

		if (this.blockedPackages != null) 
		{
			ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
			// One process can host several packages, so every entry of pkgList is compared with
			// every blocked name by exact string equality.
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo process : processes) 
			{
				int length = process.pkgList.length;
				
				for (int index = 0; index < length; index++) 
				{
					if (process.pkgList[index] != null) 
					{
						String packageName = "" + process.pkgList[index];
						int blockedPackagesLength = this.blockedPackages.length;

						for (int i = 0; i < blockedPackagesLength; i++) 
						{
							if (process.pkgList[index].equals(this.blockedPackages[i])) 
							{
								// The first match settles the result and returns, so the task scan
								// below is skipped.
								this.state = TAMPERED;
								return;
							}
						}
					}
				}
			}

			// Asks for at most 20 recent tasks and compares the package of each top activity with
			// the blocked names.
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(20);
			for (ActivityManager.RunningTaskInfo task : tasks) 
			{
				String packageName = task.topActivity.getPackageName();
				String s1 = "" + packageName;

				if (this.blockedPackages != null) 
				{
					for (int index = 0, length = this.blockedPackages.length; index < length; index++) 
					{
						if (packageName.equals(this.blockedPackages[index])) 
						{
							this.state = TAMPERED;
							return;
						}
					}
				}
			}
		} 
		else 
		{
			// Reached only when no list could be loaded, so the user is offered a retry.
			this.state = RETRY;
		}
	}

	/**
	 * Reads at most 64 bytes from the URL as a version token. It stores the token and returns true
	 * when it is new or differs from the stored one. An equal token or any I/O error returns
	 * false.
	 */
	private boolean isXmlUpdated(String url) {
		try {
			AppPrefs.getInstance();
			SharedPreferences preferences = AppPrefs.getPreferences(this.context, "checkerData");

			URL url2 = new URL(url);
			InputStream inputStream = url2.openStream();
			byte[] buffer = new byte[64];

			// A single read may fill only part of the buffer. The zero bytes left behind are
			// removed by trim, which strips characters at or below a space.
			inputStream.read(buffer);

			String string = new String(buffer);
			string = string.trim();
			String string2 = preferences.getString("xmlDataModifed", null);

			if (string2 == null || !string.equals(string2)) 
			{
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("xmlDataModifed", string);
				editor.commit();
				
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The connect timeout is 10 s and the read timeout is 20 s. getResponseCode sends the request.
	 * Only 200, 202 and 206 keep the connection; any other code, a bad URL or an I/O error gives
	 * null, and the loops treat null as an unreachable server.
	 */
	private static HttpsURLConnection openUrlConnection(String url) {
		HttpsURLConnection connection = null;
		
		try {
			URL _url = new URL(url);
			connection = (HttpsURLConnection) _url.openConnection();

			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);

			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_ACCEPTED
					&& responseCode != HttpURLConnection.HTTP_OK
					&& responseCode != HttpURLConnection.HTTP_PARTIAL) {
				if (connection != null) {
					connection.disconnect();
					connection = null;
				} else {
					connection = null;
				}
			}
		} catch (MalformedURLException e) {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			e.printStackTrace();
		}
		return connection;
	}
	
	/**
	 * Works like openUrlConnection, but appends ConfigKeys.getUrlSuffix to the URL first.
	 */
	private static HttpsURLConnection openServerConnection(String url) {
		HttpsURLConnection connection = null;
		
		try {
			URL _url = new URL(url+ConfigKeys.getUrlSuffix());
			connection = (HttpsURLConnection) _url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);

			int responseCode = connection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_ACCEPTED
					&& responseCode != HttpURLConnection.HTTP_OK
					&& responseCode != HttpURLConnection.HTTP_PARTIAL) {
				if (connection != null) {
					connection.disconnect();
					connection = null;
				} else {
					connection = null;
				}
			}
		} catch (MalformedURLException e) {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
			e.printStackTrace();
		}
		return connection;
	}
	
	/**
	 * Returns true (refetch) unless the first reachable time server returns the token already
	 * stored. For example, if servers 0 and 1 give null and server 2 answers with a new token, the
	 * token is stored, serverIndex becomes 2 and the result is true. If none answers, the result
	 * is true and serverIndex is unchanged.
	 */
	private boolean checkServerModified() {
		boolean flag = true;

		AppPrefs.getInstance();
		SharedPreferences prefs = AppPrefs.getPreferences(this.context, "checkerData");
		
		for (int index = 0; index < 5; index++) 
		{
			HttpsURLConnection connection = openUrlConnection(TimeSyncUrls.timeUrls[index]);
			
			if (connection == null)
			{
				continue;
			}
			
			InputStream iStream = null;
			try {
				iStream = connection.getInputStream();
				byte[] b = new byte[64];
				iStream.read(b);

				String hash = new String(b);
				hash = hash.trim();
				
				String tmp = prefs.getString("xmlDataModifed", null);
				
				if (tmp == null || !hash.equals(tmp)) 
				{
					SharedPreferences.Editor editor = prefs.edit();
					// The new token is saved before the list is fetched. That is why the failure
					// paths call clearStoredXmlHash, so a failed fetch is retried next time.
					editor.putString("xmlDataModifed", hash);
					editor.commit();
				} 
				else 
				{
					flag = false;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Set in finally, so serverIndex points at the answering server even when reading
				// from it failed.
				serverIndex = index;
				if (iStream != null) {
					try {
						iStream.close();
						iStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			// Only the first reachable server is consulted; a read failure there still ends the
			// loop with flag true.
			break;
		}// end for

		return flag;
	}
	
	/**
	 * Runs the same fetch, parse and store sequence as the refresh block in checkInBackground,
	 * starting at serverIndex. It uses the same length thresholds and the same asset fallback.
	 */
	private void fetchTaskData() {
		StringBuffer buffer = new StringBuffer();
		String tasks = "0";
		XmlPullParser xmlParser = null;
		boolean itemTag = false;
		boolean jhsTag = false;
		InputStream iStream = null;
		
		AppPrefs.getInstance();
		SharedPreferences preferences = AppPrefs.getPreferences(this.context, "checkerData");
		AppPrefs.getInstance();
		SharedPreferences.Editor preferenceEditor = AppPrefs.getPreferencesEditor(this.context, "checkerData");
		
		for (int index = this.serverIndex; index < 5; index++) 
		{
			HttpsURLConnection connection = openServerConnection(TimeSyncUrls.keyUrls[index]);
			
			if (connection == null)
			{
				continue;
			}
			
			try {
				buffer.delete(0, buffer.length());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				xmlParser = factory.newPullParser();
				iStream = connection.getInputStream();
				int idx = 0;
				
				xmlParser.setInput(iStream, "utf-8");

				for (int type = xmlParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xmlParser.next()) 
				{
					if (type == XmlPullParser.START_DOCUMENT)
					{
						continue;
					}
					else if (type == XmlPullParser.END_DOCUMENT)
					{
						break;
					}
					
					switch(type) {
					case XmlPullParser.START_TAG:
						xmlParser.getAttributeCount();
						
						if (xmlParser.getName().equals(ITEM_TAG)) {
							itemTag = true;
						} 
						else if (xmlParser.getName().equals(JHS_TAG)) {
							jhsTag = true;
						}

						break;
					case XmlPullParser.TEXT:
						if (itemTag) {
							itemTag = false;

							if (idx == 0) {
								buffer.append(xmlParser.getText());
							} else {
								buffer.append(";").append(xmlParser.getText());
							}
							
							idx++;

						} else if (jhsTag) {
							jhsTag = false;
							tasks = xmlParser.getText();
						}
						
						break;
					}
				}
				
				// 항목이 두 개 미만이면 다음 서버를 시도한다
				if ( idx < 2) 
				{
					continue;
				}

				break;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (iStream != null) {
					try {
						iStream.close();
						iStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		// Encoded the same way as in checkInBackground, so checkRunningApps can decode either
		// result.
		String encodedTextData = ByteEncoder.encode(buffer.toString().getBytes());
		String httpStringData = ByteEncoder.encode(tasks.getBytes());
		
		if (ConfigKeys.isStrictLength(ConfigKeys.strictLengthFlag)) 
		{
			if (encodedTextData != null && encodedTextData.length() >= 10 && tasks != null && tasks.length() >= 10) 
			{
				preferenceEditor.putString("taskData", encodedTextData);
				preferenceEditor.putString("task", httpStringData);
				preferenceEditor.commit();
			}
			else 
			{
				encodedTextData = null;
				httpStringData = null;
				clearStoredXmlHash();
				preferenceEditor.putString("taskData", encodedTextData);
				preferenceEditor.putString("task", httpStringData);
				preferenceEditor.commit();
			}
		} 
		else 
		{
			if (encodedTextData != null && encodedTextData.length() >= 20 && httpStringData != null && httpStringData.length() >= 10) 
			{
				preferenceEditor.putString("taskData", encodedTextData);
				preferenceEditor.putString("task", httpStringData);
				preferenceEditor.commit();
			} 
			else 
			{
				String taskData = preferences.getString("taskData", null);
				if (taskData == null)
				{
					loadAssetTaskData();
				}
				
				clearStoredXmlHash();
			}
		}
	}

	/**
	 * Builds the list from the bundled asset named after ASSET_VERSION with ".omg" appended. It
	 * decodes the asset, parses it like a server reply and stores both keys with no length checks,
	 * overwriting any stored values.
	 */
	private void loadAssetTaskData() 
	{
		InputStream inputStream = null;
		StringBuffer buffer = new StringBuffer();
		String httpString = "0";

		AppPrefs.getInstance();
		SharedPreferences.Editor preferenceEditor = AppPrefs.getPreferencesEditor(this.context, "checkerData");
		XmlPullParser xmlParser = null;
		boolean isItemTag = false;
		boolean isJhsTag = false;
		int index = 0;

		try {
			buffer.delete(0, buffer.length());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlParser = factory.newPullParser();
			String filename = ASSET_VERSION + ".omg";
			
			// The asset is stored encoded, so it is read whole and decoded before parsing
			inputStream = this.context.getAssets().open(filename);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] byteArrayBuffer = new byte[1024];
			
			int len;
			while ((len = inputStream.read(byteArrayBuffer)) != -1) 
			{
				byteArrayOutputStream.write(byteArrayBuffer, 0, len);
			}
			
			// The asset holds encoded text, so all of it must be read before ByteEncoder.decode
			// can turn it into XML bytes.
			byte[] bufferByteArray = byteArrayOutputStream.toByteArray();
			String string = new String(bufferByteArray);
			
			byte[] decodedBytes = ByteEncoder.decode(string);
			xmlParser.setInput(new ByteArrayInputStream(decodedBytes), "utf-8");

			for (int type = xmlParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xmlParser.next()) 
			{
				if (type == XmlPullParser.START_DOCUMENT)
				{
					continue;
				}
				else if (type == XmlPullParser.END_DOCUMENT)
				{
					break;
				}
				
				switch(type) {
				case XmlPullParser.START_TAG:
					xmlParser.getAttributeCount();
					
					if (xmlParser.getName().equals(ITEM_TAG)) {
						isItemTag = true;
					} 
					else if (xmlParser.getName().equals(JHS_TAG)) {
						isJhsTag = true;
					}

					break;
				case XmlPullParser.TEXT:
					if (isItemTag) {
						isItemTag = false;

						if (index == 0) {
							buffer.append(xmlParser.getText());
						} else {
							buffer.append(";").append(xmlParser.getText());
						}
						
						index++;

					} else if (isJhsTag) {
						isJhsTag = false;
						httpString = xmlParser.getText();
					}

					break;
				}
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();

		} catch (FileNotFoundException e) {
			// a missing asset stores whatever was parsed so far
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached even after a failure. A missing asset, for example, stores an empty list and
		// "0", which the later checksum comparison judges.
		String encodedTaskData = ByteEncoder.encode(buffer.toString().getBytes());
		String httpStringData = ByteEncoder.encode(httpString.getBytes());
		
		preferenceEditor.putString("taskData", encodedTaskData);
		preferenceEditor.putString("task", httpStringData);
		preferenceEditor.commit();
	}

	/**
	 * Removing "xmlDataModifed" makes the next checkServerModified see no stored token and return
	 * true, which forces a refetch.
	 */
	private void clearStoredXmlHash() {
		AppPrefs.getInstance();
		SharedPreferences.Editor preferenceEditor = AppPrefs.getPreferencesEditor(this.context, "checkerData");
		preferenceEditor.putString("xmlDataModifed", null);
		preferenceEditor.commit();
	}
	
	/**
	 * Filled by splitting the verified stored list and read by the process and task scan in
	 * checkRunningApps.
	 */
	private String[] blockedPackages;
}

/**
 * Clears the checker's context when the warning dialog goes away. The process keeps running.
 */
final class CloseOnDismissListener implements DialogInterface.OnDismissListener {
	private final DataChecker checker;

	CloseOnDismissListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.checker.context = null;
	}
}

/**
 * Clears the context when the warning's Close button is pressed; nothing else happens here.
 */
final class CloseOnClickListener implements DialogInterface.OnClickListener {
	private final DataChecker checker;

	CloseOnClickListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.checker.context = null;
	}
}

/**
 * Ends the app's own process whenever the load-failure dialog is dismissed, after dropping the
 * context.
 */
final class ExitOnDismissListener implements DialogInterface.OnDismissListener {
	private final DataChecker checker;

	ExitOnDismissListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.checker.context = null;
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

/**
 * Before Froyo, it opens the home screen in a new task and then calls System.exit. On later
 * versions it kills its own process directly.
 */
final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	private final DataChecker checker;

	ExitDialogClickListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.checker.context = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) 
		{
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Dialog) dialog).getContext().startActivity(startMain);
			System.exit(0);
			
		} 
		else 
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}

/**
 * The flag is set before dismiss so the dismiss listener keeps the context. The new check runs in
 * "froyo" mode with the same context, and a fresh instance is needed because an AsyncTask runs
 * only once.
 */
final class RetryOnClickListener implements DialogInterface.OnClickListener {
	private final DataChecker checker;

	RetryOnClickListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.checker.retryRequested = true;
		
		dialog.dismiss();
		dialog = null;
		new DataChecker(this.checker.context).execute("froyo");
	}
}

/**
 * Ends the app from the retry dialog's Close button, using the same version split as
 * ExitDialogClickListener.
 */
final class ExitOnClickListener implements DialogInterface.OnClickListener {
	private final DataChecker checker;

	ExitOnClickListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		this.checker.context = null;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) 
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Dialog) dialog).getContext().startActivity(intent);
			System.exit(0);
			
		}
		else 
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}

/**
 * Keeps the context when the dismissal came from Retry, because the new check is still using it.
 */
final class ConditionalFinishOnDismissListener implements DialogInterface.OnDismissListener {
	private final DataChecker checker;

	ConditionalFinishOnDismissListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!checker.retryRequested)
			this.checker.context = null;
	}
}

/**
 * Ends the process on any dismissal of the network-unavailable dialog.
 */
final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	private final DataChecker checker;

	FinishOnDismissListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.checker.context = null;
		
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}

/**
 * Ends the app from the network-unavailable Close button: home screen plus System.exit before
 * Froyo, a direct kill of the process afterwards.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private final DataChecker checker;

	FinishOnClickListener(DataChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.checker.context = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) 
		{
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Dialog) dialog).getContext().startActivity(intent);
			System.exit(0);
			
		} 
		else 
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
