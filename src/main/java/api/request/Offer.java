/*
 * Drives one reward offer through the tap report, install report, reward confirmation and reward
 * payout, keeping its progress in offerStatus so that each step only acts on the statuses it
 * accepts and can be resumed on a later call. doTap, notifyInstall and confirmReward each post the
 * shared buildParams fields to a URL from SettingsLoader, and each moves offerStatus forward or to
 * a retry or end value based on the reply. scheduleRetry, isWaitOver and isTimeLimitExceeded
 * decide when a caller may try again, and toJson and loadFromJson carry the offer between runs.
 * Payouts are recorded in a shared preference string guarded by LOCK, and outside debug mode later
 * offers for the same appId are checked against it.
 */
package api.request;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.sdk.receiver.InstallReceiver;

/**************************** このファイルの概要 ****************************
 * オファーの処理を実装しています。
 * タップ報告、インストール報告、報酬確認等のAPI利用を含みます。
 *****************************************************************************/


/**
 * オファーの処理を実装しています。
 * オファーを次の順で処理していきます。
 * ① タップを報告する
 * ② インストール報告をする
 * ③ 報酬を確認する
 * ④ 報酬をReceiverに通知する
 *
 */
@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles", "WorldWriteableFiles" })
public final class Offer implements Comparable{
	//-----------------------------------------------------------------------------
	//  定数
	//-----------------------------------------------------------------------------

	/** インストール済みアプリのキー */
	private static String INSTALLED_APP_LIST_KEY = "installed_app_list";

	/** Log用タグ 通知送信、報告をログで追跡する場合のみ利用 */
	private static String TAG_NOTIFY = "_Notify";

	/** オファーの状態定数 0:オファーを取得したが何も進んでいない状態 */
	private static int STATUS_NONE = 0;

	/** オファーの状態定数 11:Tap報告が成功した状態 */
	private static int STATUS_TAPPED = 11;

	/** オファーの状態定数 12:Install報告ができなかった状態 */
	private static int STATUS_NOTIFY_RETRY = 12;

	/** オファーの状態定数 21:Install報告ができた状態(sdkFlagが0の場合) */
	private static int STATUS_INSTALLED_NOTIFIED = 21;

	/** オファーの状態定数 22:Install報告ができた状態(sdkFlagが0以外の場合) */
	private static int STATUS_INSTALL_PENDING = 22;

	/** オファーの状態定数 31:Install確認ができた状態 */
	private static int STATUS_CONFIRMED = 31;

	/** オファーの状態定数 32:報酬付与ができなかった状態 */
	private static int STATUS_RETRIEVE_FAILED = 32;

	/** オファーの状態定数 101:報酬が支払われた状態 */
	private static int STATUS_COMPLETED = 101;

	/** オファーの状態定数 201:他のメディアアプリでインストールされた状態 */
	private static int STATUS_INSTALLED_BY_OTHER = 201;

	/** オファーの状態定数 202:既にインストール済みの状態 */
	private static int STATUS_ALREADY_INSTALLED = 202;

	/** レスポンスコード e012-01-006:既にインストール済み */
	private static String ALREADY_INSTALLED_CODE = "e012-01-006";

	/** レスポンスコード e012-01-007:他のメディアアプリでインストールされた */
	private static String INSTALLED_BY_OTHER_CODE = "e012-01-007";

	/** 待ち時間計算用の基本時間 */
	private static long BASE_BACKOFF = 2;

	private static int RETRY_LIMIT = 3;

	/** インストール済みリスト操作用のロック */
	private static Object LOCK = new Object();

	//-----------------------------------------------------------------------------
	//  変数
	//-----------------------------------------------------------------------------

	/** SDK利用フラグ */
	private int sdkFlag = -1;

	/** 価格 */
	private String price = "0";

	/** 端末のユーザID */
	private String endUserId = null;

	/** シナリオ識別値 */
	private String scenario = null;

	/** オファーごとのユニークID */
	private String appId;

	/** キャンペーンID */
	private String campaign;

	/** Androidアプリ名 */
	private String appName;

	/** パッケージ名 */
	private String packageName;

	/** オファーのレコード作成時間 */
	private long createTime;

	/** オファーの再処理時待ち時間 */
	private long waitTime;

	/** ファーストNotify送信時間 未処理時0 */
	private long firstNotifyTime = 0;

	/** スクリプトへ付与する報酬額 */
	private int rewardDeveloper = 0;

	/** ユーザへ付与する報酬額 */
	int rewardEndUser = 0;

	/** オファーの状態 */
	int offerStatus = STATUS_NONE;

	/** 直近のレスポンスで受信した文字列 */
	private String lastResponse = "";

	/** 同一ステータス時のカウント */
	private int noChangeCount = 0;

	/** 直近の処理が例外なく完了したか */
	boolean notifySucceeded = true;

	/** 報酬付与コールバックの成否 */
	boolean retrieveSucceeded = false;

	/** オンエラー時用の状態 */
	boolean finalizeSucceeded = false;

	/** オーダーナンバー */
	private int orderNumber = 0;

	/** このオファーがタップされたアプリのIDです。インストールしたかどうかを判別するのにも利用します。 */
	private String sourceAppId = SdkFactory.getAppId();


	//-----------------------------------------------------------------------------
	//  ソーター
	//-----------------------------------------------------------------------------
	/**
	 * オーダーナンバーの差で比較します。
	 */
	@Override
	public final int compareTo(Object target) {
		// Sorts ascending by orderNumber: comparing number 1 with number 3 gives -2, so the offer
		// numbered 1 comes first.
		return this.orderNumber - ((Offer) target).orderNumber;
	}

