package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

import java.util.List;

import app.core.SerializationOptions;

public abstract class CommunicationStructure<D extends Attributes, I extends Attributes, M extends Meta, E extends CommunicationError> {

	/**
	 * These are the names of the top-level JSON members, for code that reads or writes the
	 * document by key.
	 */
	public static final String JSON_DATA = "data";
	public static final String JSON_INCLUDED = "included";
	public static final String JSON_META = "meta";
	public static final String JSON_LINKS = "links";
	public static final String JSON_JSON_API = "jsonapi";
	public static final String JSON_ERRORS = "errors";


	/**
	 * Both lists stay null until set, so callers must check for null before iterating.
	 */
	private List<Resource<D>> data = null;

	private List<Resource<I>> included = null;

	private M meta;

	private Links links;

	private List<E> errors;

	private JsonApi jsonapi;

	/**
	 * The annotation excludes this flag from serialization and deserialization, so it only
	 * reflects the constructor argument. It is true through the no-argument constructor, and false
	 * only when passed to the other constructor.
	 */
	@SerializationOptions(serialize = false, deserialize = false)
	private boolean hasManyData = true;

	public CommunicationStructure() {
	}

	public CommunicationStructure(boolean hasManyData) {
		this.hasManyData = hasManyData;
	}

	public List<Resource<D>> getData() {
		return this.data;
	}

	public void setData(List<Resource<D>> data) {
		this.data = data;
	}

	public List<Resource<I>> getIncluded() {
		return this.included;
	}

	public void setIncluded(List<Resource<I>> included) {
		this.included = included;
	}

	public Links getLinks() {
		return this.links;
	}

	public void setLinks(Links links) {
		this.links = links;
	}

	public M getMeta() {
		return this.meta;
	}

	public void setMeta(M meta) {
		this.meta = meta;
	}

	public List<E> getErrors() {
		return this.errors;
	}

	public void setErrors(List<E> errors) {
		this.errors = errors;
	}

	public JsonApi getJsonApi() {
		return this.jsonapi;
	}

	public void setJsonApi(JsonApi jsonapi) {
		this.jsonapi = jsonapi;
	}

	public final boolean hasManyData() {
		return this.hasManyData;
	}

	/**
	 * Leaves out jsonapi and hasManyData.
	 */
	@Override
	public String toString() {
		return "CommunicationStructure [data=" + this.data + ", included=" + this.included + ", meta=" + this.meta + ", links=" + this.links + ", errors=" + this.errors + "]";
	}
}
