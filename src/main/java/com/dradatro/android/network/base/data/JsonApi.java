package com.dradatro.android.network.base.data;

/**
 * The top-level jsonapi member, naming the JSON:API version the server speaks.
 */
public class JsonApi {

	private String version;

	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "JsonApi [version=" + this.version + "]";
	}
}
