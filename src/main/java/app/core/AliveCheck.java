package app.core;

/**
 * Tells whether the receiver of a late result (a screen, for example) is still there to take it.
 */
public abstract class AliveCheck {
    protected abstract boolean isActive();
}
