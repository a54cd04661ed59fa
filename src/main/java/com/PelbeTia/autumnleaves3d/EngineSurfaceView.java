package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

class EngineSurfaceView extends GLSurfaceView {

    final GLWallpaperService.GLEngine engine;

    EngineSurfaceView(final GLWallpaperService.GLEngine engine, final Context context) {
        super(context);
        this.engine = engine;
    }

    /**
     * GLSurfaceView draws through this holder, so rendering lands on the wallpaper engine's
     * surface rather than its own.
     */
    @Override
    public SurfaceHolder getHolder() {
        return engine == null ? super.getHolder() : engine.getSurfaceHolder();
    }

    /**
     * Asks the GL thread to exit and waits for it, as a detach from a window would: the view is
     * never attached to one.
     */
    void onDestroy() {
        super.onDetachedFromWindow();
    }

}
