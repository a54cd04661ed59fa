/*
 * Volley success callback for the install ping: it prints the response's "title" string to
 * standard output, and when that key is missing the JSONException's stack trace is printed
 * instead.
 */
package com.PelbeTia.autumnleaves3d.utils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;


class TitleLogListener implements Response.Listener<JSONObject>
{

	final InstallPingTask task;

	TitleLogListener(InstallPingTask task)
	{
		this.task = task;
	}

	@Override
	public void onResponse(JSONObject response)
	{

		try
		{
			System.out.println(response.getString("title"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

}
