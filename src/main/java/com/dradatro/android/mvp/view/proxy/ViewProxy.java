package com.dradatro.android.mvp.view.proxy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the current view and the listeners waiting to be told about one.
 */
public abstract class ViewProxy<T> {
	private final List<ViewListener<T>> callbacks = new LinkedList<>();
	private T view;

	public abstract T createView();

	/**
	 * Creates a view proxy for a given view class (@ref ProxyView) by loading the class named
	 * after it with the suffix "ViewProxy".
	 *
	 * @param viewClass the view class the proxy was generated for
	 */
	public static <T> ViewProxy<T> create(Class<? extends T> viewClass) {
		// Example: com.example.MainView loads com.example.MainViewViewProxy, which needs a
		// no-argument constructor.
		final String proxyClassName = viewClass.getName() + "ViewProxy";
		try {
			final Class<?> proxyClass = Class.forName(proxyClassName);
			return (ViewProxy<T>) proxyClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("ViewProxy not found for " + viewClass.getName() + ", make sure " +
					"you added the @ProxyView annotation", e);
		}
	}

	/**
	 * @param view the view to attach.
	 */
	public final void attachView(T view) {
		this.view = view;
		synchronized (this.callbacks) {
			// i advances only when the callback stays, since removal shifts the next element into
			// slot i. Every callback is notified; non-retained ones leave the list.
			int i = 0;
			while (i < this.callbacks.size()) {
				final ViewListener<T> callback = this.callbacks.get(i);
				if (!callback.isRetained()) {
					this.callbacks.remove(callback);
				} else {
					i++;
				}
				callback.onViewChanged(view);
			}
		}
	}

	public final void detachView() {
		this.view = null;
	}

	public final void addCallback(ViewListener<T> callback) {
		// notify right away when a view is already attached
		final boolean hasView = this.view != null;
		if (hasView) {
			callback.onViewChanged(this.view);
		}
		// a callback that was already notified is only kept if it is retained
		if (!callback.isRetained() && hasView) {
			return;
		}
		synchronized (this.callbacks) {
			// Id 0 never replaces anything; a non-zero id removes the first earlier listener with
			// that id.
			final int id = callback.getId();
			if (id != 0) {
				synchronized (this.callbacks) {
					final Iterator<ViewListener<T>> iter = this.callbacks.iterator();
					while (iter.hasNext()) {
						if (iter.next().getId() == id) {
							iter.remove();
							break;
						}
					}
				}
			}
			this.callbacks.add(callback);
		}
	}

	/**
	 * Runs the action on the attached view, or keeps it until a view is attached. A skippable
	 * action is dropped when no view is attached.
	 */
	protected final void enqueue(final Action action) {
		if (this.view == null && action.isSkippable()) {
			return;
		}
		addCallback(new ViewListener<T>() {
			@Override
			public int getId() {
				return 0;
			}

			@Override
			public void onViewChanged(T view) {
				action.execute(view);
			}

			@Override
			public boolean isRetained() {
				return false;
			}
		});
	}

	/**
	 * A call on the view that the proxy replays on the real view once one is attached.
	 */
	public interface Action {
		void execute(Object view);

		/**
		 * @return true if the call may be dropped when no view is attached
		 */
		boolean isSkippable();

		/**
		 * @return the call's priority; waiting calls are replayed in the order they were made
		 */
		int getPriority();
	}

	public interface ViewListener<V> {

		/**
		 * A non-zero id replaces an already registered listener with the same id.
		 *
		 * @return 0 or an id that identifies this callback
		 */
		int getId();

		/**
		 * A view has been attached.
		 *
		 * @param view the newly attached view.
		 */
		void onViewChanged(V view);

		/**
		 * @return true if the listener should be kept after it has been notified.
		 */
		boolean isRetained();
	}
}