	//-----------------------------------------------------------------------------
	//  コンストラクタ
	//-----------------------------------------------------------------------------

	/**
	 * JSONオブジェクトからオファーを復元するコンストラクタです。
	 * @param offerJSON オファーのJSONデータ
	 */
	protected Offer(JSONObject offerJSON) throws JSONException{
		// Field initializers run before this call, so sourceAppId first takes the current app id
		// and is then replaced by the stored value, or by an empty string when the key is absent.
		this.loadFromJson(offerJSON);
	}

	/*
	 * オファー情報からのコンストラクタです。
	 * @param offer オファー情報クラス
	 * @param endUserId 端末のユーザID
	 * @param scenario シナリオID
	 */
	protected Offer(OfferInfo offer, String endUserId, String scenario) {
		//OfferInfoから設定
		this.appId = offer.getAppId();
		// sourceAppId is not set here; its initializer has already captured SdkFactory.getAppId(),
		// which binds the offer to the app that created it.
		this.campaign = offer.getCampaign();
		this.appName = offer.getAppName();
		this.packageName = offer.getPackageName();
		this.price = offer.getPrice();
		this.sdkFlag = offer.getSdkFlag();

		//引数から設定
		this.endUserId = endUserId;

		this.rewardEndUser = offer.getRewardPoint();
		this.scenario = scenario;
		this.offerStatus = STATUS_NONE;
		// createTime opens the sendNotifyTimeLimit window checked by isTimeLimitExceeded;
		// notifyInstall moves it forward when the install report is accepted.
		this.createTime = System.currentTimeMillis();
	}


	/**
	 * オファー処理で利用するプロパティをリセットします。
	 */
	protected final void resetStatus() {
		// Only offerStatus goes back to STATUS_NONE. firstNotifyTime, noChangeCount, waitTime and
		// lastResponse keep their values, so a reset offer reports its tap again but keeps its
		// back-off and its paid-offer timer.
		offerStatus = STATUS_NONE;
	}

	//-----------------------------------------------------------------------------
	//  制御関数
	//-----------------------------------------------------------------------------
	public final void scheduleRetry() {
		SdkLog.logDebug(TAG_NOTIFY, "Retry count: " + this.appName + ":" + noChangeCount);
		// Reads notifySucceeded, which the processing methods clear on a non-timeout failure. A
		// success resets the counter without touching waitTime. A failure adds one and pushes
		// waitTime out by computeBackoff minutes, so the second failure in a row waits 4 minutes.
		if (this.notifySucceeded) {
			noChangeCount = 0;
		} else {
			noChangeCount++;
			// computeBackoff returns minutes; multiplying by 1000 * 60 turns them into
			// milliseconds added to the current time.
			this.waitTime = System.currentTimeMillis()
					+ computeBackoff(noChangeCount) * 1000 * 60;
			SdkLog.logDebug(TAG_NOTIFY, "Extended time: " + computeBackoff(noChangeCount) + " minutes");
		}
	}

	public final boolean isWaitOver() {
		SdkLog.logDebug(TAG_NOTIFY, "Time   : " + this.appName + ":" + (this.waitTime <= System.currentTimeMillis()));
		SdkLog.logDebug(TAG_NOTIFY, "Time   : " + this.appName + ":" + offerStatus + ":" + this.waitTime + " : "
				+ System.currentTimeMillis());
		// A waitTime of 0, which is both the default and the loadFromJson fallback, is always in
		// the past, so an offer that has not failed is ready at once.
		return (this.waitTime <= System.currentTimeMillis());
	}

	// Doubles BASE_BACKOFF once for each count above one, with the count capped at 6. Counts 0 and
	// 1 give 2, a count of 3 gives 8, and a count of 6 or more gives 64.
	private static long computeBackoff(int backoffCount) {
		long base = BASE_BACKOFF;
		int backoff = backoffCount;
		if (backoff > 6) {
			backoff = 6;
		}
		for (int i = 0; i < backoff - 1; i++) {
			base = base << 1;
		}
		return base;
	}

	//-----------------------------------------------------------------------------
	//  処理メソッド
	//-----------------------------------------------------------------------------
	/**
	 * Tap報告を行います。
	 * タップされたオファーのIDを配信元に通知します。
	 * @return タップ完了可否
	 * @throws Exception
	 */
	protected final boolean doTap() throws Exception {
		boolean result = false;

		//取得したアプリからのタップかを確認
		if (!isFromThisApp()) {
			// An offer created under another app id returns false without any request and with its
			// status unchanged.
			return result;
		}

		//タップ済みの場合はそのまま終了
		if (this.offerStatus != 0) {
			// Any non-zero status means the tap is already past, so the step counts as done
			// without a second request.
			return true;
		}

		//タップ報告
		String tapUrl = SettingsLoader.getUrl("reportTap");
		ApiRequest http = new ApiRequest();
		List<NameValuePair> params = buildParams();

		//レスポンスが「OK」の場合は成功とする。
		try {
			// Success needs the reply text OK, matched ignoring case and surrounding whitespace.
			// sdkFlag 1 goes straight to STATUS_INSTALL_PENDING, which notifyInstall then passes
			// over; any other flag waits in STATUS_TAPPED for the install report.
			String response = http.post(tapUrl, params,true,true);
			log("doTap", "response=[" + response + "]");
			if (response != null) {
				if ("OK".equalsIgnoreCase(response.trim())) {
					if(this.sdkFlag == 1) {
						this.offerStatus = STATUS_INSTALL_PENDING;
					} else {
						this.offerStatus = STATUS_TAPPED;
					}
					this.lastResponse = "";
					result = true;
				} else {
					// Any other reply is kept in lastResponse for reportError. A null reply leaves
					// lastResponse as it was. In both cases the method returns false with the
					// status still STATUS_NONE, so the tap is tried again.
					this.lastResponse = response.trim();
				}
			}
		} catch (ConnectionPoolTimeoutException e) {
			//接続プール待ちタイムアウトなら、処理を中断して終了します。
			throw e;
		} catch (ConnectTimeoutException e) {
			//接続タイムアウトなら、処理を中断して終了します。
			throw e;
		} catch (Exception e) {
			// The two timeouts above propagate without marking the offer. Other failures clear
			// notifySucceeded so that scheduleRetry backs off, and are then rethrown to the
			// caller.
			this.notifySucceeded = false;
			log("doTap", "Exception=[" + e.getMessage() + "]");
			throw e;
		}
		return result;
	}






