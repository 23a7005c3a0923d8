package com.dradatro.android.network.base.data.links;

/**
 * A link given as a plain URL string.
 */
public class SimpleLink extends Link {

	private String url;

	@Override
	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "SimpleLink [url=" + this.url + "]";
	}
}
