/*
 * A concrete subclass of BaseModel that adds no members.
 */
package app.core;

public class ExtendedBase extends BaseModel {}