	/**
	 * サーバーにインストールレポートを行う処理です。
	 * @return インストールレポート完了可否
	 * @throws Exception
	 */
	protected final boolean notifyInstall() throws Exception {
		boolean result = false;

		//取得したアプリからのタップかを確認
		if (!isFromThisApp()) {
			return result;
		}

		//ステータスの状態を確認
		if (STATUS_TAPPED != this.offerStatus && STATUS_NOTIFY_RETRY != this.offerStatus) {
			// A status other than STATUS_TAPPED or STATUS_NOTIFY_RETRY makes this step a no-op
			// that returns true. This covers sdkFlag 1 offers that doTap already moved to
			// STATUS_INSTALL_PENDING.
			log("doNotify", "Return false with invalid process call. retry later.");
			result = true;
			return result;
		}

		//インストールされていない場合は処理をスキップ
		if (!SdkFactory.isPackageInstalled(this.packageName)) {
			// Until the package is found on the device, the method returns false with no request
			// and no status change.
			log("doNotify", "Return false with this package is not installed.");
			return result;
		}

		//ファーストNotify時間を設定(初めての場合のみ)
		if (firstNotifyTime == 0) {
			// Set only once and persisted as installConfirmationTime, so the paid-offer wait
			// counts from the first call that found the package installed, even across restarts.
			firstNotifyTime = System.currentTimeMillis();
		}

		//有料オファーの場合は初回通知から15分間待機
		String adjustPrice = this.price != null ? this.price : "0";
		// adjustPrice strips the 円 and $ signs only for the emptiness test, while the free markers
		// are matched against the trimmed original text. "120円" counts as paid, while "Free" or a
		// null price counts as free.
		adjustPrice = adjustPrice.trim().replace("円", "").replace("$", "");
		String trimmedPrice = this.price != null ? this.price.trim() : "0";
		boolean isPaidOffer = !(adjustPrice == null || "".equalsIgnoreCase(adjustPrice)
				|| "free".equalsIgnoreCase(trimmedPrice)
				|| "無料".equalsIgnoreCase(trimmedPrice)
				|| "0".equalsIgnoreCase(trimmedPrice) || "０".equalsIgnoreCase(trimmedPrice));
		// 900000 ms is 15 minutes. While a paid offer is inside that window, the method returns
		// false with no request and no status change.
		if (isPaidOffer && System.currentTimeMillis() - this.firstNotifyTime < 900000) {
			//有料オファーで15分たっていない場合
			log("doNotify", "Not free and wait 15min.");
		} else {
			//無料か15分たっている場合
			//インストール報告を行います。
			ApiRequest http = new ApiRequest();
			List<NameValuePair> params = buildParams();
			try {
				String sendUrl = SettingsLoader.getUrl("reportInstall");
				String response = http.post(sendUrl,params,true,true);
				log("doNotify", "response=[" + response + "]");
				// A null reply moves the offer to STATUS_NOTIFY_RETRY, a status this method
				// accepts on its next call.
				if (response == null) {
					this.offerStatus = STATUS_NOTIFY_RETRY;
					this.lastResponse = "";
					result = false;
				} else {
					if ("OK".equalsIgnoreCase(response.trim())) {
						//報酬の時間は報告時間を採用する
						this.createTime = System.currentTimeMillis();
						// sdkFlag 0 ends in STATUS_INSTALLED_NOTIFIED and any other flag in
						// STATUS_INSTALL_PENDING; confirmReward accepts both.
						this.offerStatus = STATUS_INSTALL_PENDING;
						if(this.sdkFlag == 0) {
							this.offerStatus = STATUS_INSTALLED_NOTIFIED;
						}
						this.lastResponse = "";
						result = true;
					} else if (ALREADY_INSTALLED_CODE.equalsIgnoreCase(response.trim())) {
						// The already-installed code still counts as a successful report. In debug
						// mode it is handled like OK; otherwise the local payout history chooses
						// between STATUS_ALREADY_INSTALLED and the normal next status.
						this.createTime = System.currentTimeMillis();
						if(SdkConfig.isModeOn()) {
							if(this.sdkFlag == 0) {
								this.offerStatus = STATUS_INSTALLED_NOTIFIED;
							} else {
								this.offerStatus = STATUS_INSTALL_PENDING;
							}
						} else {
							//SDKデバッグ時以外
							//既にインストール済みの場合
							if(isAlreadyInstalled(this.appId)) {
								this.offerStatus = STATUS_ALREADY_INSTALLED;
							} else {
								if(this.sdkFlag == 0) {
									this.offerStatus = STATUS_INSTALLED_NOTIFIED;
								} else {
									this.offerStatus = STATUS_INSTALL_PENDING;
								}
							}
						}
						this.lastResponse = "";
						result = true;
					} else if (INSTALLED_BY_OTHER_CODE.equalsIgnoreCase(response.trim())) {
						// For an install made through another media app, debug mode moves on as if
						// the report were accepted, yet the method still returns false. Otherwise
						// the offer gets STATUS_INSTALLED_BY_OTHER, which confirmReward and
						// retrieveReward do not accept.
						if(SdkConfig.isModeOn()) {
							if(this.sdkFlag == 0) {
								this.offerStatus = STATUS_INSTALLED_NOTIFIED;
							} else {
								this.offerStatus = STATUS_INSTALL_PENDING;
							}
						} else {
							this.offerStatus = STATUS_INSTALLED_BY_OTHER;
						}
						this.lastResponse = response.trim();
						result = false;
					} else {
						// Any other reply, error codes included, keeps the offer in the retryable
						// STATUS_NOTIFY_RETRY.
						this.offerStatus = STATUS_NOTIFY_RETRY;
						this.lastResponse = response.trim();
						result = false;
					}
				}
			} catch (ConnectionPoolTimeoutException e) {
				//接続プール待ちタイムアウトなら、処理を中断して終了します。
				throw e;
			} catch (ConnectTimeoutException e) {
				//接続タイムアウトなら、処理を中断して終了します。
				throw e;
			} catch (Exception e) {
				//例外発生時は、後で再試行できるように準備
				this.notifySucceeded = false;
				// Unlike in doTap, a general failure is not rethrown here. The offer goes to
				// STATUS_NOTIFY_RETRY, notifySucceeded is cleared for scheduleRetry, and false is
				// returned.
				this.offerStatus = STATUS_NOTIFY_RETRY;
				log("doNotify", "Exception=[" + e.getMessage() + "]");
				result = false;
			}
		}
		return result;
	}

