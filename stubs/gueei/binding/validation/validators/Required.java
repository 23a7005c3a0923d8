// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.validation.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import gueei.binding.validation.ValidatedBy;
import gueei.binding.validation.ValidatorBase;

/**
 * The field must have a value; text must not be empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ValidatedBy(Required.RequiredValidator.class)
public @interface Required {
    String ErrorMessage() default "%fieldname% is required";

    class RequiredValidator extends ValidatorBase<Required> {
        @Override
        public Class<Required> getAcceptedAnnotation() {
            return Required.class;
        }

        @Override
        protected String doFormatErrorMessage(Required parameters, String propertyName) {
            return parameters.ErrorMessage().replace("%fieldname%", propertyName);
        }

        @Override
        protected boolean doValidate(Object value, Required parameters, Object model) {
            if (value instanceof CharSequence) {
                return ((CharSequence) value).length() > 0;
            }
            return value != null;
        }
    }
}
