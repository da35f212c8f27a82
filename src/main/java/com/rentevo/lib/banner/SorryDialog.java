/*
 * Dialog with no title whose content is a fixed-size frame holding one image that fills it, loaded
 * from AppPrefs under the name "live_sorry_img". The constructor is private, so instances can be
 * created only inside this class.
 */
package com.rentevo.lib.banner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevo.lib.core.AppPrefs;

public final class SorryDialog extends Dialog{
    
    private FrameLayout frame;
    private FrameLayout.LayoutParams params;
    
    private SorryDialog(Context context, int w, int h, int theme) {
        super(context, theme);
        System.out.println("+-------------------------------");
        System.out.println("|\tshowLoginDialogue\t ");
        System.out.println("+-------------------------------");
        // Window features must be requested before setContentView, which runs at the end of the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        frame = new FrameLayout(context);
        // The same w by h params size the frame and are passed again as the content layout.
        params = new FrameLayout.LayoutParams(w, h);
        frame.setLayoutParams(params);
        ImageView img = new ImageView(context);
        img.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
                ));

        
        Drawable bg = AppPrefs.getInstance().loadDrawable("live_sorry_img");
        img.setImageDrawable(bg);
        frame.addView(img);
        setContentView(frame, params);
    }
}
