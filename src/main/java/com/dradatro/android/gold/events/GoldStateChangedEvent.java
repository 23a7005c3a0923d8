package com.dradatro.android.gold.events;

/**
 * Posted when the user's gold (premium) membership changes.
 */
public class GoldStateChangedEvent {
}
