package com.dradatro.android.network.base.data;

/**
 * Meta object of a document, resource or link. Subclasses hold the members a call returns; this
 * class itself holds none.
 */
public class Meta {
}
