package com.rentevo.nexus2;

/**
 * Provides a way to integrate an application into the OpenGL rendering
 * lifecycle.
 */
public interface RenderCallbacks {
	/**
	 * Called once per displayed frame for an application to draw its content.
	 */
	public void drawFrame();

	/**
	 * Called to retrieve the desired EGL configuration properties for this
	 * application.
	 * 
	 * @return an array of EGL properties that defines which configuration the
	 *         application wants to run with.
	 */
	public int[] getConfigAttributes();

	/**
	 * Called every time the surface bounds has been changed.
	 * 
	 * @param width
	 *            The width of the surface bounds in pixels.
	 * @param height
	 *            The height of the surface bounds in pixels.
	 */
	public void onSurfaceResized(int width, int height);

	/**
	 * Called to notify the application that a window surface which is ready to
	 * render has been created.
	 */
	public void onSurfaceCreated();
}
