package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks methods that need a login of the given type. Runtime retention makes it readable through
 * reflection.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginRequired {
    DeepLinkLoginType loginType();
}
