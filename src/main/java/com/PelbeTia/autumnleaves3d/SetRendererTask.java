/*
 * Holds a renderer queued before the engine had a view. On replay, setRendererInstance installs it
 * and pauses the view again if the wallpaper is hidden.
 */
package com.PelbeTia.autumnleaves3d;

import android.opengl.GLSurfaceView;

class SetRendererTask implements Runnable {

    final GLWallpaperService.GLEngine engine;
    final GLSurfaceView.Renderer renderer;

    SetRendererTask(final GLWallpaperService.GLEngine engine,
                    final GLSurfaceView.Renderer renderer) {
        this.engine = engine;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        engine.setRendererInstance(renderer);
    }

}
