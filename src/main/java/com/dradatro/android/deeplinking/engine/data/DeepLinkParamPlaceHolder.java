package com.dradatro.android.deeplinking.engine.data;

/**
 * A "{name}" part of a deep link path, filled from the link.
 */
public final class DeepLinkParamPlaceHolder {
	public final String name;

	public DeepLinkParamPlaceHolder(String name) {
		this.name = name;
	}
}
