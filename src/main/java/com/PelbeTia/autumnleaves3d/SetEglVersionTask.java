/*
 * Holds an EGL client version queued before the engine had a view, and passes it to
 * setEglContextVersion when onSurfaceCreated replays the queue.
 */
package com.PelbeTia.autumnleaves3d;

class SetEglVersionTask implements Runnable {

    final GLWallpaperService.GLEngine engine;
    final int version;

    SetEglVersionTask(final GLWallpaperService.GLEngine engine, final int version) {
        this.engine = engine;
        this.version = version;
    }

    @Override
    public void run() {
        engine.setEglContextVersion(version);
    }

}
