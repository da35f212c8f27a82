/*
 * Manages the EGL10 lifecycle for drawing into an Android SurfaceHolder. init gets the default
 * display, picks a config and creates a context. createSurface binds a window surface to that
 * context and returns the GL handle. swapBuffers presents frames, and destroy tears everything
 * down. The display, config, context and surface fields carry state between these calls, so init
 * must run before createSurface, and createSurface before swapBuffers.
 */
package com.rentevo.nexus2;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public final class EglHelper
{
    javax.microedition.khronos.egl.EGL10 egl;
    javax.microedition.khronos.egl.EGLDisplay display;
    javax.microedition.khronos.egl.EGLSurface surface;
    javax.microedition.khronos.egl.EGLConfig config;
    javax.microedition.khronos.egl.EGLContext context;

    public final void init(int[] attribs)
    {
        egl = (EGL10)EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        int[] data = new int[1];
        // Asks for at most one config matching attribs; config takes whatever lands in the first
        // slot.
        egl.eglChooseConfig(display, attribs, configs, 1, data);
        config = configs[0];
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        surface = null;
    }

    public final GL createSurface(SurfaceHolder holder)
    {
        // A surface from an earlier call is unbound and destroyed before the new one is created,
        // so calling again after the holder changes replaces the old surface instead of keeping
        // two.
        if (surface != null)
        {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
        }
        surface = egl.eglCreateWindowSurface(display, config, holder, null);
        egl.eglMakeCurrent(display, surface, surface, context);
        return context.getGL();
    }

    public final boolean swapBuffers()
    {
        egl.eglSwapBuffers(display, surface);
        // Returns false only when EGL reports the context was lost; any other error after the swap
        // still yields true.
        return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
    }

    /**
     * Releases in reverse order of creation: surface, context, then display. Each field is nulled,
     * so a second call skips every step.
     */
    public final void destroy()
    {
        if (surface != null)
        {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            surface = null;
        }
        if (context != null)
        {
            egl.eglDestroyContext(display, context);
            context = null;
        }
        if (display != null)
        {
            egl.eglTerminate(display);
            display = null;
        }
    }
}
