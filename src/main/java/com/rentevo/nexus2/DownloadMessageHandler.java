/*
 * Turns download status messages from GameActivity's report methods into changes to one progress
 * dialog kept in the activity's mDialog field. A title message (2) builds and shows the dialog if
 * none exists, then sets its title and starts the dot animation. Progress (4) fills in the
 * percentage text, unzip (5) swaps the status image and hides that text, and success (0) or
 * failure (1) dismisses the dialog and clears the field. Messages are dropped while
 * GvActivity.myActivity is null, and code 3 matches no case, so 4 and 5 show nothing until a title
 * message has created the dialog.
 */
package com.rentevo.nexus2;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentevo.fishing.global.R;
import com.rentevo.lib.GvActivity;

final class DownloadMessageHandler extends Handler
{

    /** Outer class. */
    private GameActivity activity;

    /**
     * Initialize activity.
     */
    DownloadMessageHandler (final GameActivity _activity)
    {
        super();
        this.activity = _activity;
    }

    /**
     * Handles download status messages.
     */
    @Override
    public final void handleMessage (Message msg)
    {
        /** Game process is not ready yet so bypass it. */
        if (GvActivity.myActivity == null)
        {
            return;
        }

        switch (msg.what)
        {
        /** 다운로드 성공 / 실패 */
        case 0:
        case 1:
        {
            // Clearing the field lets the next title message build a fresh dialog;
            // GameActivity.forceCloseDilaog clears it the same way.
            if(activity.mDialog != null) {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }
        }
        break;

        /** 다운로드 제목 표시 */
        case 2:
        {
            if(activity.mDialog == null)
            {
                activity.mDialog = new Dialog(activity, R.style.Theme_Dialog);
                activity.mDialog.setContentView(R.layout.custom_download);
                activity.mDialog.setCancelable(false);
                // With setCancelable(false) and this listener consuming back, menu and search, the
                // user cannot close the dialog; only a 0 or 1 message or forceCloseDilaog removes
                // it.
                activity.mDialog.setOnKeyListener(new BlockKeyListener(this));
                ImageView iv = (ImageView)activity.mDialog.findViewById(R.id.imageView_CenterFish);
                iv.setBackgroundResource(R.anim.filedown_fish);
                AnimationDrawable ad = (AnimationDrawable)iv.getBackground();
                ad.start();
                activity.mDialog.show();
            }
            // Also runs when the dialog already exists, so a repeated title message only replaces
            // the text and restarts the dot animation.
            TextView tv = (TextView)activity.mDialog.findViewById(R.id.textView_Title);
            String msgText = (String) msg.obj;
            tv.setText(msgText);
            ImageView iv = (ImageView)activity.mDialog.findViewById(R.id.imageView_Processing);
            iv.setImageResource(R.drawable.filedown_downloading);
            iv = (ImageView)activity.mDialog.findViewById(R.id.imageView_Dot);
            iv.setBackgroundResource(R.anim.filedown_dot);
            AnimationDrawable ad = (AnimationDrawable)iv.getBackground();
            ad.start();
        }
        break;

        /** 다운로드 진행률 */
        case 4:
        {
            if(activity.mDialog != null)
            {
                TextView tv = (TextView) activity.mDialog.findViewById(R.id.textView_Text);
                // arg1 is the value passed to reportProgress, put unchanged into the localized
                // format string, which is read from GvActivity.myActivity rather than from the
                // activity field.
                tv.setText(String.format(((GameActivity)GvActivity.myActivity).getString(R.string.text_filedown_percentage), msg.arg1));
                tv.setVisibility(View.VISIBLE);
            }
        }
        break;

        /** 압축 해제 */
        case 5:
        {
            if(activity.mDialog != null)
            {
                ImageView iv = (ImageView)activity.mDialog.findViewById(R.id.imageView_Processing);
                iv.setImageResource(R.drawable.filedown_unzipping);
                TextView tv = (TextView) activity.mDialog.findViewById(R.id.textView_Text);
                tv.setVisibility(View.INVISIBLE);
            }
        }
        }
    }
}
