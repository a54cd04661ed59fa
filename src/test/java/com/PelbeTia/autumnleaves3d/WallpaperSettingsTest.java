/*
 * Robolectric tests for the WallpaperSettings screen, which keeps its values in the shared
 * preferences file "autumnsettings". Each test opens the activity through open() and then acts on
 * it in one of three ways: calling a preference's change listener, clicking a row of its list, or
 * pressing a button of the rate dialog. It then checks the stored preferences, the logged labels
 * or the started intent. The "install" counter and the "showRate" flag in that file decide whether
 * opening the screen shows the rate dialog, so some tests seed them before calling open().
 */
package com.PelbeTia.autumnleaves3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the same file that the screen writes into, so the tests can both seed values before
     * opening and assert on values afterwards.
     */
    private SharedPreferences settings() {
        return app.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
    }

    private WallpaperSettings open() {
        // setup() takes the activity through create, start and resume, so any dialog shown in
        // those steps already exists when this returns.
        return Robolectric.buildActivity(WallpaperSettings.class).setup().get();
    }

    /** Taps the preference at this position of the screen's list. */
    private static void click(WallpaperSettings screen, int position) {
        ListView list = screen.getListView();
        // Positions are rows of the list adapter, so the tests' positions 3, 4 and 5 depend on the
        // order of the preferences on the screen; reordering them breaks those tests.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void changesAreMirroredIntoAutumnsettings() {
        WallpaperSettings screen = open();
        // What a preference does when the user changes its value.
        assertTrue(screen.backgroundPref.getOnPreferenceChangeListener().onPreferenceChange(screen.backgroundPref, "4"));
        assertTrue(screen.gyroPref.getOnPreferenceChangeListener().onPreferenceChange(screen.gyroPref, true));

        assertEquals("4", settings().getString("background_key", null));
        // The boolean true is stored as the string "true", because every mirrored value is read
        // back here with getString.
        assertEquals("true", settings().getString("gyro_key", null));
    }

    @Test
    public void leafCountAndSpeedClicksLogTheirLabels() {
        WallpaperSettings screen = open();
        // The values are set before clicking, since the logged label is derived from the current
        // value; the test expects 8 to log "High" and 400 to log "Fast".
        screen.petalCountPref.setValue("8");
        screen.petalSpeedPref.setValue("400");
        click(screen, 3);
        click(screen, 4);

        assertTrue(AdsTest.logged("Leaves_Count: High"));
        assertTrue(AdsTest.logged("Leaves_Speed: Fast"));
    }

    @Test
    public void socialLinkOpensTheSocialPage() {
        WallpaperSettings screen = open();
        click(screen, 5);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(R.string.social), view.getDataString());
    }

    @Test
    public void rateOpensTheOwnStorePageAndStopsTheDialog() {
        // Seeding RATE_AFTER - 1 makes the next open raise the counter to RATE_AFTER, which is the
        // count at which the dialog appears.
        settings().edit().putInt("install", WallpaperSettings.RATE_AFTER - 1).commit();
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click work is posted to the main looper, so the looper is run before the
        // started intent and preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://play.google.com/store/apps/details?id=com.PelbeTia.autumnleaves3d",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(settings().getBoolean("showRate", true));
        // Clearing the dialog record means the null at the next check proves that the second open
        // showed no dialog, rather than finding the first one again.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterResetsTheCounter() {
        settings().edit().putInt("install", WallpaperSettings.RATE_AFTER - 1).commit();
        open();
        // Opening the screen added exactly one to the counter.
        assertEquals(WallpaperSettings.RATE_AFTER, settings().getInt("install", 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The default of -1 tells a stored 0 apart from a removed key.
        assertEquals(0, settings().getInt("install", -1));
        assertTrue(settings().getBoolean("showRate", true));
    }
}
