/*
 * Handles a double tap on the live wallpaper: while the engine is visible it opens StartActivity
 * from the renderer's context, and if that activity can't be resolved it opens the system live
 * wallpaper chooser from the service instead.
 */
package com.PelbeTia.autumnleaves3d;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
{

	final PelbeTiaWallpaperService.WallpaperEngine engine;

	DoubleTapListener(PelbeTiaWallpaperService.WallpaperEngine engine)
	{
		this.engine = engine;
	}


	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		// Taps while the wallpaper is hidden start nothing, but the return below still reports
		// them as handled.
		if (engine.visible)
		try {

			Intent intent = new Intent().setClass(engine.renderer.context, StartActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			engine.renderer.context.startActivity(intent);

		} catch (ActivityNotFoundException ex)
		{
			try
			{

				// If the chooser can't be resolved either, the second exception is swallowed and
				// nothing opens.
				Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				engine.service.startActivity(intent);

			} catch (ActivityNotFoundException ignored) {}
		}

		return true;
	}

}
