/*
 * WebViewClient that shows a cancelable progress dialog while a page loads and starts a
 * TimeoutThread on every page start. The loading flag, set in onPageStarted and cleared in
 * onPageFinished, is what TimeoutThread checks after its sleep to decide whether to abort.
 * stopLoading interrupts the current timer and halts the WebView. Load errors are replaced by a
 * server-provided HTML message, or by a toast if that fails.
 */
package api.request;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import app.device.ProgressDialogHelper;

final class LoadingWebViewClient extends WebViewClient {
	
	Activity activity;
	
	WebView webView;
			
	private boolean loading = false;

	private Thread timeoutThread;
	
	protected LoadingWebViewClient(Activity activity, WebView webView){
		super();
		this.activity = activity;
		this.webView = webView;
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
    	
		// Returning true tells the WebView not to load the URL itself, so navigation is blocked
		// whenever SdkFactory.checkEnvironment reports false and allowed otherwise.
		return SdkFactory.checkEnvironment(activity) == false;
    }
        
    @Override
    public void onPageStarted(WebView view, String uri, Bitmap favicon) {
        
    	loading = true;
    	
    	ProgressDialogHelper.showProgressCancelable(activity, true, SettingsLoader.getStringValue("loadingMessage"));
        
        // A new timer is created on every page start and the field keeps only the latest, so
        // stopLoading can interrupt only that one.
        timeoutThread = new TimeoutThread(this);
        
        timeoutThread.start();
    }

    @Override
    public void onPageFinished(WebView view, String description) {

    	ProgressDialogHelper.dismissAll();
    	
    	loading = false;
    }
    
    public boolean isLoading() {
    	return loading;
    }
    
    public void stopLoading() {
    	
    	try {
    		if (timeoutThread != null)
    			timeoutThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	webView.stopLoading();
    }
    
	@Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
		
		try {
			
			// Codes of 500 or above show the maintenance text. WebViewClient's own ERROR_*
			// constants are negative (ERROR_TIMEOUT is -8, for example), so they take the timeout
			// branch.
			if(500 <= errorCode){
				String message = SettingsLoader.getStringValue("webviewErrorMaintenance");
				
				view.loadData(new String(message.getBytes("UTF8"),"UTF8"),"text/html","UTF8");
			}else{
				String message = SettingsLoader.getStringValue("webviewErrorTimeOut");
				
				view.loadData(new String(message.getBytes("UTF8"),"UTF8"),"text/html","UTF8");
			}
			
		} catch (UnsupportedEncodingException e) {
			Toast toast = Toast.makeText(activity, SettingsLoader.getStringValue("webviewErrorTimeOut"), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        	toast.show();
		} catch(Exception e){
			// A missing string leaves message null, so getBytes throws NullPointerException and
			// the toast here shows the exception text instead.
			Toast toast = Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        	toast.show();
		}
    }

}
