/*
 * Full-screen widget that turns touches on the view into game-screen coordinates and passes them
 * to the Cocos2d-x renderer. onTouch scales each coordinate by the ratio of game size to view
 * size, then picks a renderer event code from the widget status it receives.
 */
package com.rentevo.fishing.ui;

import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.ui.NexusView;
import com.rentevo.nexus2.ui.Widget;

import org.cocos2dx.lib.Cocos2dxRenderer;

public final class TouchInputHandler extends Widget
{

    /**
     * Bounds cover the whole display, the same as set in SkeletonUIControllerView.onResize.
     */
    @Override
    public final void onStart() 
    {
    	int w = GameActivity.displayWidth;
    	int h = GameActivity.displayHeight;
    	
    	this.x = 0;
    	this.y = 0;
    	this.width = w;   	
    	this.height = h;
    	
    }

    @Override
    public final void onStop() {}

    @Override
    public final void onRelease() {}

    private static int setIndex(int pex) 
    {
    	// Multiplying before dividing keeps precision in integer math; for example, 240 * 800 /
    	// 480 gives 400, while dividing first would give 0 * 800 = 0.
    	return pex * GameActivity.gameScreenWidth / NexusView.screenWidth;
    }
    
    private static int scaleY(int pey)
    {
    	return pey * GameActivity.gameScreenHeight / NexusView.screenHeight;
    }
    
    @Override
    public final void onTouch(int status, float x, float y, int action)
    {
		// The cast truncates toward zero before any scaling, so 239.9 becomes 239.
		int px = (int) x;
		int py = (int) y;    

		// This is the same formula as setIndex and scaleY; with a 480-wide view and an 800-wide
		// game screen, x = 240 maps to 400.
		px = ( px * GameActivity.gameScreenWidth) / NexusView.screenWidth;		
		py = ( py * GameActivity.gameScreenHeight) / NexusView.screenHeight;

		// Status 101 sends event 23, 102 sends 25 and 100 sends 24; any other status sends
		// nothing.
		if (status == 101)
		{
			Cocos2dxRenderer.setTouchEvent(23, px, py, action);
		}
		else if (status == 102)
		{
			Cocos2dxRenderer.setTouchEvent(25, px, py, action);
		}
		else if (status == 100)
		{
			Cocos2dxRenderer.setTouchEvent(24, px, py, action);
		}

	}

}
