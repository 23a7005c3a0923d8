package com.dradatro.android.common.badge.model;

import java.io.Serializable;

/**
 * A group of badges that a StackedBadgeLayout shows stacked on top of each other.
 */
public class BadgeGroup implements Serializable {
}
