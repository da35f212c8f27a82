/*
 * Connects the rendering lifecycle to native code and to the UI event queue held by
 * GameActivity.uiViewControll. On surface creation it publishes itself in the static instance and
 * sizes the native buffers to the game screen. On resize it updates the display size, resets
 * widgets and re-initializes native device info before resizing. Each frame drains at most one
 * queued event, renders natively, then lets the UI redraw. sendTouch fills the same queue the
 * frame loop drains.
 */
package com.rentevo.nexus2;

import javax.microedition.khronos.egl.EGL10;

import com.rentevo.nexus2.ui.QueuedEvent;

/**
 * The game renderer that will manage the frame drawing and touch dispatching of
 * the game.
 */
public final class GameRenderer implements RenderCallbacks {

	public static GameRenderer instance;

	private int viewWidth;
	private int viewHeight;

	private int surfaceWidth;
	private int surfaceHeight;

	/**
	 * Draws the next application frame.
	 */
	@Override
	public final void drawFrame() {
		// At most one queued UI event reaches the native side per frame, before that frame renders;
		// events with texts go out whole through handleCletEventEx.
		if (GameActivity.uiViewControll != null && !GameActivity.uiViewControll.eventQueue.isEmpty()) {
			QueuedEvent qe = GameActivity.uiViewControll.eventQueue.pop();
			if (qe.full)
				Natives.handleCletEventEx(qe.getType(), qe.getText1(), qe.getText2(), qe.getText3(),
						qe.getText4(), qe.getArg1(), qe.getTime(), qe.getExtra());
			else
				Natives.handleCletEvent(qe.getType(), qe.getArg1(), qe.getArg2(),
						qe.getExtra());
		}

		Natives.NativeRender();

		if (GameActivity.uiViewControll != null)
			GameActivity.uiViewControll.redrawIfNeeded();
	}

	@Override
	public final int[] getConfigAttributes() {
		// Key/value attribute list asking for a 16-bit depth buffer, closed by EGL_NONE.
		return new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
	}

	@Override
	public final void onSurfaceResized(int w, int h) {
		GameActivity.displayWidth = w;
		GameActivity.displayHeight = h;
		if (GameActivity.uiViewControll != null) {
			GameActivity.uiViewControll.resetWidgets();
			GameActivity.uiViewControll.setScreenSize(w, h);
		}

		// Device info gets the fixed game screen size, not w and h; only NativeResize receives the
		// surface size.
		Natives.NativeInitDeviceInfo(GameActivity.gameScreenWidth,
				GameActivity.gameScreenHeight);
		Natives.NativeResize(w, h);
	}

	@Override
	public final void onSurfaceCreated() {
		instance = this;
		Natives.NativeInitWithBufferSize(GameActivity.gameScreenWidth,
				GameActivity.gameScreenHeight);
	}

	/**
	 * Unlike drawFrame, this assumes uiViewControll is non-null. It queues x and y with two zero
	 * arguments.
	 */
	public static void sendTouch(int x, int y, int action, int pid) {
		// A full queue loses one entry to pop before the push, so a touch is never refused.
		if (GameActivity.uiViewControll.eventQueue.isFull()) {
			GameActivity.uiViewControll.eventQueue.pop();
		}

		GameActivity.uiViewControll.eventQueue.push(x, y, 0, 0);
	}

	private static void dispatchPendingTouch() {
		if (!GameActivity.uiViewControll.eventQueue.isEmpty()) {
			QueuedEvent qe = GameActivity.uiViewControll.eventQueue.pop();

			Natives.handleCletEvent(qe.getType(), qe.getArg1(), qe.getArg2(),
					qe.getExtra());
		}
	}
}
