/*
 * Checks the start screen from the outside. Each test builds StartActivity, acts on its views as a
 * user would, then reads what was saved to "autumnsettings" or which intents the application
 * recorded as started. The feed tests control the local apps server and install packages on the
 * shadow package manager. They then wait with idleUntil until the network has answered and images
 * have loaded. One test binds ThumbnailAdapter directly to a tiny made-up image to check which
 * tile a thumbnail shows.
 */
package com.PelbeTia.autumnleaves3d;

import static com.PelbeTia.autumnleaves3d.AppLauncher.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.PelbeTia.autumnleaves3d.utils.ThumbnailAdapter;
import com.PelbeTia.autumnleaves3d.utils.ThumbnailItem;

import appsexample.AppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Activities built here belong to this application, so its shadow records every activity they
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        // Takes the oldest recorded start off the queue, so successive calls see successive
        // intents, and null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
    }

    @Test
    public void thumbnailTapSavesTheBackgroundAndOpensTheWallpaperPicker() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView thumbnails = activity.findViewById(R.id.thumbnails);
        // Child 2 is the third thumbnail, standing for background index 2.
        thumbnails.getChildAt(2).findViewById(R.id.image_view).performClick();

        // Stored as a string, the form applySettings parses.
        assertEquals("2", settings().getString("background_key", null));
        Intent picker = nextStarted();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, PelbeTiaWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aThumbnailShowsItsOwnTileOfATallImage() {
        // 3 x 6 pixels: each tile is 1 x 2, the rows red, green and blue.
        Bitmap image = Bitmap.createBitmap(3, 6, Bitmap.Config.ARGB_8888);
        // Index 4 is the centre tile of the 3 x 3 grid, covering y 2..3, which is all green.
        // Checking both of its pixels shows the tile keeps its 1 x 2 shape instead of taking a
        // single band.
        image.eraseColor(Color.RED);
        for (int y = 2; y < 6; y++) {
            for (int x = 0; x < 3; x++) {
                image.setPixel(x, y, y < 4 ? Color.GREEN : Color.BLUE);
            }
        }
        ArrayList<ThumbnailItem> items = new ArrayList<>(List.of(new ThumbnailItem(4, image)));
        ThumbnailAdapter adapter = new ThumbnailAdapter(app, items);
        ThumbnailAdapter.ThumbnailViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);

        Bitmap tile = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888);
        ((ImageView) holder.itemView.findViewById(R.id.image_view)).getDrawable().draw(new Canvas(tile));
        assertEquals(Color.GREEN, tile.getPixel(0, 0));
        assertEquals(Color.GREEN, tile.getPixel(0, 1));
    }

    @Test
    public void releasingASeekBarStoresItsValueAndSpeedIsAtLeastOne() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        SeekBar count = activity.findViewById(R.id.petals_count);
        count.setProgress(8);
        // setProgress does not call onStopTrackingTouch, so the test calls it itself to trigger
        // the save.
        shadowOf(count).getOnSeekBarChangeListener().onStopTrackingTouch(count);
        SeekBar speed = activity.findViewById(R.id.particle_speed);
        speed.setProgress(0);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);

        assertEquals("8", settings().getString("petalscount_key", null));
        // A speed of 0 is stored as "1", so the wallpaper's speedScale falls no lower than 1 /
        // 200.
        assertEquals("1", settings().getString("particlespeed_key", null));
    }

    @Test
    public void feedListsTheMissingAppsReportsTheInstalledOneAndOpensTheStorePage() throws Exception {
        AppsServer server = AppsServer.start();
        // The server object may hold reports from earlier tests in this JVM, so they are cleared
        // first.
        server.installReports.clear();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.examplestudio.snowfall3d";
        // An installed package from the feed is what makes isPackageMissing send an install
        // report.
        shadowOf(app.getPackageManager()).installPackage(installed);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        RecyclerView feed = activity.findViewById(R.id.feed);
        // Waits for all of these: progress hidden, a report received, at least one row, and that
        // row's icon loaded.
        idleUntil(() -> progress.getVisibility() == View.GONE && !server.installReports.isEmpty()
                && feed.getChildCount() > 0 && ((ImageView) feed.getChildAt(0).findViewById(R.id.image_view)).getDrawable() != null, 20000);

        // The own app is installed too, but only the other installed app is reported.
        assertEquals(List.of("com.examplestudio.snowfall3d"), server.installReports);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            titles.add(((TextView) feed.getChildAt(i).findViewById(R.id.text_view_title)).getText().toString());
        }
        // Only the feed's apps that are not installed are listed, in the server's order.
        assertEquals(List.of("Spring petals 3D", "Rainy drops"), titles);
        assertEquals(View.GONE, progress.getVisibility());

        // Clicking the second row's rank text opens its store page; only the prefix is checked,
        // since more query follows the '&'.
        feed.getChildAt(1).findViewById(R.id.text_view_rank).performClick();
        assertTrue(nextStarted().getDataString().startsWith(
                "https://play.google.com/store/apps/details?id=com.examplestudio.rainydrops&"));
    }

    @Test
    public void serverErrorHidesTheProgressAndListsNothing() throws Exception {
        // With the server down, the feed request fails.
        AppsServer.stop();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        idleUntil(() -> progress.getVisibility() != View.VISIBLE, 20000);

        // INVISIBLE rather than GONE shows the error listener ran, not the success callback.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.feed)).getAdapter());
    }

    @Test
    public void eachDeveloperPageEntryOpensTheStoreSearch() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // nextStarted consumes each intent, so each entry's click is checked on its own.
        for (int id : new int[]{R.id.sd_apps_button, R.id.sd_apps_footer, R.id.sd_apps_menu}) {
            activity.findViewById(id).performClick();
            assertEquals("market://search?q=pub:ExampleStudio", nextStarted().getDataString());
        }
    }

    @Test
    public void shareStartsAChooserWithTheStoreLink() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.share).performClick();

        // The share intent travels inside the chooser intent as EXTRA_INTENT, and its text starts
        // with this app's store link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "https://play.google.com/store/apps/details?id=com.PelbeTia.autumnleaves3d&"));
    }
}
