/*
 * Turns messages sent to the activity's handler into UI work on the main thread. Codes 10 to 12
 * show warning dialogs, 30 to 36 drive a shared download and unzip progress dialog, 50 to 54 keep
 * push-registration state, and 70 forwards a news click. The progress dialog lives in the
 * activity's mProgressDialog field, so the DLC cases depend on the order they arrive in. After the
 * switch, every DLC state except 34 is forwarded to onDlcStatus. Nothing is handled once
 * myActivity is null.
 */
package com.rentevo.lib;

import static com.rentevo.lib.device.DeviceInfo2.log;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.rentevo.lib.core.AppPrefs;
import com.rentevo.lib.device.DeviceInfo2;
import com.rentevo.lib.gcm.GcmManager;
import com.rentevo.lib.config.ConfigKeys;

import java.util.Locale;

final class GvMessageHandler extends Handler {
    private GvActivity	activity;

    GvMessageHandler(GvActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public final void handleMessage(Message msg) {
        String title;

        // Activity가 이미 종료되었을 시 처리 창이 추가 안되도록 함
        if(GvActivity.myActivity == null)
            return;

        switch (msg.what) {
            case 10: {

                // A locale string equal to Locale.KOREA's ("ko_KR") gives a Korean title; every
                // other locale gets "Warning".
                if (DeviceInfo2.getLocaleString().equals(Locale.KOREA.toString())) {
                    title = "경고";
                } else {
                    title = "Warning";
                }

                Dialog dialog = DeviceInfo2.createAlertDialog(activity, title, (String) msg.obj);
                // The Back key cannot dismiss this dialog.
                dialog.setCancelable(false);
                dialog.show();
            }
            break;

            case 11:
            case 12: {
                // With the suppress-alert flag set, code 12 returns here, showing nothing and
                // skipping the DLC forward; code 11 always shows.
                if(ConfigKeys.hasFlag(ConfigKeys.suppressAlertKey) && msg.what == 12) {
                    return;
                }
                if (DeviceInfo2.getLocaleString().equals(Locale.KOREA.toString())) {
                    title = "경고";
                } else {
                    title = "Warning";
                }

                Builder builder = new AlertDialog.Builder(activity);
                // The OK listener does nothing, so a click only closes the dialog.
                builder.setTitle(title).setMessage((String) msg.obj).setPositiveButton("OK", new DialogCloseListener(this)).create().show();

            }
            break;

            case 30 : {
                log("+-------------------------------");
                log("|DLC\tMSG_DLC_SHOW ###");
                log("+-------------------------------");

                // Code 30 replaces any earlier dialog with a determinate bar; 31 sets its maximum
                // and 34 its position from arg1, so 1000 and then 250 shows a quarter done.
                activity.mProgressDialog = new ProgressDialog(activity);
                activity.mProgressDialog.setTitle("File Downloading..");
                activity.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                activity.mProgressDialog.setCancelable(false);
                activity.mProgressDialog.setIndeterminate(false);
                activity.mProgressDialog.show();
            }
            break;

            case 31 : {

                log("+-------------------------------");
                log("|DLC\tMSG_DLC_START obj " + msg.obj);
                log("|DLC\tMSG_DLC_START arg1 " + msg.arg1);
                log("|DLC\tMSG_DLC_START arg2 " + msg.arg2);
                log("+-------------------------------");

                // These cases act only on a dialog that 30 or 35 already created, and do nothing
                // while the field is null.
                if (activity.mProgressDialog != null)
                    activity.mProgressDialog.setMax(msg.arg1);
            }
            break;

            case 32 : {

                log("+-------------------------------");
                log("|DLC\tMSG_DLC_SUCCEEDED");
                log("+-------------------------------");

                // Success and failure both only dismiss the dialog; the field still holds the
                // dismissed dialog afterwards.
                if (activity.mProgressDialog != null)
                    activity.mProgressDialog.dismiss();
            }
            break;

            case 33 : {

                log("+-------------------------------");
                log("|DLC\tMSG_DLC_FAILED");
                log("+-------------------------------");

                if (activity.mProgressDialog != null)
                    activity.mProgressDialog.dismiss();
            }
            break;

            case 34 : {
                if (activity.mProgressDialog != null)
                    activity.mProgressDialog.setProgress(msg.arg1);
            }
            break;

            case 35 : {
                // Reuses the download dialog as an indeterminate spinner, or creates a new one, so
                // the null check below always passes.
                if (activity.mProgressDialog == null) {
                    activity.mProgressDialog = new ProgressDialog(activity);
                }

                if (activity.mProgressDialog != null) {
                    activity.mProgressDialog.setTitle("Unzipping...");
                    activity.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    activity.mProgressDialog.setIndeterminate(true);
                    activity.mProgressDialog.show();
                }
            }
            break;

            case 36 : {

                log("+-------------------------------");
                log("|DLC\tMSG_DLC_UNZIPING_SUCCEEDED");
                log("+-------------------------------");
                if (activity.mProgressDialog != null)
                    activity.mProgressDialog.dismiss();
            }
            break;

            // Uploads the stored id rather than msg.obj; sendRegistraionID does nothing unless the
            // push type is C2DM.
            case 50 : {

                log("+--------------------");
                log("|PUSH\tMSG_REPORT_C2DM_REGISTERED");
                log("|\tmsg 1 " + msg.obj);
                log("+--------------------");

                // 서버에 _regiid 전송
                activity.sendRegistraionID(GcmManager.getRegistrationId(activity));
            }
            break;

            case 52 : {

                log("+-------------------------------");
                log("|PUSH\tMSG_REPORT_REGISTER_ID_UPLOAD_COMPLET\t ");
                log("+-------------------------------");

                // After a registration upload, it marks the unregistration as not sent and the
                // registration as sent, so initializeC2dm does not resend the id.
                AppPrefs appPrefs = AppPrefs.getInstance();
                appPrefs.setUnregiSent(activity, false);
                appPrefs = AppPrefs.getInstance();
                appPrefs.setRegiSent(activity, true);

            }
            break;

            case 53 : {

                log("+-------------------------------");
                log("|PUSH MSG_REPORT_UNREGISTER_UPLOAD_COMPLET\t ");
                log("+-------------------------------");

                // Marks the unregistration as reported, which stops initializeC2dm from sending it
                // again.
                AppPrefs appPrefs = AppPrefs.getInstance();
                appPrefs.setUnregiSent(activity, true);

            }
            break;

            case 54 : {

                log("+--------------------");
                log("|PUSH\tMSG_REPORT_C2DM_UNREGISTERED");
                log("|\tmsg 1 " + msg.obj);
                log("+--------------------");

                // Unlike case 50, the id comes from msg.obj, which must be a String or null for
                // the cast.
                activity.sendUnregistraion( (String)msg.obj);
            }
            break;

            case 70 : {

                log("+--------------------");
                log("|News\tMSG_NEWS_CLICK_EVENT");
                log("|News\tmsg 1 " + msg.obj);
                log("+--------------------");

                // Passes msg.obj to the activity's onNewsClickEvent hook as the URL.
                activity.onNewsClickEvent((String) msg.obj);
            }
            break;

            default:
                break;
        }

        // activity 에 dlc관련 전체 오픈
        if (msg.what >= 30
                && msg.what <= 36
                && msg.what != 34) {

            // Runs after the switch for codes 30 to 33, 35 and 36, so the hook sees the updated
            // dialog; msg.obj is cast to String here too.
            activity.onDlcStatus(msg.what, (String) msg.obj);

        }
    }
}
