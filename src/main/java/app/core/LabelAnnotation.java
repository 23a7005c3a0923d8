/*
 * Runtime-visible annotation carrying one optional label string, itself tagged with
 * MetaAnnotation.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@MetaAnnotation
public @interface LabelAnnotation {
	public String label() default "";
}
