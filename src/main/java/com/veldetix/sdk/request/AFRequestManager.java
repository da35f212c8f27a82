/*
 * Lazily created singleton that coordinates ad requests. It keeps a table keyed by event index
 * that holds at most one impression or active request per index. load chooses between starting a
 * fresh impression, promoting a valid cached impression to an active request, or replacing a stale
 * entry. Session, display, click, push-run and reward requests are started but not stored, so
 * cancelAllRequests, foreach and the cache clearers do not reach them. Stored requests get the
 * manager's timeout, except cache prefetches, which, like reward requests, use a fixed 5000 ms.
 */
package com.veldetix.sdk.request;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.AFException;
import com.veldetix.sdk.etc.AFExceptionCode;
import com.veldetix.sdk.etc.AFGlobal;
import com.veldetix.sdk.push.AFPushManager$AFPushToken;
import com.veldetix.sdk.reward.AFRewardManager$RewardImpression;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * AF Request Manager Class
 * 
 *
 */
public class AFRequestManager {

    private static AFRequestManager instanse = null;
    
    // リクエストテーブル
    private Hashtable<Integer, AFRequest> requestTable
        = new Hashtable<Integer, AFRequest>();
    
    /**
     * タイムアウト時間(ミリ秒)
     */
    private long timeout = 5 * 1000L;

    public static AFRequestManager getInstance() {
        if (instanse == null) {
            instanse = new AFRequestManager();
        }
        
        return instanse;
    }

    
    /**
     * インデックス指定でリクエストインスタンスを取得する
     * @param eventIndex
     * @return
     */
    public AFRequest getRequest(int eventIndex) {
        // Returns null when nothing is stored under that index.
        return requestTable.get(eventIndex);
    }
    
    /**
     * すべてのリクエストをキャンセルする。
     */
    public void cancelAllRequests() {
        // Each request is cancelled and then removed through the iterator, so the table ends empty
        // without a concurrent-modification failure.
        Iterator<AFRequest> i = requestTable.values().iterator();
        while (i.hasNext()) {
            AFRequest request = i.next();
            request.cancel();
            i.remove();
        }
    }
    
    /**
     * 広告ロード
     */
    public void load(int eventIndex) {
        
        // For example, if index 3 holds a finished, error-free cache impression with a valid WEB
        // ad, it is promoted to an active request stored under 3. If index 3 holds a normal,
        // non-cache impression, it is cancelled and refetched, so repeated loads without caching
        // always go back to the server.
        AFRequest request = requestTable.get(eventIndex);
    
        // リクエストがない場合はインプレッションリクエスト
        if (request == null) {
            requestImpression(eventIndex);
        } else {
            switch (request.getRequestType()) {
            case IMPRESSION:
                AFImpressionRequest impression = (AFImpressionRequest) request;
                if (impression.isCache()
                        && impression.isFinished()
                        && !impression.isError()
                        && impression.isCacheValid()) {
                    // キャッシュがあれば、アクティブリクエストに移行
                    requestTable.remove(eventIndex);
                    requestActive((AFImpressionRequest) request);
                } else {
                    // キャッシュでないか不正な場合は、キャンセルして新規リクエスト
                    impression.cancel();
                    requestTable.remove(eventIndex);
                    requestImpression(eventIndex);
                }
                break;
            case ACTIVE:
                // アクティブなリクエストはキャンセルして新規リクエスト
                request.cancel();
                requestTable.remove(eventIndex);
                requestImpression(eventIndex);
                break;
            default:
                // Any other type found in the table is reported through AFGlobal, and the entry is
                // left in place.
                AFException e =
                        new AFException(AFExceptionCode.UNKNOWN_REQUEST_TYPE);
                AFGlobal.onExceptionCaught(e);
                break;
            }
        }

    }

    /**
     * リクエストループ
     *
     */
    public void foreach(AFRequestManager$ForeachCodeFragment codeFragment) {
        // Runs the fragment on every entry and removes each one afterwards, so the table ends
        // empty. The fragment must not add to or remove from the table itself, or this fail-fast
        // iterator throws ConcurrentModificationException.
        Iterator<Map.Entry<Integer, AFRequest>> iterator = requestTable.entrySet().iterator();
        
        /*
         * リクエストを順次まわし、コードフラグメントを実行する。
         */
        while (iterator.hasNext()) {
            Map.Entry<Integer, AFRequest> entry = iterator.next();
            codeFragment.run(entry.getKey(), entry.getValue());
            iterator.remove();
        }
    }
    
