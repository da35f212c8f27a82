/*
 * Base for every engine request. It tracks the phase (started or finished) and the status flags
 * (canceled or error) through two helper objects, and holds the handler that receives results and
 * a per-request timeout. start advances the phase and arms an AFTimer that runs an
 * AFRequestTimeoutTask for this request once the timeout elapses. Subclasses call super.start
 * first and then create and queue their packets.
 */
package com.veldetix.sdk.request;

import com.veldetix.sdk.util.AFTimer;

/**
 * Ad Fresca エンジンのリクエスト
 * 
 *         各リクエストの抽象クラス
 */
public abstract class AFRequest {

    /**
     * リクエストフェーズ
     */
    private AFRequest$Phase phase = new AFRequest$Phase(this);
    
    /**
     * ステータスフラグ
     */
    private AFRequest$Statuses statuses = new AFRequest$Statuses(this);
    
    /**
     * リクエストハンドラー
     */
    protected AFRequestHandler<?> requestHandler = null;
    
    /**
     * タイムアウト時間(ミリ秒)
     */
    private long timeout = 5000L;
    
    /**
     * タイムアウト計測タイマー
     */
    private AFTimer timeoutTimer;

    /**
     * リクエストタイプを返す。
     * @return
     */
    public abstract AFRequestType getRequestType();

    /**
     * リクエスト開始(非同期)
     */
    public void start() {
        phase.start();
        startTimeoutTimer();
    }
    
    /**
     * リクエスト終了
     */
    public void finish() {
        phase.finish();
    }
    
    public boolean isInProgress() {
        return phase.isInProgress();
    }
    
    public boolean isFinished() {
        return phase.isFinished();
    }


    /**
     * リクエストのキャンセル(非同期)
     */
    public void cancel() {
        statuses.cancel();
        // Clearing the handler after marking the request canceled drops this request's reference
        // to the caller's handler.
        setRequestHandler(null);
    }
    
    public boolean isCanceled() {
        return statuses.isCanceled();
    }

    public void error() {
        statuses.error();
    }
    
    public boolean isError() {
        return statuses.isError();
    }
    
    public void setRequestHandler(AFRequestHandler<?> requestHandler) {
        this.requestHandler = requestHandler;
    }
    
    public void setTimeout(long timeout) {
        // Clamped to at least 1 ms, so for example 0 or -200 becomes 1.
        this.timeout = Math.max(timeout, 1);
    }
    
    public long getTimeout() {
        return timeout;
    }
    
    private void startTimeoutTimer() {
        // A single AFTimer is created lazily and reused if start runs again, re-armed with
        // whatever the timeout is at that moment.
        if (timeoutTimer == null) {
            timeoutTimer = new AFTimer();
        }

        timeoutTimer.start(getTimeout(), new AFRequestTimeoutTask(this));
    }
}
