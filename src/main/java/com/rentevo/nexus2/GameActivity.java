/*
 * Hosts the game screen: onCreate sizes the game area from the display and the declared
 * orientation, the pause and resume hooks pause and resume the GL surface and the download thread,
 * and onDestroy releases everything and kills the process. Download status calls and edit box or
 * popup calls are turned into Messages for two handlers, DownloadMessageHandler and PopupHandler,
 * so their UI work runs on the thread that built those handlers. Loading tips are drawn at random
 * from a per-locale string array, and the last locale used is kept in a static field for later
 * title screens. Timers, news address IDs, purchase requests and tracker reports share state
 * through static fields such as myActivity, task and m_nLocaleID.
 */
package com.rentevo.nexus2;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentevo.fishing.global.R;
import com.rentevo.lib.GvActivity;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.nexus2.iap.GooglePlayIap;
import com.rentevo.nexus2.iap.IapManager;
import com.rentevo.nexus2.storage.FileStorage;
import com.rentevo.nexus2.ui.NexusView;
import com.rentevo.nexus2.ui.SoundManager;

import java.util.Random;

/**
 * Main game activity.
 */
public class GameActivity extends GvActivity
{

    /** Displayed device's width and height. */
    public static int displayWidth, displayHeight;

    /** Game screen width and height for current display. */
    public static int gameScreenWidth = 400;
    /**
     * 400x240 holds only until onCreate replaces both values with the display's long and short
     * sides.
     */
    public static int gameScreenHeight = 240;
    /**
     * Indices into mNewsAddressId; NEWS_MAX is both the array length and the exclusive upper bound
     * checked by the setter and getter.
     */
    public static final int NEWS_UPDATE	  = 0;
    public static final int NEWS_GAME 	  = 1;
    public static final int NEWS_PROMOTION= 2;
    public static final int NEWS_MAX 	  = 3;

    /** Tracker that reports open, registration and purchase events. */
    public static com.f.h mobileAppTracker = null;

    /**
     * Released and set to null in onDestroy.
     */
    public static NexusView uiViewControll;

    /** OpenGL based view that is used to draw the game. */
    public NexusGLSurfaceView glSurfaceview = null;

    /** ImageViews for the title and default loading images. */
    public ImageView imgTitle;
    public ImageView imgDefault;

    /** A view shows the version of the binary code. */
    public TextView  txtVersion;
    /**
     * Replaced by the package versionName in onCreate, and set back to this value if that lookup
     * fails.
     */
    public String    version = "1.0.0";

    public String mockDeviceID;

    /** 현재 단말이 가진 Resolution 값. */
    public DisplayMetrics metrics;

    public String packageInfo;

    /** 메시지가 들어왔을 경우 true */
    public boolean isMessageCome;

    public static String beforePage;

    /**
     * Created lazily by random(int) on its first call.
     */
    Random random;

    /**
     * Null until setLoagdingProgressBar is called; showLoadingDialog and hideLoadingDialog do
     * nothing while it is null.
     */
    private ProgressBar loadingBar = null;

    /** EditDialog에 대한 전역 정보 */
    public boolean isEditDlgVisible = false;         // Editor가 보여졌는가?
    private String  txtEditDlg = "";                 // Editor에 입력된 텍스트를 임시로 가지고 있기 위한 변수

    /**
     * Read with isShowLoadingDialog in onGameResume: the title tips come back on resume only once
     * this is false.
     */
    private boolean isFirstAppStart = true;
    /**
     * Setting this to false skips the title tips for a single onGameResume, which then sets it
     * back to true.
     */
    private boolean isShowLoadingDialog = true;

    /**
     * Used by the three-argument OnAsyncTimerSet to post TimeoutStarter to the thread that
     * constructed the activity.
     */
    private Handler handler = new Handler();

    public void SetIsFirstAppStart(boolean isFirst)
    {
        this.isFirstAppStart = isFirst;
    }

    public boolean GetIsFirstAppStart()
    {
        return this.isFirstAppStart;
    }

    public void SetShowLoadingDialog(boolean isShow)
    {
        this.isShowLoadingDialog = isShow;
    }

