/*
 * Parcels one optional orientation as a single int.
 */
package com.dradatro.android.matrioska.clusterview.stack;

import android.os.Parcel;
import android.os.Parcelable;

public class StackConfig implements Parcelable {

	public static final Parcelable.Creator<StackConfig> CREATOR = new Parcelable.Creator<StackConfig>() {
		@Override
		public StackConfig createFromParcel(Parcel source) {
			return new StackConfig(source);
		}

		@Override
		public StackConfig[] newArray(int size) {
			return new StackConfig[size];
		}
	};

	private final Orientation orientation;

	private StackConfig(Parcel source) {
		final int ordinal = source.readInt();
		// -1 stands for no orientation, and any other value is an index into Orientation.values().
		// Reordering the enum constants therefore changes what parceled data decodes to. For
		// example, HORIZONTAL is written as 1 and read back as values()[1].
		this.orientation = (ordinal == -1) ? null : Orientation.values()[ordinal];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt((this.orientation == null) ? -1 : this.orientation.ordinal());
	}

	public enum Orientation {
		VERTICAL,
		HORIZONTAL
	}
}
