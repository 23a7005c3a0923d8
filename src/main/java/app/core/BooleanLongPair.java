/*
 * Mutable holder of a boxed flag and a boxed timestamp, both set by the constructor.
 */
package app.core;

public final class BooleanLongPair {
    public Boolean flag;
    public Long timestamp;

    public BooleanLongPair(boolean flag, long timestamp) {
        this.flag = flag;
        this.timestamp = timestamp;
    }
}
