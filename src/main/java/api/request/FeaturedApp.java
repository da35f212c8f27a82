/*
 * Shows a full-screen dialog that holds a web view of downloaded HTML, coordinating a background
 * preload, a display thread and the UI thread through shared static state. start2 marks the flow
 * prepared and starts PreloadThread, which fills html, packageName and closeButtonBitmap. show
 * then starts FeaturedThread, which waits for that preload and asks the UI thread to run
 * buildLayout. showDialogNow shows the dialog once the page has loaded, and handleAction tears it
 * down, restores orientation and may start a new preload. start2, show and startPreload serialize
 * on preloadLock.
 */
package api.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint({"SetJavaScriptEnabled"})
public final class FeaturedApp {

    // Action codes for handleAction: 1 only resets, 2 closes and preloads again, 3 dismisses, 4
    // reloads. Callers such as ClickListener pass the literals.
    private static int actionReset = 1;
    private static int actionClose = 2;
    private static int actionDismiss = 3;
    private static int actionReload = 4;

    // Fraction of the content view's smaller side used for the square web view; a 1080x1920
    // content view gives 972x972.
    private static final float DIALOG_SIZE_RATIO = 0.9f;
    private static final int BACKGROUND_ALPHA = 100;
    // Density the close bitmap is scaled against. At 480 dpi the ratio is 2, so a 60 px bitmap is
    // drawn 120 px wide.
    private static final int BASE_DENSITY_DPI = 240;
    private static final int CLOSE_BUTTON_OFFSET = 18;

    // Set by buildLayout and cleared by handleAction. Non-null means a dialog exists, even if it
    // is not shown yet.
    static Dialog dialog = null;
    static Activity currentActivity;


    private static Object preloadLock = new Object();
    // Each FeaturedThread holds threadLock for its whole run, so display attempts run one at a
    // time. showLock is the monitor it waits on for the UI thread.
    static Object threadLock = new Object();
    static Object showLock = new Object();
    static FeaturedAppDialog listener;
    // Requested orientation captured by showDialogNow and restored by handleAction; it starts at
    // -1.
    static int savedOrientation = -1;
    // Page row where TouchListener found the content to end. -1 means not yet measured, and
    // handleAction resets it so each new dialog measures again.
    static int contentBottom = -1;
    // Page fetched by PreloadThread. While it is null, FeaturedThread only dismisses the spinner
    // and builds no dialog.
    static String html = null;
    static String packageName = null;
    // Downloaded once by PreloadThread; while it is null, buildLayout adds no close image.
    static Bitmap closeButtonBitmap = null;
    // True while a PreloadThread runs. startPreload will not start a second one, and the thread
    // clears the flag when it ends.
    static boolean preloading = false;
    static Thread preloadThread = null;

    private static String savedClientId = null;
    private static String savedAppId = null;
    // Set by start2; show throws until it is true.
    private static boolean prepared = false;

    @SuppressWarnings("unused")
    public static final void start2(String clientId, String appId) throws InitializationException {
        if (!SdkFactory.isInitialized())
            throw new InitializationException(
                    "Call Factory.initialize(Activity activity, Receiver receiver, String clientId, String appId, String secret, int mode) before !");
        synchronized (preloadLock) {
            prepared = true;
            savedClientId = clientId;
            savedAppId = appId;

            startPreload(SdkFactory.activity, clientId, appId);
        }
    }

    // Starts a thread only when a network is connected and no preload is running. With no network
    // it returns without retrying, so html keeps its previous value.
    private static void startPreload(Activity activity, String clientId, String appId) {
        synchronized (preloadLock) {
            if (isNetworkAvailable(activity) && !preloading) {
                preloading = true;
                preloadThread = new PreloadThread(activity, clientId, appId);
                preloadThread.start();
            }
        }
    }

    // Stores the listener and requests the spinner before any check; without a prior start2 it
    // posts notifyReady and throws. With no network, hideDialog dismisses the spinner and no
    // dialog is built.
    public static final void show(Activity activity, FeaturedAppDialog listener) throws InitializationException {
        synchronized (preloadLock) {
            FeaturedApp.listener = listener;
            if ((activity != null) && (!activity.isFinishing()) && (FeaturedApp.listener != null)) {
                activity.runOnUiThread(new ShowProgressTask(activity));
            }
            if (!prepared) {
                notifyReady(activity);
                throw new InitializationException("Call FeaturedAppDialog.prepare() before !");
            }

            // A page is cached but its package is already installed, so a fresh fetch starts;
            // FeaturedThread joins it before deciding what to show.
            if ((prepared) && (html != null) && SdkFactory.isPackageInstalled(packageName)) {
                startPreload(activity, savedClientId, savedAppId);
            }

            if (isNetworkAvailable(activity))
                startFeaturedThread(activity);
            else {
                hideDialog(activity);
            }
        }
    }


