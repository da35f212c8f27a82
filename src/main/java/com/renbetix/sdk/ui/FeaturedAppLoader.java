/*
 * Looks up an app to promote and also serves as an image callback for BannerImages.
 * fetchFeaturedApps sends cuid and scn to the "featuredApp" URL, checks the response's result
 * field, and returns the first offer whose package is not installed, together with the close
 * button URL. onImageLoaded saves a bitmap in the owner's featuredBitmap field and then notifies
 * the owner.
 */
package com.renbetix.sdk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.app.image.ImageLoadListener;

import api.request.ApiRequest;
import api.request.SdkFactory;
import api.request.SdkLog;
import api.request.SettingsLoader;
import app.device.HttpStatusException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FeaturedAppLoader implements ImageLoadListener
{ 
	private BannerImages owner;

	FeaturedAppLoader(BannerImages container) {
		this.owner = container;
	}

	FeaturedAppLoader() {
	}

	/**
	 * Returns a map with keys urlApplication, urlCloseButton and packageName, or null when the
	 * offer list is empty or every offer is installed. Failures come out as HttpStatusException
	 * without a throws clause.
	 */
	public static Map<String, String> fetchFeaturedApps(String cuid, String scn){
	  // checked exceptions are passed on without being declared
	  try {
	    String result = null;
	    try {
	    		ApiRequest mcd = new ApiRequest();
	    		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
    			parameters.add(new BasicNameValuePair("cuid", cuid));
    			parameters.add(new BasicNameValuePair("scn", scn));

    			result = mcd.get(SettingsLoader.getUrl("featuredApp"), parameters, true, true);
    			SdkLog.logDebug("Featured app api response : " + result);
    			JSONObject response = new JSONObject(result);
    			String status = response.getString("result");
	    		
                // Any result other than OK, in any letter case, becomes an HttpStatusException.
                // The catch (Exception) below catches it again and wraps its message in a new
                // HttpStatusException.
                if(!status.equalsIgnoreCase("OK")){
                	String errorMessage = response.getString("message");
                	SdkLog.logError("Can not get featured app list :" + errorMessage);
                	throw new HttpStatusException("Can not get featured app list :" + errorMessage);
	    		}
                
	    		// The close button URL is read before the loop, so a response without it fails
	    		// even when it has offers.
	    		String urlCloseButton = response.getString("close_button_url");
	    		JSONArray offersList = response.getJSONArray("offers");
	    		
	    		for(int i=0; i < offersList.length(); i++){
	    			JSONObject featureApp = offersList.getJSONObject(i);
	    			// Offer order decides the result: for offers [A installed, B not, C not], B is
	    			// returned.
	    			if(!SdkFactory.isPackageInstalled(featureApp.getString("package_name"))){
	    				Map<String, String> values = new HashMap<String, String>();
	    				String urlApplication = featureApp.getString("url");
	    				values.put("urlApplication", urlApplication);
	    				values.put("urlCloseButton", urlCloseButton);
	    				values.put("packageName", featureApp.getString("package_name"));
	    				return values;
	    			}
	    		}
	    		
	    		return null;
	    		
	    } catch(UnknownHostException e){
			// A host lookup failure is reported with the configured "serverConnectionError"
			// message instead of the exception's own text.
			throw new HttpStatusException(SettingsLoader.getStringValue("serverConnectionError"));
		}
		catch (Exception e)
	    {
			throw new HttpStatusException(e.getMessage());
	    }
	  } catch (Throwable t) {
	    // The HttpStatusException from the inner handlers passes through rethrow unchanged.
	    throw rethrow(t);
	  }
	}

    @Override
    public final void onImageLoaded(Bitmap bitmap, Bundle parameters) {
        this.owner.featuredBitmap = bitmap;
        this.owner.onBitmapLoaded(bitmap);
    }

    /**
     * The cast to the type parameter is erased, so any throwable is thrown without the compiler
     * requiring a declaration. The return type lets callers write "throw rethrow(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