    /**
     * キャッシュを削除する。
     */
    public void clearCache() {

        // Only cache impressions are cancelled and removed. Normal impressions and active requests
        // stay in the table.
        Iterator<Map.Entry<Integer, AFRequest>> iterator = requestTable.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer,AFRequest> entry
                = (Map.Entry<Integer, AFRequest>) iterator.next();
            AFRequest request = ((AFRequest) entry.getValue());
            if (request != null) {
                if (request.getRequestType() == AFRequestType.IMPRESSION) {
                    AFImpressionRequest impressionRequest = (AFImpressionRequest) request;
                    if (impressionRequest.isCache()) {
                        impressionRequest.cancel();
                        iterator.remove();
                    }
                }
            }
        }
    }
    
    /**
     * キャッシュを削除する。(ロジックを使うキャッシュのみ)
     */
    public void clearCacheByLogics() {

        Iterator<Map.Entry<Integer, AFRequest>> iterator = requestTable.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer,AFRequest> entry
                = (Map.Entry<Integer, AFRequest>) iterator.next();
            AFRequest request = ((AFRequest) entry.getValue());
            if (request != null) {
                if (request.getRequestType() == AFRequestType.IMPRESSION) {
                    AFImpressionRequest impressionRequest = (AFImpressionRequest) request;
                    if (impressionRequest.isCache()) {
                        // Besides being a cache impression, the entry must already have ad info
                        // with isLogicUsed true. Cache entries still waiting for ad info are kept.
                        if (impressionRequest.getAdInfo() != null) {
                            if (impressionRequest.getAdInfo().isLogicUsed()) {
                                impressionRequest.cancel();
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * セッションリクエスト
     */
    public void requestSession() {

        // Not stored in the table, so nothing in this manager can cancel it later.
        AFSessionRequest request = new AFSessionRequest();
        request.setTimeout(getTimeout());
        request.start();
    }

    /**
     * インプレッションリクエスト
     */
    public void requestImpression(int eventIndex) {

        // リクエスト開始を通知
        AFGlobal.onStartLoad();

        AFImpressionRequest request = new AFImpressionRequest(eventIndex, false);
        request.setTimeout(getTimeout());
        request.start();
        // Stored only after start has queued the packet, replacing any earlier entry for this
        // index.
        requestTable.put(eventIndex, request);
    }

    /**
     * ディスプレイリクエスト
     */
    public void requestDisplay(AFImpressionRequest request) {

        AFDisplayRequest displayRequest = new AFDisplayRequest(request);
        displayRequest.setTimeout(getTimeout());
        displayRequest.start();
    }

    /**
     * クリックリクエスト
     */
    public void requestClick(AdInfo adInfo) {

        AFClickRequest request = new AFClickRequest(adInfo);
        request.setTimeout(getTimeout());
        request.start();
    }
    
    /**
     * キャッシュリクエスト
     */
    public void requestCache(int eventIndex) {

        AFImpressionRequest request = new AFImpressionRequest(eventIndex, true);
        // Fixed at 5000 ms, so the manager's setTimeout does not affect cache prefetches.
        request.setTimeout(5 * 1000L);
        request.start();
        requestTable.put(eventIndex, request);
    }
    
    /**
     * アクティブリクエスト
     */
    public void requestActive(AFImpressionRequest impressionRequest) {

        // リクエスト開始を通知
        AFGlobal.onStartLoad();

        AFActiveRequest activeRequest = new AFActiveRequest(impressionRequest);
        activeRequest.setTimeout(getTimeout());
        activeRequest.start();
        // The active request takes the impression's event index as its key, taking the slot the
        // impression occupied.
        requestTable.put(impressionRequest.getEventIndex(), activeRequest);
    }
    
    /**
     * プッシュ通知経由のランリクエスト
     * @param token
     */
    public void requestPushRun(AFPushManager$AFPushToken token) {
        AFPushRunRequest request = new AFPushRunRequest(token);
        request.setTimeout(getTimeout());
        request.start();
    }
    
    /**
     * リワードリクエスト
     * 
     * @param imp
     */
    public AFRewardRequest requestReward(
            AFRewardManager$RewardImpression imp) {

        /*
         * リワードリクエストを生成して返す。
         */
        AFRewardRequest request = new AFRewardRequest(imp);
        request.setTimeout(5 * 1000L);
        request.start();
        return request;
    }

    
    public void setTimeout(long timeout) {
        // Clamped to at least 1 ms in the same way as AFRequest.setTimeout. It affects only
        // requests created after the call.
        this.timeout = Math.max(timeout, 1);
    }
    
    public long getTimeout() {
        return timeout;
    }


}
