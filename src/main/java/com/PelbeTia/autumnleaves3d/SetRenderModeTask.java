/*
 * Holds a render mode queued before the engine had a view, and passes it to setRenderMode when
 * onSurfaceCreated replays the queue.
 */
package com.PelbeTia.autumnleaves3d;

class SetRenderModeTask implements Runnable {

    final GLWallpaperService.GLEngine engine;
    final int renderMode;

    SetRenderModeTask(final GLWallpaperService.GLEngine engine, final int renderMode) {
        this.engine = engine;
        this.renderMode = renderMode;
    }

    @Override
    public void run() {
        engine.setRenderMode(renderMode);
    }

}
