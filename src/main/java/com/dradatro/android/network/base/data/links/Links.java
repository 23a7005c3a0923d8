package com.dradatro.android.network.base.data.links;

import java.util.Map;

/**
 * A links object. Each key names a link, such as self or next.
 */
public class Links {

	private Map<String, Link> links;

	public Map<String, Link> getLinks() {
		return this.links;
	}

	public void setLinks(Map<String, Link> links) {
		this.links = links;
	}

	@Override
	public String toString() {
		return "Links [links=" + this.links + "]";
	}
}
