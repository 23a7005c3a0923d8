package com.dradatro.android.common.util.event;

/**
 * The app-wide event bus of the old screens. Events are posted to the default de.greenrobot
 * EventBus, where subscribers register for them.
 */
public final class EventBus {
	private static final EventBus instance = new EventBus();

	private EventBus() {
	}

	public static EventBus getInstance() {
		return instance;
	}

	public void fire(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
