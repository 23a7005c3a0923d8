/*
 * Factory for a shared no-op empty subscription and for subscriptions that run an action on
 * unsubscribe.
 */
package app.core;

import rx.Subscription;
import rx.functions.Action0;
import rx.subscriptions.BooleanSubscription;

public final class Subscriptions {

	private static final EmptySubscription EMPTY = new EmptySubscription();

	public static EmptySubscription empty() {
		return EMPTY;
	}

	public static BooleanSubscription create(final Action0 unsubscribe) {
		return BooleanSubscription.create(unsubscribe);
	}

	static final class EmptySubscription implements Subscription {
		@Override
		public void unsubscribe() {
		}

		@Override
		public boolean isUnsubscribed() {
			// The empty subscription always reports itself as already unsubscribed, and its
			// unsubscribe does nothing.
			return true;
		}
	}
}
