package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The DeepLinkSubPath annotation.
 * 
 * Use to define sub-paths of deep link like '&lt;path&gt;/subpath'
 * 
 * Has to be used together with {@link DeepLinkPath}
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkSubPath {

    /**
     * The Sub Path of the DeepLink
     * without leading '/' 
     * @return String sub path
     */
    String path();
    
}
