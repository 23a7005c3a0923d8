/*
 * Keeps the subscriber list of a publish-style source in an atomically swapped, immutable State. A
 * terminated flag in the same State lets adding, removing and terminating race without locks. call
 * wraps each new child in a PublishSubscriber, adds it to the list, and removes it again when the
 * child unsubscribes. terminate records the final notification, swaps in the shared TERMINATED
 * state and hands back the subscribers that were present, so the caller can deliver to them. The
 * onStart, onAdded and onTerminated hooks default to no-ops and run at the matching points.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

final class PublishSubjectState<T> extends AtomicReference<PublishSubjectState.State<T>> implements Observable2.OnSubscribe<T> {
	/**
	 * active and value are written by terminate; value is volatile so other threads can read the
	 * final notification.
	 */
	boolean active = true;
	volatile Object value;
	Consumer3<PublishSubscriber<T>> onStart = SubscriptionFactory.<PublishSubscriber<T>>noOp();
	Consumer3<PublishSubscriber<T>> onAdded = SubscriptionFactory.<PublishSubscriber<T>>noOp();
	Consumer3<PublishSubscriber<T>> onTerminated = SubscriptionFactory.<PublishSubscriber<T>>noOp();
	public final Subject<T> notifications = Subject.<T>create();

	public PublishSubjectState() {
		super(State.EMPTY);
	}

	/**
	 * Copy-on-write retry loop: build a one-longer array, try to swap it in, and start over if
	 * another thread changed the state first. No duplicate check is made, so adding the same
	 * wrapper twice appends it twice.
	 */
	final boolean add(final PublishSubscriber<T> p) {
		for (;;) {
			final State currentState = get();
			// Once terminated, the subscriber is passed to onTerminated instead of being added,
			// and false is returned.
			if (currentState.terminated) {
				onTerminated.call(p);
				return false;
			}

			final PublishSubscriber[] currentArray = currentState.subscribers;
			final int len = currentArray.length;

			@SuppressWarnings("unchecked")
			final PublishSubscriber[] newArray = new PublishSubscriber[len + 1];
			System.arraycopy(currentArray, 0, newArray, 0, len);
			newArray[len] = p;

			final State newState = new State(currentState.terminated, newArray);
			if (compareAndSet(currentState, newState)) {
				onAdded.call(p);
				return true;
			}
		}
	}

	/**
	 * Removes every occurrence of p with a compare-and-set retry; removal after termination is a
	 * no-op.
	 */
	final void remove(final PublishSubscriber<T> p) {
		State currentState;
		State newState;
		retry:
		do {
			currentState = get();
			if (currentState.terminated) {
				return;
			}

			final PublishSubscriber[] currentArray = currentState.subscribers;
			final int len = currentArray.length;

			// A single matching subscriber collapses to the shared EMPTY state instead of
			// allocating a new one.
			if (len == 1 && currentArray[0] == p) {
				newState = State.EMPTY;
			} else if (len == 0) {
				newState = currentState;
			} else {
				// copy every other subscriber; if p is not present the state stays unchanged
				PublishSubscriber[] newArray = new PublishSubscriber[len - 1];
				int j = 0;
				for (int k = 0; k < len; k++) {
					final PublishSubscriber current = currentArray[k];
					if (current != p) {
						if (j == len - 1) {
							newState = currentState;
							continue retry;
						}
						newArray[j++] = current;
					}
				}
				// j counts the survivors, e.g. [a,p,p] yields j=1 and is trimmed to [a], while
				// [p,p] yields j=0 and becomes EMPTY.
				if (j == 0) {
					newState = State.EMPTY;
				} else {
					if (j < len - 1) {
						final PublishSubscriber[] trimmed = new PublishSubscriber[j];
						System.arraycopy(newArray, 0, trimmed, 0, j);
						newArray = trimmed;
					}
					newState = new State(currentState.terminated, newArray);
				}
			}
		} while (newState != currentState && !compareAndSet(currentState, newState));
	}

	@Override
	public final void call(Subscriber<? super T> child) {
		final PublishSubscriber<T> publisher = new PublishSubscriber<T>(child);
		// Removal is registered on the child before the add, so an unsubscribe at any later point
		// also takes the wrapper out of the list.
		child.add(Subscriptions.create(new Action0() {
			@Override
			public void call() {
				remove(publisher);
			}
		}));
		onStart.call(publisher);

		if (!child.isUnsubscribed() && add(publisher)) {
			// the child may have unsubscribed while it was being added
			if (child.isUnsubscribed()) {
				remove(publisher);
			}
		}
	}

	@SuppressWarnings("unchecked")
	final PublishSubscriber<T>[] terminate(Object n) {
		value = n;
		active = false;
		final State<T> current = get();
		if (current.terminated) {
			return State.NO_SUBSCRIBERS;
		}
		return getAndSet(State.TERMINATED).subscribers;
	}

	// State //////////////////

	protected static final class State<T> {
		/**
		 * One shared empty array and two shared states (EMPTY and TERMINATED) avoid allocating on
		 * the common empty cases.
		 */
		final static PublishSubscriber[] NO_SUBSCRIBERS = new PublishSubscriber[0];
		final static State TERMINATED = new State(true, NO_SUBSCRIBERS);
		final static State EMPTY = new State(false, NO_SUBSCRIBERS);

		final boolean terminated;

		final PublishSubscriber[] subscribers;

		@SuppressWarnings("unchecked")
		public State(boolean terminated, PublishSubscriber[] subscribers) {
			this.terminated = terminated;
			this.subscribers = subscribers;
		}
	}

	// PublishSubscriber //////////////////////

	protected static final class PublishSubscriber<T> implements Observer<T> {

		final Subscriber<? super T> actual;

		List<Object> queue;
		boolean emitting;
		boolean first = true;
		// true if we are not emitting first so no need to lock after first
		boolean fastPath;

		public PublishSubscriber(Subscriber<? super T> actual) {
			this.actual = actual;
		}

		@Override
		public void onCompleted() {
			actual.onCompleted();
		}

		@Override
		public void onError(Throwable e) {
			actual.onError(e);
		}

		@Override
		public void onNext(T value) {
			actual.onNext(value);
		}

		/**
		 * The first emission takes the lock and queues if another emission is running. Once it
		 * passes, fastPath skips locking on every later call.
		 */
		final void emitNext(final Object v) {
			if (!fastPath) {
				synchronized (this) {
					first = false;
					if (emitting) {
						if (queue == null) {
							queue = new ArrayList<>();
						}
						queue.add(v);
						return;
					}
				}
				fastPath = true;
			}
			Subject.emit(actual, v);
		}

	}

}
