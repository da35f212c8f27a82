/*
 * Runs on the UI thread, stores the receiver's finalizeOnError result in the offer's
 * finalizeSucceeded, reports the error to the server if that call throws, and then wakes the
 * thread waiting in Offer.finalizeWithError.
 */
package api.request;

/**
 * UIスレッドでReceiverにエラー終了を通知し、結果をオファーに設定します。
 * 完了後、待機中のスレッドに通知します。
 */
final class FinalizeTask implements Runnable {
	//-----------------------------------------------------------------------------
	//  変数
	//-----------------------------------------------------------------------------
	/** オファー */
	private Offer offer;

	//-----------------------------------------------------------------------------
	//  コンストラクタ
	//-----------------------------------------------------------------------------
	FinalizeTask(Offer offer) {
		this.offer = offer;
	}

	//-----------------------------------------------------------------------------
	//  処理
	//-----------------------------------------------------------------------------
	@Override
	public final void run() {
		try {
			this.offer.finalizeSucceeded = SdkFactory.getReceiver().finalizeOnError();
		} catch (Exception e) {
			this.offer.reportError("finalizeOnError", "End with error, Receiver.finalizeOnError throw exception. retry later. " + e.getMessage());
		}
		// When this runs on a thread other than the caller's, the notify can only enter after the
		// caller's wait has released this monitor, so the wake-up is not lost.
		synchronized (this) {
			notify();
		}
	}
}
