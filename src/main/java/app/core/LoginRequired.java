package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a deep link method that needs a logged-in user.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LoginRequired {

    DeepLinkLoginType loginType() default DeepLinkLoginType.REQUIRED;
}
