package com.dradatro.android.network.base.data.links;

import com.dradatro.android.network.base.data.Meta;

/**
 * A link given as an object with href and an optional meta object.
 */
public class LinkObject extends Link {

	private String href;
	private Meta meta;

	public String getHref() {
		return this.href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public Meta getMeta() {
		return this.meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	@Override
	public String getUrl() {
		return this.href;
	}

	@Override
	public String toString() {
		return "LinkObject [href=" + this.href + ", meta=" + this.meta + "]";
	}
}
