package com.dradatro.android.network.base.data;

/**
 * Base of the attributes object of a resource. Each resource type has its own subclass, chosen by
 * the ResourceAdapter of a communication.
 */
public abstract class Attributes {
}
