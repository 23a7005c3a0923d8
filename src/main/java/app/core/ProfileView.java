package app.core;

/**
 * The view side of a screen's presenter. A contract's View extends it, and a presenter's
 * attachView takes one.
 */
public interface ProfileView {
}
