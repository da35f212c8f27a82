/*
 * Holds one banner's fields parsed from JSON and keeps its display counters in NewsManager2's
 * stored values, keyed by the banner id plus a suffix. The constructor syncs the stored target
 * volume with DISPLAY_VOLUME. For image banners it also downloads the image and saves it as a PNG
 * when the stored URL differs or the file is missing. recordImpression then spends one unit of
 * volume for each display and commits both counters.
 */
package com.rentevo.lib.news;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentevo.lib.device.DeviceInfo2;

public final class BannerInfo
{
    /**
     * Suffixes appended to bannerId to form per-banner keys; for example, id "A1" keeps its
     * remaining volume under "A1VolumeCount".
     */
    private static final String targetVolumeKey = "TargetVolume";
    private static final String volumeCountKey = "VolumeCount";
    private static final String impressionCountKey = "ImpressionCount";
    private static final String noMoreForTodayKey = "NoMoreForToday";
    
    private int bannerType;
    private int impressionCount;
    
    public String bannerId;
    public String pushResponseCode;
    public String imageUrl;
    
    private boolean spareFlag;
    private String spareText;
    private String spareText2;
    public String logUrl;
    
    public int priority;
    public int volumeCount;
    public int displayVolume;
    
    private static int typeFull = 1;
    private static int typeFullWeb = 2;
    public int fullBannerType;
    
    public long lastNoMoreTime;
         
