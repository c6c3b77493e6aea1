/*
 * Logging interface with Android's Log levels (verbose, debug, info, warn, error), each with and
 * without a Throwable, returning an int as android.util.Log does.
 */
package com.pelratix.qixian.ui.photoview.log;

/**
 * Simple Log wrapper for Custom Logging or AOP Weaving
 *
 */
public interface Logger {

	public int v(String tag, String msg);
	public int v(String tag, String msg, Throwable tr);

	public int d(String tag, String msg);
	public int d(String tag, String msg, Throwable tr);


	public int i(String tag, String msg);
	public int i(String tag, String msg, Throwable tr);


	public int w(String tag, String msg);
	public int w(String tag, String msg, Throwable tr);


	public int e(String tag, String msg);
	public int e(String tag, String msg, Throwable tr);
}
