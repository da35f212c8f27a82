/*
 * Background timer for one page load: it sleeps for the webViewTimeOut setting, which is 0 when
 * absent. Unless it is interrupted or the page has finished, it then stops the WebView and posts
 * TimeoutRunnable to the UI thread.
 */
package api.request;

final class TimeoutThread extends Thread {
	
	LoadingWebViewClient webClient;
	
	TimeoutThread(LoadingWebViewClient webClient) {
		this.webClient = webClient;
	}
	
	@Override
	public void run() {
		
		try {
		
			Thread.sleep(SettingsLoader.getLongSetting("webViewTimeOut"));
			
			if (!isInterrupted()) {

				if (webClient.isLoading()) {

					webClient.webView.stopLoading();
					
					if (webClient.activity != null) {

						webClient.activity.runOnUiThread(new TimeoutRunnable(this));
					}
				}
			}
			
		} catch (InterruptedException e) { }
	}
}
