/*
 * Runs a wallpaper engine that drives a GLSurfaceView which is never attached to a window, passing
 * the wallpaper's surface and visibility callbacks on to that view. Until the first
 * onSurfaceCreated there is no view, so calls that would change it (pause, resume, EGL version,
 * renderer, render mode, surface change, visibility) are each wrapped in a task and queued in
 * pendingActions. onSurfaceCreated then creates the view, replays the queue in order, and only
 * after that hands the view its surface. Every GLEngine method takes the same lock, so the view
 * and the queue always change together. requestRender, onDestroy and onSurfaceDestroyed do nothing
 * when there is no view.
 */
package com.PelbeTia.autumnleaves3d;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends  Engine{

        /**
         * Written only when setRenderMode has to queue; the queued task carries the same value.
         */
        private int renderMode;
        /**
         * Guards surfaceView and pendingActions. Java monitors are reentrant, so a replayed task
         * that calls back into a locked method on the same thread does not block.
         */
        private Object lock = new Object();
        /**
         * Null until the first onSurfaceCreated. VisibilityTask reads it directly.
         */
        GLSurfaceView surfaceView;
        /**
         * Added to only while surfaceView is null; onSurfaceCreated runs the tasks in insertion
         * order and then clears the list.
         */
        private List<Runnable> pendingActions = new ArrayList<Runnable>();

        /**
         * Pause the GLSurface View
         */
        public void pause() {

            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.onPause();
                } else {
                    pendingActions.add(new PauseTask(this));
                }
            }
        }


        /**
         * Sets the EGL context client version of the view through reflection.
         */

        public void setEglContextVersion(int version) {

            synchronized (lock) {
                Method method;
                try {
                    // If the method lookup or the call fails, the version is not applied and
                    // nothing is queued.
                    method = GLSurfaceView.class.getMethod("setEGLContextClientVersion", int.class);
                } catch (NoSuchMethodException noSuchMethodException) {
                    return;
                }
                if (surfaceView != null) {
                    try {
                        method.invoke(surfaceView, version);
                    }
                    catch (IllegalAccessException illegalAccessException) {
                        return;
                    }
                    catch (InvocationTargetException invocationTargetException) {
                        return;
                    }
                } else {
                    pendingActions.add(new SetEglVersionTask(this, version));
                }
            }
        }


        /**
         * Sets the renderer associated with this view.
         */
        public void setRendererInstance(GLSurfaceView.Renderer renderer) {

            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.setRenderer(renderer);
                    // setRenderer starts the view's GL thread, so a renderer installed while the
                    // wallpaper is hidden is paused at once to match visibility.
                    if (!isVisible()) {
                        surfaceView.onPause();
                    }
                } else {
                    pendingActions.add(new SetRendererTask(this, renderer));
                }
            }
        }

        /**
         * Resumes the GLSurfaceView.
         */
        public void resume() {

            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.onResume();
                } else {
                    pendingActions.add(new ResumeTask(this));
                }
            }
        }

        /**
         * Sets the rendering mode for this view. In renderWhenDirty mode, the renderer
         * will not redraw automatically, it requires a call to {@link #requestRender}.
         */
        public void setRenderMode(int renderMode) {

            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.setRenderMode(renderMode);
                } else {
                    this.renderMode = renderMode;
                    pendingActions.add(new SetRenderModeTask(this, renderMode));
                }
            }
        }

        /**
         * Request the GLSurfaceView to be rendered.
         * When {@link #setRenderMode(int)} is set to {@code RENDERMODE_WHEN_DIRTY},
         * it is need to call requestRender() to make the GLSurfaceView refresh.
         */
        public void requestRender() {

            // Not queued: a render request made before the view exists is dropped.
            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.requestRender();
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {

            synchronized (lock) {
                if (surfaceView != null) {

                }
            }
        }

        /**
         * Tears down in order: the view sees the surface go away, then EngineSurfaceView.onDestroy
         * stops its GL thread, then the base engine is destroyed. The cast holds because
         * onSurfaceCreated assigns an EngineSurfaceView.
         */
        @Override
        public void onDestroy() {

            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.destroyDrawingCache();
                    surfaceView.surfaceDestroyed(getSurfaceHolder());
                    ((EngineSurfaceView) surfaceView).onDestroy();
                    super.onDestroy();

                }

            }
        }

        @Override
        public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

            synchronized (lock) {
                if (surfaceView != null) {
                    surfaceView.surfaceChanged(holder, format, width, height);
                } else {
                    // On replay the task calls back into this method, which by then reaches the
                    // view.
                    pendingActions.add(new SurfaceChangedTask(this, holder, format, width, height));
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {

            synchronized (lock) {

                // Only the first call creates the view; later calls hand the new surface to it.
                if (surfaceView == null) {
                    super.onSurfaceCreated(surfaceHolder);

                    // Assigned before the replay, so each replayed task finds a view and applies
                    // its change directly instead of queuing again.
                    surfaceView = new EngineSurfaceView(this, GLWallpaperService.this);
                    for (Runnable r : pendingActions) {
                        r.run();
                    }
                    pendingActions.clear();
                    // Sent after the replay, so settings queued earlier, such as the EGL version
                    // or the renderer, are in place before the view gets its surface.
                    surfaceView.surfaceCreated(surfaceHolder);
                } else {
                    super.onSurfaceCreated(surfaceHolder);
                    surfaceView.surfaceCreated(surfaceHolder);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {

            synchronized (lock) {
                if (surfaceView != null) {
                    // Uses the engine's holder, which is also what EngineSurfaceView.getHolder
                    // returns.
                    surfaceView.surfaceDestroyed(getSurfaceHolder());
                    super.onSurfaceDestroyed((getSurfaceHolder()));
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The base engine is told first, outside the lock; the view is resumed or paused only
            // afterwards.
            super.onVisibilityChanged(visible);

            synchronized (lock) {
                if (surfaceView != null) {
                    if (visible)
                        surfaceView.onResume();
                    else
                        surfaceView.onPause();
                } else
                    pendingActions.add(new VisibilityTask(this, visible));
            }
        }
    }

    /**
     * Adds nothing to GLSurfaceView.Renderer; it only gives wallpaper renderers a type of their
     * own.
     */
    public static interface WallpaperRenderer extends GLSurfaceView.Renderer {}
}
