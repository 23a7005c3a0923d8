/*
 * Parcels a view node together with a StackConfig, which is stored after the fields its superclass
 * handles.
 */
package com.dradatro.android.matrioska.clusterview.stack;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

public class StackClusterView extends WidgetClusterView {

	/**
	 * The platform uses this to rebuild instances from a Parcel, and createFromParcel runs the
	 * constructor below.
	 */
	public static final Parcelable.Creator<StackClusterView> CREATOR = new Parcelable.Creator<StackClusterView>() {
		@Override
		public StackClusterView createFromParcel(Parcel source) {
			return new StackClusterView(source);
		}

		@Override
		public StackClusterView[] newArray(int size) {
			return new StackClusterView[size];
		}
	};

	private StackConfig config;

	protected StackClusterView(Parcel source) {
		// The superclass reads first, so the config is read from where writeToParcel put it, after
		// the superclass fields.
		super(source);
		this.config = source.readParcelable(StackConfig.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.config, flags);
	}
}
