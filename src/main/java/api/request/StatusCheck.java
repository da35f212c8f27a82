package api.request;

/** ステータス確認のインターフェースです。 */
public interface StatusCheck {

	/** 終了状態か */
	public boolean isFinished();

	/** 失敗か */
	public boolean hasFailed();
}
