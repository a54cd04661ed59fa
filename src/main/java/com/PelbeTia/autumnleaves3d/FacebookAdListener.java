/*
 * Shows a Facebook banner in the given container once it loads, and logs click, load and error
 * events through the settings screen.
 */
package com.PelbeTia.autumnleaves3d;

import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {
    final FrameLayout container;
    final WallpaperSettings settings;

    FacebookAdListener(WallpaperSettings settings, FrameLayout container) {
        this.settings = settings;
        this.container = container;
    }

    @Override
    public void onAdClicked(Ad ad) {
        settings.logEvent("FB_BANNER_CLICK", "click");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Clearing the container first keeps the banner as its only child. It also detaches the
        // banner if it is already in the container, so addView does not fail on a view that
        // already has a parent.
        container.removeAllViews();
        container.addView(settings.facebookBannerAd);
        settings.logEvent("FB_BANNER_LOAD", "true");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        settings.logEvent("FB_BANNER_LOAD", error.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
