/*
 * Runtime field annotation saying whether a field is written and whether it is read; both default
 * to true.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface SerializationOptions {
  boolean serialize() default true;

  boolean deserialize() default true;
}
