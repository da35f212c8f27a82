/*
 * Records a tap on an offer and then opens the offer's tracking URL. While holding the owner's
 * activity as a lock, it fetches the campaign offer from SdkFactory, sends the tap, and dismisses
 * all progress dialogs whether or not that worked. On success it builds the URL and posts an
 * ActivityLaunchTask to the activity's main looper, so the VIEW intent is started on the main
 * thread.
 */
package api.request;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.device.ProgressDialogHelper;

final class TapTrackingTask implements Runnable
{
    private final String adId;
    private final String campaign;
    /**
     * Package-visible so that ActivityLaunchTask can reach the activity and setLogLevel through
     * it.
     */
    final WebBridge owner;
    private final String trackingUrl;
    private final String cuid;

    TapTrackingTask(WebBridge webbridge, String adId, String campaign, String trackingUrl, String cuid)
    {
        this.owner = webbridge;
        this.adId = adId;
        this.campaign = campaign;
        this.trackingUrl = trackingUrl;
        this.cuid = cuid;
    }

    public final void run()
    {
        boolean success;
        OfferInfo offer;
        synchronized (this.owner.activity)
        {
            success = false;
            offer = null;
            try
            {
                SdkLog.logDebug("sendTapTracking");
                offer = SdkFactory.getCampaign(this.adId, this.campaign);
                success = SdkFactory.sendDownloadTap(offer, this.trackingUrl, this.cuid);
            }
            catch (Exception e)
            {
                SdkLog.logDebug(e.toString());
                success = false;
            }
            // The offer is dereferenced only on success, so an exception from getCampaign never
            // reaches buildTrackingUrl.
            if (!success)
                ProgressDialogHelper.dismissAll();
            else
            {
                String url = offer.buildTrackingUrl(this.trackingUrl, this.cuid);
                ProgressDialogHelper.dismissAll();
                if (url != null)
                {
                    SdkLog.logDebug(url);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.setFlags(268435456);
                    new Handler(this.owner.activity.getMainLooper()).post(new ActivityLaunchTask(this, intent));
                }
            }
        }
    }
}