	/**
	 * サーバーに報酬を確認します。
	 * @return 確認完了可否
	 * @throws Exception例外
	 */
	protected final boolean confirmReward() throws Exception {
		boolean result = false;

		//取得アプリチェック
		//SDKデバッグ時以外
		if (!SdkConfig.isModeOn() && !isFromThisApp()) {
			//自アプリからの取得でない場合
			this.offerStatus = STATUS_INSTALLED_BY_OTHER;
			// Outside debug mode, an offer from another app id is marked STATUS_INSTALLED_BY_OTHER
			// here, whereas doTap and notifyInstall only return false for it.
			log("doConfirm", "Return false with installed by another media app.");
			return result;
		}

		//ステータス状態を確認
		if (STATUS_INSTALLED_NOTIFIED != this.offerStatus && STATUS_INSTALL_PENDING != this.offerStatus) {

			// Only STATUS_INSTALLED_NOTIFIED or STATUS_INSTALL_PENDING can be confirmed; any other
			// status returns false and is left as it is.
			log("doConfirm", "Return false with invalid process call. retry later.");
			return result;
		}

		//Receiverチェック
		if (SdkFactory.getReceiver() == null) {
			//Receiverがない場合は成功とする
			this.offerStatus = STATUS_CONFIRMED;
			// With no receiver registered, the offer is confirmed without asking the server and
			// keeps its current reward amounts.
			log("doConfirm", "Return true. Receiver is not work because null.");
			result = true;
			return result;
		}

		//インストール済みの場合は、支払いせずロギング。
		//SDKデバッグ時以外
		if(!SdkConfig.isModeOn() && isAlreadyInstalled(this.appId)) {
			// The payout history is checked before the request, so an appId already paid within
			// sendNotifyTimeLimit gets STATUS_ALREADY_INSTALLED and true, without a reward.
			log("doConfirm", "Return false with already installed.");
			this.offerStatus = STATUS_ALREADY_INSTALLED;
			result = true;
			return result;
		}

		ApiRequest http = new ApiRequest();
		List<NameValuePair> params = buildParams();

		try {
			String sendUrl = SettingsLoader.getUrl("getReward");
			log("doConfirm", "url=[" + sendUrl + "]");
			String response = http.post(sendUrl, params, true, true);
			log("doConfirm", "response=[" + response + "]");
			if (response == null) {
				// A null reply returns false with the status unchanged, so the confirmation is
				// simply tried again.
				this.lastResponse = "";
				result = false;
				return result;
			}
			// The reply is split on colons as status:developerReward:endUserReward, so "OK:10:5"
			// sets rewardDeveloper to 10 and rewardEndUser to 5. A reply with fewer than three
			// parts falls through with result false and with lastResponse unchanged.
			String[] resp = response.trim().split(":");
			if(resp.length > 2) {
				String status = resp[0];
				String developerReward = resp[1];
				String endUserReward = resp[2];
				if (status == null) {
					this.lastResponse = "";
					result = false;
				} else if("OK".equalsIgnoreCase(status) || SdkConfig.isModeOn()) {
					//正常系の場合,もしくはデバッグ時は支払い
					this.rewardDeveloper = Integer.parseInt(developerReward);
					this.rewardEndUser = Integer.parseInt(endUserReward);
					this.offerStatus = STATUS_CONFIRMED;
					this.lastResponse = "";
					result = true;
					return result;
				} else {
					// FN also confirms the offer, but rewardDeveloper and rewardEndUser keep their
					// earlier values.
					if (status != null && "FN".equalsIgnoreCase(status)) {
						//FNの場合も確認済みとする
						this.offerStatus = STATUS_CONFIRMED;
						this.lastResponse = "";
						result = true;
						return result;
					} else if (ALREADY_INSTALLED_CODE.equalsIgnoreCase(status)) {
						this.offerStatus = STATUS_ALREADY_INSTALLED;
					} else if (INSTALLED_BY_OTHER_CODE.equalsIgnoreCase(status)) {
						this.offerStatus = STATUS_INSTALLED_BY_OTHER;
					}
					// Every other status, including the two install codes, keeps the full reply
					// for error reports and returns false.
					this.lastResponse = response.trim();
					result = false;
				}

			}
			SdkLog.logDebug(TAG_NOTIFY, "(ＳＥＱ　): " + this.notifySucceeded);
 		} catch (ConnectionPoolTimeoutException e) {
			//接続プール待ちタイムアウトなら、処理を中断して終了します。
			throw e;
		} catch (ConnectTimeoutException e) {
			//接続タイムアウトなら、処理を中断して終了します。
			throw e;
		} catch (Exception e) {
			// As in notifyInstall, the two timeouts propagate, while any other failure only clears
			// notifySucceeded and returns false.
			this.notifySucceeded = false;
			log("doConfirm", "Exception=[" + e.getMessage() + "]");
			result = false;
		}
		return result;
	}