    private static void startFeaturedThread(Activity activity) {
        new FeaturedThread(activity).start();
    }

    // Runs on the UI thread, posted by ShowWebViewTask. It builds the dialog from a transparent
    // window, a full-size transparent overlay, a centred square web view and, when a bitmap
    // exists, the close image. It reads the content view's size, so that view must already be laid
    // out; a zero-size view gives a 0x0 web view.
    static void buildLayout(Activity activity) {
        ImageView imageView = new ImageView(activity);
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
        currentActivity = activity;
        WebView webView = new WebView(activity);
        WebBridge webBridge = new WebBridge(activity, webView);
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        View overlay = new View(activity);

        dialog.setContentView(relativeLayout);

        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        // Transparent at first so nothing shows before the content does; PictureListener later
        // swaps in a dimmed background.
        drawable.setAlpha(0);
        dialog.getWindow().setBackgroundDrawable(drawable);

        dialog.setOnKeyListener(new KeyListener());

        // The ids let the close image be placed against the web view with ABOVE and RIGHT_OF
        // rules.
        webView.setId(1);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(0x00000000);

        // Software rendering (API >= 11)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewUtils.setSoftwareLayer(webView, View.LAYER_TYPE_SOFTWARE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes WebBridge to the page's scripts under this name, which needs JavaScript enabled.
        webView.addJavascriptInterface(webBridge, "MetapsJs");

        webView.getSettings().setUserAgentString(new StringBuffer("Metaps SDK ver2.1.2").toString());

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClientImpl(imageView));
        webView.setWebChromeClient(new ChromeClient());
        webView.setPictureListener(new PictureListener(imageView, overlay));
        webView.setOnTouchListener(new TouchListener());

        imageView.setId(3);
        imageView.setOnClickListener(new ClickListener());

        overlay.setBackgroundColor(0x00000000);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The overlay fills the dialog behind the web view; PictureListener later makes a tap on
        // it close the dialog.
        relativeLayout.addView(overlay, params);

        View contentView = activity.getWindow().findViewById(android.R.id.content);
        int size = (int) (Math.min(contentView.getWidth(), contentView.getHeight()) * DIALOG_SIZE_RATIO);

        params = new RelativeLayout.LayoutParams(size,
                size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        relativeLayout.addView(webView, params);

        if (closeButtonBitmap != null) {
            imageView.setImageBitmap(closeButtonBitmap);

            float density = activity.getResources().getDisplayMetrics().densityDpi;

            float ratio = density / BASE_DENSITY_DPI;

            int imageWidth = (int) (closeButtonBitmap.getWidth() * ratio);
            int imageHeight = (int) (closeButtonBitmap.getHeight() * ratio);

            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);

            imageParams.addRule(RelativeLayout.ABOVE, webView.getId());
            imageParams.addRule(RelativeLayout.RIGHT_OF, webView.getId());

            // Centers the close button on the dialog's top-right corner, pulled in along the diagonal
            int bottomMargin = CLOSE_BUTTON_OFFSET - ((int) (CLOSE_BUTTON_OFFSET * Math.cos(Math.toRadians(45D))));
            int rightMargin = CLOSE_BUTTON_OFFSET - (int) (CLOSE_BUTTON_OFFSET * Math.sin(Math.toRadians(45D)));
            bottomMargin = bottomMargin + imageHeight / 2;
            rightMargin = rightMargin + imageWidth / 2;
            // Trace with an 80x80 scaled image: 18*cos45 is about 12.7, truncated to 12, so
            // 18-12=6. Adding half the size gives 46, and negating gives -46.
            bottomMargin = -bottomMargin;
            rightMargin = -rightMargin;

            // The negated values go into the left and bottom margins, the sides facing the web
            // view, pulling the image back over its top-right corner.
            imageParams.setMargins(rightMargin, 0, 0, bottomMargin);

            relativeLayout.addView(imageView, imageParams);
        }

