/*
 * Ad-load request for one event index, made either as a normal load or as a cache prefetch, as
 * flagged by isCache. start creates an AFImpressionPacket, binds an
 * AFImpressionRequest$ImpressionPacketHandler to this request and queues the packet on the shared
 * processor. The packet holds the resulting AdInfo, and getAdInfo, getAdImage, getImageSizeIndex
 * and isCacheValid all read through it. The image download packet and the WebView are
 * package-private and set from elsewhere in this package. cancel stops whichever of the two
 * packets has been initiated.
 */
package com.veldetix.sdk.request;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.veldetix.ads.AdInfo;
import com.veldetix.sdk.packet.AFHttpPacketProcessor;
import com.veldetix.sdk.packet.AFImageDownloadPacket;
import com.veldetix.sdk.packet.AFImpressionPacket;

/**
 * AF Request Class
 * 
 *
 */
public class AFImpressionRequest extends AFRequest {

    private AFImpressionPacket impressionPacket = null;

    /**
     * Stays null until assigned from outside this class, which is why cancel and
     * getImageDownloadTime check it.
     */
    AFImageDownloadPacket imageDownloadPacket = null;
    
    // WebViewインスタンス
    // WebViewTransportのインスタンスを作るために使う
    WebView webView = null;

    /**
     * Overwritten by the constructor. The manager uses the same value as the request's key in its
     * table.
     */
    private int eventIndex = -1;

    private boolean isCache = false;
    
    public AFImpressionRequest(int eventIndex, boolean isCache) {
        this.eventIndex = eventIndex;
        this.isCache = isCache;
    }

    @Override
    public AFRequestType getRequestType() {
        return AFRequestType.IMPRESSION;
    }

    /**
     * リクエスト開始(非同期)
     */
    @Override
    public void start() {
        super.start();

        // パケット生成
        impressionPacket = new AFImpressionPacket(getEventIndex(), isCache());
        impressionPacket.setHttpPacketHandler(new AFImpressionRequest$ImpressionPacketHandler(AFImpressionRequest.this));
        impressionPacket.setTimeout(getTimeout());
        
        // プロセッサーにパケットを追加(非同期)
        AFHttpPacketProcessor processor = AFHttpPacketProcessor.getInstance();
        processor.addPacket(impressionPacket);
    }

    /**
     * リクエストのキャンセル(非同期)
     */
    @Override
    public void cancel() {
        // The superclass cancel also clears the request handler, so the caller no longer gets
        // results from this request.
        super.cancel();
        // IMPをキャンセル
        if (impressionPacket != null && impressionPacket.isInitiated()) {
            impressionPacket.cancel();
        }
        
        // 画像のDLをキャンセル
        if (imageDownloadPacket != null && imageDownloadPacket.isInitiated()) {
            imageDownloadPacket.cancel();
        }
    }

    /**
     * 広告画像のBitmapを返す
     * @return
     */
    public Bitmap getAdImage() {
        // Depends on start having run and on ad info being present, since getAdInfo goes through
        // the impression packet.
        return getAdInfo().impression.adImage;
    }
    
    /**
     * WebView用のWebViewTransportインスタンスを返す
     * @return
     */
    public WebView.WebViewTransport getWebViewTransport() {
        // Requires webView to be set beforehand, because the inner-class creation dereferences it.
        // The transport is then pointed back at that same WebView.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        ((WebView.WebViewTransport) transport).setWebView(webView);
        return transport;
    }
    
    /**
     * コンテントのサイズインデックスを返す
     * @return
     */
    public int getImageSizeIndex() {
        return getAdInfo().viewData.contentSizeTypeIndex;
    }

    public int getEventIndex() {
        return eventIndex;
    }

    public boolean isCache() {
        return isCache;
    }

    public AdInfo getAdInfo() {
        // Requires start to have created the packet. The returned AdInfo may still be null, which
        // isCacheValid checks for.
        return impressionPacket.getAdInfo();
    }
    
    public long getImpressionRequestTime() {
        // Returns 0 when no packet exists yet, i.e. before start; otherwise it returns the
        // packet's recorded processing time.
        return (impressionPacket == null ? 0 : impressionPacket.getProcessTime());
    }
    
    public long getImageDownloadTime() {
        return (imageDownloadPacket == null ? 0 : imageDownloadPacket.getProcessTime());
    }

    public boolean isCacheValid() {

        boolean ret = false;

        AdInfo adInfo = getAdInfo();

        // All four conditions must hold before the view type is looked at. A missing, invalid,
        // expired or test-mode ad is never treated as a usable cache.
        if (adInfo != null
                && adInfo.isValied()
                && !adInfo.isExpired()
                && !adInfo.isTestModeEnabled()) {
            // A WEB ad always counts as valid here. A NATIVE ad counts only if its bitmap exists
            // and is not recycled. For example, a NATIVE ad whose bitmap was recycled returns
            // false, so load cancels it and requests a fresh impression. Any other view type
            // returns false.
            switch (adInfo.viewData.viewType) {
            case WEB:
                ret = true;
                break;
            case NATIVE:
                Bitmap bitmap = getAdImage();
                if (bitmap != null && !bitmap.isRecycled()) {
                    ret = true;
                } else {
                    ret = false;
                }
                break;
            default:
                ret = false;
            }
        } else {
            ret = false;
        }

        return ret;
    }


}
