/*
 * Copies each preference change into the "autumnsettings" file, keyed by the preference's own key,
 * as a string.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

class PreferenceChangeSaver implements Preference.OnPreferenceChangeListener {
    final WallpaperSettings settings;

    PreferenceChangeSaver(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final SharedPreferences prefs = settings.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Every value is stored as a string. A Boolean true becomes "true", and a null newValue
        // would throw here.
        editor.putString(preference.getKey(), newValue.toString());
        editor.apply();
        // Returning true accepts the change, so the preference also updates its own value.
        return true;
    }
}
