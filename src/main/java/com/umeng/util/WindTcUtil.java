package com.umeng.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.garvenia.model.imp.MyWebView;
import com.garvenia.model.imp.ViewChaImp;
import com.garvenia.model.resp.HubResponseModel;
import com.google.gson.Gson;
import com.umeng.log.WindLogUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * All state is static, so a second instance or Init replaces the earlier activity, app id and
 * banner flag.
 */
public class WindTcUtil {
	private static Activity act;
	private static int appID;
	private static boolean hideBanner;// 横幅是否隐藏
	private static MyWebView banner;

	public static void LogOnOff(boolean on) {
		WindLogUtil.isLog = on;
	}

	/**
	 * This only records the wish; the banner arrives later and applies it in showBanner.
	 */
	public WindTcUtil(boolean showBanner) {
		hideBanner = !showBanner;
	}

	public void Init(Activity activity, int id) {
		act = activity;
		appID = id;
		loadAd(MyWebView.HUB_AD_TYPE.ADP_BANNER);
	}

	/**
	 * Init must have run first, because loadAd reads act and appID.
	 */
	public static void ProcessAd() {
		loadAd(MyWebView.HUB_AD_TYPE.ADP_TABLE);
	}

	// 从广告服务取广告，在UI线程显示
	private static void loadAd(final MyWebView.HUB_AD_TYPE type) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The URL is hub + app id + "/" + slot ordinal. For example, app 20180405
					// asking for ADP_TABLE gets .../20180405/1.
					Reader reader = new InputStreamReader(new URL(Constants.HUB_URL + appID + "/" + type.ordinal()).openStream(), "utf-8");
					final HubResponseModel res = new Gson().fromJson(reader, HubResponseModel.class);
					reader.close();
					// Views may only be touched on the UI thread, so the network and parsing steps
					// stay on this worker.
					act.runOnUiThread(new Runnable() {
						public void run() {
							// A bad reply is logged and swallowed here, so nothing is shown.
							try {
								if (type == MyWebView.HUB_AD_TYPE.ADP_TABLE)
									new ViewChaImp(act, res);
								else
									showBanner(res);
							} catch (Exception e) {
								WindLogUtil.i("ad failed:" + e);
							}
						}
					});
				} catch (Exception e) {
					WindLogUtil.i("hub failed:" + e);
				}
			}
		}).start();
	}

	private static void showBanner(HubResponseModel res) {
		// Only the first content entry is used; an empty list or a null part throws into the catch
		// above.
		String template = res.getAdResponse().getContentInfo().get(0).getTemplate();
		// Each call adds a new view; the static field keeps only the latest.
		banner = new MyWebView(act);
		banner.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);
		// This is 50 dp in pixels; density 3.0 gives 150.
		int height = (int) (50 * act.getResources().getDisplayMetrics().density);
		act.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
		// It applies the last stored wish, so a hide asked for before the reply still holds.
		HidBanner(hideBanner);
	}

	public static void HidBanner(boolean hide) {
		hideBanner = hide;
		// Before the banner exists, only the flag is kept.
		if (banner != null)
			banner.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/**
	 * True means the back press closed an interstitial; false leaves the press to the caller.
	 */
	public static boolean backButtonClicked(Activity activity) {
		if (!Constants.isViewChaShow)
			return false;
		ViewChaImp.removeAd();// 关闭插屏
		return true;
	}

	/**
	 * The negative button has no listener, so it only dismisses the dialog.
	 */
	public static void dialog(final Activity activity, int iconId) {
		new AlertDialog.Builder(activity).setIcon(iconId).setTitle("提示").setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("继续游戏", null).show();
	}

	public static String getUMengName(Context context) {
		try {
			// When the manifest has no meta-data, metaData is null and this throws instead of
			// returning null.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
