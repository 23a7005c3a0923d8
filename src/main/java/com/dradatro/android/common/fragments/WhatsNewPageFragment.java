package com.dradatro.android.common.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the what's-new page fragments. A page's arguments may carry a call to action under the
 * keys below.
 */
public abstract class WhatsNewPageFragment extends Fragment {
	/** Argument key of the string resource id of the call-to-action button. */
	public static final String CTA_TEXT = "cta_text";
	/** Argument key of the Intent the call-to-action button starts. */
	public static final String CTA_INTENT = "cta_intent";
}
