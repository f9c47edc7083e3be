package com.umeng.log;

import android.util.Log;

public class WindLogUtil {
	/**
	 * It is read on worker threads too, and it is not volatile.
	 */
	public static boolean isLog = true;

	public static void i(String msg) {
		if (isLog)
			Log.i("WindLog", msg);
	}
}
