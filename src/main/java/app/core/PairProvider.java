/*
 * Supplies a pair of BaseModel2 values, a start and an end.
 */
package app.core;

public interface PairProvider {
    BaseModel2 getStart();
    BaseModel2 getEnd();
}
