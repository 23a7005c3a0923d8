/*
 * Holds one relationship of a resource: the identifiers of the related resources plus optional
 * meta and links, each replaceable through its setter, with a toString that prints every field.
 */
package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

import java.util.List;

/**
 * References from a resource to other resources. type and hasMany are fixed at construction; data,
 * meta and links start null.
 */
public class Relationship {

	private final String type;
	private final boolean hasMany;
	private List<Data> data;
	private Meta meta;
	private Links links;

	/**
	 * Defaults hasMany to true, so a relationship built this way counts as to-many.
	 */
	public Relationship(String type) {
		this(type, true);
	}

	public Relationship(String type, boolean hasMany) {
		this.type = type;
		this.hasMany = hasMany;
	}

	public String getType() {
		return this.type;
	}

	/**
	 * Final, so subclasses cannot change what the constructor fixed.
	 */
	public final boolean hasMany() {
		return this.hasMany;
	}

	public List<Data> getData() {
		return this.data;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show through getData.
	 */
	public void setData(List<Data> data) {
		this.data = data;
	}

	public Meta getMeta() {
		return this.meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public Links getLinks() {
		return this.links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	@Override
	public String toString() {
		return "Relationship [type=" + this.type + ", hasMany=" + this.hasMany + ", data=" + this.data + ", meta=" + this.meta + ", links=" + this.links + "]";
	}
}
