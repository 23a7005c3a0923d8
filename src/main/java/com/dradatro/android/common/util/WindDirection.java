package com.dradatro.android.common.util;

/**
 * Direction the wind comes from, in steps of 45 degrees.
 */
public enum WindDirection {
	North, NorthEast, East, SouthEast, South, SouthWest, West, NorthWest
}
