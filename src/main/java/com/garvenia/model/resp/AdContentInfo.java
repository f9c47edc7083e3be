package com.garvenia.model.resp;

public class AdContentInfo {
	/**
	 * Gson fills these fields by name, so renaming one drops its JSON key.
	 */
	private String template;
	private String renderType;

	public String getTemplate() {
		return template;
	}

	public String getRenderType() {
		return renderType;
	}
}
