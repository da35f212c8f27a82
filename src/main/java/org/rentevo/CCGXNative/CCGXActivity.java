/*
 * Cocos2d-x activity backed by native code. Its three native libraries load when the class
 * initializes. On creation it registers itself and a reusable Toast with CCGXNative and keeps the
 * screen on. The GL view, background music and sound effects are paused and resumed with the
 * activity.
 */
package org.rentevo.CCGXNative;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CCGXActivity extends Cocos2dxActivity {
    static {
    	// The libraries load in this order once per process, before any instance's onCreate runs.
    	System.loadLibrary("cocos2d");
    	System.loadLibrary("cocosdenshion");
        System.loadLibrary("gameDSO");
    }
    
    protected GLSurfaceView mGLView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
    	CCGXNative.myActivity = this;
		CCGXNative.myToast	  = Toast.makeText(this, "text",  Toast.LENGTH_SHORT);
		
		
		String packageName = getApplication().getPackageName(); 
		// The application's package name is handed to the base activity after the static
		// CCGXNative fields have been set.
		super.setPackageName(packageName);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public void onPause() 
    {
        // The GL view is paused before the base activity and audio after it, and onResume follows
        // the same order.
        mGLView.onPause();        
        super.onPause();
        
        // stop bg music.
        Cocos2dxActivity.pauseBackgroundMusic();
        Cocos2dxActivity.pauseAllEffects();
    }
    
    @Override
    public void onResume() 
    {
        mGLView.onResume();
        super.onResume();
        
        // resume bg music.
        Cocos2dxActivity.resumeBackgroundMusic();
        Cocos2dxActivity.resumeAllEffects();
    }
    
    
}
