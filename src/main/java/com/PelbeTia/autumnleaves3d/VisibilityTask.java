/*
 * Replays a queued visibility change by resuming or pausing the engine's view directly. The replay
 * in onSurfaceCreated runs it after surfaceView is set.
 */
package com.PelbeTia.autumnleaves3d;

class VisibilityTask implements Runnable {

    final GLWallpaperService.GLEngine engine;
    final boolean visible;

    VisibilityTask(final GLWallpaperService.GLEngine engine, final boolean visible) {
        this.engine = engine;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            engine.surfaceView.onResume();
        } else {
            engine.surfaceView.onPause();
        }
    }

}
