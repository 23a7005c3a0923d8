/*
 * Final BaseModel subclass that adds no fields or behavior of its own.
 */
package app.core;

public final class EmptyConfig extends BaseModel {
}
