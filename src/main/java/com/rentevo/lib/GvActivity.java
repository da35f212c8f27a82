/*
 * Hosts the game screen and drives startup. onCreate derives the screen size and a pixel scale
 * base, hands mHandler to MessageSender, sets up C2DM or GCM push, opens an expansion file and
 * starts watching airplane mode. onResume runs the data checks and holds back onGameResume while
 * the keyguard is up. onDestroy tears down receivers and ends the process unless told not to.
 * Static fields such as myActivity, mPause, pend and the screen sizes are shared with the
 * receivers, tasks and GvMessageHandler.
 */
package com.rentevo.lib;

import static com.rentevo.lib.device.DeviceInfo2.log;

import app.tasks.PushPrefsContinuation;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.Window;

import com.rentevo.lib.banner.BannerManager;
import com.rentevo.lib.checker.DataChecker;
import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.core.MessageSender;
import com.rentevo.lib.downloader.DownloadFiles;
import com.rentevo.lib.gcm.GcmManager;
import com.rentevo.lib.auth.AuthTask;
import com.rentevo.lib.config.ConfigKeys;
import com.rentevo.lib.profile.ProfileLoadTask;

import java.io.File;

public class GvActivity extends Activity {

    public static final int REQUEST_TO_UPDATE = 22229;
    public static final int REQUEST_EXTEND_DOWNLOAD = 33339;

    // download
    ProgressDialog mProgressDialog;

    public static final int RESULT_TO_CLOSE = 11119;

    public String resolution;

    // static state
    public static boolean mPause = false;
    /**
     * Set in onCreate and cleared in onDestroy; GvMessageHandler drops every message while it is
     * null.
     */
    public static GvActivity myActivity;
    // activity를 강제 종료 시키는 플래그
    public static boolean isForceToClose;
    // 다음 액티비티로 진입할 때 프로세스를 끊지 않기 위한 플래그
    private boolean doNotKillProcess;

    /**
     * Defaults until onCreate measures the display; afterwards screenWidth is the long side in
     * landscape and the short side in portrait.
     */
    public static float screenWidth = 400;
    public static float screenHeight = 800;

    /**
     * Reference width that getRatioPx divides by; it is 0 until onCreate sets it, so getRatioPx
     * needs onCreate to have run first.
     */
    private static float scaleBase;

    /**
     * Surface rotation constant derived from the manifest orientation, not from the device's
     * current rotation.
     */
    private static int rotation;

    /**
     * Guards requestAuthAndFinish so it acts only once per activity instance.
     */
    private boolean isAlreadyCalled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        log("+--------------------");
        log("| GvActivity");
        log("+--------------------");

