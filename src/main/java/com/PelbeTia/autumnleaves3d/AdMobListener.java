package com.PelbeTia.autumnleaves3d;

import com.google.android.gms.ads.AdListener;

/**
 * On every banner load failure the Facebook banner is requested instead.
 */
class AdMobListener extends AdListener {
    final WallpaperSettings settings;
    int failCount = 0;

    AdMobListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onAdFailedToLoad(int error) {
        settings.loadFacebookBanner();
        // Only error codes 0, 2 and 3 are logged; any other code still triggers the fallback.
        if (error == 3) {
            settings.logEvent("SMART_BANNER_LOAD", "false");
        }
        if (error == 2) {
            settings.logEvent("SMART_BANNER_LOAD", "false");
        }
        if (error == 0) {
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
        // failCount is reset here but is not read anywhere in this class.
        failCount = 0;
    }
}
