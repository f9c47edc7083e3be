package com.garvenia.model.imp;

import android.graphics.Point;

import com.umeng.log.WindLogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class ThirdPartyUtil {
	private String spaceId, logType;
	private Point down, up, downInAd, upInAd;

	public ThirdPartyUtil(String spaceId, String logType, Point down, Point up, Point downInAd, Point upInAd) {
		this.spaceId = spaceId;
		this.logType = logType;
		this.down = down;
		this.up = up;
		this.downInAd = downInAd;
		this.upInAd = upInAd;
	}

	// 替换宏后上报第三方监测
	public void sendLog(String url) {
		try {
			// Every point and both strings must be non-null or replace throws; the catch only logs
			// it. For example, down.x 30 turns __DOWN_X__ into 30.
			url = url.replace("__SPACE_ID__", spaceId).replace("__LOG_TYPE__", logType)
					.replace("__DOWN_X__", down.x + "").replace("__DOWN_Y__", down.y + "")
					.replace("__UP_X__", up.x + "").replace("__UP_Y__", up.y + "")
					.replace("__DOWN_SX__", downInAd.x + "").replace("__DOWN_SY__", downInAd.y + "")
					.replace("__UP_SX__", upInAd.x + "").replace("__UP_SY__", upInAd.y + "");
			// The request is made by getResponseCode and the body is never read. This is network
			// I/O, so it blocks the calling thread.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			WindLogUtil.i("sendLog " + conn.getResponseCode() + ":" + url);
			conn.disconnect();
		} catch (Exception e) {
			WindLogUtil.i("sendLog failed:" + url + " " + e);
		}
	}
}