        // Completion arrives in WebViewClientImpl, whose onPageFinished calls showDialogNow.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "");
    }

    // Called from onPageFinished on the UI thread. It shows the dialog only when the dialog exists
    // and the activity is alive and either focused or has a listener; otherwise it posts
    // notifyReady. The finally block always wakes the FeaturedThread waiting on showLock, whether
    // the dialog was shown, skipped, or an exception escaped.
    static void showDialogNow() {
        try {
            if ((dialog != null) && (currentActivity != null) && !currentActivity.isFinishing() && (currentActivity.hasWindowFocus() || (listener != null))) {
                savedOrientation = currentActivity.getRequestedOrientation();

                // Lock the current orientation while the dialog is shown
                int orientation = savedOrientation != -1 ? savedOrientation : currentActivity.getResources().getConfiguration().orientation != 1 ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                currentActivity.setRequestedOrientation(orientation);
                dialog.show();
            } else {
                notifyReady(currentActivity);
            }
        }
        finally {
            synchronized (showLock) {
                showLock.notify();
            }
        }
    }


    // Every action first dismisses any existing dialog, clears contentBottom and restores the
    // saved orientation. Action 1 stops there. Action 2 always starts a preload and posts
    // NotifyShownTask. Action 3 posts NotifyShownTask only if a dialog existed. Action 4 with a
    // dialog starts a preload and posts NotifyHiddenTask, and without one does nothing more.
    protected static void handleAction(int action) {
        // Only non-null is checked, so a built but not yet shown dialog counts as visible.
        boolean dialogVisible = dialog != null;

        if (dialogVisible) {
            contentBottom = -1;
            dialog.dismiss();
            dialog = null;

            if (currentActivity != null && !currentActivity.isFinishing()) {
                currentActivity.setRequestedOrientation(savedOrientation);
            }
        }

        if ((action == actionClose) || ((action == actionReload) && (dialogVisible))) {
            // Reuses the ids stored by start2 and the activity last passed to buildLayout.
            startPreload(currentActivity, savedClientId, savedAppId);
        }

        if (action != actionReset) {
            if ((action != actionClose) && ((action != actionDismiss) || (!dialogVisible))) {
                if ((action == actionReload) && (dialogVisible)) {
                    if ((currentActivity != null) && (!currentActivity.isFinishing()) && (listener != null))
                        currentActivity.runOnUiThread(new NotifyHiddenTask(currentActivity));
                }
            } else if ((currentActivity != null) && (!currentActivity.isFinishing()) && (listener != null))
                currentActivity.runOnUiThread(new NotifyShownTask(currentActivity));
        }
    }

    // True only when an active network exists and reports connected.
    private static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return (network != null) && (network.isConnected());
    }

    // Each helper below posts its task to the UI thread only when the activity exists, is not
    // finishing and a listener is set; otherwise the call is skipped.
    private static void showLoading(Activity activity) {
        if ((activity != null) && (!activity.isFinishing()) && (listener != null))
            activity.runOnUiThread(new ShowProgressTask(activity));
    }

    static void dismissProgress(Activity activity) {
        if ((activity != null) && (!activity.isFinishing()) && (listener != null))
            activity.runOnUiThread(new DismissProgressTask(activity));
    }

    // Posts HideDialogTask, which dismisses the progress spinner. It is used when there is no
    // network, no fetched page or a page error.
    static void hideDialog(Activity activity) {
        if ((activity != null) && (!activity.isFinishing()) && (listener != null))
            activity.runOnUiThread(new HideDialogTask(activity));
    }

    private static void notifyShown(Activity activity) {
        if ((activity != null) && (!activity.isFinishing()) && (listener != null))
            activity.runOnUiThread(new NotifyShownTask(activity));
    }

    @SuppressWarnings("unused")
    private static void notifyHidden(Activity activity) {
        if ((activity != null) && (!activity.isFinishing()) && (listener != null))
            activity.runOnUiThread(new NotifyHiddenTask(activity));
    }

    // Used when show runs unprepared or showDialogNow cannot show the dialog.
    static void notifyReady(Activity activity) {
        if ((activity != null) && (!activity.isFinishing()) && (listener != null))
            activity.runOnUiThread(new NotifyReadyTask(activity));
    }

}