    public boolean GetIsShowLoadingDialog()
    {
        return this.isShowLoadingDialog;
    }

    /**
     * Acts only when IapManager's state is 5: it starts GooglePlayIap for a result with request
     * code 99, passing the app ID, product ID, item sequence and item name as extras. Any other
     * state does nothing. It reads the static myActivity, so it needs onCreate to have run.
     */
    public static void reqeustIAP (final long itemSequence, final String productId, final String itemName)
    {
        final Activity myActivity = (Activity)GameActivity.myActivity;
        final IapManager iapManager = IapManager.getInstance();

        switch (iapManager.state)
        {
            case 5:
            {
                Intent googlePlayIap = new Intent(myActivity, GooglePlayIap.class);
                Bundle bundle = new Bundle();
                bundle.putString("appId", iapManager.appId);
                bundle.putString("productId", productId);
                bundle.putLong("itemSequence", itemSequence);
                bundle.putString("itemName", itemName);
                googlePlayIap.putExtras(bundle);
                myActivity.startActivityForResult(googlePlayIap, 99);
            }
            break;
        }
    }

    /**
     * Package-private so DownloadMessageHandler can create, replace and clear it.
     */
    Dialog mDialog = null;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    protected final Handler mMessageHandler = new DownloadMessageHandler((GameActivity)this);
    public static void AnalyticsInitialize(String string, Context activity) {
    }

    public static void AnalyticsTrackPageView(String string) {
    }

    public static void AnalyticsTrackEvent(String string, String string2) {
    }

    public static void AnalyticsTrackStop() {
    }

    public void AnalyticsRegistrationEnd() {

        if (mobileAppTracker != null) {
            mobileAppTracker.b(getCallingPackage());
            mobileAppTracker.a("registration");
        }
    }

    /**
     * Maps each known product ID to a fixed price, for example "fmaf_8000gold" gives 2.99, and
     * reports it with the currency "USD". A null item or an unknown ID returns before any report,
     * and nothing is sent while the tracker is null.
     */
    public void AnalyticsPurchaseEnd(String item) {
        double revenue = 0;

        if (item != null) {
			if (item.equals("fmaf_2500gold")) {
                revenue = 0.99;
			} else if (item.equals("fmaf_8000gold")) {
                revenue = 2.99;
			} else if (item.equals("fmaf_14000gold")) {
                revenue = 4.99;
			} else if (item.equals("fmaf_32500gold")) {
                revenue = 9.99;
			} else if (item.equals("fmaf_110000gold")) {
                revenue = 29.99;
			} else if (item.equals("fmaf_200000gold")) {
                revenue = 49.99;
			} else if (item.equals("fmaf_30star")) {
                revenue = 0.99;
			} else if (item.equals("fmaf_90star")) {
                revenue = 2.99;
			} else if (item.equals("fmaf_165star")) {
                revenue = 4.99;
			} else if (item.equals("fmaf_375star")) {
                revenue = 9.99;
			} else if (item.equals("fmaf_1260star")) {
                revenue = 29.99;
			} else if (item.equals("fmaf_2250star")) {
                revenue = 49.99;
			} else {
                return;
            }

            if (mobileAppTracker != null) {
                mobileAppTracker.b(getCallingPackage());
                mobileAppTracker.a("purchase", revenue, "USD");
            }
        }
    }

    /**
     * Associates the real version with its view.
     * @param _version The version.
     */
    public void setVersion (final String _version)
    {
        version = _version;
    }

    /**
     * Registers a view that is used to show version.
     * @param _view A view to register.
     */
    public void setVerionView (final TextView _view)
    {
        txtVersion = _view;
    }

    /**
     * Registers a view that is used to draw the
     * company intro or title screen.
     * @param _myTitle A title image.
     */

    public void setImgTitle (final ImageView _myTitle)
    {
        imgTitle = _myTitle;
    }

    /**
     * Registers the default loading image view.
     * @param _myDefault A default image.
     */

    public void setImgDefault (final ImageView _myDefault)
    {
        imgDefault = _myDefault;
    }

