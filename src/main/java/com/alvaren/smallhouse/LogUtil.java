/*
 * Routes log output through android.util.Log under one fixed tag unless a tag is passed. The d
 * overloads and the one-argument i check the constant isdebug, which is false, so they print
 * nothing. e, w and the tagged i always log. Trace and the three-argument e write the message and
 * then each stack frame as a separate error line.
 */
package com.alvaren.smallhouse;

import android.util.Log;

public class LogUtil {
	public static final String LOG_TAG="fitgame";
	/**
	 * Compile-time false, so the gated methods return before logging.
	 */
	private static final boolean isdebug=false;

	public static void d(String msg) {
		if(!isdebug) return;
		Log.d(LOG_TAG, msg);
	}
	public static void e(String msg) {
		Log.e(LOG_TAG, msg);
	}
	
	public static void Trace(String message,StackTraceElement[] st){
		Log.e(LOG_TAG, message);
		for (StackTraceElement se : st)
		 {
			 Log.e(LOG_TAG, se.getClassName()+"-"+se.getMethodName()+"-"+se.getLineNumber());
		 }
	}
	public static void Trace(Exception ex){
		// String.valueOf turns a null exception message into the text "null".
		Log.e(LOG_TAG, String.valueOf(ex.getMessage()));
		StackTraceElement[] st = ex.getStackTrace();
		 for (StackTraceElement s : st)
		 {
			 Log.e(LOG_TAG, s.getClassName()+" "+s.getMethodName()+","+s.getLineNumber());
		 }
	}
	public static void d(String tag, String msg) {
		if(!isdebug) return;
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
	public static void e(String tag, String msg,Throwable ex) {
		// String concatenation prints a null message as "null".
		Log.e(tag, msg+" "+ex.getMessage());
		StackTraceElement[] st = ex.getStackTrace();
		 for (StackTraceElement s : st)
		 {
			 Log.e(tag, s.getClassName()+" "+s.getMethodName()+","+s.getLineNumber());
		 }
	}
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void i(String msg) {
		if(!isdebug) return;
		Log.i(LOG_TAG, msg);
	}
}
