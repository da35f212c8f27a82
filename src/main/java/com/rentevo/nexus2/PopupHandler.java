/*
 * Runs as an Android Handler and turns incoming messages into UI work: showing, moving, updating
 * and dismissing one chat input dialog, and building a memory popup. handleMessage switches on
 * msg.what from 1 to 5, casting msg.obj to DialogParams for codes 1, 3 and 5 and to PopupData for
 * code 2; code 4 does not use the payload. The dialog lives in a static field shared by every
 * instance, so a show is ignored while one is open and only a dismiss frees the slot for the next
 * show. Five private helpers repeat the steps of the five cases one to one.
 */
package com.rentevo.nexus2;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentevo.lib.device.DeviceInfo2;

import java.lang.ref.WeakReference;

public final class PopupHandler extends Handler {
	
    /**
     * These five codes match the case labels 1 to 5 in handleMessage, which switches on the
     * literals directly.
     */
    private static int MSG_SHOW_DIALOG = 1;
    private static int MSG_SHOW_MEMORY = 2;
    private static int MSG_ADJUST_POSITION = 3;
    private static int MSG_DISMISS = 4;
    private static int MSG_UPDATE = 5;
    
    /**
     * Held weakly so this handler does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<GameActivity> activityRef;
    /**
     * Static, so all handler instances share one dialog slot; null means no dialog is open.
     */
    private static ChatInputDialog currentDialog = null;

    public PopupHandler(GameActivity activity) {
        activityRef = new WeakReference<GameActivity>(activity);
    }
	
