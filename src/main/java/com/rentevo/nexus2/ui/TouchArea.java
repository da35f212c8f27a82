/*
 * Base class for a rectangular on-screen touch region that remembers which pointer went down
 * inside it. At class load, and again from GameView's constructor, initReflection looks up
 * MotionEvent's per-pointer methods by reflection. onTouchEvent takes its multi-touch branch only
 * when all four methods were found. In that branch the tracked pointerId is set by a down inside
 * the bounds and cleared by cancel, by the final up, by that pointer lifting, or by hide.
 * Subclasses supply loading, update, drawing and lifecycle through the abstract methods, and
 * GameView calls onDraw and onTouchEvent only while hidden is false.
 */
package com.rentevo.nexus2.ui;

import android.view.MotionEvent;

import com.rentevo.lib.device.DeviceInfo2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class TouchArea
{
   
   private static final int noPointer = -1;
   
   private static int idleIndex = -1;
   private static int defaultPointerIndex = -99;
   private static int pendingState = 100;
   private static int pressedState = 101;
   private static int releasedState = 102;
   // MotionEvent multi-touch methods, looked up by reflection
   private static Method pointerIdMethod;
   private static Method pointerIndexMethod;
   private static Method pointerXMethod;
   private static Method pointerYMethod;
   // Set when all multi-touch methods were found
   private static boolean multiTouchSupported = false;
   
   /**
    * Bounds of the touch area
    */
   private int areaLeft;
   private int areaTop;
   private int areaWidth;
   private int areaHeight;
   
   private int state;
   // Pointer id that went down inside this area
   private int pointerId = noPointer;
   /**
    *   Whether the touch area is hidden; hidden areas ignore touches and are not drawn
    */
   public boolean hidden;
   private boolean paused;
   private int mode;
   private int extraQ;
   private int extraR;
   private int extraS;
	
	static
	{
		initReflection();
	}
	
	// --------------------------------------------------------------------------------------------------------------
	//
	// --------------------------------------------------------------------------------------------------------------
	public static void initReflection() {
		try {
			// Each lookup that succeeds stays assigned even if a later one throws, and the helpers
			// check a Method field for null before invoking. multiTouchSupported is true only when
			// all four lookups succeed.
			pointerIdMethod = MotionEvent.class.getMethod("getPointerId", new Class[] {int.class});
			pointerIndexMethod = MotionEvent.class.getMethod("findPointerIndex", new Class[] {int.class});
			pointerXMethod = MotionEvent.class.getMethod("getX", new Class[] {int.class});
			pointerYMethod = MotionEvent.class.getMethod("getY", new Class[] {int.class});
			
			multiTouchSupported = true; // Was able to set, so its OK
			
		} catch (SecurityException e) {
			multiTouchSupported = false;
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			multiTouchSupported = false;
			e.printStackTrace();
		}
	}
	
	private static int getPointerId(MotionEvent event, int id) {
		if (pointerIdMethod != null) {
			try {
				// invoke returns a boxed Integer. On a reflection error the helper falls through
				// and returns 0, the same as pointer id 0.
				return (Integer)pointerIdMethod.invoke(event, id);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} // if
		
		return 0;
	}
	
	private static int findPointerIndex(MotionEvent event, int id) {
		if (pointerIdMethod != null) {
			try {
				return (Integer)pointerIndexMethod.invoke(event, id);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} // if
		
		return 0;
	}
	
	private static int pointerX(MotionEvent event, int index) {
		if (pointerXMethod != null) {
			try {
				// getX(int) returns a float, which intValue truncates toward zero, so 12.9 becomes
				// 12; any reflection error gives 0.
				return ((Float)pointerXMethod.invoke(event, index)).intValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} // if
		
		return 0;
	}
	
	private static int pointerY(MotionEvent event, int index) {
		if (pointerYMethod != null) {
			try {
				return ((Float)pointerYMethod.invoke(event, index)).intValue();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} // if
		
		return 0;
	}

	private int getMode(){   return mode;   }
	
	private void setMode(final int _mode){   this.mode = _mode;   }

   public final void hide(final boolean flag){
      this.hidden = true;
      // Dropping the tracked pointer means a finger that went down before hiding is no longer
      // followed.
      pointerId = noPointer;
   }

   private boolean isHidden(){
    return this.hidden;
   }

   private void onStateChanged(final boolean hidden){
   }   

   public final void setBounds(final int x, final int y, final int w, final int h)
   {
      this.areaLeft = x;
      this.areaTop = y;
      this.areaWidth = w;
      this.areaHeight = h;
   }

	private boolean contains(final int x, final int y) {
		if (hidden) return false;
		
		// Edges are inclusive: left 10 and width 20 accept x from 10 to 30, which is 21 pixels. A
		// hidden area contains no point.
		return (areaLeft <= x && areaLeft + areaWidth >= x && areaTop <= y && areaTop + areaHeight >= y);
	}

   public final boolean onTouchEvent(final MotionEvent event)
   {
   	DeviceInfo2.log("UIArea:onTouchEvent");
	final int action = event.getAction();
   	
	if (multiTouchSupported) {
		int x, y;
		int pId;
		
		// The mask strips the pointer-index bits, so a secondary finger's down or up matches the
		// POINTER cases whatever its index.
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				x = (int)event.getX();
				y = (int)event.getY();
				
				if (contains(x, y)) {
					// ACTION_DOWN always concerns the first pointer, so index 0 supplies its id.
					pointerId = getPointerId(event, 0);
					DeviceInfo2.log("m down x = " + x + " , y = " + y);
				}
 				break;
			}
			 
			case MotionEvent.ACTION_UP: {
				// The last finger is leaving, so tracking ends whether or not it lifted inside the
				// area.
				pointerId = noPointer;
				x = (int)event.getX();
				y = (int)event.getY();
				
				if(contains(x, y)) {
					DeviceInfo2.log("m up x = " + x + " , y = " + y);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				pointerId = noPointer;
				break;
			case MotionEvent.ACTION_MOVE: {
				// Only a pointer that went down inside the area is followed; moves of other
				// fingers are ignored.
				if (pointerId >= 0) {
					// Move events carry no pointer index, so look it up from the tracked id.
					int index = findPointerIndex(event, pointerId);
					
					x = pointerX(event, index);
					y = pointerY(event, index);
					DeviceInfo2.log(index + "m move x = " + x + " , y = " + y);
				}
				break;
			}
			 
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Bits 8 to 15 of the action hold the pointer index: action 0x0105 masks to 5,
				// ACTION_POINTER_DOWN, with index 1.
				int index = (action >> 8) & 0xff;
				pId = getPointerId(event, index);
				
				x = pointerX(event, index);
				y = pointerY(event, index);
				
				if (contains(x, y)) {
					// A later finger landing inside replaces any pointer already tracked.
					pointerId = pId;
					DeviceInfo2.log("m down pointer x = " + x + " , y = " + y);
				}
		 		break;
			}
			
			case MotionEvent.ACTION_POINTER_UP: {
				int index = (action >> 8) & 0xff;
				pId = getPointerId(event, index);
				
				x = pointerX(event, index);
				y = pointerY(event, index);
				
				// Only lifting the tracked pointer ends tracking; other fingers lifting leave it
				// in place.
				if (pId == pointerId) {
					pointerId = noPointer;
				}
				
				DeviceInfo2.log("m pointer up x = " + x + " , y = " + y);
				
				break;
			}			
		} // switch
   	} else {
   	
   			int x, y;

	   		// Without the per-pointer methods the raw action is compared. For single-pointer
	   		// events the index bits are 0, so the raw action equals the masked value.
	   		switch (action) {
	   			case MotionEvent.ACTION_DOWN:
	   				x = (int)event.getX();
	   				y = (int)event.getY();
	
	   				if(contains(x, y))
	   				{
	   				}
	   				break;
	
	   			case MotionEvent.ACTION_UP:
	   				x = (int)event.getX();
	   				y = (int)event.getY();
	   				break;
	   			
	   			case MotionEvent.ACTION_MOVE:
	   				x = (int)event.getX();
	   				y = (int)event.getY();
	   				
	   				if(contains(x, y))
	   				{
	   				}
	   				break;
	   		}
   	}
	// Every event is reported as handled, whichever branch ran.
	return true;
	
   }   

   private static FloatBuffer toFloatBuffer(float[] fa) {
      // Four bytes per float, so 8 floats need 32 bytes; OpenGL ES pointer calls read a direct
      // buffer in native byte order.
      final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(fa.length << 2);
      byteBuffer.order(ByteOrder.nativeOrder());
      final FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
      floatBuffer.put(fa);
      // Rewinds after put, so a reader starts at the first float rather than past the end.
      floatBuffer.position(0);
      return floatBuffer;
   }
     
   //////////////////////////////////////////////////////////////////////////////////////////////////////
   public abstract void onLoad();
   public abstract void onUpdate();
   /**
    * GameView.onDraw calls this with no arguments for each area that is not hidden.
    */
   public abstract void onDraw();
   public abstract void onResume();
   public abstract void onPause();
   public abstract void onRelease();

}
