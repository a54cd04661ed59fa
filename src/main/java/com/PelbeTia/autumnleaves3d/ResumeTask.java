/*
 * Replays a queued engine resume once onSurfaceCreated has created the view.
 */
package com.PelbeTia.autumnleaves3d;

class ResumeTask implements Runnable {

    final GLWallpaperService.GLEngine engine;

    ResumeTask(final GLWallpaperService.GLEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.resume();
    }

}
