/*
 * A View that owns a list of Widgets and routes input to them. onTouchEvent hands each MotionEvent
 * to a TouchHandler picked by SDK level, which reports to the visible widgets through a
 * TouchDispatcher. setActiveIndex hides every widget and flags a redraw, which redrawIfNeeded
 * turns into one onRedraw call. onResize and onRedraw are empty hooks for subclasses, and the
 * screen size sits in static fields that all instances share.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.nexus2.GameActivity;
import com.rentevo.nexus2.GameViewListener;
import com.rentevo.nexus2.GestureInputManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Forwards every touch to the Cocos2d-x GL view, its own widgets and the gesture input, and
 * holds an EventQueue plus the inputText and lastText strings.
 */
public class NexusView  extends View  implements GameViewListener {

    /**
     * Set by setActiveIndex and resetWidgets, and cleared by redrawIfNeeded.
     */
    private boolean needsRedraw;
    private Context context;
    private TouchHandler touchHandler;
    private int queueCapacity = 14;
    private GL10 gl;

    public  ObjectList widgets;
    public  int        activeIndex = -99;
    public  EventQueue eventQueue;
    private int eventThreshold = 3;
    public  static int screenWidth;
    public  static int screenHeight;

    public  String inputText = "";
	public String lastText = "";
	public String primaryText = "";
	public String secondaryText = "";

    public final void setScreenSize(final int width, final int height)
    {
        screenWidth  = width;
        screenHeight = height;

        // The statics are written first, so onResize already sees the new size.
        this.onResize();
    }

    /**
     * The two-argument constructor creates the widget list, touch handler and event queue;
     * this one delegates to it.
     */
    public NexusView(Context context) {
        this(context, null);
    }

    public NexusView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context   = context;
        this.widgets   = new ObjectList();
        this.activeIndex = -99;
        this.touchHandler = TouchHandler.create(new TouchDispatcher((NexusView) this));
        // Field initializers run before this body, so the queue gets 14 slots and a threshold of
        // 3.
        this.eventQueue = new EventQueue(queueCapacity, this.eventThreshold);
        this.inputText = "";
		this.lastText = "";
    }

	public void onResize() {};

	public final void addWidget(Widget widget)
	{
		this.widgets.add(widget);
	}

	private Widget getWidget(int index)
	{
		return (Widget) this.widgets.get(index);
	}

	public void hideAll()
    {
		// Expects widgets to be non-null, which holds until releaseWidgets is called.
		int count = this.widgets.size;

		for (int i = 0; i < count; ++i)
		{
			Widget widget = (Widget) this.widgets.get(i);
			if (widget != null && !widget.hidden)
				widget.setHidden(true);
		}
	}

	
	public final void setActiveIndex(int index)
	{
		this.activeIndex = index;
		this.needsRedraw = true;
		this.hideAll();
	}

	public void onRedraw() {};

	public final void redrawIfNeeded()
	{
		// The flag is cleared only after onRedraw, so several setActiveIndex calls before one
		// redrawIfNeeded still produce a single onRedraw.
		if (this.needsRedraw)
		{
			this.onRedraw();
			this.needsRedraw = false;
		}
	}

	@Override   
	public boolean onTouchEvent(MotionEvent event) {
		// The Cocos2d-x view gets the event first, when it exists; the same event then goes to the
		// widgets and to the gesture input.
		if(Cocos2dxGLSurfaceView.mainView != null) {
			Cocos2dxGLSurfaceView.mainView.onTouchEvent(event);
		}
		this.touchHandler.handleTouch(event);
		GestureInputManager.handleTouchEvent(event);

		// Requires the view's Context to be a GameActivity; when its isMessageCome flag is set,
		// that activity is finished.
		if(((GameActivity)context).isMessageCome) {
			((GameActivity)context).finish();
		}
		try {
			// Every touch event blocks the calling thread for at least 35 ms before returning.
			Thread.sleep(35);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Returning true claims the gesture, so the view keeps receiving the later events of each
		// touch.
		return true;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.widgets != null)
		{
			int count = this.widgets.size;

			for (int i = 0; i < count; ++i)
			{
				Widget widget = (Widget) this.widgets.get(i);
				if (widget != null && !widget.hidden)
				{
				}
			}
		}
    }

	/**
	 * Maps Android key codes to other values. Digits become their ASCII codes, so KEYCODE_5 gives
	 * 53. The directional pad gives -1 to -5 for up, down, left, right and center, while BACK
	 * gives -8 and CLEAR gives -16. W, E and Q give -1; S, C, X and Z give -2; A gives -3; D gives
	 * -4; ENTER gives -5; and DEL gives -16. Any code not listed comes back unchanged.
	 */
	public static  int mapKeyCode(int keyCode)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				keyCode = -8;
				break;
			case KeyEvent.KEYCODE_0:
				keyCode = 48;
				break;
			case KeyEvent.KEYCODE_1:
				keyCode = 49;
				break;
			case KeyEvent.KEYCODE_2:
				keyCode = 50;
				break;
			case KeyEvent.KEYCODE_3:
				keyCode = 51;
				break;
			case KeyEvent.KEYCODE_4:
				keyCode = 52;
				break;
			case KeyEvent.KEYCODE_5:
				keyCode = 53;
				break;
			case KeyEvent.KEYCODE_6:
				keyCode = 54;
				break;
			case KeyEvent.KEYCODE_7:
				keyCode = 55;
				break;
			case KeyEvent.KEYCODE_8:
				keyCode = 56;
				break;
			case KeyEvent.KEYCODE_9:
				keyCode = 57;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				keyCode = -1;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				keyCode = -2;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				keyCode = -3;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				keyCode = -4;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				keyCode = -5;
				break;
			case KeyEvent.KEYCODE_CLEAR:
				keyCode = -16;
				break;
			case KeyEvent.KEYCODE_A:
				keyCode = -3;
				break;
			case KeyEvent.KEYCODE_C:
			case KeyEvent.KEYCODE_S:
			case KeyEvent.KEYCODE_X:
			case KeyEvent.KEYCODE_Z:
				keyCode = -2;
				break;
			case KeyEvent.KEYCODE_D:
				keyCode = -4;
				break;
			case KeyEvent.KEYCODE_E:
			case KeyEvent.KEYCODE_Q:
			case KeyEvent.KEYCODE_W:
				keyCode = -1;
				break;
			case KeyEvent.KEYCODE_ENTER:
				keyCode = -5;
				break;
			case KeyEvent.KEYCODE_DEL:
				keyCode = -16;
				break;
			default:
				break;
		}

		return keyCode;
	}

	public final void resetWidgets()
	{
		if (this.widgets != null)
		{
			// Empties the list but keeps it usable, unlike releaseWidgets, which destroys it and
			// sets widgets to null.
			this.widgets.clear();
			this.needsRedraw = true;
		}
	}

	public final void releaseWidgets()
	{
		if (this.widgets != null)
		{
			this.widgets.destroy();
			this.widgets = null;
		}
	}

	@Override
	public void onItemSelected(int position) {
	}

	@Override
	public void onRangeChanged(int prevRange, int curRange, boolean isCancel) {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onIdChanged(int id) {
	}

	@Override
	public void onReset() {
	}
}
