/*
 * Describes one "what's new" page: the fragment class to show, its argument bundle, resource ids
 * for image, title and description, and an observable pro flag. The call-to-action text and intent
 * are read from that bundle. writeToParcel and the parcel constructor must keep the same field
 * order.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.common.fragments.WhatsNewPageFragment;

import gueei.binding.Observable;

public class WhatsNewViewModel implements Parcelable {

	public Class<? extends WhatsNewPageFragment> fragment;
	public Bundle bundle;

	/** Image, title and description of the page, as resource ids. */
	public int img;
	public int titleResId;
	public int descriptionResId;
	/** The page shows a feature of the pro app. */
	public final Observable<Boolean> isProFeature = new Observable<Boolean>(Boolean.class, false);

	public WhatsNewViewModel(Class<? extends WhatsNewPageFragment> fragment, Bundle bundle) {
		this.fragment = fragment;
		this.bundle = bundle;
	}

	public int getCtaText() {
		// Returns 0 when the key is absent; bundle must not be null.
		return bundle.getInt(WhatsNewPageFragment.CTA_TEXT);
	}
	public Intent getCtaIntent() {
		return bundle.getParcelable(WhatsNewPageFragment.CTA_INTENT);
	}


	@SuppressWarnings("unchecked")
	private WhatsNewViewModel(Parcel in) {
		String fragmentName = in.readString();
		try {
			// An unknown class name leaves fragment null instead of failing, and the unchecked
			// cast does not verify the subtype.
			fragment = fragmentName == null ? null : (Class<? extends WhatsNewPageFragment>) Class.forName(fragmentName);
		} catch (ClassNotFoundException e) {
			fragment = null;
		}
		bundle = in.readBundle(getClass().getClassLoader());
		img = in.readInt();
		titleResId = in.readInt();
		descriptionResId = in.readInt();
		isProFeature.set(in.readInt() != 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The class travels as its name and is resolved again with Class.forName on read.
		out.writeString(fragment == null ? null : fragment.getName());
		out.writeBundle(bundle);
		out.writeInt(img);
		out.writeInt(titleResId);
		out.writeInt(descriptionResId);
		// A null flag is written as 0, so it reads back as false.
		out.writeInt(Boolean.TRUE.equals(isProFeature.get()) ? 1 : 0);
	}

	public static final Parcelable.Creator<WhatsNewViewModel> CREATOR = new Parcelable.Creator<WhatsNewViewModel>() {
		@Override
		public WhatsNewViewModel createFromParcel(Parcel in) {
			return new WhatsNewViewModel(in);
		}

		@Override
		public WhatsNewViewModel[] newArray(int size) {
			return new WhatsNewViewModel[size];
		}
	};
}
