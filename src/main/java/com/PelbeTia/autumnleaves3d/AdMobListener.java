/*
 * Reacts to AdMob banner events by sending analytics events through the settings screen, and falls
 * back to a Facebook banner when AdMob fails.
 */
package com.PelbeTia.autumnleaves3d;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AdMobListener extends AdListener {
    final WallpaperSettings settings;
    int failCount = 0;

    AdMobListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        // The Facebook banner is requested on every failure, before the error code is checked.
        // Only the no-fill, network and internal codes log an event, so any other code logs
        // nothing.
        settings.loadFacebookBanner();
        if (error == AdRequest.ERROR_CODE_NO_FILL) {
            settings.logEvent("SMART_BANNER_LOAD", "false");
        }
        if (error == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            settings.logEvent("SMART_BANNER_LOAD", "false");
        }
        if (error == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            settings.logEvent("SMART_BANNER_LOAD", "false");
        }
    }

    @Override
    public void onAdLeftApplication() {
        settings.logEvent("SMART_BANNER", "click");
    }

    @Override
    public void onAdLoaded() {
        settings.logEvent("SMART_BANNER_LOAD", "true");
        // A successful load resets the failure count kept on this listener.
        failCount = 0;
    }
}
