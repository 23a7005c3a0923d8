/*
 * Contract for a typed key-value store: check for, read by class, write and remove entries by
 * string key.
 */
package app.core;

public interface KeyValueStore2
{

    public abstract boolean contains(String s);

    public abstract <T> T get(String s, Class<T> class1);

    public abstract <T> void put(String s, T obj);

    public abstract void remove(String s);
}
