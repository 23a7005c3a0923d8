/*
 * Non-final BaseModel subclass with no members of its own; ConfigAdapter reports it as its value
 * class.
 */
package app.core;

public class SimpleConfig extends BaseModel {
}
