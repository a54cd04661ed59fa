/*
 * Drives the whole app in one JVM test. The local apps server is started before the start screen,
 * so the feed request has somewhere to go. Each screen is rendered to a PNG, and its visible texts
 * and seek bars are printed. The wallpaper is then exercised by calling the engine's and the
 * renderer's callbacks by hand, in the order the system and the GL thread would use. Every leaf's
 * position is printed after each of three frames. idleUntil is shared with the other tests as
 * their way to wait for asynchronous work.
 */
package com.PelbeTia.autumnleaves3d;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import appsexample.AppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host, Robolectric (README: the start command): the apps server stand-in,
 * the start screen and the settings screen (a screenshot of each under target/), then the
 * wallpaper engine, drawing a few frames through its renderer, since the GL thread can't run here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        AppsServer.start();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View progress = start.findViewById(R.id.progress);
        // The progress leaves VISIBLE on both the success and the error path, so this waits for
        // the feed answer either way.
        idleUntil(() -> progress.getVisibility() != View.VISIBLE, 20000);
        // The condition is never true, so this just runs the looper for 2 s of real time while
        // images load.
        idleUntil(() -> false, 2000); // Picasso brings the icons
        show("start screen", start.getWindow().getDecorView(), "target/start-screen.png");

        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        show("settings screen", settings.getWindow().getDecorView(), "target/settings-screen.png");
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  preference: " + list.getAdapter().getItem(i));
        }

        PelbeTiaWallpaperService service = Robolectric.setupService(PelbeTiaWallpaperService.class);
        PelbeTiaWallpaperService.WallpaperEngine engine =
                (PelbeTiaWallpaperService.WallpaperEngine) service.onCreateEngine();
        // Surface callbacks come in the system's order. onVisibilityChanged(true) comes last and
        // runs applySettings, so the renderer holds the stored settings before drawing.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        engine.onVisibilityChanged(true);
        SkyRenderer renderer = engine.renderer;
        // Both arguments may be null because SkyRenderer never reads them.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // clouds is private, so it is read by reflection; renaming that field breaks this test.
        Field field = CloudSystem.class.getDeclaredField("clouds");
        field.setAccessible(true);
        CloudSprite[] leaves = (CloudSprite[]) field.get(renderer.cloudSystem);
        System.out.println("wallpaper: background " + renderer.background + ", speed x" + renderer.speedScale
                + ", " + renderer.framesPerSecond + " fps");
        for (int frame = 1; frame <= 3; frame++) {
            // The first frame loads the background, since loadedBackground is -1 after
            // onSurfaceChanged; later frames may sleep to hold the frame rate.
            renderer.onDrawFrame(null);
            StringBuilder line = new StringBuilder("  frame " + frame + ":");
            for (CloudSprite leaf : leaves) {
                line.append(String.format(" (%.2f, %.2f, %.2f)", leaf.originX - leaf.driftX, leaf.originY, leaf.posZ));
            }
            System.out.println(line);
        }
        // Hiding the engine unregisters any gyroscope listener that applySettings may have added.
        engine.onVisibilityChanged(false);
    }

    /**
     * Runs the main looper, advancing the clock, until done or after millis of real time: answers
     * from the network and from background loopers arrive only this way.
     */
    static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each pass. Each pass advances the looper 100 ms and
        // sleeps 20 ms of real time. On timeout it returns quietly, leaving the caller's asserts
        // to fail.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Saves a screenshot of the view and prints the texts and seek bars it shows. */
    private static void show(String name, View root, String path) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " (" + path + "):");
        print(root);
    }

    private static void print(View view) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SeekBar) {
            System.out.println("  seek bar: " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
