package com.PelbeTia.autumnleaves3d;

import static com.PelbeTia.autumnleaves3d.AppLauncher.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * One test in its own JVM: an ad SDK reports a failure only for its first loads in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** True when an analytics event starting with the prefix was logged. */
    static boolean logged(String prefix) {
        // ShadowLog keeps every Log call made during the test, so events can be checked after the
        // fact.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loadFailuresAreLoggedAndTheSettingsBannerFallsBackToFacebook() throws Exception {
        // The start screen is created first so its banner and interstitial loads are already under
        // way.
        Robolectric.buildActivity(StartActivity.class).setup();
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        // This waits up to 30 s of real time for the two events that arrive last.
        idleUntil(() -> logged("interstitialAD_LOAD: false") && logged("FB_BANNER_LOAD: "), 30000);

        assertTrue(logged("SMART_BANNER_LOAD: false"));
        assertTrue(logged("interstitialAD_LOAD: false"));
        // The settings screen's AdMob failure made the Facebook banner, which failed in turn.
        assertNotNull(settings.facebookBannerAd);
        // Only the prefix is matched, so a logged success or failure both pass.
        assertTrue(logged("FB_BANNER_LOAD: "));
    }
}
