/*
 * Mutable holder pairing an int count with a long time value.
 */
package app.core;

public final class IntLongPair {
    public int count;
    public long time;

    public IntLongPair() {
    }

    public IntLongPair(int count, long time){
        this.count = count;
        this.time = time;
    }
}
