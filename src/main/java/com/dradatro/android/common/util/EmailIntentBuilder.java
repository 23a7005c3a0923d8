package com.dradatro.android.common.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds and sends an e-mail through the user's choice of mail app.
 */
public class EmailIntentBuilder {
	private final Activity activity;
	private String chooserTitle;
	private String subject;
	private String body;

	public EmailIntentBuilder(Activity activity) {
		this.activity = activity;
	}

	public EmailIntentBuilder setChooserTitle(String chooserTitle) {
		this.chooserTitle = chooserTitle;
		return this;
	}

	public EmailIntentBuilder setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public EmailIntentBuilder setBody(String body) {
		this.body = body;
		return this;
	}

	public EmailIntentBuilder build() {
		return this;
	}

	/**
	 * Opens the chooser of mail apps with the mail filled in.
	 */
	public void send() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
