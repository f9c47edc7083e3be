package com.garvenia.model.resp;

public class AdLogo {
	private String sourceUrl;
	private String adLabelUrl;

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getAdLabelUrl() {
		return adLabelUrl;
	}
}
