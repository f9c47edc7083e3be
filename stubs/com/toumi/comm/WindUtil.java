// Stand-in for the second ad network's SDK, which is not to be had: it keeps the game's banner wish and logs it.
package com.toumi.comm;

import android.util.Log;

public class WindUtil {
	public static boolean bannerHidden;

	public static void HidBanner(boolean hide) {
		bannerHidden = hide;
		Log.i("WindUtil", "HidBanner:" + hide);
	}
}
