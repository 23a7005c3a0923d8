package com.dradatro.android.common.viewmodel;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.fragments.c;

public class WhatsNewViewModel {

	public Class<? extends c> fragment;
	public Bundle bundle;

	public WhatsNewViewModel(Class<? extends c> fragment, Bundle bundle) {
		this.fragment = fragment;
		this.bundle = bundle;
	}

	/**
	 * Yields 0 when the bundle lacks this key.
	 */
	public int getCtaText() {
		return bundle.getInt(c.f);
	}
	/**
	 * Yields null when the bundle lacks this key.
	 */
	public Intent getCtaIntent() {
		return bundle.getParcelable(c.g);
	}

}
