/*
 * Reports interstitial ad events through StartActivity.logEvent: a load as interstitialAD_LOAD
 * true or false, and a click that leaves the app as interstitialAD click.
 */
package com.PelbeTia.autumnleaves3d;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener
{
	final StartActivity activity;

	InterstitialAdListener(StartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int i)
	{
		// The error code i is not logged, so every failure gives the same event.
		activity.logEvent("interstitialAD_LOAD", "false");
	}

	@Override
	public void onAdLeftApplication()
	{
		activity.logEvent("interstitialAD", "click");
	}

	@Override
	public void onAdLoaded()
	{
		activity.logEvent("interstitialAD_LOAD", "true");
	}

}