    //GvBanner 정보 받아와서 저장
    public BannerInfo(int bannerType, JSONObject jObj)
    {
        this.bannerType = bannerType;
        if(jObj != null)
        {
            try
            {
                bannerId = jObj.getString("BANNER_ID"); 
                pushResponseCode = jObj.getString("PUSH_RESPONSE_CD");
                logUrl = jObj.getString("LOG_URL");
                imageUrl = jObj.getString("URL");
                priority = jObj.getInt("PRIORITY");
                displayVolume = jObj.getInt("DISPLAY_VOLUME");
                if(jObj.has("FULL_BANNER_TYPE"))
                {
                	fullBannerType = jObj.getInt("FULL_BANNER_TYPE");
                }else{
                	// Unlike BannerAddress, a missing FULL_BANNER_TYPE here always means 1,
                	// whatever the bannerType.
                	fullBannerType = 1;
                }
                
                int targetVolume = NewsManager2.getInstance().getInt2(bannerId + targetVolumeKey);
                volumeCount = NewsManager2.getInstance().getInt2(bannerId + volumeCountKey);
                impressionCount = NewsManager2.getInstance().getInt2(bannerId + impressionCountKey);
                
               this.lastNoMoreTime = NewsManager2.getInstance().getLong2(bannerId + noMoreForTodayKey); 
                
                // A changed DISPLAY_VOLUME restarts the count: a stored target of 5 with a new
                // volume of 8 sets volumeCount to 8 and saves both values.
                if(targetVolume != displayVolume)
                {
                    NewsManager2.getInstance().saveInt(bannerId + targetVolumeKey, displayVolume);
                    volumeCount = displayVolume;
                    NewsManager2.getInstance().saveInt(bannerId + volumeCountKey, volumeCount);
                }
                
                // Type 2 banners, and type 1 banners with full type 2, carry an image; the value
                // stored under the bare banner id is the URL last downloaded.
                if(this.bannerType == 2)
                {
                	String id = NewsManager2.getInstance().getString2(this.bannerId);
                	// The saved image is reused only when the URL is unchanged and its PNG exists;
                	// otherwise the volume is refilled, the new URL is stored and the image is
                	// fetched.
                	if((id != null)&&( id.equals(imageUrl)) && NewsManager2.getInstance().hasPngFile(this.bannerId))
                        {
                            // previous image is not changed
                        }
                        else
                        {
                            DeviceInfo2.log("+<<<<<<<<<<<<<<<<<<<<<<<<downLoadImage>>>>>>>>>>>>>>>>>>>>>>>>>");
                            
                            volumeCount = displayVolume;
                            NewsManager2.getInstance().saveInt(bannerId + volumeCountKey, volumeCount);
                            
                            id = imageUrl;
                            NewsManager2.getInstance().saveString(bannerId, id);
                            saveImage(id);        
                        }
                }
                else if(this.bannerType == 1 && fullBannerType == 2)
                {
                	String id = NewsManager2.getInstance().getString2(this.bannerId);
                	if((id != null)&&( id.equals(imageUrl)) && NewsManager2.getInstance().hasPngFile(this.bannerId))
                        {
                            // previous image is not changed
                        }
                        else
                        {
                            DeviceInfo2.log("+<<<<<<<<<<<<<<<<<<<<<<<<FULL downLoadImage>>>>>>>>>>>>>>>>>>>>>>>>>");
                            
                            volumeCount = displayVolume;
                            NewsManager2.getInstance().saveInt(bannerId + volumeCountKey, volumeCount);
                            
                            id = imageUrl;
                            NewsManager2.getInstance().saveString(bannerId, id);
                            saveImage(id);        
                        }
                }
                
            }
            catch (NumberFormatException e)
            {
                // A NumberFormatException zeroes priority and display volume; either exception
                // leaves the fields not yet read at their defaults.
                priority = 0;
                displayVolume = 0;
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Downloads synchronously and writes a PNG named by the banner id; a failed download or a
     * nonzero save code removes any PNG stored for that id.
     */
    private void saveImage(String id)
    {
        Bitmap bmp = fetchImage(id);
        if(bmp != null)
        {
        	int errCode = NewsManager2.getInstance().savePngFile(bmp, this.bannerId);
        	if(errCode != 0)
        	{
        		NewsManager2.getInstance().removePngFile(bannerId);
        	}
        }
        else
        {
        	NewsManager2.getInstance().removePngFile(bannerId);
        }
    }
    
    /**
     * Counts one display: remaining volume drops by one but never below 0, and impressions rise by
     * one. Both are committed in one editor call, so volume 1 becomes 0 and then stays at 0 on
     * later calls.
     */
    public final void recordImpression()
    {
    	volumeCount--;
    	
    	if(volumeCount <= 0)
    		volumeCount = 0;
    	
    	impressionCount++;
    	SharedPreferences.Editor editor = NewsManager2.getInstance().getEditor();
        editor.putInt(bannerId + volumeCountKey, volumeCount);
        editor.putInt(bannerId + impressionCountKey, impressionCount);        
        editor.commit();
        
        DeviceInfo2.log("+++++++++++++++++++++++++++++++++++++++++++++++++++++");                
        DeviceInfo2.log("|\tbannerId\t "+  bannerId );
        DeviceInfo2.log("|\tDecrease volumeCount\t "+  volumeCount );
        DeviceInfo2.log("|\tIncrease impressionCount\t "+  impressionCount );
        DeviceInfo2.log("++++++++++++++++++++++++++++++++++++++++++++++++++++++");                
    }

    /**
     * Opens the URL stream on the calling thread and decodes it, closing the stream even if
     * decoding throws. Returns null when the URL is malformed, the connection fails or decoding
     * yields nothing.
     */
    private static Bitmap fetchImage(String urlStr)
    {
        Bitmap bmp = null;
        
        DeviceInfo2.log("+++++++++++++++++++++++++++++++++++++++++++++++++++++");		
        DeviceInfo2.log("|\tgetNewsImage\t "+ urlStr);
        DeviceInfo2.log("++++++++++++++++++++++++++++++++++++++++++++++++++++++");		
        
        try
        {
            URL myFileUrl =  new URL(urlStr);
            InputStream is = myFileUrl.openStream();
            
            try
            {
                bmp = BitmapFactory.decodeStream(is);
            }
            finally
            {
                is.close();
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        return bmp;
    }
        
    public static void reset()
    {
    }
}
