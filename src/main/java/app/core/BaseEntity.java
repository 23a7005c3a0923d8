/*
 * Abstract subclass of BaseModel2 that adds no fields or methods.
 */
package app.core;

public abstract class BaseEntity extends BaseModel2 {
}
