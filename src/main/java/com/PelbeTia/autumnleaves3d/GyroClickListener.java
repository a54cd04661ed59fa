/*
 * Logs whether the gyro preference is checked as an analytics event when it is clicked. Returning
 * false keeps default click handling.
 */
package com.PelbeTia.autumnleaves3d;

import android.preference.Preference;

class GyroClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperSettings settings;

    GyroClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settings.logEvent("useGyro", settings.gyroPref.isChecked() + "");
        return false;
    }
}
