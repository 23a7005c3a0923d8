package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The PathParam annotation.
 * 
 * Use to define parameters in your path e.g. /&lt;path&gt;/{param0}/{param1}
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PathParam {
    /**
     * The name of the Path Parameter. 
     * Place holder in Path would be e.g. /&lt;path&gt;/{${name}}
     * @return the parameter name
     */
    String name();
}
