/*
 * Reports smart banner ad events through StartActivity.logEvent: a load as SMART_BANNER_LOAD true
 * or false, and a click that leaves the app as SMART_BANNER click.
 */
package com.PelbeTia.autumnleaves3d;

import com.google.android.gms.ads.AdListener;

class SmartBannerAdListener extends AdListener
{
	final StartActivity activity;

	SmartBannerAdListener(StartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int i)
	{
		// The error code i is not logged, so every failure gives the same event.
		activity.logEvent("SMART_BANNER_LOAD", "false");
	}

	@Override
	public void onAdLeftApplication()
	{
		activity.logEvent("SMART_BANNER", "click");
	}

	@Override
	public void onAdLoaded()
	{
		activity.logEvent("SMART_BANNER_LOAD", "true");
	}

}
