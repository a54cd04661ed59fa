/*
 * Sends a one-off GET ping for an app install. doInBackground refreshes AppUtils.adId from the
 * advertising ID client, and onPostExecute builds the URL on the main thread and queues it with
 * Volley. The ping goes out only when the given package id differs from this app's own package.
 * The JSON response goes to TitleLogListener and failures go to ErrorLogListener.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

import org.json.JSONObject;

final class InstallPingTask extends AsyncTask<Void, Void, String>
{
	final Context context;
	final String appId;

	InstallPingTask(Context context, String forPackageId)
	{
		this.context = context;
		this.appId = forPackageId;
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
		// A failed lookup leaves adInfo null, so the stored adId keeps its earlier value.
		if (adInfo != null)
		{
			try
			{
				AppUtils.adId = adInfo.getId();

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return AppUtils.getAdId();
	}

	@Override
	protected void onPostExecute(String result)
	{

		String prefix;
		// API 22 and lower use plain http; newer versions use https.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
			prefix = "http://";
		else
			prefix = "https://";

		String suffix = "";
		// A null ID, possible when getId returns null, is replaced by the same "0-" hash fallback
		// that AppUtils starts with.
		if (result != null)
			suffix = "&aid=" + result;
		else 
			suffix = "&aid=0-" + AppUtils.getAppName().hashCode() + "~" + AppUtils.getDeviceName().hashCode();

		// No ping is sent for this app's own package.
		if (!context.getPackageName().equals(appId))
		{

			// The device name is percent-encoded, spaces as %20.
			String url = prefix + "apps.example/apps/CatLi/installapp.php?code=" + context.getPackageName().hashCode() + "&appid=" + appId + "&hl=en&loc=" + Locale.getDefault().getCountry() + suffix + "&did=" + Uri.encode(AppUtils.getDeviceName());
			// The query holds the hash of this app's package name, the target package id, the
			// default locale's country, the ad ID and the encoded device name.
			AppUtils.log("installapp:" + url);
			Request<JSONObject> jsonObjectRequest = new JsonObjectRequest
				(
				Request.Method.GET,
				url,
				null,
				new TitleLogListener(this),
				new ErrorLogListener(this)
				);

			// Each ping creates its own request queue.
			RequestQueue queue = Volley.newRequestQueue(context);
			// A single attempt with a 50-second timeout: with no retries, a timeout goes straight
			// to ErrorLogListener.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
									   50000, // timeout in milliseconds
									   0, // maximum number of retries (0 means no retry)
									   1.0F)); // no backoff 
			queue.add(jsonObjectRequest);
		}
	}
}
