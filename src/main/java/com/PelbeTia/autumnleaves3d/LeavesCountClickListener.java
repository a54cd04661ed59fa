/*
 * On a click, maps the leaf-count preference's numeric value to a label and logs it. For example 3
 * logs "Low" and 10 logs "Very High". Any other number logs nothing, and the click falls through
 * to default handling.
 */
package com.PelbeTia.autumnleaves3d;

import android.preference.Preference;

class LeavesCountClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    LeavesCountClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // parseInt throws NumberFormatException if the value is null or not a number.
        if (Integer.parseInt(settings.petalCountPref.getValue()) == 3) {
            settings.logEvent("Leaves_Count", "Low");
        }

        if (Integer.parseInt(settings.petalCountPref.getValue()) == 5) {
            settings.logEvent("Leaves_Count", "Standard");
        }

        if (Integer.parseInt(settings.petalCountPref.getValue()) == 8) {
            settings.logEvent("Leaves_Count", "High");
        }

        if (Integer.parseInt(settings.petalCountPref.getValue()) == 10) {
            settings.logEvent("Leaves_Count", "Very High");
        }
        return false;
    }
}
