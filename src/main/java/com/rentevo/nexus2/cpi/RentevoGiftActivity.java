/*
 * Web view activity that shows the offer page. onCreate restores ConnectInfo fields from the
 * extras written by GiftManager.init and builds a set of packages with launcher activities, which
 * isPackageInstalled answers from. onResume builds a request JSON through
 * ConnectInfo.buildRequest, URL-encodes it, encrypts it with AesHexCipher under an MD5-derived IV
 * and key, and loads a URL carrying the hex ciphertext plus that IV and key. closeGift finishes
 * the activity.
 */
package com.rentevo.nexus2.cpi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RentevoGiftActivity extends Activity{

	/**
	 * Used as a set: key and value are both the package name.
	 */
	private HashMap<String, String> installedPackages;
    private GiftWebView webView;

    @Override
    public void onCreate( final Bundle savedInstanceState ){
        super.onCreate( savedInstanceState );

        Intent intent = getIntent();
        
    	if ( intent != null ){
    		Bundle extras = intent.getExtras();
    		
    		if ( extras != null ) {
    			
    			try {
    				// Each extra is copied back into ConnectInfo so buildRequest in onResume sees
    				// the values gathered by GiftManager.init.
    				ConnectInfo.uuid = extras.getString("uuid");
    				ConnectInfo.mdn	= extras.getString("mdn");
    				ConnectInfo.udid = extras.getString("udid");
    				ConnectInfo.macAddress = extras.getString("macAdd");
    				ConnectInfo.carrier = extras.getString("carriorCode");
    				ConnectInfo.platform = extras.getString("platform");
    				ConnectInfo.locale = extras.getString("locale");
    				ConnectInfo.gmt = extras.getString("gmt");
    				ConnectInfo.startTime =	extras.getString("startTime");
    				ConnectInfo.playTime = extras.getString("playTime");
    				ConnectInfo.appKey = extras.getString("appKey");
    				ConnectInfo.gid = extras.getString("gid");
    				ConnectInfo.saleCode = extras.getString("saleCode");
    				ConnectInfo.marketCode = extras.getString("marketCode");
    				ConnectInfo.appVersion = extras.getString("appVersion");
    				ConnectInfo.packageName = extras.getString("packageName");
    				ConnectInfo.installTime = extras.getString("installTime");
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	PackageManager pm = getPackageManager();
    	   	
    	// MAIN with LAUNCHER lists only apps that have a launcher entry, so packages without one
    	// count as not installed.
    	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    	List<ResolveInfo> list = pm.queryIntentActivities(mainIntent,
    			PackageManager.GET_META_DATA);

    	if (installedPackages == null)
    		installedPackages = new HashMap<String, String>();
    	installedPackages.clear();
    		
    	if (list!=null) {
    		String packageName = null;
    		for (ResolveInfo info : list) {
    			if (info.activityInfo != null) {
    				packageName = info.activityInfo.packageName;
    				installedPackages.put(packageName, packageName);
    			}
    		}
    	}

        this.webView = new GiftWebView( this );
        this.setContentView( this.webView );
        
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // If any step below throws, the buffer stays empty and loadUrl receives an empty string.
        StringBuffer buffer = new StringBuffer();
        

		// The current time changes on every resume, so each load gets a different IV.
		String k = String.valueOf( System.currentTimeMillis() );
		
		try {
			
			JSONObject 			stringBuffer 	= ConnectInfo.buildRequest("CPI_REQEST_OFFER");
			String 				method 			= "MD5";
			String 				enc 			= "UTF-8";
			
			String 				src 			= URLEncoder.encode( stringBuffer.toString(), enc );

			// digest() resets the instance after each call, so the two hashes below cover only
			// their own input.
			MessageDigest digest = MessageDigest.getInstance(method);
			
			// IV from the current time, key from the package name; both are sent along as hex
			String iv = AesHexCipher.toHex(digest.digest(k.getBytes(enc)));
			String key = AesHexCipher.toHex(digest.digest(ConnectInfo.packageName.getBytes(enc)));

			// MD5 yields 16 bytes, 32 hex characters, giving a 16-byte IV and an AES-128 key.
			AesHexCipher aesHexCipher = new AesHexCipher(iv, key);
			// URL-encoded text is ASCII, so its byte count equals its length when padded.
			byte[] messageBytes = aesHexCipher.encrypt(src);
			
			String hexString = AesHexCipher.toHex(messageBytes);
			
			// The base address can be overridden by the system property "rentevo.gift.offerwall".
			buffer.append( System.getProperty("rentevo.gift.offerwall", "http://offerwall.example/offerwall?put=") );
			buffer.append( hexString );
			buffer.append("&k=");
			// The k parameter carries the IV and key in hex, joined by "|".
			buffer.append( iv ).append("|").append(key);

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

        webView.loadUrl( buffer.toString() );
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public final void closeGift(){
        this.finish();
    }
	
	/**
	 * Rebuilds the same launcher-package set that onCreate builds.
	 */
	private void loadInstalledPackages() {
		
		PackageManager pm = getPackageManager();
    	   	
    	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	
    	List<ResolveInfo> list = pm.queryIntentActivities(mainIntent,
    			PackageManager.GET_META_DATA);

    	if (installedPackages == null)
    		installedPackages = new HashMap<String, String>();
    	installedPackages.clear();
    		
    	if (list!=null) {
    		String packageName = null;
    		for (ResolveInfo info : list) {
    			if (info.activityInfo != null) {
    				packageName = info.activityInfo.packageName;
    				installedPackages.put(packageName, packageName);
    			}
    		}
    	}
    	
	}
	
	public final boolean isPackageInstalled(String packageName) {
		// Returns false until a package set has been built.
		boolean installed = false;
		if (installedPackages!=null)
			installed = installedPackages.containsKey(packageName);
		return installed;
	}
}