	/**
	 * Receiverに報酬付与を依頼します。
	 * 成功した場合はインストール履歴に追加します。
	 * @return 報酬付与が完了したか
	 */
	protected final boolean retrieveReward() {
		boolean result = false;

		//取得したアプリからのタップかを確認
		//SDKデバッグ時以外
		if (!SdkConfig.isModeOn()) {
			if (!isFromThisApp()) {
				this.offerStatus = STATUS_INSTALLED_BY_OTHER;
				log("doRetrieve","Return false with installed by another media app.");
				return result;
			}
		}

		//ステータス状態を確認
		if (STATUS_CONFIRMED != this.offerStatus && STATUS_RETRIEVE_FAILED != this.offerStatus) {
			// STATUS_CONFIRMED and STATUS_RETRIEVE_FAILED are both accepted, so a payout that
			// failed earlier can run again.
			log("doRetrieve", "Return false with invalid process call. retry later.");
			return result;
		}

		//Receiverチェック
		if (SdkFactory.getReceiver() == null) {
			//Receiverがない場合は成功とする
			this.offerStatus = STATUS_COMPLETED;
			//SDKデバッグ時以外インストール済リストに追加
			if(!SdkConfig.isModeOn()) {
				//インストール済みを記録
				recordInstall(this.appId, this.campaign);
				// Outside debug mode the payout is written to the shared history even without a
				// receiver, so later isAlreadyInstalled checks find this appId.
				log("doRetrieve","Install history added to local.");
			}
			log("doRetrieve","Return true. Receiver is not work because null.");
			result = true;
			return result;
		}

		//インストール済みの場合は、支払いしないで終了
		//SDKデバッグ時以外
		if (!SdkConfig.isModeOn() && isAlreadyInstalled(this.appId)) {
			// An app that was already paid ends in STATUS_ALREADY_INSTALLED but, unlike in
			// confirmReward, the method returns false.
			this.offerStatus = STATUS_ALREADY_INSTALLED;
			log("doRetrieve","Return false with already installed.");
			return result;
		}

		//UIスレッドでReceiverに報酬付与を依頼し、完了を待ちます。
		try {
			// Cleared before posting so that a true left by an earlier run is not read as this
			// run's result; RetrieveTask only overwrites it when the receiver call returns.
			this.retrieveSucceeded = false;

			//タスクを作って実行
			RetrieveTask task = new RetrieveTask(this);
			// The monitor is taken before posting and released only by wait. When this runs off
			// the UI thread, RetrieveTask's notify therefore comes after this thread is waiting,
			// and the call blocks until the UI thread has run the task.
			synchronized (task) {
				SdkFactory.activity.runOnUiThread(task);
				task.wait();
			}

			//報酬付与が正常に完了したかチェック
			if (this.retrieveSucceeded) {
				//報酬処理完了
				this.offerStatus = STATUS_COMPLETED;
				//SDKデバッグ時以外インストール済リストに追加
				if(!SdkConfig.isModeOn()) {
					//インストール済みを記録
					recordInstall(this.appId, this.campaign);
					log("doRetrieve","Add install history.");
				}
				log("doRetrieve","All process passed. callback is success.");
				result = true;
				return result;
			} else {
				// A false from the receiver leaves the status at STATUS_CONFIRMED or
				// STATUS_RETRIEVE_FAILED, so retrieveReward can run again. If RetrieveTask caught
				// an exception, it has already set status 32.
				log("doRetrieve","Fail to callback.");
			}
		} catch (InterruptedException e) {
			//例外発生時は、成功ではないとする
			this.notifySucceeded = false;
			// An interrupted wait marks the payout as failed but retryable, and the method returns
			// false.
			this.offerStatus = STATUS_RETRIEVE_FAILED;
			log("doRetrieve", "Exception=[" + e.getMessage() + "]");
		}
		return result;
	}