    /**
     * Registers a view that is used to do OpenGL
     * drawing.
     * @param _surfaceView OpenGL surface view.
     */
    public void setNexusGLSurfaceView (final NexusGLSurfaceView _surfaceView)
    {
        glSurfaceview = _surfaceView;
    }

    /**
     * Returns a value from 0 to _num-1 for positive _num; a _num of 0 is treated as 1, so the
     * modulo never divides by zero and the result is 0. Example: _num 5 and nextInt -12 give abs
     * 12, and 12 % 5 = 2.
     */
    int random (final int _num)
    {
        if (random == null)
        {
            random = new Random();
        }

        final int newNum = _num == 0 ? 1 : _num;

        return Math.abs(random.nextInt()) % newNum;
    }

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set first so that static helpers and DownloadMessageHandler's null check see a live
        // activity.
        myActivity = this;

        // Start the launcher intent when the app state has not been created yet.
        if (!NexusActivity.created)
        {
            final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }

        // The GVChatIme and GVMemWarnPopupShow methods send to this handler, so they need onCreate
        // to have run.
        mHandler = new PopupHandler(this);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        DeviceInfo2.log("NexusGlActivity onCreate =================");

        DeviceInfo2.log("Orientation : " + getWindowManager().getDefaultDisplay().getRotation());
        DeviceInfo2.log("metrics.widthPixels : " + metrics.widthPixels);
        DeviceInfo2.log("metrics.heightPixels : " + metrics.heightPixels);

        // Only the starting value: a successful manifest lookup below replaces it with
        // ROTATION_180 for a declared portrait activity and ROTATION_90 for any other setting, so
        // the real rotation is kept only if the lookup throws.
        int orientation = getWindowManager().getDefaultDisplay().getRotation();

        try
        {
            ComponentName componentName = new ComponentName(getPackageName(), (this.getClass()).getName());
            ActivityInfo myActivityInfo = getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);

            DeviceInfo2.log("+------------------------------");
            DeviceInfo2.log("| NexusGlActivity.screenOrientation = " + myActivityInfo.screenOrientation);
            DeviceInfo2.log("+------------------------------");

            if (myActivityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                orientation = Surface.ROTATION_180;
            }
            else
            {
                orientation = Surface.ROTATION_90;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Landscape rotations put the longer side in gameScreenWidth and the others put the
        // shorter side there. Example: metrics of 1080x1920 with a non-portrait activity give
        // width 1920 and height 1080.
        if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
        {
            if (metrics.widthPixels > metrics.heightPixels)
            {
                gameScreenWidth = metrics.widthPixels;
                gameScreenHeight = metrics.heightPixels;
            }
            else
            {
                gameScreenWidth = metrics.heightPixels;
                gameScreenHeight = metrics.widthPixels;
            }
        }
        else
        {
            if (metrics.widthPixels < metrics.heightPixels)
            {
                gameScreenWidth = metrics.widthPixels;
                gameScreenHeight = metrics.heightPixels;
            }
            else
            {
                gameScreenWidth = metrics.heightPixels;
                gameScreenHeight = metrics.widthPixels;
            }
        }

        try
        {
            version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

            // txtVersion is only set through setVerionView, so the text is written here only if
            // the view was registered before onCreate.
            if (txtVersion != null)
            {
                txtVersion.setText(version);
            }

            DeviceInfo2.log("Version : " + version);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            version = "1.0.0";
        }


        isMessageCome = false;

        // A new tracker is built on every onCreate and replaces any earlier static one.
        mobileAppTracker = new com.f.h(this, "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");

        if (mobileAppTracker != null) {
            mobileAppTracker.a();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mobileAppTracker != null) {
            mobileAppTracker.b(getCallingPackage());
            mobileAppTracker.a("open");
        }
    }

    @Override
    public void onPause()
    {
        // Sounds stop before super.onPause; then the GL surface and any download thread are
        // paused, and mPause is set until onGameResume clears it.
        SoundManager.stopAll();
        super.onPause();

        if (glSurfaceview != null)
        {
            glSurfaceview.pauseSurface();
        }

        if (FileStorage.downloadThread != null)
        {
            FileStorage.downloadThread.pause();
        }

        mPause = true;
    }

