/*
 * Menu click handler: opens the developer's store page with AppUtils.openDeveloperPage, then logs
 * an SDAppsPage click event through StartActivity.
 */
package com.PelbeTia.autumnleaves3d;

import android.view.View;

import com.PelbeTia.autumnleaves3d.utils.AppUtils;

class SdAppsMenuClickListener implements View.OnClickListener
{

	final StartActivity activity;

	SdAppsMenuClickListener(StartActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View w)
	{

		AppUtils.openDeveloperPage(activity);

		activity.logEvent("SDAppsPage", "click");
	}

}
