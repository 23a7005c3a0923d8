package common;

/**
 * A view of an MVP screen part. Its delegate calls it through a ViewProxy, which keeps the calls
 * until a view is attached.
 */
public interface MvpView {
}