    @Override
    public void onResume()
    {
        // Nothing beyond the superclass here; the surface is resumed in the onGameResume override.
        super.onResume();
    }

    @Override
    public void onGameResume ()
    {
        DeviceInfo2.log("----------------------------------------------------");
        DeviceInfo2.log("||\t\tonGameResume -");
        DeviceInfo2.log("----------------------------------------------------");

        // After the first start, tips return unless suppressed; a false isShowLoadingDialog is
        // used up here. Example: isFirstAppStart true with isShowLoadingDialog true shows nothing
        // and changes nothing.
        if (isFirstAppStart == false && isShowLoadingDialog == true)
        {
            showTitleComponent();
        }
        else if (isShowLoadingDialog == false)
        {
            isShowLoadingDialog = true;
        }

        if (glSurfaceview != null)
        {
            glSurfaceview.resumeSurface();
        }

        try
        {
            // Called on every game resume; any exception is only printed, and mPause is still
            // cleared.
            Natives.InitializeJNIGlobalRef();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mPause = false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DeviceInfo2.log("----------------------------------------------------");
        DeviceInfo2.log("|\t\tActivity onDestroy ");
        DeviceInfo2.log("----------------------------------------------------");

        // Teardown order: sounds stopped and released, surface detached, widgets released, surface
        // destroyed, statics cleared, then the process is killed so no static state carries into a
        // new launch.
        SoundManager.stopAll();
        SoundManager.release();

        if (glSurfaceview != null) {
            glSurfaceview.onDetachedFromWindow();
        }

        if (uiViewControll != null)
        {
            uiViewControll.releaseWidgets();
            uiViewControll = null;
        }

        if (glSurfaceview != null) {
            glSurfaceview.destroySurface();
            glSurfaceview = null;
        }

        myActivity = null;
        version = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        DeviceInfo2.log("+-------------------------------");
        DeviceInfo2.log("|\t" + "NexusGLActivity onKeyDown" + "\t ");
        DeviceInfo2.log("+-------------------------------");

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by both OnAsyncTimerSet overloads. Only the latest task is kept, and a pending task
     * is cancelled only when its timerIndex matches the new one.
     */
    public static NativeTimerTask task;
    public static int m_timeout = 0;
    public static int m_timerIndex = 0;

    public void OnAsyncTimerSet(int timeOut, int timerIndex)
    {
        DeviceInfo2.log("+-----------------------------------");
        DeviceInfo2.log("|OnAsyncTimerSet()");
        DeviceInfo2.log("|timeOut = " + timeOut);
        DeviceInfo2.log("|timerIndex = " + timerIndex);
        DeviceInfo2.log("+-----------------------------------");

        if (task != null)
        {
            if (task.timerIndex == timerIndex)
            {
                task.cancel(false);
            }
        }

        m_timeout = timeOut;
        m_timerIndex = timerIndex;

        // The two-argument overload builds and executes the task right away.
        task = new NativeTimerTask();
        task.setTimeout(m_timeout, m_timerIndex);
        task.execute(0);
    }

    public static int m_timeStemp = 0;
    public void OnAsyncTimerSet(int timeOut, int timerIndex, int timeStemp)
    {
        DeviceInfo2.log("+-----------------------------------");
        DeviceInfo2.log("|OnAsyncTimerSet()");
        DeviceInfo2.log("|timeOut = " + timeOut);
        DeviceInfo2.log("|timerIndex = " + timerIndex);
        DeviceInfo2.log("|timeStemp = " + timeStemp);
        DeviceInfo2.log("+-----------------------------------");

        if (task != null)
        {
            if (task.timerIndex == timerIndex)
            {
                task.cancel(false);
            }
        }

        m_timeout = timeOut;
        m_timerIndex = timerIndex;
        m_timeStemp = timeStemp;

        // The static m_ fields are written before the post, and TimeoutStarter gets this activity
        // instead of the task being built here.
        handler.post(new TimeoutStarter(this));
    }

    public void finishApp ()
    {
        finish();
    }

    public void setLoagdingProgressBar(ProgressBar bar)
    {
        loadingBar = bar;
    }

    public void showLoadingDialog()
    {
        if( loadingBar != null )
        {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingDialog()
    {
        if( loadingBar != null )
        {
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * -1 until showComponent or hideComponent stores a locale; while it is -1, showTitleComponent
     * uses the Korean tip array.
     */
    private static int m_nLocaleID = -1;
    public static int getLocaleID()
    {
        return m_nLocaleID;
    }

    public void showCurtain()
    {
        // Needs a content layout containing R.id.curtain; hideCurtain reads the same view.
        FrameLayout layout = (FrameLayout) findViewById(R.id.curtain);
        layout.setVisibility(View.VISIBLE);
    }

    public void hideCurtain()
    {
        FrameLayout layout = (FrameLayout) findViewById(R.id.curtain);
        layout.setVisibility(View.INVISIBLE);
    }

    public void showDefaultLoading()
    {
        if (imgDefault != null)
        {
            imgDefault.setVisibility(View.VISIBLE);
        }
    }

    public void hideDefaultLoading()
    {
        DeviceInfo2.log("+-----------------------------------");
        DeviceInfo2.log("|hideDefaultLoading()");
        if (imgDefault != null)
        {
            imgDefault.setVisibility(View.INVISIBLE);
            DeviceInfo2.log("imgDefault.setVisibility(View.INVISIBLE)");
        }
        DeviceInfo2.log("+-----------------------------------");
    }

    public void showTitleComponent()
    {
        DeviceInfo2.log("+-----------------------------------");
        DeviceInfo2.log("|showTitlecomponent()");
        // With no locale stored yet, the Korean tips are shown; otherwise showComponent picks the
        // array for the stored locale.
        if (m_nLocaleID == -1)
        {
            GameActivity.this.showDefaultLoading();
            String[] tips = this.getResources().getStringArray(R.array.tipsArray_ko);
            TextView tipsView = (TextView) findViewById(R.id.loadingTips);
            String text = tips[this.random(tips.length)];
            tipsView.setText(text);
            tipsView.setVisibility(View.VISIBLE);
        }
        else
        {
            GameActivity.this.showComponent(m_nLocaleID);
        }
        DeviceInfo2.log("+-----------------------------------");
    }

    public void hideTitleComponent()
    {
        DeviceInfo2.log("+-----------------------------------");
        DeviceInfo2.log("|hideTitleComponent()");
        hideDefaultLoading();
        TextView loadingView = (TextView) findViewById(R.id.loadingTips);
        loadingView.setVisibility(View.INVISIBLE);
        DeviceInfo2.log("loadingView.getVisibility() : " + loadingView.getVisibility());
        DeviceInfo2.log("+-----------------------------------");
    }

    /**
     * Stores localeID even when it is outside 0 to 5. Such an ID shows the default image but
     * leaves the tip view as it was, and later showTitleComponent calls route back here with it.
     */
    public void showComponent(int localeID)
    {
        String[] tips = null;
        m_nLocaleID = localeID;

        GameActivity.this.showDefaultLoading();

        switch (localeID) {
            case 0: {
                tips = this.getResources().getStringArray(R.array.tipsArray_ko);
            }
            break;
            case 1: {
                tips = this.getResources().getStringArray(R.array.tipsArray_en);
            }
            break;
            case 2: {
                tips = this.getResources().getStringArray(R.array.tipsArray_ja);
            }
            break;
            case 3: {
                tips = this.getResources().getStringArray(R.array.tipsArray_tw);
            }
            break;
            case 4: {
                tips = this.getResources().getStringArray(R.array.tipsArray_zh);
            }
            break;
            case 5: {
                tips = this.getResources().getStringArray(R.array.tipsArray_th);
            }
            break;
        }

        if (tips != null)
        {
            TextView tipsView = (TextView) findViewById(R.id.loadingTips);
            String text = tips[this.random(tips.length)];
            tipsView.setText(text);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideComponent(int localeID)
    {
        DeviceInfo2.log("+-----------------------------------");
        DeviceInfo2.log("|hideComponent()");
        // Stores the locale as well, so a later showTitleComponent reuses it.
        m_nLocaleID = localeID;

        hideDefaultLoading();
        TextView loadingView = (TextView) findViewById(R.id.loadingTips);
        loadingView.setVisibility(View.INVISIBLE);
        DeviceInfo2.log("+-----------------------------------");
    }

    public void requestPurchaceIAP(int iapID, String string)
    {

    }

    public byte[] getRentevoLiveID()
    {
        final String ID = "null";
        return ID.getBytes();
    }

    public byte[] getRentevoLivePW()
    {
        final String PW = "null";
        return PW.getBytes();
    }

    public int isRentevoLiveLogined()
    {
        return -1;
    }

    public void reqestRentevoLiveLogin()
    {
    }

    public void requestRentevoLiveApp()
    {
    }

    public void removeRentevoLiveButton()
    {
    }

    /**
     * Does the same dismissal as messages 0 and 1, but directly on the calling thread rather than
     * through mMessageHandler.
     */
    public void forceCloseDilaog()
    {
        if(mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    // Download status messages: 0 success, 1 failure, 2 title text, 3 start, 4 progress, 5 unzip.
    public void reportShowProgress(final String _showprogress)
    {
        // Each report method removes pending messages of its own code before sending, so at most
        // one message of each kind waits. Example: ten quick progress calls leave one pending
        // progress message.
        mMessageHandler.removeMessages(2);
        mMessageHandler.sendMessage(
                Message.obtain(mMessageHandler, 2, _showprogress));
    }

    public void reportStart(int nTotalSize)
    {
        mMessageHandler.removeMessages(3);
        // DownloadMessageHandler has no case for 3, so this message changes nothing in the dialog.
        mMessageHandler.sendMessage(
                Message.obtain(mMessageHandler, 3, nTotalSize, 0));
    }

    public void reportSuccess()
    {
        mMessageHandler.removeMessages(0);
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, 0));
    }

    public void reportFailure()
    {
        mMessageHandler.removeMessages(1);
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, 1));
    }

    public void reportProgress(int nDownSize)
    {
        mMessageHandler.removeMessages(4);
        // nDownSize goes into arg1, which the handler puts into the percentage text without
        // changing it.
        mMessageHandler.sendMessage(
                Message.obtain(mMessageHandler, 4, nDownSize, 0));
    }

    public void reportUnziping()
    {
        mMessageHandler.removeMessages(5);
        mMessageHandler.sendMessage(Message.obtain(mMessageHandler, 5));
    }

    private PopupHandler mHandler;

    public void GVChatImeShow (String  _hintText,
                               String  _unicode,
                               int     _x,
                               int     _y,
                               int     _width,
                               int     _height,
                               int     _font_size,
                               int     _input_max_size,
                               int     _container_type,
                               int     _imeoption_type,
                               int     _font_color,
                               int     _canvas_color,
                               int     _height_adjust,
                               boolean _btn_visible)
    {
        // Packs every edit box setting into DialogParams and sends it as code 1 to PopupHandler;
        // the visible flag is set at once, before the handler has run.
        Message msg = new Message();
        msg.what = 1;
        msg.obj  = new DialogParams(_hintText, _unicode,
                _x, _y,
                _width, _height,
                _font_size, _input_max_size, _container_type, _imeoption_type,
                _font_color, _canvas_color,
                _height_adjust, _btn_visible);

        mHandler.sendMessage(msg);
        this.isEditDlgVisible = true;
    }

    public void GVChatImeHide ()
    {
        Message msg = new Message();
        msg.what = 4;
        // Hide (4) sends empty params. Resize (3) carries only the height adjustment, and set-text
        // (5) carries only the text.
        msg.obj  = new DialogParams("", "",
                0, 0,
                0, 0,
                0, 0, 0, 0, 0, 0,
                0, false);

        mHandler.sendMessage(msg);
        this.isEditDlgVisible = false;
    }

    public void GVChatImeResize (int _height_adjust)
    {
        Message msg = new Message();
        msg.what = 3;
        msg.obj  = new DialogParams("", "",
                0, 0,
                0, 0,
                0, 0, 0, 0, 0, 0,
                _height_adjust, false);

        mHandler.sendMessage(msg);
    }

    public boolean GVChatImeIsVisible ()
    {
        return this.isEditDlgVisible;
    }

    public void GVChatImeText (String _string)
    {
        // Updates only the cached text and sends no message to PopupHandler.
        txtEditDlg = _string;
    }

    public byte[] GVChatImeGetText ()
    {
        // getBytes uses the platform default charset, so the length is a byte count, not a
        // character count. Example: two Korean characters give 6 bytes under UTF-8.
        return txtEditDlg.getBytes();
    }

    public int GVChatImeGetTextLength ()
    {
        return GVChatImeGetText().length;
    }

    public void GVChatImeSetText  (String _unicode)
    {
        Message msg = new Message();
        msg.what = 5;
        msg.obj  = new DialogParams("", _unicode,
                0, 0,
                0, 0,
                0, 0, 0, 0, 0, 0,
                0, false);

        mHandler.sendMessage(msg);

        // The cache is updated right after the message is queued, before PopupHandler has handled
        // it.
        txtEditDlg = _unicode;
    }

    public void GVMemWarnPopupShow ()
    {
        // The popup covers the full display size taken from metrics in onCreate, and the fixed
        // title and message text are sent with code 2 to PopupHandler.
        int popupWidth  = metrics.widthPixels;
        int popupHeight = metrics.heightPixels;

        String title = "title";
        String msg = "msg";

        Message message = new Message();
        message.what = 2;
        message.obj = new PopupData(title, msg, 0, 0, popupWidth, popupHeight);
        mHandler.sendMessage(message);
    }

    private void createNewsAddressId() {

        // Built lazily by the first in-range setNewsAddressId call. Every slot starts as
        // 0xffffffff, which is -1 as an int and the same value getNewsAddressId returns when no ID
        // is stored.
        mNewsAddressId = new int [NEWS_MAX];

        for(int i=0; i<NEWS_MAX; i++)
        {
            mNewsAddressId[i] = 0xffffffff;
        }
    }

    public void setNewsAddressId(int nType, int nAddressId)
    {
        // Out-of-range types are ignored without building the array.
        if( nType >= 0 && nType < NEWS_MAX )
        {
            if( mNewsAddressId == null )
            {
                createNewsAddressId();
            }

            mNewsAddressId[nType] = nAddressId;
        }
    }

    public int getNewsAddressId(int nType)
    {
        int result = 0xffffffff;

        // Returns -1 for an out-of-range type, before any set, or for a slot never written.
        if( nType >= 0 && nType < NEWS_MAX && mNewsAddressId != null )
        {
            result = mNewsAddressId[nType];
        }

        return result;
    }

    private int [] mNewsAddressId = null;

    @Override
    public void onNewsClickEvent(String _message)
    {
        DeviceInfo2.log("=== NexusGLActivity::onNewsClickEvent(_message = " + _message + ") Begin ===");

        // Parses the number after the first "=" that follows the last "close-pass", up to the next
        // "&", for example "close-pass=3" sends 3 with event 70. Text in that value that is not an
        // integer sends no event.
        int nIdx = _message.lastIndexOf("close-pass");

        if( nIdx >= 0 )
        {
            String subUrl = _message.substring(nIdx);

            DeviceInfo2.log("| nIdx = " + nIdx + ", subUrl = " + subUrl);

            nIdx = subUrl.indexOf("=");

            // subUrl starts with "close-pass", so "=" can never be at index 0; a value of -1 means
            // there is no "=" and nothing is sent.
            if( nIdx > 0 )
            {
                nIdx++;
                // Example: "page?close-pass=12&x=1" gives subUrl "close-pass=12&x=1", the value
                // starts after "=", and parsing "12" sends 12.
                int nEnd = subUrl.indexOf("&", nIdx);
                if( nEnd < 0 )
                {
                    nEnd = subUrl.length();
                }
                try
                {
                    Natives.handleCletEvent(70, Integer.parseInt(subUrl.substring(nIdx, nEnd)), 0, 0);
                }
                catch( NumberFormatException e )
                {
                    DeviceInfo2.log("| not a number: " + subUrl);
                }
            }
        }

        DeviceInfo2.log("=== NexusGLActivity::onNewsClickEvent() End ===");
    }
}
