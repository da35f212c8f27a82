/*
 * Stand-in for the cocos2d-x engine's GL view (org.cocos2dx.lib). The engine draws from native
 * code that is not part of this tree, so no renderer is attached; the view keeps itself as the
 * main view and the text field the engine types into.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public static Cocos2dxGLSurfaceView mainView;
    private Cocos2dxEditText textField;

    public Cocos2dxGLSurfaceView(Context context) {
        this(context, null);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainView = this;
    }

    public void setTextField(Cocos2dxEditText field) {
        textField = field;
    }

    public Cocos2dxEditText getTextField() {
        return textField;
    }
}
