/*
 * Mutable serializable pair of two public ints, marked deprecated, with no behavior.
 */
package app.core;

import java.io.Serializable;

@Deprecated
public final class LegacyIntPair implements Serializable {
    public int first;
    public int second;
}
