/*
 * Carries one node of a tree of views across a Parcel: a key, a title, child nodes and a
 * serializable payload. The constructor reads these in exactly the order writeToParcel writes
 * them, so the two must change together. Subclasses such as StackClusterView append their own
 * fields after the base ones.
 */
package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import app.core.EmptySerializable;

public abstract class ClusterView implements Parcelable {
	private final String clusterKey;
	private final String title;
	private final List<ClusterView> children;
	private EmptySerializable payload;

	protected ClusterView(Parcel source) {
		this.clusterKey = source.readString();
		this.title = source.readString();
		Parcelable[] children = source.readParcelableArray(ClusterView.class.getClassLoader());
		// The copy gives the list a ClusterView element type, and Arrays.asList makes it
		// fixed-size.
		this.children = Arrays.asList(Arrays.copyOf(children, children.length, ClusterView[].class));
		this.payload = (EmptySerializable) source.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.clusterKey);
		dest.writeString(this.title);
		dest.writeParcelableArray(this.children.toArray(new ClusterView[0]), 0);
		dest.writeSerializable(this.payload);
	}

	@Override
	public boolean equals(final Object other) {
		// Equality rests on the key alone, whatever the title or children.
		return other instanceof ClusterView && this.clusterKey.equals(((ClusterView) other).clusterKey);
	}

	@Override
	public int hashCode() {
		return this.clusterKey == null ? 0 : this.clusterKey.hashCode();
	}
}
