package com.dradatro.android.network.base.data;

/**
 * Resource identifier (id and type only), as used in the data of a relationship.
 */
public class Data {

	private String id;
	private String type;

	public Data() {
	}

	public Data(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "Data [id=" + this.id + ", type=" + this.type + "]";
	}
}
