/*
 * Supplies a KeyValueStore2 to code that needs one.
 */
package app.core;

public interface StoreProvider {
    KeyValueStore2 getStore();
}
