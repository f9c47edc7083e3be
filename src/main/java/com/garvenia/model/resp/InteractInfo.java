package com.garvenia.model.resp;

import java.util.List;

public class InteractInfo {
	private String landingPageUrl;
	/**
	 * The spelling must match the JSON key, because Gson maps by field name.
	 */
	private List<DetectInfo> thirdpartInfo;

	public String getLandingPageUrl() {
		return landingPageUrl;
	}

	public List<DetectInfo> getThirdpartInfo() {
		return thirdpartInfo;
	}
}
