/*
 * Builds the launcher screen in one pass of onCreate: background thumbnails cut from one tiled
 * image, two seek bars that start from the "autumnsettings" strings the wallpaper also reads, a
 * developer feed fetched with Volley, link and share buttons, and two ads. Each listener is handed
 * this activity. logEvent, isPackageMissing and openWallpaperPicker are package-private, so
 * listener classes in the same package can reach them. The interstitial is loaded here and shown
 * later, from openWallpaperPicker.
 */
package com.PelbeTia.autumnleaves3d;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.PelbeTia.autumnleaves3d.utils.AppUtils;
import com.PelbeTia.autumnleaves3d.utils.ThumbnailAdapter;
import com.PelbeTia.autumnleaves3d.utils.ThumbnailItem;

import java.util.ArrayList;

/**
 * The launcher screen: background choice, leaf count and speed, and the developer's other apps.
 */
public class StartActivity extends AppCompatActivity {
    static final String FEED_URL = "https://apps.example/apps/CatLi/author.php?author=ExampleStudio";

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        AppUtils.initialize(this);
        MobileAds.initialize(this, AppUtils.getAdMobAppId());
        SharedPreferences prefs = getSharedPreferences("autumnsettings", MODE_PRIVATE);

        // The nine backgrounds are the 3 x 3 tiles of one image.
        Bitmap tiles = BitmapFactory.decodeResource(getResources(), R.drawable.thumbnails);
        ArrayList<ThumbnailItem> thumbnails = new ArrayList<>();
        // One item per entry of SkyRenderer.BACKGROUNDS, so a thumbnail's list position equals the
        // background index it stands for; each item cuts its own tile from the shared bitmap.
        for (int i = 0; i < SkyRenderer.BACKGROUNDS.length; i++) {
            thumbnails.add(new ThumbnailItem(i, tiles));
        }
        ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(this, thumbnails);
        thumbnailAdapter.setListener(new BackgroundSelectListener(this));
        RecyclerView thumbnailList = findViewById(R.id.thumbnails);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setAdapter(thumbnailAdapter);

        SeekBar count = findViewById(R.id.petals_count);
        // Same key and default as the wallpaper, so an unset count shows as 5; a stored value that
        // is not a decimal integer makes parseInt throw.
        count.setProgress(Integer.parseInt(prefs.getString("petalscount_key", "5")));
        count.setOnSeekBarChangeListener(new PetalCountListener(this, prefs));
        SeekBar speed = findViewById(R.id.particle_speed);
        // The default 200 is the value the wallpaper turns into its standard speed 1.
        speed.setProgress(Integer.parseInt(prefs.getString("particlespeed_key", "200")));
        speed.setOnSeekBarChangeListener(new ParticleSpeedListener(this, prefs));

        RecyclerView feed = findViewById(R.id.feed);
        // Two feed columns on a landscape tablet, one elsewhere.
        feed.setLayoutManager(new GridLayoutManager(this, AppUtils.isLandscapeTablet(this) ? 2 : 1));
        ProgressBar progress = findViewById(R.id.progress);
        // The request runs off the main thread, and its answer comes back on it. On success,
        // AuthorLoadCallback fills the feed, starting from the empty list, and hides the progress
        // with GONE. On failure, the error listener makes the progress INVISIBLE and the feed
        // never gets an adapter, as the tests check.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, FEED_URL, null,
                new AuthorLoadCallback(this, new ArrayList<>(), feed, progress),
                new ProgressErrorListener(this, progress)));

        // The three entries are separate views that all open the same store search.
        findViewById(R.id.sd_apps_button).setOnClickListener(new SdAppsClickListener(this));
        findViewById(R.id.sd_apps_footer).setOnClickListener(new SdAppsFooterClickListener(this));
        findViewById(R.id.sd_apps_menu).setOnClickListener(new SdAppsMenuClickListener(this));
        findViewById(R.id.share).setOnClickListener(view -> AppUtils.shareApp(this));

        AdView banner = new AdView(this);
        banner.setAdSize(AdSize.SMART_BANNER);
        banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // A failed load shows up as an analytics event starting "SMART_BANNER_LOAD: false".
        banner.setAdListener(new SmartBannerAdListener(this));
        ((FrameLayout) findViewById(R.id.banner)).addView(banner);
        banner.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new InterstitialAdListener(this));
        // Loaded now so it may be ready when openWallpaperPicker asks; its load result is logged
        // too.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Records an analytics event; here it goes to the Android log.
     */
    void logEvent(String name, String value) {
        // The message is "name: value" under the tag "Analytics", which the tests search by
        // prefix.
        Log.i("Analytics", name + ": " + value);
    }

    /**
     * True when the package is not installed. An installed one is reported to the apps server.
     */
    boolean isPackageMissing(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        // Every call for an installed package calls startInstallPing again, so checking one
        // package twice pings twice.
        AppUtils.startInstallPing(context, packageName);
        return false;
    }

    /**
     * Opens the system picker on this wallpaper, showing the interstitial first when it is ready.
     */
    void openWallpaperPicker() {
        // If the ad has not loaded, the picker opens with no ad; either way, the picker intent
        // follows.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        try {
            // The component extra preselects this wallpaper in the picker. Where no activity
            // handles this action, the general live wallpaper chooser opens instead.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(this, PelbeTiaWallpaperService.class));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
