package com.dradatro.android.zendesk.data;

import java.util.List;

/**
 * A support ticket as the support desk's ticket API takes it: subject, tags, the first comment
 * and the requester.
 */
public class Ticket {

	private String subject;
	private List<String> tags;
	private Comment comment;
	private UserInfo requester;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setRequester(UserInfo requester) {
		this.requester = requester;
	}
}
