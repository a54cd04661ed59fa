/*
 * Opens the link held in the "social" string resource with an ACTION_VIEW intent and logs the
 * click. Returning false keeps the preference's default click handling.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class FacebookLinkClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    FacebookLinkClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // If no app can handle the intent, startActivity throws and the event below is not logged.
        settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getString(R.string.social))));
        settings.logEvent("facebook", "subscribe");
        return false;
    }
}
