package app.tasks;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/**
 * Task continuation that gathers device information and processes task results.
 *
 * <p>Collects phone model, IMEI, Android ID, carrier code, OS version, and other device attributes.
 */
public class DeviceInfoContinuation implements Continuation<Object, Void> {

    public DeviceInfoContinuation() {}

    public static String getAppVersion(Context context) {
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException pme) {
        }
        return versionName;
    }

    public static String getPhoneNumber(Context context) {
        String sdPhone = "0";
        String sd = "";
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return sdPhone;
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
        sd = telMgr.getLine1Number();
        int len = sd != null ? sd.length() : 0;
        if (sd == null || len < 5) {
            return sdPhone;
        }
        sdPhone = sd;

        return sdPhone;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model.length() > 20) {
            // Max is 20 characters.
            model = model.substring(0, 20);
        }

        return model;
    }

    public static String getMacAddress2(Context context) {
        WifiManager wMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wMgr.getConnectionInfo();
        String mac = wInfo.getMacAddress();
        if (mac == null || mac.length() < 5) {
            mac = "0";
        }
        return mac;
    }

    public static String getImei(Context context) {
        String sdID = "0";
        String sd = "";
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return sdID;
        }

        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
        sd = telMgr.getDeviceId();
        if (sd == null || sd.length() < 5) {
            return sdID;
        }
        sdID = sd;

        return sdID;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
        if (androidId == null || androidId.length() < 5) {
            androidId = getImei(context);
        }
        if (androidId.equals("")) {
            androidId = getImei(context);
        }

        return androidId;
    }

    public static String getOsVersion() {
        return "" + Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        String locale = Locale.getDefault().toString();
        if (locale == null) {
            locale = "0";
        }

        return locale;
    }

    private static void openUri(Context context, String uriString) {
        try {
            Intent intent = Intent.getIntent(uriString);
            intent.setAction("android.intent.action.VIEW");
            context.startActivity(intent);
        } catch (URISyntaxException urise) {
            urise.printStackTrace();
        }
    }

    public static String getCarrierCode(Context context) {
        String DefaultOperator = "0";
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
        DefaultOperator = telMgr.getNetworkOperator();
        if (DefaultOperator != null) {
            int lenDefaultOperator = DefaultOperator.length();
            if (lenDefaultOperator > 4) {
                // Get the substring represents the MCC(Country code).
                String MCC = DefaultOperator.substring(0, 3);
                // Get the substring represents the MNC(Provider  code)
                String MNC = DefaultOperator.substring(lenDefaultOperator - 2, lenDefaultOperator);
                if (MCC.equals("450")) {
                    DefaultOperator = MCC + MNC;
                }
            }
        } else {
            DefaultOperator = "0";
        }

        return DefaultOperator;
    }

    public static String getTimeZoneName(Context context) {
        String strDate = "0";
        Configuration config = new Configuration();
        ContentResolver resolver = context.getContentResolver();
        Settings.System.getConfiguration(resolver, config);
        if (config.locale == null) {
            strDate = "0";
        } else {
            Calendar cal = null;
            cal = Calendar.getInstance(config.locale);
            if (cal != null) {
                strDate = cal.getTimeZone().getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
            }
            if (strDate == null) {
                strDate = "0";
            }
        }
        return strDate;
    }

    DeviceInfoContinuation(
            Task<Object> ignored1,
            TaskCompletionSource<Void> tcs,
            Continuation<Object, Task<Void>> continuation,
            Executor aExecutor) {
        onCompleteTaskSource = tcs;
        onCompleteContinuation = continuation;
        executor = aExecutor;
    }

    @Override
    public Void then(Task<Object> ignored) {
        runOnComplete(ignored);
        return null;
    }

    private Void runOnComplete(Task<Object> task) {
        Task.completeAfterTask(onCompleteTaskSource, onCompleteContinuation, task, executor);
        return null;
    }

    private Continuation<Object, Task<Void>> onCompleteContinuation;
    private TaskCompletionSource<Void> onCompleteTaskSource;
    private Executor executor;
    private Task<Object> ignored;
}
