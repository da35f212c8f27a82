/*
 * Parses one banner group's JSON into a map from banner id to BannerInfo plus a list of the kept
 * ids, indexed from 0. Regular banners are kept only while they have display volume left. A
 * full-web banner with volume left that was not dismissed today replaces everything collected
 * before it, and after that only other full-web banners are added. Counters and dismissal times
 * are read from and written to NewsManager2's stored values, keyed by group or banner id, and
 * reload refreshes them later.
 */
package com.rentevo.lib.news;

import android.text.format.DateUtils;
import android.util.SparseArray;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rentevo.lib.device.DeviceInfo2;

public final class BannerAddress
{
	private String groupId;
	private int pendingCount;
	private int bannerType;
	/**
	 * Length of the BANNERS array, which also counts entries that were filtered out of bannerMap.
	 */
	int bannerCount;
	
	public int autoRollingPeriod;
	public int redisplayRate;
	
	public String[] bannerIds;
	
	public HashMap<String, BannerInfo> bannerMap;
	/**
	 * Maps the indices 0..n-1 to banner ids, and every id in it is also a key in bannerMap;
	 * sorting only swaps values, so this stays true.
	 */
	public SparseArray<String>	priorityList;
	// for sort
	
	public BannerAddress(String groupId, JSONObject jObj)
	{
		this.groupId = groupId;
		
		
		try
		{
			this.autoRollingPeriod = jObj.getInt("AUTO_ROLLING");
			this.redisplayRate = jObj.getInt("REDISPLAY_RATE");
			
			this.bannerType = jObj.getInt("BANNER_TYPE");
			////////////////////////////////////////////////////
			//update ID
			int lastUpdate = NewsManager2.getInstance().getInt2(groupId + "LAST_UPDATE");
			int lastUpdateTemp = jObj.getInt("LAST_UPDATE");
			
			// A changed LAST_UPDATE value sets the group's new-news flag and stores the new value,
			// so the flag is raised once for each change.
			if(lastUpdate != lastUpdateTemp)
			{
			    NewsManager2.getInstance().saveInt(groupId + "isNewNews", 1);
                NewsManager2.getInstance().saveInt(groupId + "LAST_UPDATE", lastUpdateTemp);
			}
            
            DeviceInfo2.log("+----------------------------------");
            DeviceInfo2.log("|GvBannerAddress id : " + groupId);
            DeviceInfo2.log("|GvBannerAddress savedLastUpdate : " + lastUpdate);
            DeviceInfo2.log("|GvBannerAddress newLastUpdate : " + lastUpdateTemp);
            DeviceInfo2.log("|GvBannerAddress bannerType : " + bannerType);
            DeviceInfo2.log("+----------------------------------");
			
			JSONArray adObj = jObj.getJSONArray("BANNERS");
			this.bannerCount = adObj.length();
			
			this.bannerIds = new String[bannerCount];

			int idx, j;
			this.bannerMap = new HashMap<String, BannerInfo>();
			this.priorityList = new SparseArray<String>();	// for sort

			boolean isSet = false;	// once a full banner is set, only full banners are added
			
			DeviceInfo2.log("+----------------------------------");
			DeviceInfo2.log("|## Making bannerIdObjMap Start ## " + groupId);
			
			// j visits every array entry while idx counts only the banners kept, so priorityList
			// stays densely indexed.
			for(j = 0, idx = 0; j < bannerCount; j++)
			{
				JSONObject adInfoObj = adObj.getJSONObject(j);
				int priority = adInfoObj.getInt("PRIORITY");
				
				// The JSON object is changed in place before BannerInfo reads it, so a kept
				// banner's priority is the sent value plus 10; for example, 3 becomes 13.
				adInfoObj.put("PRIORITY", priority+10);
				
				String bannerId = adInfoObj.getString("BANNER_ID");
				bannerIds[j] = bannerId;
				
				int fullBannerType = 0;
				// When FULL_BANNER_TYPE is absent, the banner counts as full-web (1) unless the
				// group's BANNER_TYPE is 2.
				if(adInfoObj.has("FULL_BANNER_TYPE"))
				{
					fullBannerType = adInfoObj.getInt("FULL_BANNER_TYPE");
				}else if(bannerType != 2)
				{
					fullBannerType = 1;
				}
				
				if(isSet)
				{
					if(fullBannerType == 1)
					{
						this.priorityList.put(idx, bannerId);
						bannerMap.put(priorityList.get(idx), new BannerInfo(bannerType, adInfoObj));
						idx++;
						DeviceInfo2.log("| !!! Full Web Banner added !! id = " + bannerId);
					}
				}else{
					// clear BannerIdObjMap if It is Full-Web Banner
					if(fullBannerType == 1)
					{
						DeviceInfo2.log("| !!! It's BANNER_TYPE_FULL_WEB, Clear All Previous bannerIdObjMap !!" + this.groupId);
						
						// A full-web banner is never added as a regular one. With volume left and
						// no dismissal today, it clears the earlier entries and becomes index 0;
						// otherwise it is skipped.
						int checkedVC = getVolumeCount(adInfoObj);
						if(checkedVC > 0)
						{
							if(!isNoMoreForToday(adInfoObj))
							{
								isSet = true;
								this.priorityList.clear();
								this.bannerMap.clear();
								this.priorityList.put(0, bannerId);
								bannerMap.put(priorityList.get(0), new BannerInfo(bannerType, adInfoObj));
								DeviceInfo2.log("| !!! Full Web Banner added !! id = " + bannerId);
								idx = 1;
							}
						}
						
						continue;
					}
					
					// Get Volume Count
					if(getVolumeCount(adInfoObj) > 0)
					{
						DeviceInfo2.log("| !!! Added bannerIdObjMap id = " + bannerId);
						
						this.priorityList.put(idx, bannerId);
						bannerMap.put(priorityList.get(idx), new BannerInfo(bannerType, adInfoObj));
						idx++;
					}
				}
			}
			DeviceInfo2.log("|## Making bannerIdObjMap End ## " + groupId);
			DeviceInfo2.log("+----------------------------------");
			
			// sort by ID
			sortBannerIdByPriority();
			
		} catch (NumberFormatException e)
		{
			// Either exception stops parsing where it happened, so the fields after that point,
			// including bannerMap and priorityList, can stay null.
			this.autoRollingPeriod = 0;
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the remaining volume, using DISPLAY_VOLUME itself when no target is stored or the
	 * stored target differs. For example, a stored target of 5 and count of 2 with a new volume of
	 * 8 gives 8. Returns 0 if either key is missing.
	 */
	private static int getVolumeCount(JSONObject checkInfoObj)
	{
		String bannerId = "";
		int volumeCount = 0;
		
		try
		{
			bannerId = checkInfoObj.getString("BANNER_ID");
			
			int displayVolume = checkInfoObj.getInt("DISPLAY_VOLUME");
			
			int targetVolume = NewsManager2.getInstance().getInt2(bannerId + "TargetVolume");
			volumeCount = NewsManager2.getInstance().getInt2(bannerId + "VolumeCount");
			
			if(targetVolume == 0 || (targetVolume != displayVolume))
			{	// nothing saved yet or display volume changed
				volumeCount = displayVolume;
			}
		} catch (JSONException e)
		{
			return volumeCount;
		}
		
		DeviceInfo2.log("| checkVolumeCount"+bannerId+": count=" + volumeCount);
		return volumeCount;
	}

	/**
	 * Reads each listed banner's remaining volume and "no more today" time back from the stored
	 * values, which impressions and closes have changed since the list was parsed.
	 */
	public final void reload()
	{
		for(int i = 0; i < priorityList.size(); i++)
		{
			BannerInfo info = bannerMap.get(priorityList.get(i));
			info.volumeCount = NewsManager2.getInstance().getInt2(info.bannerId + "VolumeCount");
			info.lastNoMoreTime = NewsManager2.getInstance().getLong2(info.bannerId + "NoMoreForToday");
		}
	}

	public final int getBannerCount()
	{
		return bannerCount;
	}
	
	/**
	 * True only when a nonzero dismissal time is stored and it falls on the current day; an older
	 * time is reset to 0, so the banner becomes eligible again.
	 */
	private static boolean isNoMoreForToday(JSONObject jObj) throws JSONException
    {
        boolean isToday = false;
        
        String bannerId = jObj.getString("BANNER_ID");
        long saveTime = NewsManager2.getInstance().getLong2(bannerId + "NoMoreForToday");
        
        DeviceInfo2.log("+-isNomoreForToday ---------------------");   
        DeviceInfo2.log("| bannerId = " + bannerId);
        DeviceInfo2.log("| saveTime = " + saveTime);
        DeviceInfo2.log("| DateUtils.isToday(saveTime) = " + DateUtils.isToday(saveTime));
        DeviceInfo2.log("+--------------------------------------");   
        
        if(saveTime != 0)
        {
           // check "Today" func.
           isToday = DateUtils.isToday(saveTime);
           if(!isToday)
           {
               NewsManager2.getInstance().saveLong(bannerId + "NoMoreForToday", 0);
           }
        }
        
        return isToday;
    }
	
	/**
	 * Bubble sort of the priorityList values in descending String.compareTo order, so it orders by
	 * id text; for example, "9" is placed before "10".
	 */
	public final void sortBannerIdByPriority()
	{
		int size = priorityList.size() - 1;
		if(size > 0)
		{
			int i, j;
			String temp;
			
			for(i = 0; i < size; i++)
			{
				for(j = 0; j < (size-i); j++)
				{
					if(priorityList.get(j).compareTo(priorityList.get(j+1)) < 0)
					{
						temp = priorityList.get(j);
						priorityList.put(j, priorityList.get(j+1));
						priorityList.put(j+1, temp);
					}
				}
			}
			DeviceInfo2.log("+----------------------------------");   
			DeviceInfo2.log("sortBannerIdByPriority");
			for(i = 0; i < bannerCount; i++)
				DeviceInfo2.log("priorityList[idx]: " + priorityList.get(i));
			DeviceInfo2.log("+----------------------------------");   
		}
	}
	
	/**
	 * Empties both maps and then sets them to null, so reload and sortBannerIdByPriority cannot be
	 * used on this instance afterwards.
	 */
	private void releaseMaps()
	{
		for(int i = 0; i < bannerCount; i++)
		{
			bannerMap.get(priorityList.get(i));
		}
		
		bannerMap.clear();
		priorityList.clear();
		bannerMap = null;
		priorityList = null;
	}
}
