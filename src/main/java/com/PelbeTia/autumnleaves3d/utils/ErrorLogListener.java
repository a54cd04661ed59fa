/*
 * Volley error callback for the install ping request; it only prints the error's stack trace and
 * doesn't use the stored InstallPingTask.
 */
package com.PelbeTia.autumnleaves3d.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorLogListener implements Response.ErrorListener
{

	final InstallPingTask task;

	ErrorLogListener(InstallPingTask task)
	{
		this.task = task;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{


		error.printStackTrace();

	}

}
