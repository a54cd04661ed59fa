/*
 * Background task that asks the advertising ID client for this device's ad ID, stores it in
 * AppUtils.adId and returns the stored value; onPostExecute does nothing.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class AdIdTask extends AsyncTask<Void, Void, String>
{
	final Context context;

	AdIdTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected String doInBackground(Void... params)
	{
		AdvertisingIdClient.Info adInfo = null;
		try
		{
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{

			// If the lookup failed, adInfo is still null and this call throws; the catch then
			// leaves the earlier adId in place.
			AppUtils.adId = adInfo.getId();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return AppUtils.getAdId();
	}

	@Override
	protected void onPostExecute(String result)
	{
	}
}
