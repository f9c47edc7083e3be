package com.umeng.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.log.WindLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownUtil {
	/**
	 * The finally block always clears it, even after a failure.
	 */
	public static boolean downIng = false;// 是否正在下载

	public static void Down(final Activity act, final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The file is named after the URL's last segment, so .../smallhouse.apk
					// becomes smallhouse.apk. A URL with no segment throws, and a same-named file
					// is overwritten.
					File file = new File(act.getExternalCacheDir(), Uri.parse(url).getLastPathSegment());
					InputStream is = new URL(url).openStream();
					FileOutputStream fos = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = is.read(buf)) > 0;)
						fos.write(buf, 0, n);
					fos.close();
					is.close();
					// The install intent starts only after both streams are closed.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(intent);
				} catch (Exception e) {
					WindLogUtil.i("Down failed:" + url + " " + e);
				} finally {
					downIng = false;
				}
			}
		}).start();
	}

	public static void openView(Activity act, String url) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
