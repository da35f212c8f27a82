/*
 * Activity that shows an UpdatePopupView built from the name, description, update flag and target
 * URL passed in the launching intent's extras. onCreate also stores a screen length and a design
 * size in static fields that scaleToScreen uses. closeWithResult finishes the activity with a
 * fixed result code.
 */
package com.rentevo.lib.news;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.widget.FrameLayout;

public class GvInterstitialActivity extends Activity
{
    /**
     * Set by onCreate to 800 for a 90 or 270 degree rotation and 480 otherwise; because it is
     * static, the most recently created activity's value applies to every caller.
     */
    private static int designSize;
    private static int screenSize = 400;
    
    String description;
    String name;
    String isUpdate;
    String targetUrl;

    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    private int rotation;
    
    private String spareText;
    private String spareText2;
    private static int spareValue;
    
    private UpdatePopupView contentView;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);

        // get extra from bundle intent
        Bundle extras = getIntent().getExtras();
        
        // getExtras must not be null here, so the activity has to be started with extras.
        isUpdate = extras.getString("IS_UPDATE");
        name = extras.getString("NAME");
        description = extras.getString("DESCRIPTION");
        targetUrl = extras.getString("TARGET_URL");
        
        final DisplayMetrics mObj = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mObj);
        rotation = getWindowManager().getDefaultDisplay().getRotation();
        
        int otherSize;
        // Uses the longer side with 800 when rotated and the shorter side with 480 otherwise, so a
        // 480x800 screen gives a factor of 1.0 in both orientations.
        if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) 
        {
            if(mObj.widthPixels > mObj.heightPixels) 
            {
                screenSize = mObj.widthPixels; otherSize = mObj.heightPixels;
            } else 
            {
                screenSize = mObj.heightPixels; otherSize = mObj.widthPixels;
            }
            designSize = 800;
        } 
        else 
        {
            if(mObj.widthPixels < mObj.heightPixels) 
            {
                screenSize = mObj.widthPixels; otherSize = mObj.heightPixels;
            } else 
            {
                screenSize = mObj.heightPixels; otherSize = mObj.widthPixels;
            }
            designSize = 480;
        }
        
        // init contentView
        contentView = new UpdatePopupView(this, this);
        
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        setContentView(contentView);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bRet = true;
        // Volume keys are consumed and ignored; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            // do nothing
        }
        else
        {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    
    
    ////////////////////////////////////////////////////////////
    // Finish the interstitial banner view
    ////////////////////////////////////////////////////////////
    public final void closeWithResult()
    {
        setResult(11119);
        finish();
    }
    
    ////////////////////////////////////////////////////////////
    // Scale to screen method
    ////////////////////////////////////////////////////////////
    public static int scaleToScreen(float f)
    {
        // Scales a design value to pixels; for example, 100 on a 720-pixel-wide portrait screen
        // gives 100*720/480 = 150.
        return(int)(((f*screenSize)/designSize));
    }
}
