/*
 * Runs on the UI thread, asks the receiver to pay the reward, stores the result in the offer's
 * retrieveSucceeded, and then wakes the thread waiting in Offer.retrieveReward.
 */
package api.request;

/**
 * UIスレッドでReceiverに報酬付与を依頼し、結果をオファーに設定します。
 * 完了後、待機中のスレッドに通知します。
 */
final class RetrieveTask implements Runnable {
	//-----------------------------------------------------------------------------
	//  変数
	//-----------------------------------------------------------------------------

	/** オファー */
	private Offer offer;

	//-----------------------------------------------------------------------------
	//  コンストラクタ
	//-----------------------------------------------------------------------------
	RetrieveTask(Offer offer) {
		this.offer = offer;
	}

	//-----------------------------------------------------------------------------
	//  処理
	//-----------------------------------------------------------------------------
	@Override
	public final void run() {
		try {
			// A thrown exception leaves retrieveSucceeded at the false that retrieveReward set
			// before posting, and sets status 32, the retry state that retrieveReward accepts on a
			// later call.
			this.offer.retrieveSucceeded = SdkFactory.getReceiver().retrieve();
		} catch (Exception e) {
			//例外発生時は、成功ではないとする
			this.offer.notifySucceeded = false;
			//報酬付与ができなかった状態
			this.offer.offerStatus = 32;
			this.offer.log("doRetrieve", "Exception=[" + e.getMessage() + "]");
		}
		synchronized (this) {
			notify();
		}
	}
}
