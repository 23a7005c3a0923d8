package app.core;

/**
 * Told when observed content has changed (see ContentChangeObserver).
 */
interface Callback3 {
    void onChanged();
}
