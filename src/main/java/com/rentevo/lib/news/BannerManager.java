/*
 * Parses the banner configuration JSON into one BannerAddress per address id, records which
 * banners have stored images, and batches impression counts for sending. loadBannerData must run
 * first. It fills addressMap and addressIds, saves the current image banner id list under
 * "imageBannerIds", deletes stored PNGs whose ids have dropped out since the previous list, and
 * hands each address to the view found by its numeric tag. logImpressions walks the same
 * addressIds and addresses to build a pending "totalImpressions" string, and does nothing while an
 * earlier one is still stored. release drops the shared instance, so the next getInstance starts
 * empty.
 */
package com.rentevo.lib.news;

import android.content.SharedPreferences;

import com.rentevo.lib.banner.NewsAddressView;
import com.rentevo.lib.device.DeviceInfo2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerManager {
	
	/**
	 * Shared instance, created on the first getInstance call and set back to null by release.
	 */
	static BannerManager instance;
	private JSONObject data;
	
	/**
	 * Maps each address id from BANNER_ADDR_ID to its parsed BannerAddress; null before the first
	 * load and after release.
	 */
	HashMap<String, BannerAddress> addressMap;

	/**
	 * Address ids in BANNER_ADDR_ID order; logImpressions iterates this array and treats null
	 * (before any load, or after a parse failure) as nothing to log.
	 */
	public String[] addressIds;
	
	/**
	 * Ids from the current data that get image files: every banner of a type "2" address, plus
	 * banners with FULL_BANNER_TYPE 2 in a type "1" address.
	 */
	JSONArray bannerIds;
	/**
	 * Id list saved by an earlier load and read back from "imageBannerIds"; it is compared with
	 * bannerIds to find image files that are no longer needed.
	 */
	JSONArray savedBannerIds;
	
	public static BannerManager getInstance() {
		if(instance == null) instance = new BannerManager();
		return instance;
	}
	
	
	/**
	 * Rebuilds all banner state from orgData. A JSONException stops the remaining steps and leaves
	 * addressIds null, so logImpressions does nothing until a later load succeeds; steps already
	 * done are not undone.
	 */
	public final void loadBannerData(JSONObject orgData)
	{
		try 
		{
			bannerIds = new JSONArray();
			// Reads the previous list before the new one is saved over it under the same key.
			String savedBannerIdsText = NewsManager2.getInstance().getString2("imageBannerIds");
			
			if(savedBannerIdsText != null)
			{
				savedBannerIds = new JSONArray(savedBannerIdsText);
	    		DeviceInfo2.log("|savedImageBannerIds \n" + savedBannerIds.toString(5));
			}
			
			addressMap = new HashMap<String, BannerAddress>();
	    	// BANNER_ADDR_ID lists the keys of the address objects in orgData; getJSONArray throws
	    	// if the key is missing, which lands in the catch below.
	    	JSONArray addressIdNames = orgData.getJSONArray("BANNER_ADDR_ID");
	    	
	    	if(addressIdNames != null)
	    	{
	    		int adCount = addressIdNames.length();
	    		addressIds = new String[adCount];
	    		
	    		for(int k = 0; k < adCount; k++)
	    		{
	    			addressIds[k] = addressIdNames.getString(k);
	    			JSONObject addressObj = orgData.getJSONObject(addressIds[k]);
	    			addressMap.put(addressIds[k], new BannerAddress(addressIds[k], addressObj));
	    			
	    			// Type "2" addresses contribute every banner id to the image id list.
	    			if(addressObj.get("BANNER_TYPE").equals("2"))
					{
						JSONArray allBanners = addressObj.getJSONArray("BANNERS");
						int bannerCount = allBanners.length();
						
						for(int l = 0; l < bannerCount; l++)
						{
							JSONObject bannerObj = allBanners.getJSONObject(l);
							String bannerId = bannerObj.getString("BANNER_ID");
							bannerIds.put(bannerId);
						}
					}
					else if(addressObj.get("BANNER_TYPE").equals("1"))
					{
						JSONArray allBanners = addressObj.getJSONArray("BANNERS");
						int bannerCount = allBanners.length();
						
						for(int l = 0; l < bannerCount; l++)
						{
							JSONObject bannerObj = allBanners.getJSONObject(l);
			    			
			    			// FULL_BANNER_TYPE defaults to 1 when absent, so only banners that
			    			// carry 2 are added; banners with no field, with 1 and with 2 add just
			    			// the third id.
			    			int fullBannerType = 1;
							
							if(bannerObj.has("FULL_BANNER_TYPE")){
								fullBannerType = bannerObj.getInt("FULL_BANNER_TYPE");					
							}
							
							if(fullBannerType == 2){
								String bannerId = bannerObj.getString("BANNER_ID");
								bannerIds.put(bannerId);
							}
						}
					}
	    		}
	    		
	    		
	    		// Saved before the cleanup, so the next load compares against this list. With
	    		// saved ["10","11"] and current ["11","12"], only "10" has its file removed.
	    		NewsManager2.getInstance().saveString("imageBannerIds", bannerIds.toString());
	    		
	    		// 미사용된 이미지를 삭제한다. 
	    		if(savedBannerIds != null)
	    		{
	    			// Each saved id is checked against every current id, and its file is removed
	    			// only when no match is found.
	    			int savedImageCount = savedBannerIds.length();
	    			int imageCount = bannerIds.length();
	    			
	    			for(int i = 0; i < savedImageCount; i++)
	    			{
	    				// The cast needs string elements, which holds because the saved list was
	    				// written from getString values.
	    				String _savedId = (String)savedBannerIds.get(i);
	    				boolean isImageNeeded = false;
		    			for(int j = 0; j < imageCount; j++)
		    			{
		    				String _currentId = (String)bannerIds.get(j);
		    				
		    				DeviceInfo2.log("+----------------------------------");
		    				DeviceInfo2.log("|Check BannerImage");
		    				DeviceInfo2.log("|_savedId : " + _savedId);
		    				DeviceInfo2.log("|_currentId : " + _currentId);
		    				DeviceInfo2.log("+----------------------------------");
		    				
		    				if(_savedId.equals(_currentId))
		    				{
		    					isImageNeeded = true;
		    					break;
		    				}
		    			}
		    			
		    			// 이미지를 삭제한다. 
		    			if(!isImageNeeded) {
		    				NewsManager2.getInstance().removePngFile(_savedId);
		    			}
	    			}
	    		}
	    		
	    		for(int k = 0; k < adCount; k++)
	    		{
	    			DeviceInfo2.log("+----------------------------------");
	    			DeviceInfo2.log("|Initialize Banner Address View with Banner Address Data ");
	    			DeviceInfo2.log("|addressIds[k] : " + addressIds[k]);
	    			DeviceInfo2.log("|bannerAddress.get(addressIds[k])  : " + addressMap.get(addressIds[k]));
	    			DeviceInfo2.log("|bannerAddressIdNames[k]  : " + addressIds[k]);
					DeviceInfo2.log("+----------------------------------");
					
					// Address ids double as integer view tags, so each must parse as a decimal
					// int; the lookup goes to the banner package's BannerManager, not this class.
					int tag = Integer.parseInt(addressIds[k]);
					NewsAddressView _support_newview = (NewsAddressView)com.rentevo.lib.banner.BannerManager.getInstance().findChildView(tag);
					
					// Addresses without a matching view are skipped, but their data stays in
					// addressMap.
					if(_support_newview != null)
					{
						_support_newview.setBannerAddressData(addressMap.get(addressIds[k]));
					}
	    			
				}
	    	}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			addressIds = null;
		}
	}
	
	/**
	 * Returns null before the first load, after release, or for an id that is not in the map.
	 */
	private BannerAddress getBannerAddress(String addressId)
	{
		if(addressMap != null)
		{	
			return addressMap.get(addressId);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Turns the per-banner impression counters into one pending string of "id:count|" entries and
	 * zeroes the counters; banners A with 3 and B with 0 give "A:3|B:0|".
	 */
	public final void logImpressions()
	{
		//check if there is a unsent banner impression
		String totalImpressions = NewsManager2.getInstance().getString2("totalImpressions");
		// Stops while an unsent string is still stored, so it is not overwritten, and also when no
		// address data is loaded.
		if(totalImpressions!=null || addressIds==null) {
			DeviceInfo2.log("===============================");
			DeviceInfo2.log("| Need to send this data first : " + totalImpressions);
			DeviceInfo2.log("===============================");
			return;
		}
		DeviceInfo2.log("===============================");
		DeviceInfo2.log("| makeImpressionLogData start");
		DeviceInfo2.log("===============================");
		
		try 
    	{
    		// Resets go through one editor and take effect only on commit, so an exception while
    		// building the string leaves every counter unchanged and saves no total.
    		SharedPreferences.Editor editor = NewsManager2.getInstance().getEditor();
    		StringBuffer buffer = new StringBuffer();
    		
    		for(String addressId : addressIds)
    		{
    			BannerAddress address = getBannerAddress(addressId);
    			// An id with no address in the map throws here, and the catch below then skips the
    			// whole batch.
    			int bannerCount = address.bannerCount;

    			for(int i = 0 ; i < bannerCount; i++)
    			{
    				String bannerId = address.bannerIds[i];
    				int impressionCount = NewsManager2.getInstance().getInt2(bannerId + "ImpressionCount");
    				
    				buffer.append(bannerId).append(":" + impressionCount);
    				buffer.append("|");
    				
    				editor.putInt(bannerId + "ImpressionCount", 0);
    			}
    		}
    		
    		// Counters are committed as zero before the total string is saved.
    		editor.commit();
    		
    		DeviceInfo2.log("===============================");
			DeviceInfo2.log("| makeImpressionLogData " + buffer.toString());
			DeviceInfo2.log("===============================");
    		
    		NewsManager2.getInstance().saveString("totalImpressions", buffer.toString());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}

	
	
	/**
	 * Clears the map and drops the shared instance, so the next getInstance creates a new one that
	 * must be loaded again.
	 */
	public final void release()
	{
		if(addressMap != null)
		{
			addressMap.clear();
			addressMap = null;
		}
		
		bannerIds = null;
		instance = null;
	}
}
