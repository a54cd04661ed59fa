/*
 * When a background thumbnail is tapped, saves its position as the chosen background in the
 * "autumnsettings" file, logs the choice, then opens the wallpaper picker.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.PelbeTia.autumnleaves3d.utils.ThumbnailAdapter;

class BackgroundSelectListener implements ThumbnailAdapter.OnThumbnailClickListener {
    final StartActivity activity;

    BackgroundSelectListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        System.out.println("Selected background: " + position);
        final SharedPreferences prefs = activity.getSharedPreferences("autumnsettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The position is stored as a string, so position 2 becomes "2". Readers of
        // "background_key" must parse it.
        editor.putString("background_key", position + "");
        // apply() updates the in-memory preferences right away, so the picker opened next can
        // already see the new value.
        editor.apply();
        activity.logEvent("SetBackground", position + "");
        activity.openWallpaperPicker();
    }
}
