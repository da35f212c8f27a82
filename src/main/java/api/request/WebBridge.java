/*
 * Exposes a host activity and its WebView to page JavaScript. install builds a bridge, initializes
 * SdkFactory, enables JavaScript and registers the bridge under the name MetapsJs; after that the
 * page calls the annotated instance methods. Most calls turn page arguments into Intents started
 * from the held activity, and many of them log failures rather than returning them. Result
 * reporting reads a newline-separated list from shared preferences through loadErrors. getStatus,
 * refresh and loadErrors all lock on the bridge, so they never overlap on one instance. Upload
 * tasks run on new threads after a network check and a progress dialog.
 */
package api.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

import app.device.ClientException;
import app.device.HttpStatusException;
import app.device.ProgressDialogHelper;

/**
 * This class is JavaScript interface for HTML web page.<br>
 * The functions which are marked with @JavascriptInterface tag are meant to be called from JavaScript in WebView object.
 */
@SuppressLint("WorldWriteableFiles")
	public final class WebBridge {

		/**
		 * Host activity from which every Intent here is started and which closeActivity finishes;
		 * only some methods check it for null before use.
		 */
		Activity activity;


		// the web view to keep
		private WebView webView = null; 

		/**
		 * loadErrors checks count against this before adding, so up to 31 non-blank entries are
		 * returned: after the 31st, count is 31, which exceeds 30.
		 */
		private static final int MAX_ERRORS = 30;



		/**
		 * Only stores the two references; registration with the WebView happens in install.
		 */
		public WebBridge(Activity ac, WebView wv) {
			this.activity = ac;
			this.webView = wv;
		}

		/** Performs initialize and then registered itself to be used in the WebView.*/
		/***************************************
 *
 * @param appActivity: host activity
 * @param webView: host WebView
 * @param user: user id
 * @param publisherId: host app's Publisher ID
 * @param mediaId: host app's Media ID
 * @param mode: SDK mode
 * @throws FeaturedAppException
 * @throws ClientException
 **************************************/
		@JavascriptInterface
		public static void install(Activity appActivity,WebView webView,String user,String publisherId,String mediaId,int mode) throws FeaturedAppException, ClientException, HttpStatusException{             

			// initialize
			WebBridge bridge= new WebBridge(appActivity,webView);

			// SdkFactory is initialized before the bridge is registered at the step below, so no
			// page call can reach a bridge method before initialization has run.
			SdkFactory.initialize(appActivity,null,user,publisherId,mediaId,mode);


			// attach to WebView
			webView.getSettings().setJavaScriptEnabled(true);
			// The page sees this object as MetapsJs; WebView exposes an added interface only after
			// the next page load.
			webView.addJavascriptInterface(bridge, "MetapsJs");  




		}

		/***************************************
 *
 * @param sdkid application SDK ID, please check your sdkid in install function
 *************************************/
		@JavascriptInterface
		public void openLink(String sdkid) {	    
			// Passes an empty action, unlike openUrlWith, which forwards the page's value; any
			// exception, including a missing target activity, is only logged.
			try {
				Intent intent = SdkFactory.createIntent(activity, sdkid, "");
				activity.startActivity(intent);    
			} catch(Exception e) {
				SdkLog.logDebug(e.toString());                
			}

		}

		/***************************************
 *
 * @param param: tg=application SDK ID, please check your sdkid in install function
 * @param param: ac=open intent 
 *************************************/
		@JavascriptInterface
		public void openUrlWith(String tg,String ac) {
			// Same as openLink, except that the page's ac value is forwarded to createIntent as
			// the action.
			try {
				Intent intent = SdkFactory.createIntent(activity, tg, ac);
				activity.startActivity(intent);    
			} catch(Exception e) {
				SdkLog.logDebug(e.toString());                
			}

		}
		/***************************************
*
* open main list sdk
*************************************/
		@JavascriptInterface
		public void openHome() {
			// Starts HomeActivity with no extras.
			try {
				Intent intent = new Intent(activity, HomeActivity.class);
				activity.startActivity(intent);    
			} catch(Exception e) {
				SdkLog.logDebug(e.toString());                
			}

		}
		/***************************************
*
* open FeaturedApp.
*@param extra / optional data to pass when launching the application
*@param url / application SDK ID, please check your sdkid in install function
*************************************/
		@JavascriptInterface
		public void openWithExtra(String extra, String url) {
			// If the host implements ActivityCallback, the values go to onResult with an empty
			// action and no Intent is started. The instanceof test alone is already false for
			// null.
			if(activity != null && activity instanceof ActivityCallback) {
				((ActivityCallback)activity).onResult(extra, url, "");			
			} else {
				try {
					Intent intent = SdkFactory.createIntent(activity, url, "");
					// The extra is stored under the empty-string key, so a receiver must read it
					// back with that same key.
					intent.putExtra("", extra);
					activity.startActivity(intent);    
				} catch(Exception e) {
					SdkLog.logDebug(e.toString());                
				}
			}

		}

		/***************************************
 *
 * @param extra 
 * / optional data to pass when launching the application
 * @param url 
 *  / application SDK ID, please check your sdkid in install function
 * @param 	ac 
 * / optional parameter for launching the application
 *************************************/
		@JavascriptInterface
		public void openWithData(String extra, String url, String ac) {	    
			// if the activity implements the callback, send it to the callback
			if(activity != null && activity instanceof ActivityCallback) {
				((ActivityCallback)activity).onResult(extra, url, ac);			
			}
			else {
				// Fallback when no callback exists: same as openWithExtra, but the page's ac value
				// is passed to createIntent.
				try {
					Intent intent = SdkFactory.createIntent(activity, url, ac);
					intent.putExtra("", extra);
					activity.startActivity(intent);    
				} catch(Exception e) {
					SdkLog.logDebug(e.toString());                
				}
			}
		}





		/**************************************
 * start reporting
 * @param url
 * @param tel_no
 * @param data
 *********************************************/
		@JavascriptInterface
		public void startTask(String url, String tel_no,String data) {              
			// When offline nothing happens: no dialog, no task and no signal to the page.
			if (SdkFactory.checkNetworkConnected(activity)) {
				// launch progress dialog
				ProgressDialogHelper.showProgress(activity, SettingsLoader.getStringValue("loadingMessage"));
				// Each call starts its own thread, so the JavaScript call returns at once and two
				// quick calls run two tasks; imid is passed as empty.
				new Thread(new TapTrackingTask(this,tel_no, url,data,"")).start();
			}           


		}

		/**************************************
 * start reporting
 * @param url
 * @param tel_no
 * @param data
 * @param imid
 *********************************************/
		@JavascriptInterface
		public void startTaskWithArgs(String url, String tel_no,String data, String imid) {               
			if (SdkFactory.checkNetworkConnected(activity)) {
				// launch progress dialog
				ProgressDialogHelper.showProgress(activity, SettingsLoader.getStringValue("loadingMessage"));
				// Same as startTask, but the page's imid is passed to the task.
				new Thread(new TapTrackingTask(this,tel_no, url,data,imid)).start();
			}      


		}


		/***************************************
 *get device data
*
 * @return json data
 *************************************/
		@JavascriptInterface
		public static String getJsonData(){
			String sJson;
			// On JSONException the result is the message followed by a quote and a brace: a
			// message x yields x"}, and a null message yields null"}.
			try {
				sJson = DataProvider.getJsonData();
			} catch (JSONException e) {
				e.printStackTrace();
				sJson = "";
				sJson += e.getMessage();
				sJson += "\"}";	
			}	    
			return sJson;
		}

		/***************************************
 *
 * @return string data
 *************************************/
		@JavascriptInterface
		public static String getInfo(){
			return DataProvider.getInfo();

		}


		@JavascriptInterface
		public void showResults() {

			// Each entry is followed by a newline, including the last; with no entries the toast
			// is empty.
			List<String> list = loadErrors();    	
			StringBuffer sb = new StringBuffer();
			for(String s : list) {
				sb.append(s).append("\n");
			}    	

			String message = sb.toString();
			Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();    	
		}

		@JavascriptInterface
		public String getResultText() {

			// Joins entries the same way as showResults but returns the text: entries a and b give
			// "a\nb\n".
			List<String> list = loadErrors();
			StringBuffer sb = new StringBuffer();
			for(String s : list) {
				sb.append(s).append("\n");
			}

			String message = sb.toString();

			return message;
					
		}
		
		@JavascriptInterface
		public List<String> buildResultList(){
			List<String> list = loadErrors();    	
			List<String> result = new ArrayList<String>();

			Iterator<String> it = list.iterator();
			while(it.hasNext()) {
				StringBuffer sb = new StringBuffer();
				// Each entry is split on tabs into a, s, c and m, and missing trailing fields
				// become "". For example, "app\tsvc\t500\tfail" gives "app:svc: error 500:fail",
				// and code 201 or 202 gives a fixed phrase instead.
				String[] token = it.next().split("\t");
				String a = token.length > 0 ? token[0] : "";
				String s = token.length >= 2 ? token[1] : "";
				String c = token.length >= 3 ? token[2] : "";
				String m = token.length >= 4 ? token[3] : "";

				try {
					// If c is missing or not an integer, the entry is silently dropped; an entry
					// with fewer than three fields therefore never appears.
					int num =  Integer.parseInt(c);
					sb.append(a).append(":").append(s).append(":");
					if(201 == num){
						sb.append(" installed by another media!");
					}else
					if(202 == num) {
						sb.append(" already installed!");
					}
					else{
						sb.append(" error ").append(c).append(":").append(m);
					}
					result.add(sb.toString());
					
				}catch(NumberFormatException e) {}
			}
			

			return result;
		}
		
		@JavascriptInterface
		public int getStatus(){
			// Returns 0 when the install report completes and -1 when it throws anything; the
			// stack trace is only printed.
			synchronized (this) {
				try {
					SdkFactory.runInstallReport();
				} catch (Exception e) {
					e.printStackTrace();
					return -1;
				}
				return 0;
			}
		}

		@JavascriptInterface
		public void refresh(){
			// Any failure of the reset is printed, and the page gets no indication of it.
			synchronized (this) {
				try {
					SdkFactory.resetHistoryStatusAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@SuppressLint("WorldReadableFiles")
		@SuppressWarnings("deprecation")
		private List<String> loadErrors() {
			// Same lock as getStatus and refresh, so the read never overlaps those calls on this
			// bridge.
			synchronized (this) {
        		List<String> result = new ArrayList<String>();
	    		SharedPreferences pref = SdkConfig.getPreferences();
	    		// The default "" splits into one empty line, which the blank check skips, so a
	    		// missing key gives an empty list.
	    		String data = pref.getString("metaps_result_errors", "");
	    		String lines[] = data.split("\n");
	    		int count = 0;
	    		
	    		for(String s : lines) {
	    			if(count > MAX_ERRORS) {
	    				break;
	    			}

	    			// Whitespace-only lines are skipped and do not count toward MAX_ERRORS.
	    			if(s.trim().length() > 0) {
	    				count++;
	    				result.add(s);
	    			}    			
	    		} 
	    		
	    		return result;
			}
		}

		/*******************************************
		* checks if a package is installed
		* @param installedPackage ... The package name for checking.
		* @return true:installed false:uninstalled 
        *****************************************/
		@JavascriptInterface
		public static boolean checkInstalled(String installedPackage){
			return SdkFactory.isPackageInstalled(installedPackage);
		} 

		@JavascriptInterface
		public void closeActivity(){
			if(activity != null) {	
				activity.finish();
			}
		} 
		
		@JavascriptInterface
		public void shareToTwitter(String userComment,String link){
			String linkUrl = link;
			SdkLog.logDebug("Twitter comment=[" +userComment+ "] and linkUrl=[" +linkUrl+ "]");
			boolean twitterInstalled = false;
			// When offline nothing is shared and nothing is reported.
			if (SdkFactory.checkNetworkConnected(activity)) {
			    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			    shareIntent.putExtra(Intent.EXTRA_TEXT, userComment + "\n"+linkUrl);
			    shareIntent.setType("text/plain");
			  
				PackageManager pm= activity.getPackageManager();
				// this verifies any package has the twitter intents 
			    List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			    // The first resolved activity in com.twitter.android becomes the explicit target.
			    for (final ResolveInfo app : activityList) {
			        if ((app.activityInfo.packageName).equals("com.twitter.android")) {
			            // This local shadows the activity field only inside the loop; the
			            // startActivity calls below use the field again.
			            final ActivityInfo activity = app.activityInfo;
			            shareIntent .setClassName(activity.packageName, activity.name);
			            
			            twitterInstalled = true;
			            break;
			        }
			    }		    
			
				if (twitterInstalled) {
					activity.startActivity(shareIntent);
				}
				else   {
					SdkLog.logDebug("Twitter app not installed so publish via web");
					// Web fallback: the comment is URL-encoded with the platform default charset,
					// and the link is appended as given.
					Uri uri = Uri.parse("https://twitter.com/share?text="+URLEncoder.encode(userComment)+"&url="+linkUrl);
		            Intent shareIntent1 = new Intent(Intent.ACTION_VIEW, uri);
		            activity.startActivity(shareIntent1);
				} 
			}			
		}
		
		@JavascriptInterface
		public void shareToGooglePlus(String userComment, String linkUrl){
			SdkLog.logDebug("Google+");
			boolean googlePlusInstalled = false;
			if (SdkFactory.checkNetworkConnected(activity)) {
			    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			    shareIntent.putExtra(Intent.EXTRA_TEXT, userComment+"\n"+linkUrl);
			    shareIntent.setType("text/plain");
			  
				PackageManager pm= activity.getPackageManager();
				// this verifies any package has the Google+ intents 
			    List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			    // Same matching as shareToTwitter, here for package com.google.android.apps.plus.
			    for (final ResolveInfo app : activityList) {
			        if ((app.activityInfo.packageName).equals("com.google.android.apps.plus")) {
			            final ActivityInfo activity = app.activityInfo;
			            shareIntent .setClassName(activity.packageName, activity.name);
			            
			            googlePlusInstalled = true;
			            break;
			        }
			    }		    
			
				if (googlePlusInstalled)
				{
					activity.startActivity(shareIntent);
				}
				else   {
					SdkLog.logDebug("Google+ app not installed so publish via web (can only publish url)");
					
					// The web fallback carries only the link; userComment is dropped, as the log
					// line notes.
					Uri uri = Uri.parse("https://plus.google.com/share?url=" + linkUrl);
		            Intent shareIntent1 = new Intent(Intent.ACTION_VIEW, uri);
		            activity.startActivity(shareIntent1);
				}      
			}			
		}
		
		@JavascriptInterface
		public void openExternalUrl(String linkUrl){
			// FeaturedApp.handleAction is called with 3 before the URL is opened.
			FeaturedApp.handleAction(3);
			Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
		    activity.startActivity(share);
		}
		
		
		@JavascriptInterface
		public void shareChooser(String sub, String text){
			Intent share = new Intent(Intent.ACTION_SEND);
		    share.setType("text/plain");
		    share.putExtra(Intent.EXTRA_SUBJECT, sub);
		    share.putExtra(Intent.EXTRA_TEXT, text);
		    // Always goes through a chooser, so the user picks the target app.
		    activity.startActivity(Intent.createChooser(share, "Share app detail"));

		}
		
		@JavascriptInterface
		public void loadPage(String url){
			ApiRequest wr = new ApiRequest();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			try {
				// Builds the page URL from url with an empty parameter list and both flags set to
				// true.
				final String page = wr.buildUrl(url, params, true, true);
				// Bridge calls arrive off the UI thread, so loading is posted to the WebView's own
				// thread.
				webView.post(new Runnable() {
					public void run() {
						webView.loadUrl(page);
					}
				});
			} catch (ClientException e) { 
				// A ClientException and any other exception are handled the same way: the message
				// is shown as a centered long toast.
				Toast toast = Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();    
			} catch (Exception e1) {
				Toast toast = Toast.makeText(activity, e1.getMessage(), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}  	 

		}

		@JavascriptInterface
		public void shareDirect(String sub, String title){
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    sendIntent.setType("text/plain");
		    // A null subject or text is left out of the Intent rather than stored as null.
		    if(sub != null) {
		    	sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
		    }
		    
		    if(title != null) {
		    	sendIntent.putExtra(Intent.EXTRA_TEXT, title);
		    }
		    
		    // set the package to be called
		    sendIntent.setPackage("");
		 	    		
		    activity.startActivity(sendIntent);
		}

		@JavascriptInterface
		public static void reportEvent(String eventid, String info) {
			try {
				// An InitializationException is printed and not passed back to the page.
				FeaturedApp.start2(eventid, info);
			} catch (InitializationException e) {
				e.printStackTrace();
			}
		}
		
		@JavascriptInterface
		public void registerCallback(boolean isActivty) {
			DerivedTracker datk = null;
			
			if(isActivty) {
				// When isActivty is true, a DerivedTracker wrapping this bridge is passed to show;
				// otherwise null is passed.
				datk = new DerivedTracker(this);
			}
			
			try {
				FeaturedApp.show(activity, datk);
			} catch (InitializationException e) {
				e.printStackTrace();
			}
			
		}
		

		/**
		 * Sets the log level.
		 * @param LogLevel
		 */
		@SuppressWarnings("unused")
		static void setLogLevel(int LogLevel) {
			// Passes the level to the same FeaturedApp.handleAction entry point that
			// openExternalUrl calls with 3.
			FeaturedApp.handleAction(LogLevel);
		}

	}
