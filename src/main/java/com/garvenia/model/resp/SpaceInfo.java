package com.garvenia.model.resp;

public class SpaceInfo {
	/**
	 * Gson leaves absent numbers at 0 and an absent autoClose false.
	 */
	private int adpType;
	private String spaceID;
	private boolean autoClose;
	private int maxTime;

	public int getAdpType() {
		return adpType;
	}

	public String getSpaceID() {
		return spaceID;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	public int getMaxTime() {
		return maxTime;
	}
}
