/*
 * An AdEventSource.Listener that declares no members of its own.
 */
package app.core;

public final class EmptyListener implements AdEventSource.Listener {

}
