package com.PelbeTia.autumnleaves3d;

import android.view.View;
import android.widget.ProgressBar;

import c.a.a.a_2;
import c.a.a.l;
import c.a.a.n;
import c.a.a.o;
import c.a.a.s;
import c.a.a.v;
import c.a.a.w;
import c.a.a.x;

/**
 * Error callback for a request made from StartActivity. It hides the progress bar and logs the
 * message.
 */
class ProgressErrorListener implements s.a_2
{

	final StartActivity activity;
	final ProgressBar progressBar;

	ProgressErrorListener(StartActivity activity, ProgressBar progressBar)
	{
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void a(x error)
	{
		error.printStackTrace();

		// The bar is hidden first, so it goes away for every error type, including ones matched by
		// no check below.
		progressBar.setVisibility(View.INVISIBLE);
		if (error instanceof n || error instanceof w)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof v)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof l)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof o)
		{
			AppUtils.log(error.getMessage());
		}
		if (error instanceof a_2)
		{
			AppUtils.log(error.getMessage());
		}
	}

}
