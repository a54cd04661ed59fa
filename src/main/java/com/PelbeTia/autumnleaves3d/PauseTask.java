/*
 * Replays a queued engine pause once onSurfaceCreated has created the view.
 */
package com.PelbeTia.autumnleaves3d;

class PauseTask implements Runnable {

    final GLWallpaperService.GLEngine engine;

    PauseTask(final GLWallpaperService.GLEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.pause();
    }

}
