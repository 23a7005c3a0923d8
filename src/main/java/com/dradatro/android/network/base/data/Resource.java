/*
 * Holds one resource of a response document: its id and type as strings, its attributes typed by
 * A, and its relationships object. Each structure class fixes A, so a caller gets the right
 * attributes subclass without a cast. Every field starts null until its setter runs.
 */
package com.dradatro.android.network.base.data;

/**
 * A resource object: id, type, the attributes of that type and the relationships to other
 * resources.
 */
public class Resource<A extends Attributes> {

	private String id;
	private String type;
	/**
	 * Nothing here checks that the type string matches the attributes class in A.
	 */
	private A attributes;
	private Relationships relationships;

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

	public A getAttributes() {
		return this.attributes;
	}

	public void setAttributes(A attributes) {
		this.attributes = attributes;
	}

	public Relationships getRelationships() {
		return this.relationships;
	}

	public void setRelationships(Relationships relationships) {
		this.relationships = relationships;
	}

	@Override
	public String toString() {
		// Attributes and relationships print through their own toString. UserAttributes does not
		// override it, so its values show only as class name and hash.
		return "Resource [id=" + this.id + ", type=" + this.type + ", attributes=" + this.attributes + ", relationships=" + this.relationships + "]";
	}
}
