/*
 * Holds one error entry from a response as five strings, each reached through its own getter and
 * setter pair. Every field starts null until it is set.
 */
package com.dradatro.android.network.base.data;

/**
 * One entry of the errors member of a document.
 */
public class CommunicationError {

	private String id;
	/**
	 * Kept as a String, so an HTTP status arrives as text, e.g. "404", and must be parsed before
	 * any numeric comparison.
	 */
	private String status;
	private String code;
	private String title;
	private String detail;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return this.detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	@Override
	public String toString() {
		// A field that is still null prints as "null", because string concatenation converts null
		// that way.
		return "CommunicationError [id=" + this.id + ", status=" + this.status + ", code=" + this.code + ", title=" + this.title + ", detail=" + this.detail + "]";
	}
}
