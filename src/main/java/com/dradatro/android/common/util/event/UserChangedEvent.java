package com.dradatro.android.common.util.event;

/**
 * Fired when the stored user has changed, for example after a logout reset it.
 */
public class UserChangedEvent {
}
