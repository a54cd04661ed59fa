/*
 * Handles the rating dialog's "rate" choice: it opens the app's own store page, logs the choice,
 * and saves "showRate" as false in "autumnsettings".
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.PelbeTia.autumnleaves3d.utils.AppUtils;

class RateDialogYesListener implements DialogInterface.OnClickListener {
    final WallpaperSettings settings;

    RateDialogYesListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openOwnMarketPage(settings);
        settings.logEvent("RateAppDialog", "Rate");
        // The store page is opened and the event logged before this block, so a storage failure
        // caught here does not undo either of them.
        try {
            final SharedPreferences prefs = settings.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("showRate", false);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
