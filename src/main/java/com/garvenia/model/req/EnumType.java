package com.garvenia.model.req;

public class EnumType {
	public enum RenderType {
		RENDER_H5
	}
}
