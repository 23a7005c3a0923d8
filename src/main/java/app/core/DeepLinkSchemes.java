package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The DeepLinkSchemes annotation.
 * 
 * Together with the DeepLinkPath annotation
 * you can restrict a deep link method to the given schemes.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeepLinkSchemes {
    /**
     * Replaces, rather than adds to, the engine's schemes list for the annotated method.
     */
    DeepLinkScheme[] schemes();
}
