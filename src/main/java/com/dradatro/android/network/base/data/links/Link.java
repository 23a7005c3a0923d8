package com.dradatro.android.network.base.data.links;

/**
 * A link of a links object. Subclasses supply the URL it points to.
 */
public abstract class Link {

	public abstract String getUrl();
}
