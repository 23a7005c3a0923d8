/*
 * Adds no members, so every Events.Listener method keeps the interface's own default behaviour.
 */
package app.core;

public final class DefaultListener implements Events.Listener {}