	/**
	 * エラー終了をReceiverに通知し、サーバーにエラーを報告します。
	 * @return Receiverでの処理が成功したか
	 */
	protected final boolean finalizeWithError() {
		boolean result = false;

		// An offer from another app id is left alone and returns false without contacting the
		// receiver or the server.
		if (!isFromThisApp()) {
			//取得したアプリからのタップでない場合
			return result;
		}

		InstallReceiver receiver = null;
		try {
			//Receiverの利用可否確認
			receiver = SdkFactory.getReceiver();

			// Reset before the task runs so that only FinalizeTask's own result counts. Without a
			// receiver, the finalization is treated as done and true is returned after the error
			// report.
			this.finalizeSucceeded = false;
			if(receiver == null) {
				this.finalizeSucceeded = true;
				reportError("finalizeOnError",
						"End with error, Receiver is not found.");
				return this.finalizeSucceeded;
			}


			//タスクを作って実行
			FinalizeTask task = new FinalizeTask(this);
			// This is the same handshake as in retrieveReward: holding the task's monitor across
			// runOnUiThread and wait keeps FinalizeTask's notify from arriving before this thread
			// waits.
			synchronized (task) {
				SdkFactory.activity.runOnUiThread(task);
				task.wait();
			}

			// Each outcome sends a reportError whose message says whether the receiver succeeded,
			// and the return value mirrors finalizeSucceeded.
			if(this.finalizeSucceeded) {
				//アプリ側で正常に処理
				reportError("finalizeOnError",
						"End with error, Receiver.finalizeOnError is success.");
			} else {
				//アプリ側で正常に処理できなかった場合
				reportError("finalizeOnError",
						"End with error, Receiver.finalizeOnError is failure. retry later.");
			}
			result = this.finalizeSucceeded;

		} catch (InterruptedException e) {
			// An interrupted wait returns false, so the finalization counts as not done.
			reportError("finalizeOnError", "End with error, Receiver.finalizeOnError throw exception. retry later. " + e.getMessage());
		}
		return result;
	}

	//-----------------------------------------------------------------------------
	//  比較関係関数
	//-----------------------------------------------------------------------------

	 private int getOrderNumber() {
		return orderNumber;
	}

	 // orderNumber drives compareTo and is saved by toJson.
	 protected final void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	 private int compareOrderNumber(Offer obj) {
		return this.orderNumber - obj.orderNumber;
	}

	//-----------------------------------------------------------------------------
	//  インストール済みリスト関係関数
	//-----------------------------------------------------------------------------

