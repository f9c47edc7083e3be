package com.garvenia.model.imp;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
	/**
	 * The ordinal is sent as the slot number in the hub URL, so order matters.
	 */
	public enum HUB_AD_TYPE {
		ADP_BANNER, ADP_TABLE
	}

	public MyWebView(Context context) {
		super(context);
	}

	/**
	 * The WebView never consumes a touch, so it reaches the ad box.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;// 点击交给广告框处理
	}
}
