/*
 * Shows the wallpaper's preference screen from XML and gives each of five preferences its own
 * click listener plus one change saver, shared by all, that copies new values into
 * "autumnsettings". An AdMob banner is loaded first; when it fails, loadFacebookBanner puts a
 * second banner into the same container. Each opening bumps a counter in the same file, and from
 * the third one on a rate dialog appears while showRate stays true.
 */
package com.PelbeTia.autumnleaves3d;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The wallpaper's settings, opened by the wallpaper picker. Each change is mirrored into
 * "autumnsettings", where the wallpaper reads it.
 */
public class WallpaperSettings extends AppCompatPreferenceActivity {
    /** Openings of this screen before the rate dialog is shown. */
    static final int RATE_AFTER = 3;

    /**
     * They are found by the same keys applySettings reads, which is how a change reaches the
     * wallpaper.
     */
    ListPreference backgroundPref, fpsPref, petalCountPref, petalSpeedPref;
    CheckBoxPreference gyroPref;
    /**
     * Null until the AdMob banner has failed and loadFacebookBanner has run.
     */
    com.facebook.ads.AdView facebookBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        addPreferencesFromResource(R.xml.preferences);

        // Each key must exist in R.xml.preferences with the cast type, or the casts and listener
        // calls below throw.
        backgroundPref = (ListPreference) findPreference("background_key");
        fpsPref = (ListPreference) findPreference("fps_key");
        gyroPref = (CheckBoxPreference) findPreference("gyro_key");
        petalCountPref = (ListPreference) findPreference("petalscount_key");
        petalSpeedPref = (ListPreference) findPreference("particlespeed_key");
        backgroundPref.setOnPreferenceClickListener(new BackgroundPrefClickListener(this));
        fpsPref.setOnPreferenceClickListener(new FpsClickListener(this));
        gyroPref.setOnPreferenceClickListener(new GyroClickListener(this));
        petalCountPref.setOnPreferenceClickListener(new LeavesCountClickListener(this));
        petalSpeedPref.setOnPreferenceClickListener(new LeavesSpeedClickListener(this));
        // One saver instance serves all five preferences.
        PreferenceChangeSaver saver = new PreferenceChangeSaver(this);
        for (Preference preference : new Preference[]{backgroundPref, fpsPref, gyroPref, petalCountPref, petalSpeedPref}) {
            preference.setOnPreferenceChangeListener(saver);
        }
        findPreference("social_key").setOnPreferenceClickListener(new FacebookLinkClickListener(this));

        AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // When this banner fails to load, loadFacebookBanner runs, as AdsTest checks.
        banner.setAdListener(new AdMobListener(this));
        ((FrameLayout) findViewById(R.id.banner_container)).addView(banner);
        banner.loadAd(new AdRequest.Builder().build());

        SharedPreferences prefs = getSharedPreferences("autumnsettings", MODE_PRIVATE);
        // Counted on every onCreate, which also runs when the screen is recreated, for example on
        // rotation: the first opening stores 1, and the third stores 3, meeting RATE_AFTER.
        int openings = prefs.getInt("install", 0) + 1;
        prefs.edit().putInt("install", openings).apply();
        // showRate defaults to true, and while it stays true the dialog returns on every later
        // opening.
        if (prefs.getBoolean("showRate", true) && openings >= RATE_AFTER) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate, new RateDialogYesListener(this))
                    .setNegativeButton(R.string.later, new RateDialogLaterListener(this))
                    .show();
        }
    }

    /**
     * Records an analytics event; here it goes to the Android log.
     */
    void logEvent(String name, String value) {
        Log.i("Analytics", name + ": " + value);
    }

    /**
     * The fallback banner, placed into the banner container once it loads.
     */
    void loadFacebookBanner() {
        facebookBannerAd = new com.facebook.ads.AdView(this, getString(R.string.facebook_banner_id),
                com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // The listener gets the banner container, where the banner is added once it has loaded.
        facebookBannerAd.setAdListener(new FacebookAdListener(this, (FrameLayout) findViewById(R.id.banner_container)));
        facebookBannerAd.loadAd();
    }
}
