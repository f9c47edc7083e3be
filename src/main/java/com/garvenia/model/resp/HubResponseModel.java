package com.garvenia.model.resp;

import java.util.List;

/**
 * This is the root that Gson parses the hub reply into.
 */
public class HubResponseModel {
	private List<SpaceInfo> spaceInfo;
	private AdResponse adResponse;

	public List<SpaceInfo> getSpaceInfo() {
		return spaceInfo;
	}

	public AdResponse getAdResponse() {
		return adResponse;
	}
}
