package com.dradatro.android.matrioska.clusterview;

/**
 * Subclasses pass null as the parcel to the base constructor.
 */
public abstract class FragmentClusterView extends ClusterView {
	protected FragmentClusterView() {
		super(null);
	}
}