	/*
	 * Shows, moves, updates and dismisses the chat input dialog and shows the
	 * memory popup, depending on the message code.
	 */
	public final void handleMessage(Message msg) {

		DialogParams ebm;
		PopupData ebp;
		
        switch (msg.what) {
            case 1: // MSG_SHOW_DIALOG
                ebm = (DialogParams)(msg.obj);
                // A second show request while a dialog is open is dropped rather than replacing
                // it, and its parameters are lost.
                if (currentDialog == null) {
                    currentDialog = new ChatInputDialog(
                        activityRef.get(),
                        ebm.title,
                        ebm.text,
                        ebm.hint,
                        ebm.inputType,
                        ebm.maxLength,
                        ebm.fontSize,
                        ebm.textColor,
                        ebm.backgroundColor,
                        ebm.isPassword,
                        ebm.x,
                        ebm.y,
                        ebm.width,
                        ebm.height,
                        ebm.isMultiLine);
                    currentDialog.show();
                }
                break;                
            case 2: // MSG_SHOW_MEMORY
                // Only width and height are read from the payload; the layout and labels are
                // fixed.
                ebp = (PopupData)(msg.obj);

                int width = (int)ebp.width;
                int height = (int)ebp.height;

                // Full-width, content-height params for the outer layout and the title; tmplp1
                // wraps both dimensions for the two detail lines.
                LinearLayout.LayoutParams tmplp0 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams tmplp1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

                // Allocate Layouts
                LinearLayout lLayout0 = new LinearLayout(GameActivity.myActivity);
                lLayout0.setLayoutParams(tmplp0);
                // The popup is built on GameActivity.myActivity rather than the weakly held
                // activity, and stacks its children top to bottom on a red background.
                lLayout0.setOrientation(LinearLayout.VERTICAL);
                lLayout0.setBackgroundColor(Color.RED);

                // Allocate TextViews
                TextView t0 = new TextView(GameActivity.myActivity);
                t0.setLayoutParams(tmplp0);
                t0.setPadding(0,5,0,0);
                t0.setTextSize(20);
                t0.setText("Memory Warning!");
                t0.setGravity(Gravity.CENTER);
                lLayout0.addView(t0);
				
                TextView t1 = new TextView(GameActivity.myActivity);
                t1.setLayoutParams(tmplp1);
                t1.setPadding(5,5,0,0);
                t1.setTextSize(12);
                t1.setTextColor(Color.BLACK);
                // This initial text is replaced by the memory figures once the popup is showing.
                t1.setText("\u81fe\uba84\uc604");
                lLayout0.addView(t1);

                TextView t2 = new TextView(GameActivity.myActivity);
                t2.setLayoutParams(tmplp1);
                t2.setPadding(5,5,0,0);
                t2.setTextSize(12);
                t2.setTextColor(Color.BLACK);
                t2.setText("\u81fe\uba84\uc604");
                lLayout0.addView(t2);

                RelativeLayout.LayoutParams tmplp3 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams tmplp4 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                RelativeLayout relativeLayout = new RelativeLayout(GameActivity.myActivity);
                relativeLayout.setLayoutParams(tmplp3);

                // Allocate Buttons
                Button b0 = new Button(GameActivity.myActivity);
                // Anchors the Close button at the bottom centre of the full-width relative layout,
                // which becomes the last child of the vertical layout.
                tmplp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tmplp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                b0.setLayoutParams(tmplp4);
                b0.setText("Close");
                relativeLayout.addView(b0);
                // add button to main layout
                lLayout0.addView(relativeLayout);

                final PopupWindow popup = new PopupWindow(GameActivity.myActivity);
                popup.setContentView(lLayout0);
                // Sized from the payload, made focusable so it takes touch and key input, then
                // centred on the activity's decor view with no offset.
                popup.setWidth(width);
                popup.setHeight(height);
                popup.setFocusable(true);
                popup.showAtLocation(GameActivity.myActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                // Used memory adds Natives.getUsedMemory() and the native heap allocation, then
                // divides by 1048576 (1024*1024) to turn bytes into MB; with integer operands this
                // truncates, so 5,767,168 bytes shows as 5MB.
                t1.setText(
                    "Memory : "
                        + (Natives.getUsedMemory() + Natives.getMemNativeHeapAllocatedSize()) / (1024*1024)
                        + "MB Used");

                // Free and total memory are converted the same way and shown on one line, for
                // example "Memory : 120MB Free / 512MB Total".
                t2.setText(
                    "Memory : "
                        + Natives.getMemFreeSize()  / (1024*1024)
                        + "MB Free / "
                        + Natives.getMemTotalSize() / (1024*1024)
                        + "MB Total");

                // The listener closes this popup on click; it is attached after the popup is
                // already showing.
                b0.setOnClickListener(new PopupCloseListener (this, popup));
                break;                
            case 3: // MSG_ADJUST_POSITION
                ebm = (DialogParams)(msg.obj);
                if (currentDialog != null) {
                    // Works on a copy of the window attributes, so the live ones change only
                    // through setAttributes below.
                    Window window = currentDialog.getWindow();
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    wmlp.copyFrom(window.getAttributes());
                    DeviceInfo2.log("ebm.h="+ebm.height+", wmlp.y="+wmlp.y+", wmlp.height="+wmlp.height+", NexusGLActivity.gameScreenHeight="+GameActivity.gameScreenHeight);
                    // Moves the dialog up only when its bottom edge, y+height, lies below
                    // gameScreenHeight minus the payload height; with screen 720, payload height
                    // 300, y 400 and dialog height 100, 500 > 420, so y becomes 720-(300+100)=320
                    // and the bottom sits at 420. A dialog already above that line is left where
                    // it is.
                    if (wmlp.y+wmlp.height > GameActivity.gameScreenHeight-ebm.height) {
                        wmlp.y = GameActivity.gameScreenHeight-(ebm.height+wmlp.height);
                        // TOP|LEFT makes y count from the top edge; the flags assignment replaces
                        // every existing window flag with FLAG_LAYOUT_NO_LIMITS, which lets the
                        // window reach past the screen bounds.
                        wmlp.gravity = Gravity.TOP|Gravity.LEFT;
                        wmlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                        currentDialog.getWindow().setAttributes(wmlp);
                    }
                }
                break;
            case 4: // MSG_DISMISS
                Object data = msg.obj;
                // Clearing the slot is what lets the next show message create a new dialog; a
                // dismiss with no dialog open does nothing.
                if (currentDialog != null) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }
                break;
            case 5: // MSG_UPDATE
                ebm = (DialogParams)msg.obj;
                if (currentDialog != null) {
                    // Replaces only the input text of the open dialog; the payload's other fields
                    // are ignored, and with no dialog the update is dropped.
                    currentDialog.setInputText(ebm.text);
                }
                break;
        }
	}

