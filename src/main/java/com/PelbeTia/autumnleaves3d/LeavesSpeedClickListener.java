/*
 * On a click, maps the leaf-speed preference's value to a label and logs it: 150 "Low", 200
 * "Standard", 400 "Fast". Other values log nothing, and a non-numeric value makes parseInt throw.
 */
package com.PelbeTia.autumnleaves3d;

import android.preference.Preference;

class LeavesSpeedClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    LeavesSpeedClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (Integer.parseInt(settings.petalSpeedPref.getValue()) == 150) {
            settings.logEvent("Leaves_Speed", "Low");
        }

        if (Integer.parseInt(settings.petalSpeedPref.getValue()) == 200) {
            settings.logEvent("Leaves_Speed", "Standard");
        }

        if (Integer.parseInt(settings.petalSpeedPref.getValue()) == 400) {
            settings.logEvent("Leaves_Speed", "Fast");
        }
        return false;
    }
}
