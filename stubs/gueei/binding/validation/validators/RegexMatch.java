// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.validation.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import gueei.binding.validation.ValidatedBy;
import gueei.binding.validation.ValidatorBase;

/**
 * The whole text of the field must match Pattern (a missing value counts as empty text).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ValidatedBy(RegexMatch.RegexMatchValidator.class)
public @interface RegexMatch {
    String Pattern();

    String ErrorMessage() default "%fieldname% does not match the pattern";

    class RegexMatchValidator extends ValidatorBase<RegexMatch> {
        @Override
        public Class<RegexMatch> getAcceptedAnnotation() {
            return RegexMatch.class;
        }

        @Override
        protected String doFormatErrorMessage(RegexMatch parameters, String propertyName) {
            return parameters.ErrorMessage().replace("%fieldname%", propertyName);
        }

        @Override
        protected boolean doValidate(Object value, RegexMatch parameters, Object model) {
            String text = value == null ? "" : value.toString();
            return java.util.regex.Pattern.compile(parameters.Pattern()).matcher(text).matches();
        }
    }
}
