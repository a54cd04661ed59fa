/*
 * Captures a surface change, with its holder, pixel format and size, that arrived before the
 * engine had a view, and replays it through onSurfaceChanged.
 */
package com.PelbeTia.autumnleaves3d;

import android.view.SurfaceHolder;

class SurfaceChangedTask implements Runnable {

    final GLWallpaperService.GLEngine engine;
    final SurfaceHolder holder;
    final int format;
    final int width;
    final int height;

    SurfaceChangedTask(final GLWallpaperService.GLEngine engine, final SurfaceHolder holder,
                       final int format, final int width, final int height) {
        this.engine = engine;
        this.holder = holder;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The replay runs after surfaceView is assigned, so this call reaches the view instead of
        // queuing again.
        engine.onSurfaceChanged(holder, format, width, height);
    }

}
