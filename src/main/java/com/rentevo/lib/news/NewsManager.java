/*
 * Static entry points that start and end a news banner session, and show, hide, clear or query
 * banner views found by numeric id in the banner manager's container. startSession clears the
 * display flag, initializes the NewsManager2 singleton, hands it the stored impression log and
 * starts a network task with "NEWS_CONNECT". Methods that act on every banner walk the banner
 * manager's addressIds and parse each one as an int to look up its view. endSession turns each
 * banner's stored impression counter into one "totalImpressions" string and zeroes the counters,
 * unless an earlier string is still stored. Shared state lives in the banner manager singleton and
 * in NewsManager2's preferences.
 */
package com.rentevo.lib.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.banner.NewsAddressView;

/**
 * 뉴스 배너 세션의 시작/종료, 배너 뷰의 표시/숨김, 노출 횟수 기록을 처리하는 클래스.
 */
public final class NewsManager {
    
    private static int retryCount = 2;
    
    private static int startMode = 1;
    
    private static String defaultPage = "1";
    private static int flags = 0x00;
    
    private static char[] reserved2;
    
    private static char[] reserved3;
    
    public static int maxItems = 100;
    /**
     * Set to false at every session start and changed only through setReadyToDisplay in this
     * class.
     */
    public static boolean readyToDisplay = false;

    static {
        char[] emptyChars = {};
        char[] emptyChars2 = {};
    }
    
    
    public static void startSession(Context context, final String id,
            final String applicationKey, final String url, final String serverUrl)
    {
        readyToDisplay = false;
        
        // The singleton is initialized before any value is read from it below.
        NewsManager2.getInstance().init(context, id, applicationKey, url, serverUrl);
        
        // Whatever endSession last stored under "totalImpressions" becomes the impression log
        // before the connect task starts.
        NewsManager2.getInstance().setImpressionLog(NewsManager2.getInstance().getString2("totalImpressions"));
        new NewsNetTask().execute(new String[]{"NEWS_CONNECT"});
    }

    public static void addNewsView(Activity activity, int bannerId, int localImageResId, int godImageResId)
    {
        NewsAddressView view = new NewsAddressView(activity, bannerId, localImageResId, godImageResId);

        // The view joins the banner manager's container with its own layout params, where
        // findChildView can later find it by id.
        com.rentevo.lib.banner.BannerManager.getInstance().container.addView(view, view.getLayoutParams());
    }
    
    public static void showBanner(int bannerId)
    {
        DeviceInfo2.log("!!!!!!!!!!!!!!!!!!!!!!!!");
        DeviceInfo2.log("!! showNewsBanner " + bannerId);
        DeviceInfo2.log("!!!!!!!!!!!!!!!!!!!!!!!!");
        
        // An id with no child view returns quietly; a child of another type would fail this cast.
        NewsAddressView newsView = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
        if(newsView == null)
        {
            return;
        }
        newsView.show2();
    }
    
    public static void hideBanner(int bannerId)
    {
        NewsAddressView newsView = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
        if(newsView == null)
        {
            return;
        }
        newsView.hide();
    }
    
    private static void hideAllBanners()
    {
        if(BannerManager.getInstance().addressIds == null)
        {
            return;
        }
        
        int itemSize = BannerManager.getInstance().addressIds.length;
        
        for(int i=0; i<itemSize; i++)
        {
            // Each address id is stored as a string and must parse as an int, or parseInt throws
            // and the remaining banners are not hidden.
            int bannerId = Integer.parseInt(BannerManager.getInstance().addressIds[i]);
            NewsAddressView newsView = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
            if(newsView == null)
            {
                continue;
            }

            newsView.hide();
        }
    }
    
    /**
     * Records the flag, then calls show2 on each registered banner view whose own ready field is
     * true; missing views and views that are not ready are skipped.
     */
    public static void setReadyToDisplay(boolean isReady)
    {
        NewsManager.readyToDisplay = isReady;
        
        if(BannerManager.getInstance().addressIds == null)
        {
            return;
        }
        
        int itemSize = BannerManager.getInstance().addressIds.length;
        for(int i=0; i<itemSize; i++)
        {
            int bannerId = Integer.parseInt(BannerManager.getInstance().addressIds[i]);
            NewsAddressView newsView = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
            if(newsView == null)
            {
                continue;
            }

            DeviceInfo2.log("#######>>>> readyToDisplay newsView.show() " + bannerId);
            if(newsView.ready)
            {
                newsView.show2();
            }
        }
    }
    
