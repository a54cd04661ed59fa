package com.PelbeTia.autumnleaves3d.utils;

import c.a.a.s;
import c.a.a.x;

/**
 * Prints the error from the install ping and does nothing else.
 */
class ErrorLogListener implements s.a_2
{

	final InstallPingTask task;

	ErrorLogListener(InstallPingTask task)
	{
		this.task = task;
	}

	@Override
	public void a(x error)
	{


		error.printStackTrace();

	}

}
