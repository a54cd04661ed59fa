/*
 * Handles the rating dialog's "later" choice by logging it and resetting the "install" counter in
 * "autumnsettings" to 0.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateDialogLaterListener implements DialogInterface.OnClickListener {
    final WallpaperSettings settings;

    RateDialogLaterListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        settings.logEvent("RateAppDialog", "later");
        // Any exception while saving is printed and ignored, so the dialog click never fails
        // because of storage. The event has already been logged before this point.
        try {
            final SharedPreferences prefs = settings.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("install", 0);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
