package com.umeng.util;

public class Constants {
	public static boolean isViewChaShow = false;// 插屏是否显示中
	/**
	 * It must end in a slash, because loadAd appends appID directly: app 20180405 with slot 1
	 * gives .../20180405/1.
	 */
	public static String HUB_URL = "http://localhost:8000/";// 广告服务地址
}
