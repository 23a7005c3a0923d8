package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * unsubscribed only ever goes from false to true. The set is created on the first add and dropped
 * by clear or unsubscribe. All set changes happen under the monitor.
 */
public final class SubscriptionSet implements Subscription {
	private volatile boolean unsubscribed;
	private Set<Subscription> subscriptions;

	/**
	 * Checks whether this {@link SubscriptionSet} has been unsubscribed.
	 *
	 * @return True if unsubscribed, false otherwise
	 */
	@Override
	public boolean isUnsubscribed() {
		return this.unsubscribed;
	}

	/**
	 * Adds a new {@link Subscription} to the delegate set.
	 * An already unsubscribed {@link Subscription} is ignored; if this {@link SubscriptionSet}
	 * is already unsubscribed, the given {@link Subscription} is unsubscribed instead.
	 *
	 * @param subscription the subscription to add.
	 */
	public void add(final Subscription subscription) {
		// Dead subscriptions are never stored. This also skips Subscriptions.empty().
		if (subscription.isUnsubscribed()) {
			return;
		}

		if (!this.unsubscribed) {
			synchronized (this) {
				// Re-check under the lock: unsubscribe may have won after the first check. The
				// item then falls through and is unsubscribed below.
				if (!this.unsubscribed) {
					if (this.subscriptions == null) {
						this.subscriptions = new HashSet<>(4);
					}
					this.subscriptions.add(subscription);
					return;
				}
			}
		}

		subscription.unsubscribe();
	}

	/**
	 * Unsubscribes and removes the given {@link Subscription} from the delegate set.
	 *
	 * @param subscription {@link Subscription} to remove
	 */
	public void remove(final Subscription subscription) {
		if (!this.unsubscribed) {
			boolean unsubscribe = false;
			synchronized (this) {
				if (this.unsubscribed || this.subscriptions == null) {
					return;
				}

				// Only a subscription that was actually in the set gets unsubscribed. That call
				// runs outside the lock.
				unsubscribe |= this.subscriptions.remove(subscription);
			}

			if (unsubscribe) {
				subscription.unsubscribe();
			}
		}
	}

	/**
	 * Clears the set and {@code unsubscribe}s all containing {@link Subscription}s.
	 * If any of the inner {@link Subscription Subscriptions} fail to unsubscribe, the errors will be handled by
	 * {@link Exceptions#throwIfAny(List)}.
	 */
	public void clear() {
		if (!this.unsubscribed) {
			final Set<Subscription> subscriptions;
			synchronized (this) {
				if (this.unsubscribed || this.subscriptions == null) {
					return;
				}
				subscriptions = this.subscriptions;
				// The set is detached under the lock and emptied outside it. Unlike unsubscribe,
				// later adds are still accepted.
				this.subscriptions = null;
			}

			unsubscribeAll(subscriptions);
		}
	}

	/**
	 * Unsubscribes this {@link SubscriptionSet}, clears the extant internal delegate set and unsubscribes all previously contained {@link Subscription}s.
	 */
	@Override
	public void unsubscribe() {
		if (!this.unsubscribed) {
			final Set<Subscription> subscriptions;
			synchronized (this) {
				if (this.unsubscribed) {
					return;
				}
				this.unsubscribed = true;
				subscriptions = this.subscriptions;
				this.subscriptions = null;
			}

			unsubscribeAll(subscriptions);
		}
	}

	private static void unsubscribeAll(final Set subscriptions) {
		if (subscriptions == null) {
			return;
		}

		// Every item is unsubscribed even if some throw. The collected errors are rethrown
		// together afterwards.
		List<Throwable> errors = null;
		for (final Object subscription : subscriptions) {
			try {
				((Subscription) subscription).unsubscribe();
			} catch (final Throwable throwable) {
				if (errors == null) {
					errors = new ArrayList<>();
				}
				errors.add(throwable);
			}
		}

		Exceptions.throwIfAny(errors);
	}
}
