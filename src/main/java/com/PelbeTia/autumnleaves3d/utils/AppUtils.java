package com.PelbeTia.autumnleaves3d.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

public class AppUtils
{

	/**
	 * The "0-" prefix marks the value as not yet fetched, which resolveAdId checks; AdIdTask and
	 * InstallPingTask overwrite this field from background threads.
	 */
	static String adId = "0-" + getAppName().hashCode() + "~" + getDeviceName().hashCode();

	static String getAdId()
	{
		return adId;
	}

	/**
	 * The fetch runs while adId is null or still the "0-" fallback. The value returned is the one
	 * from before the task finished.
	 */
	public static String resolveAdId(Context context)
	{
		if (adId != null && !adId.startsWith("0-"))
			return adId;
		else
			return fetchAdId(context);
	}

	public static void openMarketPage(Context context, String forApp)
	{
		boolean marketFound = false;
		// The app name is passed as utm_source inside the referrer parameter; %3D is an encoded
		// '=' so it stays part of that one value.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + forApp + "&referrer=utm_source%3D" + getAppName()));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);

		// Only the handler from the com.android.vending package is used, and pinning its component
		// avoids a chooser when several apps handle market links.
		for (ResolveInfo info : list)
		{
			if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
			{
				ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				marketIntent.setComponent(name);

				context.startActivity(marketIntent);

				marketFound = true;
				break;
			}
		}
		// No matching store activity was found: the same details page opens as an https URL in
		// whatever handles web links.
		if (!marketFound)
		{
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+forApp+"&referrer=utm_source%3D"+getAppName()));
			context.startActivity(webIntent);
		}
	}

	public static String getAdMobAppId()
	{
		return "ca-app-pub-0000000000000000~0000000000";
	}

	public static void initialize(Context context)
	{
		// Starts the background ad ID fetch when needed; the returned value is discarded.
		resolveAdId(context);
		log("Initialize application");
	}

	public static void startInstallPing(Context context, String packageId)
	{
		// InstallPingTask fetches the ad ID and then sends the ping from onPostExecute.
		new InstallPingTask(context, packageId).execute();
	}

	public static void log(String message)
	{
	}

	public static String getAppName()
	{
		return "Autumn leaves 3D";
	}

	private static String capitalizeWords(String str)
	{
		// Null or empty input is returned unchanged.
		if (TextUtils.isEmpty(str))
			return str;

		char[] arr = str.toCharArray();
		String result = "";

		// Capitalize the first letter of each word
		boolean capitalizeNext = true;
		for (char c : arr)
		{
			// Only the first letter after whitespace is raised, and digits or punctuation leave
			// capitalizeNext set until a letter comes: "abc def" becomes "Abc Def" and "1st"
			// becomes "1St".
			if (capitalizeNext && Character.isLetter(c))
			{
				result += Character.toUpperCase(c);
				capitalizeNext = false;
			}
			else
			{
				// Set the capitalize boolean true when we hit whitespace. 
				if (Character.isWhitespace(c))
				{
					capitalizeNext = true;
				}
				result += c;
			}
		}

		return result;
	}

	public static boolean isLandscapeTablet(Context context)
	{
		// True only in landscape on a large or xlarge screen; the mask isolates the size bits of
		// screenLayout before the comparison.
		return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) &&
			((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
			 (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public static String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The check is case-sensitive. Manufacturer "abc" with model "abc x1" gives "Abc X1"
		// without repeating the maker; with model "x1" it gives "Abc x1", and only the
		// manufacturer part is capitalized.
		if (model.startsWith(manufacturer))
		{
			return capitalizeWords(model);
		}
		else
		{
			return capitalizeWords(manufacturer) + " " + model;
		}
	}

	/**
	 * Same market-then-web flow as openMarketPage, but for this app's own package and with no
	 * referrer.
	 */
	public static void openOwnMarketPage(Context context)
	{
		boolean marketFound = false;
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
																	   + context.getPackageName()));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);

		for (ResolveInfo info : list)
		{
			if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending"))
			{
				ActivityInfo activity = info.activityInfo;
				ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);

				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				marketIntent.setComponent(name);

				context.startActivity(marketIntent);

				marketFound = true;
				break;
			}
		}
		if (!marketFound)
		{
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
																		+ context.getPackageName()));
			context.startActivity(webIntent);
		}
	}

	public static void openDeveloperPage(Context context)
	{
		// Without an app for market links, the store search opens through the web URL.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
		try
		{
			context.startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:ExampleStudio")));
		}
	}

	public static void shareApp(Context context)
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The link carries a referrer with utm_source share_ plus the app name and utm_campaign
		// share; %26 and %3D keep both inside the single referrer value.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
					  + context.getPackageName() + "&referrer=utm_source%3Dshare_" + getAppName() + "%26utm_campaign%3Dshare");

		// createChooser shows the picker each time instead of reusing a default share target.
		context.startActivity(Intent.createChooser(shareIntent, "Share"));
	}

	private static String fetchAdId(Context context)
	{

		new AdIdTask(context).execute();

		return adId;
	}


}
