/*
 * Parses a news JSON payload off the UI thread and applies it to shared banner state.
 * doInBackground hands its first parameter to parseBanners, which rebuilds the address ids,
 * address map and image banner id list on the BannerManager singleton. It then saves the new ids,
 * deletes stored PNG files for ids that have disappeared, and gives each address's data to a
 * matching NewsAddressView. onPostExecute afterwards marks NewsManager ready on the UI thread.
 */
package com.rentevo.lib.news;

import android.os.AsyncTask;

import com.rentevo.lib.banner.NewsAddressView;
import com.rentevo.lib.device.DeviceInfo2;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * News banner task.<br>
 * Parses banner data and hands it to the banner address views.
 */
public final class NewsBannerTask extends AsyncTask {

	private JSONObject bannerData;

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Progress[])
	 */
	@Override
	protected final Object doInBackground(final Object... params) {
		// The first execute argument must be a JSONObject, or the cast throws ClassCastException.
		// parseBanners returns null on every path, so the task's result is always null.
		String _result = "";
		_result = parseBanners((JSONObject) params[0]);
		return _result;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		// Runs whether parsing finished or stopped at a caught JSONException.
		NewsManager.setReadyToDisplay(true);
		DeviceInfo2.log("###############################");
		DeviceInfo2.log("# GvNewsTask onPostExecute");
		DeviceInfo2.log("###############################");
	}

	/**
	 * Parses the banners.
	 *
	 * @param params the data
	 * @return the string
	 */
	private static String parseBanners(final JSONObject... params) {

		// The singleton's fields are overwritten on each run, so other readers see the latest
		// parse.
		BannerManager gm = BannerManager.getInstance();
		JSONObject _data = (JSONObject) params[0];
		
		try {
			// Compare the newly received image banner ids with the saved ones
			// and remove the images of saved ids that were not received again.
			gm.bannerIds = new JSONArray();
			// Read before the new list is saved below, so this holds the previous run's ids.
			String savedIds = NewsManager2.getInstance().getString2("imageBannerIds");
			if (savedIds != null) {
				gm.savedBannerIds = new JSONArray(savedIds);
				DeviceInfo2.log("|savedImageBannerIds \n" + gm.savedBannerIds.toString(5));
			}

			// A fresh map is built for each run, so addresses absent from this payload vanish.
			gm.addressMap = new HashMap<String, BannerAddress>();

			JSONArray addressIdNames = _data.getJSONArray("BANNER_ADDR_ID");
	
			if (addressIdNames != null) {
	
				// Every name in BANNER_ADDR_ID must also be a key of _data holding that address's
				// object, or getJSONObject throws.
				final int LENGTH = addressIdNames.length();
				gm.addressIds = new String[LENGTH];
	
				JSONObject _addressData;
	
				for (int k = 0; k < LENGTH; k++) {
	
					// Banner ID -> ID to ID name mapping.
					gm.addressIds[k] = addressIdNames.getString(k);
					_addressData = _data.getJSONObject(gm.addressIds[k]);
					
					gm.addressMap.put(gm.addressIds[k],
							new BannerAddress(gm.addressIds[k], _addressData));
					// BANNER_TYPE must be the JSON string "2" or "1"; a numeric value is an
					// Integer and matches neither branch. Type "2" counts every banner as an image
					// banner. Type "1" counts only banners whose FULL_BANNER_TYPE is 2, and a
					// missing FULL_BANNER_TYPE counts as 1. For example, banners [{BANNER_ID:"a"},
					// {BANNER_ID:"b", FULL_BANNER_TYPE:2}] add only "b".
					if (_addressData.get("BANNER_TYPE").equals("2")) {
						JSONArray _banner = _addressData.getJSONArray("BANNERS");
						int _bannerLength = _banner.length();
						for (int i = 0; i < _bannerLength; i++) {
							JSONObject _bannerData = _banner.getJSONObject(i);
							gm.bannerIds.put(_bannerData.getString("BANNER_ID"));
						}
					} else if (_addressData.get("BANNER_TYPE").equals("1")) {
						JSONArray _banner = _addressData.getJSONArray("BANNERS");
						int _bannerLength = _banner.length();
						for (int i = 0; i < _bannerLength; i++) {
							JSONObject _bannerData = _banner.getJSONObject(i);
							int _type = 1;
							if (_bannerData.has("FULL_BANNER_TYPE")) {
								_type = _bannerData.getInt("FULL_BANNER_TYPE");
							}
							if (_type == 2) {
								gm.bannerIds.put(_bannerData.getString("BANNER_ID"));
							}
						}
					}
				}
				
				// Saved before the cleanup so the next run compares against this run's ids.
				NewsManager2.getInstance().saveString(
						"imageBannerIds", gm.bannerIds.toString());
				
				// Remove the image of every saved banner id missing from the new ids.
				if (gm.savedBannerIds != null) {
					// Nested linear scan over saved times new ids. With saved ["10","11"] and new
					// ["11","12"], only the PNG for "10" is removed.
					int size = gm.savedBannerIds.length();
					int banersize = gm.bannerIds.length();
					String _savedID;
					String _ID;
					for (int i = 0; i < size; i++) {
						_savedID = (String) gm.savedBannerIds.get(i);
						boolean exist = false;
						for (int j = 0; j < banersize; j++) {
							_ID = (String) gm.bannerIds.get(j);
							DeviceInfo2.log("+----------------------------------");
							DeviceInfo2.log("|Check BannerImage");
							DeviceInfo2.log("|_savedId : " + _savedID);
							DeviceInfo2.log("|_currentId : " + _ID);
							DeviceInfo2.log("+----------------------------------");
							if (_savedID.equals(_ID)) {
								exist = true;
								break;
							}
						}
						if (exist == false) {
							NewsManager2.getInstance().removePngFile(_savedID);
						}
					}
				}
				
				// A second pass runs after addressMap is complete, so every lookup below finds its
				// entry.
				for (int k = 0; k < LENGTH; k++) {
					
					DeviceInfo2.log("+----------------------------------");
					DeviceInfo2.log("|Initialize Banner Address View with Banner Address Data ");
					DeviceInfo2.log("|addressIds[k] : " + gm.addressIds[k]);
					DeviceInfo2.log("|bannerAddress.get(addressIds[k])  : " + gm.addressMap.get(gm.addressIds[k]));
					DeviceInfo2.log("|bannerAddressIdNames[k]  : " + gm.addressIds[k]);
					DeviceInfo2.log("+----------------------------------");
					
					// Address ids must be integer strings. A NumberFormatException is not caught
					// by the JSONException handler.
					int adID = Integer.parseInt(gm.addressIds[k]);
					
					// Looks up the view through the BannerManager in the banner package, not
					// through gm.
					NewsAddressView _addressView = 
						(NewsAddressView) com.rentevo.lib.banner.BannerManager.getInstance()
								.findChildView(adID);
					
					// Addresses with no matching view are skipped.
					if (_addressView != null) {
						NewsAddressView gav = (NewsAddressView) _addressView;
						gav.setBannerAddressData(gm.addressMap.get(gm.addressIds[k]));
					}
				}
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only addressIds is cleared on failure. The other fields keep whatever was parsed
			// before the error.
			gm.addressIds = null;
		}

		return null;
	}

	/**
	 * Marks the news as ready to display.
	 */
	private static void markReadyToDisplay() {
		// Performs the same steps as onPostExecute.
		NewsManager.setReadyToDisplay(true);
		DeviceInfo2.log("###############################");
		DeviceInfo2.log("# GvNewsTask onPostExecute");
		DeviceInfo2.log("###############################");
	}
}
