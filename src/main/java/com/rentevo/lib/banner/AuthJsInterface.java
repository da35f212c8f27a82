/*
 * Implements the JavaScript bridge for the policy page shown in PolicyWebView. When the page
 * accepts the terms, it stores a version value and the ConfigKeys.authNeedConfirm flag in the
 * "MyPrefsFile" preferences, then starts an AuthTask with the argument "0". The page can also
 * close its host through the error-page call, or read a query string describing the corp,
 * membership type and platform. Every method goes through host.context, so host must be set when
 * the bridge is constructed.
 */
package com.rentevo.lib.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.rentevo.lib.auth.AuthTask;
import com.rentevo.lib.config.ConfigKeys;

/**
 * <p>Javascript와 브릿지할 클래스</p>
 *
 **/
final class AuthJsInterface {
	private PolicyWebView host;
	
	@JavascriptInterface public final void auth_all_terms() {
	}
	
	@JavascriptInterface public final void auth_accept() {
		// Whole seconds since the epoch: 1,700,000,000,123 ms becomes 1,700,000,000, and this is
		// stored as the auth version.
		long currentTime = System.currentTimeMillis() / 1000;
		SharedPreferences settings = host.context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("current_auth_version", currentTime); 
		editor.putInt("auth_need_confirm", ConfigKeys.authNeedConfirm);
		// commit writes synchronously, so both values are saved before AuthTask starts.
		editor.commit(); 
		
		AuthTask task =  new AuthTask();
		task.setContext(host.context);
		task.execute("0");
	}
	
	AuthJsInterface(PolicyWebView host) {
		this.host = host;
	}
	
	
    /**
     * Same steps as auth_accept, except that the page supplies the stored version value in place
     * of the device clock.
     */
    @JavascriptInterface public final void auth_local_accept(long currentTime) {
        SharedPreferences settings = host.context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("current_auth_version", currentTime);
        editor.putInt("auth_need_confirm", ConfigKeys.authNeedConfirm);
        editor.commit();
        
        AuthTask task =  new AuthTask();
        task.setContext(host.context);
        task.execute("0");
    }
    
    @JavascriptInterface public final void app_error_page() {
        host.finishOnError();
    }
	
	@JavascriptInterface
	public final String auth_get_info() {
		// Builds "corp=<corp>&membership_type=<type>&platform=android", appending each value
		// exactly as the getters return it.
		StringBuffer sb = new StringBuffer();
		sb.append( "corp" ).append( "=" ).append( ConfigKeys.getCorp() );
		sb.append( "&" );
		sb.append( "membership_type" ).append( "=" ).append( ConfigKeys.getMembershipType() );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( "android" );		
		return sb.toString();
	}

}