    public static void endSession()
    {
        DeviceInfo2.log("!!!!!!!!!!!!!!!!!!!!!!!!");
        DeviceInfo2.log("!! GvNews endSession ");
        DeviceInfo2.log("!!!!!!!!!!!!!!!!!!!!!!!!");
        
        BannerManager bInstance = BannerManager.getInstance();
        String oldImpressionCount = NewsManager2.getInstance().getString2("totalImpressions");
        // A new log is built only when no "totalImpressions" string is stored and address ids
        // exist, so a pending log is never overwritten and the other branch only logs it.
        if(oldImpressionCount == null && bInstance.addressIds != null)
        {
            DeviceInfo2.log("===============================");
            DeviceInfo2.log("| makeImpressionLogData start");
            DeviceInfo2.log("===============================");
            
            try {
                //getting the new Editor instance to store data in PrefString.
                SharedPreferences.Editor editor = NewsManager2.getInstance().getEditor();
                
                int addressSize = bInstance.addressIds.length;
                StringBuffer buffer = new StringBuffer();

                for(int i=0; i<addressSize; i++){
                    String addressId = bInstance.addressIds[i];
                    
                    BannerAddress ba = null;
                    
                    if(bInstance.addressMap != null)
                        ba = bInstance.addressMap.get(addressId);
                    
                    // bannerCount sets how many entries of bannerIds are read for this address.
                    int bannerSize =  ba.bannerCount;
                    
                    for(int j=0; j<bannerSize; j++) {
                        String bannerId = ba.bannerIds[j];
                        int bId = NewsManager2.getInstance().getInt2(bannerId + "ImpressionCount");

                        // For example, banners "7" and "9" with counts 3 and 0 give "7:3|9:0|",
                        // every entry ending with a pipe.
                        buffer.append(bannerId).append(":" + bId);
                        buffer.append("|");
                        
                        // Zeroing is only staged in the editor; it takes effect with the commit
                        // after the loops, before the summary string is saved.
                        editor.putInt(bannerId + "ImpressionCount", 0);
                    }
                }

                editor.commit();
                
                DeviceInfo2.log("===============================");
                DeviceInfo2.log("| makeImpressionLogData "  + buffer.toString());
                DeviceInfo2.log("===============================");
                
                // Once this is stored, a later endSession sees a non-null value and does not
                // rebuild or reset anything.
                NewsManager2.getInstance().saveString("totalImpressions", buffer.toString());
            }
            catch(Exception e)
            {
                // An exception inside the loops skips the commit and the save, so the counters and
                // any stored summary stay as they were.
                e.printStackTrace();
            }
        }
        else
        {
            DeviceInfo2.log("===============================");
            DeviceInfo2.log("| Need to send this data first : " + oldImpressionCount);
            DeviceInfo2.log("===============================");
        }
    }
    
    private static void reserved()
    {
    }

    /**
     * 지정한 배너 뷰의 버튼 왼쪽 여백을 pixels로 설정한다.
     */
    private static void applyBannerOption(int bannerId, int pixels)
    {
        NewsAddressView targetView = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
        targetView.setButtonLeftMargin(pixels);
    }
    
    /**
     * Clears every registered banner view that exists, then empties and drops addressMap, nulls
     * bannerIds and sets the static BannerManager.instance field to null.
     */
    private static void releaseAll() {

        if(BannerManager.getInstance().addressIds != null)
        {
            int addressSize = BannerManager.getInstance().addressIds.length;
            
            for(int i=0; i<addressSize; i++)
            {
                int bannerId = Integer.parseInt(BannerManager.getInstance().addressIds[i]);
                
                NewsAddressView view = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
                if(view != null) {
                    view.clearBanner();
                }
            }
        }

        BannerManager bInstance = BannerManager.getInstance();
        // addressMap 초기화 
        if(bInstance.addressMap != null)
        {
            bInstance.addressMap.clear();
            bInstance.addressMap = null;
        }
        bInstance.bannerIds = null;

        BannerManager.instance = null;
        
    }
    
    public static boolean isBannerShown(int bannerId)
    {
        NewsAddressView newsView = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(bannerId);
        if(newsView == null)
            return false;
        
        ViewGroup.LayoutParams params = newsView.getLayoutParams();
        
        // A banner counts as shown only when it is VISIBLE and its bottom margin is zero; the cast
        // needs the view's params to be FrameLayout.LayoutParams.
        if(((FrameLayout.LayoutParams)params).bottomMargin == 0 && newsView.getVisibility() == View.VISIBLE)
            return true;
        
        return false;
    }

}
