/*
 * Groups scheduler workers in one CompositeSubscription, so a single unsubscribe cancels all of
 * them together.
 */
package app.core;

import rx.Scheduler;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class SubscriptionContainer implements Subscription {
	public final CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public boolean isUnsubscribed() {
		return subscriptions.isUnsubscribed();
	}

	@Override
	public void unsubscribe() {
		subscriptions.unsubscribe();
	}

	/**
	 * A worker is itself a Subscription, so it can go straight into the composite.
	 */
	public void add(final Scheduler.Worker scheduledAction) {
		subscriptions.add(scheduledAction);
	}
}
