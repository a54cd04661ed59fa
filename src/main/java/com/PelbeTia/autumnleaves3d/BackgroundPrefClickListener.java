/*
 * Logs the background preference's value, at the moment the click is handled, as an analytics
 * event. Returning false leaves the click to the preference's default handling.
 */
package com.PelbeTia.autumnleaves3d;

import android.preference.Preference;

class BackgroundPrefClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    BackgroundPrefClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.logEvent("Background", settings.backgroundPref.getValue() + "");
        return false;
    }
}
