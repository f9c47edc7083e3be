package com.garvenia.model.resp;

/**
 * Each entry is one third-party tracker; its URLs carry the macros that ThirdPartyUtil replaces.
 */
public class DetectInfo {
	private String viewUrl;
	private String clickUrl;
	private String convertUrl;

	public String getViewUrl() {
		return viewUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getConvertUrl() {
		return convertUrl;
	}
}
