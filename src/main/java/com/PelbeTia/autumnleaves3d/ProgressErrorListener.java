/*
 * Volley error callback for StartActivity requests: it prints the stack trace, hides the given
 * progress bar, and passes the error message to AppUtils.log for each listed Volley error type the
 * error matches. The checks are independent ifs, so an error matching several of them (in Volley a
 * NoConnectionError is also a NetworkError) is logged once per match.
 */
package com.PelbeTia.autumnleaves3d;

import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.PelbeTia.autumnleaves3d.utils.AppUtils;

class ProgressErrorListener implements Response.ErrorListener
{

	final StartActivity activity;
	final ProgressBar progressBar;

	ProgressErrorListener(StartActivity activity, ProgressBar progressBar)
	{
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		error.printStackTrace();

		// The bar is hidden on every error before any type check, so it also stops for types not
		// listed below.
		progressBar.setVisibility(View.INVISIBLE);
		if (error instanceof NoConnectionError || error instanceof TimeoutError)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof ServerError)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof NetworkError)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof ParseError)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof AuthFailureError)
		{
			AppUtils.log(error.getMessage());
		}
	}

}