        doNotKillProcess = false;
        isForceToClose = false;
        myActivity = this;
        isAlreadyCalled = false;
        ConfigKeys.setProfileBundle(getIntent().getBundleExtra("profileBundle"));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        try {
            // Looks up the orientation declared in the manifest under the runtime class name, so a
            // subclass uses its own entry.
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this.getPackageName(), this.getClass().getName()),
                    PackageManager.GET_META_DATA);
            log("+------------------------------");
            log("| GvActivity.screenOrientation = " + info.screenOrientation);
            log("+------------------------------");
            // Portrait maps to ROTATION_180 and every other orientation to ROTATION_90; if the
            // lookup throws, rotation keeps its old value, 0 in a fresh process, which takes the
            // portrait branch.
            if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                GvActivity.rotation = Surface.ROTATION_180;
            } else {
                GvActivity.rotation = Surface.ROTATION_90;
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("+------------------------------");
            log("| GvActivity  NameNotFoundException");
            log("+------------------------------");
            e.printStackTrace();
        }

        log("+--------------------");
        log("| GvActivity rotation " + rotation);
        log("| GvActivity metrics.widthPixels " + metrics.widthPixels);
        log("| GvActivity metrics.heightPixels " + metrics.heightPixels);
        log("+--------------------");

        // Landscape: width becomes the longer side, so 1080x1920 and 1920x1080 both give 1920 by
        // 1080.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {

            if (metrics.widthPixels > metrics.heightPixels) {
                GvActivity.screenWidth = metrics.widthPixels;
                GvActivity.screenHeight = metrics.heightPixels;
            } else {
                GvActivity.screenWidth = metrics.heightPixels;
                GvActivity.screenHeight = metrics.widthPixels;
            }

            float resolutionRatio = GvActivity.screenWidth / (float) GvActivity.screenHeight;
            // Screens wider than about 5:3 raise the base: 1920/1080 is 1.777, so scaleBase is
            // 853.3; 1280/800 is 1.6, so it stays 800.
            if (resolutionRatio > 1.666F) {
                GvActivity.scaleBase = resolutionRatio * 480;
            } else {
                GvActivity.scaleBase = 800;
            }

        } else {

            // Portrait mirrors the branch above, with width as the shorter side.
            if (metrics.widthPixels < metrics.heightPixels) {
                GvActivity.screenWidth = metrics.widthPixels;
                GvActivity.screenHeight = metrics.heightPixels;
            } else {
                GvActivity.screenWidth = metrics.heightPixels;
                GvActivity.screenHeight = metrics.widthPixels;
            }

            float resolutionRatio = GvActivity.screenHeight / (float) GvActivity.screenWidth;
            // Screens shorter than about 5:3 lower the base: 800x1280 gives 1.6 and a scaleBase of
            // 500; 1080x1920 gives 1.777, so it stays 480.
            if (resolutionRatio < 1.666F) {
                GvActivity.scaleBase = 800 / (resolutionRatio);
            } else {
                GvActivity.scaleBase = 480;
            }
        }

        // Registers GvMessageHandler with MessageSender; the handler was created on the main
        // thread, so its messages are handled there.
        MessageSender.getInstance().setHandler(mHandler);

        // Push setup is skipped entirely when the push-disabled flag is set; otherwise the
        // configured type chooses C2DM or GCM.
        if (!ConfigKeys.hasFlag(ConfigKeys.pushDisabledKey)) {

            if (ConfigKeys.getType() == ConfigKeys.c2dmType) {
                initializeC2dm();
            } else {
                initializeGcm();
            }
        }

        // A configured download URL means an expansion file is expected, and its base path must be
        // set before the file is opened under it.
        if (ConfigKeys.getDownloadUrl() != null) {
            DownloadFiles.getInstance().initBasePath(this, ConfigKeys.getDownloadFileName());
            DownloadFiles.openExpansionFile(DownloadFiles.getInstance().getExpansionPath() + File.separator + ConfigKeys.getDownloadFileName());
        }

        isFirst = false;

        // 비행기 모드 전환 감지
        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        airplanModeReceiver = new AirplaneModeReceiver(this);
        registerReceiver(airplanModeReceiver, filter);
    }

    private boolean													isFirst;

    private BroadcastReceiver                                       airplanModeReceiver;

    /**
     * Built during field initialisation, before onCreate runs, so it already exists when handed to
     * MessageSender.
     */
    private final Handler                                           mHandler	= new GvMessageHandler(this);

    /**
     * Joins rotation and the two sizes with '|'; ROTATION_90 on a 1920x1080 screen gives
     * "1|1920.0|1080.0".
     */
    public String getResolution() {
        return String.valueOf(rotation) + "|" + GvActivity.screenWidth + "|" + GvActivity.screenHeight;
    }

    /**
     * Maps a size given against the scaleBase width onto the real width, truncating: with width
     * 1280 and scaleBase 800, 100 gives 160.
     */
    public static int getRatioPx(float px) {
        return (int) (px * GvActivity.screenWidth / GvActivity.scaleBase);
    }

    public static int getRotation(){
        return rotation;
    }

    /**
     * Hook called from onResume when the keyguard is not showing; it does nothing here.
     */
    public void onGameResume() {
    }

    public void onRentevoLogoEnd() {
    }

    @Override
    public void onPause() {
        super.onPause();
        mPause = true;
    }

    /**
     * Public static pending flag for the data checks, set true in onResume before the first check
     * starts.
     */
    public static boolean	                                        pend;
    /**
     * Present only while onResume is waiting for the user to unlock the keyguard.
     */
    UserPresentReceiver                                             unlockReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // 롬 신뢰성 조사중 하나 들어오면 다른 하나는 잠시 접어둠

        if(isForceToClose == true) {
            // A forced close finishes the activity and skips the checks and the resume hook.
            finish();
        }
        else {
            if (!ConfigKeys.hasFlag(ConfigKeys.noCheckKey)) {
                // The first resume after onCreate starts "ics" and marks it pending; later resumes
                // start "jellybeen" only when nothing is pending.
                if (!isFirst) {
                    pend = true;
                    doTorchwood();
                    isFirst = true;
                } else {
                    if(!pend) {
                        doJellyBeen();
                    }
                }
            }
            mPause = false;
            KeyguardManager mKeyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // Drops any receiver left from an earlier resume, so at most one is registered at a
            // time.
            releaseUnlockReceiver();
            // While the lock screen is up, onGameResume is not called here; instead a receiver
            // waits for ACTION_USER_PRESENT.
            if (mKeyManager.inKeyguardRestrictedInputMode()) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_USER_PRESENT);
                unlockReceiver = new UserPresentReceiver(this, (byte) 0);
                registerReceiver(unlockReceiver, filter);
            } else {
                onGameResume();
            }
        }
    }

    /**
     * Can be called repeatedly: an IllegalArgumentException for an already unregistered receiver
     * is ignored, and the field is cleared.
     */
    private void releaseUnlockReceiver() {
        if (unlockReceiver != null) {
            try {
                unregisterReceiver(unlockReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            unlockReceiver = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new ProfileLoadTask runs on every start, including returns from the background.
        new ProfileLoadTask().execute(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GcmManager.onDestroy(this);
        BannerManager.getInstance();
        BannerManager.instance = null;
        // Pairs with the registration in onCreate; afterwards myActivity is cleared, so
        // GvMessageHandler ignores later messages.
        unregisterReceiver(airplanModeReceiver);
        airplanModeReceiver = null;
        releaseUnlockReceiver();
        GvActivity.myActivity = null;

        // Kills the whole process unless the keep-alive flag is set or requestAuthAndFinish has
        // handed off to the licensing activity.
        if (!ConfigKeys.hasFlag(ConfigKeys.keepAliveKey) && !doNotKillProcess) {
            log("+---- GvActivity onDestroy ------");
            log("| Process end");
            log("+--------------------------------");
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; no request code is acted on here.
        super.onActivityResult(requestCode, resultCode, data);
        log("+---- GvActivity On Activity Result ------");
        log("| requestCode : " + requestCode);
        log("| resultCode : " + resultCode);
        log("+-----------------------------------------");
    }

    /**
     * Acts at most once per instance and only while myActivity is set.
     */
    public void requestAuthAndFinish() {
        if (!isAlreadyCalled && GvActivity.myActivity != null) {

            isAlreadyCalled = true;
            // Resets the profiled flag and the auth version to false and 0, stores the configured
            // confirm setting, and commits before the next activity starts.
            SharedPreferences.Editor spe = AppPrefs.getInstance().getPreferencesEditor(myActivity, "MyPrefsFile");

            spe.putBoolean("profiled", false);
            spe.putLong("current_auth_version", 0L);
            spe.putInt("auth_need_confirm", ConfigKeys.authNeedConfirm);
            spe.commit();

            // 딱 한번..
            final Intent i = new Intent(Intent.ACTION_MAIN);
            // Resolved by class name inside this app's package, so an activity named DRMLicensing
            // must exist there.
            i.setClassName(myActivity, myActivity.getPackageName() + ".DRMLicensing");

            startActivity(i);
            // Stops onDestroy from killing the process the new activity runs in.
            doNotKillProcess = true;
            finish();
        }
    }

    /**
     * Starts an AuthTask with the argument "2" only while ConfigKeys reports no registration.
     */
    public void sendCertificationData() {
        if (!ConfigKeys.isRegistered(this)) {

            AuthTask authTask = new AuthTask();
            authTask.setContext(this);
            authTask.execute("2");

        }
    }

    /**
     * Hook that receives DLC messages 30 to 36, except 34, from GvMessageHandler; it is empty
     * here.
     */
    public void onDlcStatus(int what, String message) {
    }

    public void onNewsClickEvent(String url) {
    }

    /**
     * For C2DM: with push enabled it registers or uploads an unsent id; with push disabled it
     * unregisters a stored id, or reports the unregistration once.
     */
    public void initializeC2dm() {
        if (PushPrefsContinuation.isPushEnabled(this)) {
            String regiId = GcmManager.getRegistrationId(this);
            log("+-------------------------------");
            log("|C2DM initializeC2dm ");
            log("|C2DM regiID " + regiId);
            log("+-------------------------------");
            // An empty id is treated as not registered, and registration runs on a
            // C2dmRegisterTask.
            if (regiId.equals("")) {
                // not reigstered
                C2dmRegisterTask aTask = new C2dmRegisterTask(this, (byte) 0);
                aTask.execute("REGISTER");

            } else {
                if (!AppPrefs.getInstance().isRegiSent(this)) {
                    sendRegistraionID(regiId);
                }
            }
        } else {

            // Handler cases 52 and 53 set the sent flags checked here and above, which stops
            // repeated uploads.
            String regiId = GcmManager.getRegistrationId(this);
            if (regiId.equals("")) {
                if (!AppPrefs.getInstance().isUnregiSent(this)) {
                    sendUnregistraion(regiId);
                }
            } else {
                C2dmRegisterTask aTask = new C2dmRegisterTask(this, (byte) 0);
                aTask.execute("UNREGISTER");
            }
        }
    }

    /**
     * For GCM: registers with the configured sender ids when no id is stored, uploads an id the
     * server lacks, and unregisters when push is off.
     */
    public void initializeGcm() {
        if (PushPrefsContinuation.isPushEnabled(this)) {
            String regiId = GcmManager.getRegistrationId(this);

            log("+-------------------------------");
            log("|GCM  initializeGcm ");
            log("|GCM  regiID " + regiId);
            log("+-------------------------------");

            if (regiId.equals("")) {

                // Automatically registers application
                // on startup.
                log("+-------------------------------");
                log("|GCM  GCMRegistrar.register ");
                log("+-------------------------------");

                final String senderId [] = ConfigKeys.getGcmSenderIds();
                GcmManager.checkDevice(this);
                GcmManager.register(this, senderId);

            } else {

                log("+-------------------------------");
                log("|GCM Already registered.");
                log("+-------------------------------");

                // Already registered. Skip unnecessary calls.
                boolean registered = GcmManager.isRegisteredOnServer(this);

                if (!registered) {

                    sendGcmRegistrationId(regiId);

                }
            }
        } else {
            GcmManager.unregister(this);
        }
    }

    /**
     * Runs on the C2dmRegisterTask worker thread and only sends the REGISTER intent, with a
     * broadcast PendingIntent built from myActivity.
     */
    final void registerC2DM() {
        log("@@@@ registerC2DM Intent !!!");
        Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");

        registrationIntent.putExtra("app", PendingIntent.getBroadcast(myActivity, 0, new Intent(), 0));
        registrationIntent.putExtra("sender", "push.sender@mail.example");

        startService(registrationIntent);
    }

    final void unregisterC2DM() {
        Intent unregIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");

        unregIntent.putExtra("app", PendingIntent.getBroadcast(myActivity, 0, new Intent(), 0));
        startService(unregIntent);
    }

    /**
     * Acts only for the C2DM push type and a non-null id; the upload runs as an AuthTask with the
     * argument "3".
     */
    final void sendRegistraionID(String _regiId) {
        if (ConfigKeys.getType() == ConfigKeys.c2dmType) {
            log("+-------------------------------");
            log("|C2DM sendRegistraionID\t\t ");
            log("|C2DM _regiId " + _regiId);
            log("+-------------------------------");
            if (_regiId != null) {
                AuthTask authTask = new AuthTask();
                authTask.setContext(this);
                authTask.setRegistrationId(this, _regiId);
                authTask.execute("3");
            }
        }
    }

    /**
     * Uses the same guards as sendRegistraionID; the unregistration runs as an AuthTask with the
     * arguments "4" and "0".
     */
    final void sendUnregistraion(String _regiId) {
        if (ConfigKeys.getType() == ConfigKeys.c2dmType) {
            log("+-------------------------------");
            log("|C2DM sendUnregistraionID\t\t ");
            log("|C2DM _regiId " + _regiId);
            log("+-------------------------------");
            if (_regiId != null) {
                AuthTask authTask = new AuthTask();
                authTask.setContext(this);
                authTask.setRegistrationId(this, _regiId);
                authTask.execute("4", "0");
            }
        }
    }

    // gcm
    AsyncTask<Void, Void, Void> mRegisterTask;

    /**
     * Checks the server state again, then uploads through a GcmRegisterTask held in mRegisterTask,
     * which the task clears itself when done.
     */
    private void sendGcmRegistrationId(String regid) {

        boolean registered = GcmManager.isRegisteredOnServer(this);

        if (registered) {
            log("+-------------------------------");
            log("|GCM sendGcmRegistrationId\t\t ");
            log("|GCM Already registered Id " + regid);
            log("+-------------------------------");
        } else {
            // Register on our server
            mRegisterTask = new GcmRegisterTask(this, this, regid);
            mRegisterTask.execute(null, null, null);
        }

    }

    /**
     * Each check starts a new DataChecker with its own mode: "jellybeen" from later resumes,
     * "froyo" from the airplane receiver, and "ics" from the first resume.
     */
    public void doJellyBeen() {
        DataChecker datacheck = new DataChecker(this);
        datacheck.execute("jellybeen");
    }

    public void doFroyo() {
        DataChecker datacheck = new DataChecker(this);
        datacheck.execute("froyo");
    }

    public void doTorchwood() {
        DataChecker datacheck = new DataChecker(this);
        datacheck.execute("ics");
    }

}
