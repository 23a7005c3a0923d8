package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;

import java.util.Map;

/**
 * Attributes of a user search resource: the filter (field name, e.g. "name", "any_email" or
 * "facebook_id", to its comma-separated values) and the page asked for (number from 1, size).
 */
public class UserSearchAttributes extends Attributes {
	private Map<String, String> filter;
	private int pageNumber;
	private int pageSize;

	public Map<String, String> getFilter() {
		return filter;
	}

	public void setFilter(Map<String, String> filter) {
		this.filter = filter;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