	/**
	 * インストール済みかチェックします。
	 * @param appId アプリID
	 * @return true:インストール済み,false:未インストール
	 */
	private static boolean isAlreadyInstalled(final String appId) {
		boolean result = false;
		// Null or empty ids and debug mode always report not installed, so debug runs can pay the
		// same app more than once.
		if(appId == null || appId.length() == 0 || SdkConfig.isModeOn()) {
			return result;
		}
		// The appId match ignores case and only sees the entries that loadInstalledOffers keeps,
		// so a payout older than sendNotifyTimeLimit no longer counts.
		synchronized(LOCK) {
			List<Offer> installed = loadInstalledOffers();
			for (Offer offer : installed) {
				if (appId.equalsIgnoreCase(offer.appId)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * インストール済みのリストを取得します。
	 * @return インストール済みオファーのリスト
	 */
	private static List<Offer> loadInstalledOffers() {
		// Java monitors are re-entrant, so isAlreadyInstalled and recordInstall can call this
		// method while they already hold LOCK.
		synchronized(LOCK) {
			final List<Offer> appList = new ArrayList<Offer>();
			// The stored value is a comma-separated list of appId:campaign:timeMillis entries
			// written by recordInstall. A missing key gives an empty string, which splits into one
			// empty entry that the length check skips.
			String temp = SdkConfig.getPreferences().getString(INSTALLED_APP_LIST_KEY,"");
			//Listの復元
			final String[] recoArr = temp.split(",");
			for (String installedInfo : recoArr) {
				final String[] info = installedInfo.split(":");
				//infoが不正な場合はスルー
				if (info.length < 3) {
					continue;
				}
				try {
					String appId = info[0];
					String campaign = info[1];
					long installTime = Long.parseLong(info[2]);

					//情報の期限が切れていないこと
					if (System.currentTimeMillis() - installTime <= SettingsLoader.getLongSetting("sendNotifyTimeLimit")) {
						// Each kept entry becomes a minimal Offer in which only appId, campaign
						// and createTime matter; createTime carries the payout time so that
						// recordInstall can write it back unchanged.
						OfferInfo tmp =new OfferInfo();
						tmp.setAppId(appId);
						tmp.setCampaign(campaign);
						Offer off = new Offer(tmp,"","");
						off.createTime = installTime;
						appList.add(off);
					}
				} catch (NumberFormatException e) {
					//数値不正はスルー
				}
			}
			return appList;
		}
	}

	/**
	 * インストール履歴を記録します。
	 * @param appId アプリID
	 * @param campaign キャンペーンID
	 */
	@SuppressLint("WorldReadableFiles")
	private static void recordInstall(final String appId, final String campaign) {
		// The whole read-modify-write runs under LOCK, so two payouts in this class cannot
		// overwrite each other's entry.
		synchronized(LOCK) {
			//Listの復元
			final List<Offer> appList = loadInstalledOffers();

			//インストール情報の書き込み
			final StringBuffer textForInstallApp = new StringBuffer();
			// The new entry goes first, followed by every entry that loadInstalledOffers kept, so
			// expired entries drop out of storage on each write. With "a1:c1:1000," stored and
			// still within the limit, a payout for a2/c2 at time T writes "a2:c2:T,a1:c1:1000,".
			textForInstallApp.append(appId).append(":");
			textForInstallApp.append(campaign).append(":");
			textForInstallApp.append(System.currentTimeMillis()).append(",");
			for (Offer offer : appList) {
				textForInstallApp.append(offer.appId).append(":");
				textForInstallApp.append(offer.campaign).append(":");
				textForInstallApp.append(offer.createTime).append(",");
			}
			//情報を保存
			SharedPreferences.Editor editor = SdkConfig.getPreferences().edit();
			editor.putString(INSTALLED_APP_LIST_KEY, textForInstallApp.toString());
			// commit writes synchronously, so the history is saved before retrieveReward reports
			// success.
			editor.commit();

		}
	}

	//-----------------------------------------------------------------------------
	//  その他ヘルパー関数
	//-----------------------------------------------------------------------------

	/**
	 * タップされたアプリからの処理かを判断する関数です。
	 * @return タップされたアプリかどうか
	 */
	private boolean isFromThisApp() {
		boolean result = false;
		// A null or empty sourceAppId, as in an offer restored without that key, matches any app.
		// Otherwise the ids must match ignoring case, with a null current id treated as empty.
		String sourceAppId = this.sourceAppId == null ? "" : this.sourceAppId;
		String appId = SdkFactory.getAppId() == null ? "" : SdkFactory.getAppId();
		if ("".equalsIgnoreCase(sourceAppId) || sourceAppId.equalsIgnoreCase(appId)) {
			log("isTapOnThisApp","OK Source app=[" + sourceAppId + "] This app=[" + appId + "]");
			result = true;
		} else {
			log("isTapOnThisApp","NG Source app=[" + sourceAppId + "] This app=[" + appId + "]");
			result = false;
		}
		return result;
	}

	/**
	 * 共通パラメータを作成します。
	 * 処理内で利用されるHTTPパラメータを定義します。
	 */
	private List<NameValuePair> buildParams() {
		// A new mutable list is built on each call, so reportError can append its extra fields
		// without affecting other requests. Null fields are passed on as null values.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cuid", this.endUserId));
		params.add(new BasicNameValuePair("scn", this.scenario));
		params.add(new BasicNameValuePair("aid", this.appId));
		params.add(new BasicNameValuePair("campaign", this.campaign));
		params.add(new BasicNameValuePair("packageName", this.packageName));
		return params;
	}

	/**
	 * 個別の処理に共通のログです。
	 * @param method 処理メソッド
	 * @param message 送信文字
	 */
	final void log(String method, String message) {
		// Each line carries the offer's identity and current status, so one offer can be followed
		// through the steps in the debug log.
		StringBuffer methodSig = new StringBuffer("Offer.").append(method);
		//Offer情報を連結してログ出力
		StringBuffer logText = new StringBuffer();
		logText.append("app=[").append(this.appId).append(":").append(this.appName);
		logText.append("],campaign=[").append(this.campaign).append("]");
		logText.append(",cuid=[").append(this.endUserId).append("]");
		logText.append(",rewardUser=[").append(this.rewardEndUser).append("]");
		logText.append(",scenario=[").append(this.scenario).append("]");
		logText.append(" status=[").append(this.offerStatus).append("]");
		logText.append(" package=[").append(this.packageName).append("]");
		logText.append(" ").append(message);

		SdkLog.logDebug(TAG_NOTIFY, methodSig.toString(), logText.toString());
	}

	/**
	 * エラー報告処理をサーバーに通知します。
	 * @param method 処理メソッド
	 * @param message 送信文字
	 */
	protected final void reportError(String method, String message) {
		//ログ出力
		log(method,
				new StringBuffer("last_status=[").append(this.offerStatus)
				.append("] last_response=[")
				.append(this.lastResponse)
				.append("] tag=[").append(method).append("] message=[")
				.append(message).append("]").toString());
		// Both runtime and checked failures of the request are swallowed, so a failed report does
		// not throw back into the step that called it.
		try {
			//サーバーに送信
			String sendUrl = SettingsLoader.getUrl("reportError");
			List<NameValuePair> params = buildParams();
			// The extra fields go after the common ones from buildParams, and String.valueOf turns
			// a null lastResponse or message into the text null.
			params.add(new BasicNameValuePair("last_status", String.valueOf(this.offerStatus)));
			params.add(new BasicNameValuePair("last_response", String.valueOf(this.lastResponse)));
			params.add(new BasicNameValuePair("tag", String.valueOf(method)));
			params.add(new BasicNameValuePair("message", String.valueOf(message)));

			ApiRequest http = new ApiRequest();
			http.post(sendUrl,params,true,true);
		} catch (RuntimeException e) {
			//エラー送信時のエラーは無視
		} catch (Exception e) {
			//エラー送信時のエラーは無視
		}
	}

	//-----------------------------------------------------------------------------
	//  Getter/Setter
	//-----------------------------------------------------------------------------

	public final String getAppId() {
		return appId;
	}

	private void setAppId(String appId) {
		this.appId = appId;
	}

	private String getCampaign() {
		return campaign;
	}

	private void setCampaign(String campaign) {
		this.campaign = campaign;
	}

	private String getAppName() {
		return appName;
	}

	private String getSourceAppId() {
		return sourceAppId;
	}

	private void setSourceAppId(String sourceAppId) {
		this.sourceAppId = sourceAppId;
	}

	public final String getPackageName() {
		return packageName;
	}

	private void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	private String getScenario() {
		return scenario;
	}

	private void setScenario(String scenario) {
		this.scenario = scenario;
	}

	private long getCreateTime() {
		return createTime;
	}

	private long getWaitTime() {
		return waitTime;
	}

	/**
	 * 作成時刻から通知期限を過ぎたか判定します。
	 * @return 通知期限を過ぎたか
	 */
	protected final boolean isTimeLimitExceeded() {
		//タップからの経過時間を取得
		long passedDate = (System.currentTimeMillis() - this.createTime);

		//期限を超えた場合に再送対象外
		long expiredDate = SettingsLoader.getLongSetting("sendNotifyTimeLimit");

		// Elapsed milliseconds since createTime are compared with the sendNotifyTimeLimit setting.
		// Because notifyInstall resets createTime on an accepted report, the limit then runs from
		// the report rather than from construction.
		return passedDate > expiredDate;
	}

	private int getSdkFlag() {
		return sdkFlag;
	}

	private void setSdkFlag(int sdkFlag) {
		this.sdkFlag = sdkFlag;
	}

	private String getPrice() {
		return price;
	}

	private void setPrice(String price) {
		this.price = price;
	}

	public final int getOfferStatus() {
		return this.offerStatus;
	}

	private String getLastResponse() {
		return lastResponse;
	}

	private int getRewardDeveloper() {
		return rewardDeveloper;
	}

	private void setRewardDeveloper(int rewardDeveloper) {
		this.rewardDeveloper = rewardDeveloper;
	}

	private int getRewardEndUser() {
		return rewardEndUser;
	}

	private void setRewardEndUser(int rewardEndUser) {
		this.rewardEndUser = rewardEndUser;
	}


	//-----------------------------------------------------------------------------
	//  Json convertor
	//-----------------------------------------------------------------------------

	/**
	 * JSONオブジェクトからOfferオブジェクトを復元します。
	 * @param json Offer情報を含んだJSONオブジェクト
	 * @throws JSONException JSONの解析に失敗
	 */
	private void loadFromJson(JSONObject json) throws JSONException {
		//JSONObjectから情報を復旧
		this.appId = json.getString("appId");
		// campaign is optional and becomes an empty string when absent. appId, packageName,
		// scenario and createTime are required, and a missing one throws JSONException out of the
		// constructor.
		try {
			this.campaign = json.getString("campaign");
		} catch (Exception e) {
			this.campaign = "";
		}
		this.packageName = json.getString("packageName");
		this.scenario = json.getString("scenario");
		this.createTime = json.getLong("createTime");

		try {
			this.noChangeCount = json.getInt("noChangeStatusCount");
		} catch (Exception e) {
			this.noChangeCount = 0;
		}
		try {
			this.waitTime = json.getLong("waitTime");
		} catch (Exception e) {
			this.waitTime = 0L;
		}
		try {
			this.appName = json.getString("appName");
		} catch (Exception e) {
			this.appName = "";
		}
		try {
			// endUserId stays null when absent, and toJson leaves a null value out, so a null id
			// round-trips as an absent key.
			this.endUserId = json.getString("endUserId");
		} catch (Exception e) {
			//無視
		}

		try {
			this.rewardEndUser = json.getInt("rewardEndUser");
		} catch (Exception e) {
			// currencyAmount is read as a fallback key; if neither key exists, this fallback
			// throws JSONException out of the constructor.
			this.rewardEndUser = json.getInt("currencyAmount");
		}
		try {
			this.orderNumber = json.getInt("orderNumber");
		} catch (Exception e) {
			this.orderNumber = 0;
		}
		try {
			this.sdkFlag = json.getInt("sdkFlag");
		} catch (Exception e) {
			// A restored offer without sdkFlag is treated as 0, which notifyInstall maps to
			// STATUS_INSTALLED_NOTIFIED, while a new offer holds -1 until OfferInfo sets it.
			this.sdkFlag = 0;
		}
		try {
			// firstNotifyTime is stored under installConfirmationTime; a value of 0 restarts the
			// paid-offer wait on the next notifyInstall.
			this.firstNotifyTime = json.getLong("installConfirmationTime");
		} catch (Exception e) {
			this.firstNotifyTime = 0;
		}

		try {
			this.sourceAppId = json.getString("sourceAppId");
		} catch (Exception e) {
			// A missing sourceAppId becomes empty, which isFromThisApp accepts for any app.
			this.sourceAppId = "";
		}
		try {
			this.offerStatus = json.getInt("offerStatus");
		} catch (Exception e) {
			// 0 is STATUS_NONE, so an offer saved without a status starts again from the tap
			// report.
			this.offerStatus = 0;
		}
		try {
			this.lastResponse = json.getString("lastResponse");
		} catch (Exception e) {
			this.lastResponse = "";
		}
		try {
			this.rewardDeveloper = json.getInt("rewardDeveloper");
		} catch (Exception e) {
			this.rewardDeveloper = 0;
		}
	}

	/**
	 * オファーをJSONオブジェクトに変換します。
	 * @return JSONObject
	 * @throws JSONException JSONの作成に失敗
	 */
	protected final JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		//JSONObjectに情報を設定
		json.put("appId", this.appId);
		json.put("campaign", this.campaign);
		json.put("appName", this.appName);
		json.put("packageName", this.packageName);
		json.put("endUserId", this.endUserId);
		json.put("scenario", this.scenario);
		json.put("createTime", this.createTime);
		json.put("waitTime", this.waitTime);
		json.put("rewardEndUser", this.rewardEndUser);
		json.put("orderNumber", this.orderNumber);
		json.put("sdkFlag", this.sdkFlag);
		json.put("installConfirmationTime", this.firstNotifyTime);
		json.put("sourceAppId", this.sourceAppId);
		json.put("offerStatus", this.offerStatus);
		json.put("noChangeStatusCount", this.noChangeCount);
		json.put("lastResponse", this.lastResponse);
		json.put("rewardDeveloper", this.rewardDeveloper);
		return json;
	}




}
