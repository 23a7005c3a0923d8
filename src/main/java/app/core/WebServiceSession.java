package app.core;

/**
 * Session state that WebService keeps while its request queue runs. The queue's idle listener
 * drops it when the queue has finished.
 */
final class WebServiceSession {
}
