package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;

/**
 * Subclasses pass the parcel they are read from to the base constructor.
 */
public abstract class FragmentClusterView extends ClusterView {
	protected FragmentClusterView(Parcel source) {
		super(source);
	}
}
