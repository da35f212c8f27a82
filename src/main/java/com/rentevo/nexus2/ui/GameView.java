/*
 * Hosts a list of TouchArea objects on an Android View. onDraw draws each area that is not hidden,
 * and dispatchTouch forwards MotionEvents to those same visible areas. The touchAreas list and the
 * dirty flag are the state the helpers share: clearAreas and resetAreas set dirty, clearDirty
 * resets it, and destroyAreas drops the list altogether. mapKeyCode turns Android key codes into
 * the game's own codes, letting letter keys stand in for D-pad keys. The static width and height
 * are shared by every instance and written by setSize.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.nexus2.GameViewListener;

import javax.microedition.khronos.opengles.GL10;

public final class GameView extends View implements GameViewListener
{
   /**
    * Shared by all instances; only setSize writes them, so they hold the last size passed in.
    */
   public static int width ;
   public static int height;

   private int pendingCode;
   private boolean dirty;
   private String label;

   private GL10 gl;
   private ObjectList touchAreas = new ObjectList();
   
   private GameView(final Context context) {
      super(context);
   }

   private GameView(final Context context, AttributeSet attrs) {
      super(context, attrs);
      
      // Looks up the MotionEvent multi-touch methods before any event reaches the areas; the
      // result decides which branch TouchArea.onTouchEvent takes.
      TouchArea.initReflection();
   }

   @Override
   public final void onIdChanged(int oldId) {
   }

   @Override
   public final void onFinish() {
   }

   private void setSize(GL10 gl,int w, int h) {
      width = w;
      height = h;
   }

   private void clearDirty() {
      if (dirty) dirty = false;
   }

   private static void releaseResources() {
   }

   private void addArea(final TouchArea area) {
       touchAreas.add(area);
   }

   private TouchArea getArea(final int i){
      return (TouchArea) touchAreas.get(i) ;
   }

   @Override
   public final void onRangeChanged(int page, int totalPages, boolean keyboard) {
   }

   @Override
   public final void onItemSelected(final int index) {
   }

   @Override
   public final void onReset() {
   }

   @Override
   protected final void onDraw(Canvas canvas) {
     
      // A null slot is skipped by the check below, and hidden areas are neither drawn here nor
      // given touches in dispatchTouch.
      int size = this.touchAreas.getSize();

      for (int i = 0; i < size ; i++) {

          final TouchArea area = (TouchArea) this.touchAreas.get(i);

          if (null!= area) {

             if (!area.hidden) {
                area.onDraw();
             }

         }

      }
   }

   private void hideAreas() {

      for (int count = touchAreas.getSize(), i = 0; i < count ; i++) {

         // Unlike onDraw, no null check is made here, so every slot below the list size must hold
         // an area.
         final TouchArea ui = (TouchArea) touchAreas.get(i);

         if (!ui.hidden) {

        	 ui.hide(true /*notify*/);

         }

      }
   }

   private void resetAreas(final int mode) {

      // dirty is set before the loop, so it is raised even when no area is visible.
      this.dirty = true;

      int count  = touchAreas.getSize();

      for (int i = 0; i < count ; i++) {

         final TouchArea ui = (TouchArea) touchAreas.get(i);

         if (!ui.hidden) {

         	// hide
         	ui.hide(true /*notify*/);

		 }

      }

   }

   private static void onPause(){
   
   }
   
   private void dispatchTouch(final MotionEvent event) {
   
      // Of the loops in this class, only this one tolerates the null list left by destroyAreas.
      if (null!= touchAreas) {

         for (int i = 0, j = touchAreas.getSize(); i < j; i ++ ){

            final TouchArea t = (TouchArea) touchAreas.get(i);

            if (null!= t) {

               if (!t.hidden) {
				  t.onTouchEvent(event);
			   }
            }
         }

      }
      
   }

   // Maps Android key codes to game key codes
   private static int mapKeyCode(int i) {
      
	   // Digits map to their ASCII character codes, so KEYCODE_7 becomes 0x37, the code of '7'.
	   // Letter keys share codes with D-pad keys: A with left (-3); W, Q and E with up (-1); C, S,
	   // X and Z with down (-2); D with right (-4). ENTER matches centre (-5), and DEL matches
	   // CLEAR (-16). Any other key falls to default and is returned unchanged.
	   switch(i)
      {  	   

		   case KeyEvent.KEYCODE_BACK:           i = -8 ; break;

		   case KeyEvent.KEYCODE_0:              i = 0x30 ; break;
		   case KeyEvent.KEYCODE_1:              i = 0x31 ; break;
		   case KeyEvent.KEYCODE_2:              i = 0x32 ; break;
		   case KeyEvent.KEYCODE_3:              i = 0x33 ; break;
		   case KeyEvent.KEYCODE_4:              i = 0x34 ; break;
		   case KeyEvent.KEYCODE_5:              i = 0x35 ; break;
		   case KeyEvent.KEYCODE_6:              i = 0x36 ; break;
		   case KeyEvent.KEYCODE_7:              i = 0x37 ; break;
		   case KeyEvent.KEYCODE_8:              i = 0x38 ; break;
		   case KeyEvent.KEYCODE_9:              i = 0x39 ; break;

		   case KeyEvent.KEYCODE_DPAD_UP:        i = -1 ; break;

		   case KeyEvent.KEYCODE_DPAD_DOWN:      i = -2 ; break;

		   case KeyEvent.KEYCODE_DPAD_LEFT:      i = -3;  break;

		   case KeyEvent.KEYCODE_DPAD_RIGHT:     i = -4 ; break;

		   case KeyEvent.KEYCODE_DPAD_CENTER:    i = -5 ; break;

		   case KeyEvent.KEYCODE_CLEAR:          i = -16; break;

		   case KeyEvent.KEYCODE_A:              i = -3;  break;

		   case KeyEvent.KEYCODE_C:
		   case KeyEvent.KEYCODE_S:
		   case KeyEvent.KEYCODE_X:
		   case KeyEvent.KEYCODE_Z:              i = -2 ; break;

		   case KeyEvent.KEYCODE_D:              i = -4 ; break;

		   case KeyEvent.KEYCODE_E:
		   case KeyEvent.KEYCODE_Q:
		   case KeyEvent.KEYCODE_W:              i = -1 ; break;

		   case KeyEvent.KEYCODE_ENTER:          i = -5 ; break;

		   case KeyEvent.KEYCODE_DEL:            i = -16; break;

		   default: break;

		}

		return i ;

   }

   private void clearAreas() {
	      // Empties the list but keeps its array, and marks the view dirty.
	      this.touchAreas.clear();
	      dirty = true;
   }

   private void destroyAreas() {
      // destroy drops the backing array and the field is then cleared. Only dispatchTouch checks
      // for a null list, so onDraw, hideAreas, resetAreas and clearAreas must not run afterwards.
      touchAreas.destroy();
      touchAreas = null;
   }

   private static void onStart() {
   }

   private static void onStop(){
   }
   
}
