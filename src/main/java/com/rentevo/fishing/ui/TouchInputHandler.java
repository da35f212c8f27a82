package com.rentevo.fishing.ui;

import com.rentevo.nexus2.x;

import org.cocos2dx.lib.Cocos2dxRenderer;

public final class TouchInputHandler extends com.rentevo.nexus2.ui.i
{

    /**
     * Bounds cover the whole display, the same as set in SkeletonUIControllerView.a.
     */
    @Override
    public final void a() 
    {
    	int w = x.displayWidth;
    	int h = x.displayHeight;
    	
    	this.a = 0;
    	this.b = 0;
    	this.c = w;   	
    	this.d = h;
    	
    }

    @Override
    public final void b() {}

    @Override
    public final void c() {}

    private static int setIndex(int pex) 
    {
    	return pex * x.gameScreenWidth / com.rentevo.nexus2.ui.j.e;
    }
    
    private static int scaleY(int pey)
    {
    	return pey * x.gameScreenHeight / com.rentevo.nexus2.ui.j.f;
    }
    
    @Override
    public final void a(int status, float x, float y, int action)
    {
		int px = (int) x;
		int py = (int) y;    

		// Multiply before dividing to keep integer precision, e.g. 400 * 480 / 800 = 240.
		px = ( px * com.rentevo.nexus2.x.gameScreenWidth) / com.rentevo.nexus2.ui.j.e;		
		py = ( py * com.rentevo.nexus2.x.gameScreenHeight) / com.rentevo.nexus2.ui.j.f;

		// Statuses other than 100, 101 and 102 are dropped. Note that 100 maps to 24, not 23.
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
