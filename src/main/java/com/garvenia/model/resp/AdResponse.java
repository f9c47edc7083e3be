package com.garvenia.model.resp;

import java.util.List;

/**
 * Gson leaves a missing list or object null, and showBanner reads them unchecked.
 */
public class AdResponse {
	private List<AdContentInfo> contentInfo;
	private InteractInfo interactInfo;
	private AdLogo adLogo;

	public List<AdContentInfo> getContentInfo() {
		return contentInfo;
	}

	public InteractInfo getInteractInfo() {
		return interactInfo;
	}

	public AdLogo getAdLogo() {
		return adLogo;
	}
}
