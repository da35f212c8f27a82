package com.rentevo.nexus2;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game's OpenGL view: a render thread of its own sets up EGL (EglHelper) with the
 * renderer's configuration and calls its RenderCallbacks: created, resized, and one drawFrame per
 * frame, at the speed SpeedController gives. Pausing stops the drawing until it resumes.
 */
public class NexusGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final RenderCallbacks renderer;
    private RenderThread thread;

    public NexusGLSurfaceView(Context context, RenderCallbacks renderer) {
        super(context);
        this.renderer = renderer;
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        thread = new RenderThread(holder);
        thread.start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (thread != null) thread.resize(width, height);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        destroySurface();
    }

    public void pauseSurface() {
        if (thread != null) thread.setPaused(true);
    }

    public void resumeSurface() {
        if (thread != null) thread.setPaused(false);
    }

    public void destroySurface() {
        if (thread != null) {
            thread.finish();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private final class RenderThread extends Thread {
        private final SurfaceHolder holder;
        private boolean paused;
        private boolean done;
        private int width;
        private int height;
        private boolean sizeChanged;

        RenderThread(SurfaceHolder holder) {
            super("NexusGLThread");
            this.holder = holder;
        }

        synchronized void resize(int w, int h) {
            width = w;
            height = h;
            sizeChanged = true;
            notifyAll();
        }

        synchronized void setPaused(boolean pause) {
            paused = pause;
            notifyAll();
        }

        synchronized void finish() {
            done = true;
            notifyAll();
        }

        @Override
        public void run() {
            EglHelper egl = new EglHelper();
            try {
                egl.init(renderer.getConfigAttributes());
                egl.createSurface(holder);
                renderer.onSurfaceCreated();
                while (true) {
                    int w = 0, h = 0;
                    boolean resized = false;
                    synchronized (this) {
                        while (!done && paused) {
                            wait();
                        }
                        if (done) break;
                        if (sizeChanged) {
                            resized = true;
                            sizeChanged = false;
                            w = width;
                            h = height;
                        }
                    }
                    if (resized) renderer.onSurfaceResized(w, h);
                    renderer.drawFrame();
                    if (!egl.swapBuffers()) break;
                    long frame = SpeedController.frameMillis();
                    if (frame > 0) Thread.sleep(frame);
                }
            } catch (InterruptedException e) {
                // finishing
            } finally {
                egl.destroy();
            }
        }
    }
}
