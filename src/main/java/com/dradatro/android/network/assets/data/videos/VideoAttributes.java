/*
 * Holds the attributes of one video resource, with a full and a short variant that each have a
 * URL, a validity limit and a size. As an Attributes subclass, it can be the attribute type of
 * Resource entries in a CommunicationStructure. Every value is stored exactly as set, without
 * parsing or checks.
 */
package com.dradatro.android.network.assets.data.videos;

import com.dradatro.android.network.base.data.Attributes;

public class VideoAttributes extends Attributes {

	/**
	 * The id is boxed, so an absent id stays null instead of becoming 0.
	 */
	private Integer numericExerciseId;

	private String language;

	private String topic;

	private String resolution;

	private String fullVideoUrl;

	/**
	 * The validity limit is kept as the raw string. Nothing here parses it or compares it with the
	 * current time, so callers must interpret its format.
	 */
	private String fullVideoUrlValidUntil;

	private String shortVideoUrl;

	private String shortVideoUrlValidUntil;

	/**
	 * The sizes are strings as well, so any arithmetic on them needs parsing by the caller.
	 */
	private String fullVideoSize;

	private String shortVideoSize;

	public Integer getNumericExerciseId() {
		return this.numericExerciseId;
	}

	public void setNumericExerciseId(Integer numericExerciseId) {
		this.numericExerciseId = numericExerciseId;
	}

	public String getLanguage() {
		return this.language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTopic() {
		return this.topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getResolution() {
		return this.resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getFullVideoUrl() {
		return this.fullVideoUrl;
	}

	public void setFullVideoUrl(String fullVideoUrl) {
		this.fullVideoUrl = fullVideoUrl;
	}

	public String getFullVideoUrlValidUntil() {
		return this.fullVideoUrlValidUntil;
	}

	public void setFullVideoUrlValidUntil(String fullVideoUrlValidUntil) {
		this.fullVideoUrlValidUntil = fullVideoUrlValidUntil;
	}

	public String getShortVideoUrl() {
		return this.shortVideoUrl;
	}

	public void setShortVideoUrl(String shortVideoUrl) {
		this.shortVideoUrl = shortVideoUrl;
	}

	public String getShortVideoUrlValidUntil() {
		return this.shortVideoUrlValidUntil;
	}

	public void setShortVideoUrlValidUntil(String shortVideoUrlValidUntil) {
		this.shortVideoUrlValidUntil = shortVideoUrlValidUntil;
	}

	public String getFullVideoSize() {
		return this.fullVideoSize;
	}

	public void setFullVideoSize(String fullVideoSize) {
		this.fullVideoSize = fullVideoSize;
	}

	public String getShortVideoSize() {
		return this.shortVideoSize;
	}

	public void setShortVideoSize(String shortVideoSize) {
		this.shortVideoSize = shortVideoSize;
	}

	/**
	 * Lists all ten fields declared here in declaration order. Nothing inherited from Attributes
	 * is included.
	 */
	@Override
	public String toString() {
		return "VideoAttributes [numericExerciseId=" + this.numericExerciseId + ", language=" + this.language + ", topic=" + this.topic + ", resolution=" + this.resolution + ", fullVideoUrl=" + this.fullVideoUrl + ", fullVideoUrlValidUntil=" + this.fullVideoUrlValidUntil + ", shortVideoUrl=" + this.shortVideoUrl + ", shortVideoUrlValidUntil=" + this.shortVideoUrlValidUntil + ", fullVideoSize=" + this.fullVideoSize + ", shortVideoSize=" + this.shortVideoSize + "]";
	}

}
