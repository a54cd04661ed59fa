/*
 * Logs the FPS preference's value as an analytics event when the preference is clicked. Returning
 * false lets default click handling continue.
 */
package com.PelbeTia.autumnleaves3d;

import android.preference.Preference;

class FpsClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    FpsClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.logEvent("setFPS", settings.fpsPref.getValue() + "");
        return false;
    }
}
