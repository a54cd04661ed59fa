/*
 * Caches a SeekBar's progress while it moves and saves it as the petal count string when the touch
 * ends. Changes that happen without a touch ending are never saved.
 */
package com.PelbeTia.autumnleaves3d;

import android.content.SharedPreferences;
import android.widget.SeekBar;

class PetalCountListener implements SeekBar.OnSeekBarChangeListener {
    final SharedPreferences preferences;
    final StartActivity activity;
    int progress;


    PetalCountListener( StartActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
        progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences.Editor editor = preferences.edit();
        // There is no floor here, unlike the particle speed: progress 0 is saved as "0". The value
        // is stored as a string, so readers must parse it.
        editor.putString("petalscount_key", progress + "");
        editor.apply();
    }
}
