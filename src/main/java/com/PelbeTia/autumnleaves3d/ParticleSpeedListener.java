package com.PelbeTia.autumnleaves3d;

import android.content.SharedPreferences;
import android.widget.SeekBar;

/**
 * Saves the particle speed from a SeekBar to the given preferences only when the user lifts their
 * finger. Each progress change is first cached in a field.
 */
class ParticleSpeedListener implements SeekBar.OnSeekBarChangeListener {
    final SharedPreferences preferences;
    final StartActivity activity;
    int progress;

    ParticleSpeedListener(StartActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
        progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the latest value is kept, so dragging does not write to storage on every step.
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Speed has a floor of 1. Progress 0 is saved as "1", and progress 7 is saved as "7".
        int speed = progress < 1 ? 1 : progress;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("particlespeed_key", speed + "");
        editor.apply();
    }
}