    /**
     * Multiplies by the display density and rounds to the nearest pixel, so 11dp at density 1.5 is
     * 16.5 and becomes 17; it reads the weakly held activity, so that activity must still be
     * alive.
     */
    private int dpToPixels(float dp) {
        final float scale = activityRef.get().getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * Same steps as case 1 of handleMessage: creates and shows a dialog only if none is open.
     */
    private void showDialog(Message msg) {
        DialogParams ebm = (DialogParams)(msg.obj);
        if (currentDialog == null) {
            currentDialog = new ChatInputDialog(
				activityRef.get(),
				ebm.title,
				ebm.text,
				ebm.hint,
				ebm.inputType,
				ebm.maxLength,
				ebm.fontSize,
				ebm.textColor,
				ebm.backgroundColor,
				ebm.isPassword,
				ebm.x,
				ebm.y,
				ebm.width,
				ebm.height,
				ebm.isMultiLine);
            
            currentDialog.show();
        }
    }
    
    /**
     * Same steps as case 3; static because it touches only the shared dialog and GameActivity's
     * static screen height.
     */
    private static void adjustDialogPosition(Message msg) {
        DialogParams ebm = (DialogParams)msg.obj;
        if (currentDialog != null) {
            Window window = currentDialog.getWindow();
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(window.getAttributes());
            DeviceInfo2.log("ebm.h="+ebm.height+", wmlp.y="+wmlp.y+", wmlp.height="+wmlp.height+", NexusGLActivity.gameScreenHeight="+GameActivity.gameScreenHeight);
            if (wmlp.y+wmlp.height > GameActivity.gameScreenHeight-ebm.height) {
                wmlp.y = GameActivity.gameScreenHeight-(ebm.height+wmlp.height);
                wmlp.gravity = Gravity.TOP|Gravity.LEFT;
                wmlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;                    
                currentDialog.getWindow().setAttributes(wmlp);
            }
        }
    }	
    
    
    /**
     * Same steps as case 2, building and showing the memory popup from the payload's width and
     * height.
     */
    private void showMemoryPopup(Message msg) {
        PopupData ebp = (PopupData)msg.obj;
        
        int width = (int) ebp.width;
        int height = (int) ebp.height;

        LinearLayout.LayoutParams tmplp0 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams tmplp1 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

        // Allocate Layouts
        LinearLayout lLayout0 = new LinearLayout(GameActivity.myActivity);
        lLayout0.setLayoutParams(tmplp0);
        lLayout0.setOrientation(LinearLayout.VERTICAL);
        lLayout0.setBackgroundColor(Color.RED);

        // Allocate TextViews
        TextView t0 = new TextView(GameActivity.myActivity);
        t0.setLayoutParams(tmplp0);
        t0.setPadding(0,5,0,0);
        t0.setTextSize(20);
        t0.setText("Memory Warning!");
        t0.setGravity(Gravity.CENTER);
        lLayout0.addView(t0);
        
        TextView t1 = new TextView(GameActivity.myActivity);
        t1.setLayoutParams(tmplp1);
        t1.setPadding(5,5,0,0);
        t1.setTextSize(12);
        t1.setTextColor(Color.BLACK);
        t1.setText("\u81fe\uba84\uc604");
        lLayout0.addView(t1);

        TextView t2 = new TextView(GameActivity.myActivity);
        t2.setLayoutParams(tmplp1);
        t2.setPadding(5,5,0,0);
        t2.setTextSize(12);
        t2.setTextColor(Color.BLACK);
        t2.setText("\u81fe\uba84\uc604");
        lLayout0.addView(t2);

        RelativeLayout.LayoutParams tmplp3 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams tmplp4 = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        RelativeLayout relativeLayout = new RelativeLayout(GameActivity.myActivity);
        relativeLayout.setLayoutParams(tmplp3);
        
        // Allocate Buttons
        Button b0 = new Button(GameActivity.myActivity);
        tmplp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tmplp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        b0.setLayoutParams(tmplp4);
        b0.setText("Close");
        relativeLayout.addView(b0);
        // add button to main layout
        lLayout0.addView(relativeLayout);

        final PopupWindow popup = new PopupWindow(GameActivity.myActivity);
        popup.setContentView(lLayout0);
        popup.setWidth(width);
        popup.setHeight(height);
        popup.setFocusable(true);
        popup.showAtLocation(GameActivity.myActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        t1.setText(
            "Memory : "
                + (Natives.getUsedMemory() + Natives.getMemNativeHeapAllocatedSize()) / (1024*1024)
                + "MB Used");

        t2.setText(
            "Memory : "
                + Natives.getMemFreeSize()  / (1024*1024)
                + "MB Free / "
                + Natives.getMemTotalSize() / (1024*1024)
                + "MB Total");

        b0.setOnClickListener(new PopupCloseListener (this, popup));
    }	
	
    /**
     * Same steps as case 4: dismisses the open dialog and empties the shared slot.
     */
    private static void dismissDialog(Message msg) {
        Object data = msg.obj;
        if (currentDialog != null) {
        	currentDialog.dismiss();
            currentDialog = null;
        }
    }
    
    /**
     * Same steps as case 5: pushes the payload's text into the open dialog, if there is one.
     */
    private static void updateDialog(Message msg) {
        DialogParams ebm = (DialogParams)msg.obj;
        if (currentDialog != null) {
            currentDialog.setInputText(ebm.text);
        }
    }
}
