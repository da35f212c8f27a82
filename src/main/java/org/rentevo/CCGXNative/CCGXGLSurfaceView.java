package org.rentevo.CCGXNative;

import android.content.Context;
import android.util.AttributeSet;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's engine view, inflated from layout main (R.id.CCGXGLSurfaceView).
 */
public class CCGXGLSurfaceView extends Cocos2dxGLSurfaceView {

    public CCGXGLSurfaceView(Context context) {
        super(context);
    }

    public CCGXGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
