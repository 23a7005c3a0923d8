/*
 * Subscription that hands isUnsubscribed and unsubscribe to the public CompositeSubscription it
 * owns.
 */
package app.core;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class SubscriptionHolder implements Subscription {
	public final CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public boolean isUnsubscribed() {
		return subscriptions.isUnsubscribed();
	}

	@Override
	public void unsubscribe() {
		subscriptions.unsubscribe();
	}
}
