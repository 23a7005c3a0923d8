package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;

/**
 * Base for cluster views shown as a widget (a view of its own rather than a fragment); read from
 * a parcel like every cluster view.
 */
public abstract class WidgetClusterView extends ClusterView {
	protected WidgetClusterView(Parcel source) {
		super(source);
	}
}
