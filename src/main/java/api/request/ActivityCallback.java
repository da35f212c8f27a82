/*
 * Hosts a full-screen WebView that shows either a detail page for one id or a list page for a user
 * and scenario. The choice is made from the launching Intent and later from page callbacks through
 * onResult. onCreate wires the WebView to a ProgressChromeClient, a LoadingWebViewClient and a
 * WebBridge, builds the page URL with ApiRequest from a SettingsLoader template plus cuid, scn and
 * optionally aid, then loads it. The options menu and the back key act on the same WebView
 * (reload, history back, finish), and onProgressBackPressed lets a running load be cancelled.
 * webView stays null when SdkFactory.checkEnvironment fails, which is why the resume and menu
 * handlers test it before use.
 */
package api.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import app.device.BackPressListener;
import app.device.HttpStatusException;
import app.device.ClientException;
import app.device.ProgressDialogHelper;

/**
 * Silences the lint warning raised by setJavaScriptEnabled(true) in onCreate; it has no effect at
 * runtime.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActivityCallback extends Activity implements BackPressListener {
    /**
     * Confirm.
     */
    private static final int MENU_CONFIRM_ID = Menu.FIRST;
    /**
     * Refresh webView.
     */
    private static final int MENU_REFRESH_ID = Menu.FIRST + 1;
    /**
     * Previous webView.
     */
    private static final int MENU_PREVIOUS_ID = Menu.FIRST + 2;
    /**
     * Finish activity.
     */
    private static final int MENU_FINISH_ID = Menu.FIRST + 3;

    /**
     * SDK webView.
     */
    private WebView webView = null;
    /**
     * SDK webView client.
     */
    private LoadingWebViewClient webClient = null;
    /**
     * WebBridge for SDK.
     */
    private WebBridge javascriptBridge = null;

    /**
     * Create SDK webView.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a client id or a registered SdkFactory activity there is nothing to load, so the
        // screen closes at once, and the return keeps the rest of onCreate from running on a
        // finishing activity.
        if (SdkFactory.getClientId() == null || SdkFactory.activity == null) {
            finish();
            return;
        }

        // When this check fails nothing is built: no content view is set and webView, webClient
        // and javascriptBridge all stay null.
        if (SdkFactory.checkEnvironment(this)) {
            /* Create webView for Full SDK */
            webView = new WebView(this);
            /* Create message receiver */
            javascriptBridge = new WebBridge(this, webView);

            webView.setId(1);
            /* Set User-Agent */
            webView.getSettings().setUserAgentString(new StringBuffer("Metaps SDK ver2.1.2").toString());
            // Pages are always fetched from the network rather than the cache, so the reloads from
            // onResume and the Refresh item show current server data.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            /* ProgressBar callback */
            webView.setWebChromeClient(new ProgressChromeClient(ActivityCallback.this));
            // webClient is kept in a field because onProgressBackPressed asks it whether a load is
            // running and stops it.
            webClient = new LoadingWebViewClient(this, webView);
            webView.setWebViewClient(webClient);
            /* Enable JavaScript to be executed */
            webView.getSettings().setJavaScriptEnabled(true);
            // The bridge is registered before any loadUrl call so that scripts on the first page
            // can already reach it under this name; it only works because JavaScript was enabled
            // on the line above.
            webView.addJavascriptInterface(javascriptBridge, "MetapsJs");

            webView.setVerticalScrollbarOverlay(true);

            // FILL_PARENT in both directions with weight 0.9 lets the WebView take the body's
            // space; the vertical body holds no other view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT, (float) 0.9);
            webView.setLayoutParams(lp);

            LinearLayout body = new LinearLayout(this);
            body.setOrientation(LinearLayout.VERTICAL);
            body.addView(webView);

            setContentView(body);

            // The three extras are read without defaults, so any of them may be null, and they are
            // passed on unchanged as query parameter values.
            final Intent intent = getIntent();
            final String aid = intent.getStringExtra("aid");
            final String cuid = intent.getStringExtra("cuid");
            final String scn = intent.getStringExtra("scn");

            // Example: aid "A1" opens the detail view with aid, cuid and scn; a null or empty aid
            // falls to the list view with only cuid and scn, built the same way as in
            // loadListView.
            if (aid != null && aid.length() > 0) {
               loadDetailView(aid, cuid, scn);
            } else {
                // A failure to build the URL is shown as a short toast and leaves the WebView
                // blank, while the activity stays open.
                try {
                    final ApiRequest api = new ApiRequest();

                    final List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("cuid", cuid));
                list.add(new BasicNameValuePair("scn", scn));

                    final String url = api.buildUrl(SettingsLoader.getUrl("listView"),
                            list, true, true);
                    webView.loadUrl(url);
                } catch (final HttpStatusException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } catch (final ClientException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Open progress dialogs are dismissed before the activity pauses.
        ProgressDialogHelper.dismissAll();
        super.onPause();
    }

    /**
     * Reload SDK webView.
     */
    @Override
    public void onResume() {
        super.onResume();
        ProgressDialogHelper.dismissAll();
        // onResume also runs right after onCreate, so the first page is reloaded straight after it
        // starts loading; the null test covers the case where the environment check failed in
        // onCreate.
        if (SdkFactory.checkEnvironment(this) && webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Labels come from SettingsLoader. If one lookup throws, the items added before it remain
        // and the rest are skipped, and returning true still shows the partial menu.
        try {
            menu.add(0, MENU_CONFIRM_ID, 1,
                    SettingsLoader.getStringValue("optionConfirm")).setIcon(
                    android.R.drawable.ic_menu_set_as);
            menu.add(0, MENU_REFRESH_ID, 2,
                    SettingsLoader.getStringValue("optionRefresh")).setIcon(
                    android.R.drawable.stat_notify_sync);
            menu.add(0, MENU_PREVIOUS_ID, 3,
                    SettingsLoader.getStringValue("optionPrevious")).setIcon(
                    android.R.drawable.ic_media_rew);
            menu.add(0, MENU_FINISH_ID, 4,
                    SettingsLoader.getStringValue("optionFinish")).setIcon(
                    android.R.drawable.ic_media_previous);
        } catch (final Exception e) {
            e.printStackTrace();
            final Toast toast = Toast.makeText(getApplicationContext(),
                    e.getMessage(), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item, including ids not listed here, is reported as handled by returning true.
        switch (item.getItemId()) {
            case MENU_CONFIRM_ID:
                try {
                    // A failure of the install report is shown as a long toast and the page stays
                    // as it is.
                    SdkFactory.runInstallReport();
                } catch (final Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case MENU_REFRESH_ID:
                if (this.webView != null) {
                    this.webView.reload();
                }
                break;
            case MENU_PREVIOUS_ID:
                if (this.webView != null) {
                    this.webView.goBack();
                }
                break;
            case MENU_FINISH_ID:
                finish();
                break;
        }
        return true;
    }

    /**
     * Public, void and taking one View, as Android requires for a handler named by a layout's
     * onClick attribute; it does the same as the Confirm menu item.
     */
    public void onConfirmClick(final View v) {
        try {
            SdkFactory.runInstallReport();
        } catch (final Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reached only through onResult, and it expects webView to exist. Build errors become a short
     * toast, leaving the current page loaded.
     */
    private void loadListView(String cuid, String scn) {
        try {
            final ApiRequest api = new ApiRequest();

            final List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("cuid", cuid));
            list.add(new BasicNameValuePair("scn", scn));

            String url = api.buildUrl(SettingsLoader.getUrl("listView"),
                    list, true, true);
            webView.loadUrl(url);
        } catch (final HttpStatusException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        } catch (final ClientException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public so callers outside the activity can open a detail page. Parameters go into the query
     * in the order aid, cuid, scn. Build errors become a short toast and leave the current page
     * loaded.
     */
    public final void loadDetailView(String aid, String cuid, String scn) {
        try {
            final ApiRequest api = new ApiRequest();

            final List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("aid", aid));
            list.add(new BasicNameValuePair("cuid", cuid));
            list.add(new BasicNameValuePair("scn", scn));

            String url = api.buildUrl(SettingsLoader.getUrl("detailView"),
                    list, true, true);
            webView.loadUrl(url);
        } catch (final HttpStatusException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        } catch (final ClientException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only a back key-down is consumed here, and every other key or action reaches
            // super.onKeyDown.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // if there is history, then go back
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                // this was the last page return to previous actvity
                                finish();
                            }
                            // Returning true stops the default back handling, which would
                            // otherwise finish the activity even after the WebView went back a
                            // page.
                            return true;
                    }
                    break;
            }
        } catch (Exception e) {
            // A failure while handling the key is shown as a toast, and the key still goes on to
            // the default handler.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The page's openWithExtra/openWithData: opens the offer's detail when an id comes with it,
     * else the list for that user and scenario, in this screen.
     */
    public final void onResult(String aid, String cuid, String scn) {
        // An empty aid counts as absent, the same rule onCreate applies to the Intent extra.
        if (aid != null && aid.length() > 0) {
            loadDetailView(aid, cuid, scn);
        } else {
            loadListView(cuid, scn);
        }
    }

    @Override
    public final void onProgressBackPressed() {
        // Called through BackPressListener. It does nothing unless webClient exists and reports a
        // load in progress, and in that case it stops the load and closes the progress dialogs.
        if (webClient != null && webClient.isLoading()) {
            webClient.stopLoading();
            ProgressDialogHelper.dismissAll();
        }
    }
}
