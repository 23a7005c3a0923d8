// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.validation.validators;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidatedBy;
import gueei.binding.validation.ValidatorBase;

/**
 * The field must equal the model's field named Observable; text is compared as text.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@ValidatedBy(EqualsTo.EqualsToValidator.class)
public @interface EqualsTo {
    String Observable();

    String ErrorMessage() default "%fieldname% does not match";

    class EqualsToValidator extends ValidatorBase<EqualsTo> {
        @Override
        public Class<EqualsTo> getAcceptedAnnotation() {
            return EqualsTo.class;
        }

        @Override
        protected String doFormatErrorMessage(EqualsTo parameters, String propertyName) {
            return parameters.ErrorMessage().replace("%fieldname%", propertyName);
        }

        @Override
        protected boolean doValidate(Object value, EqualsTo parameters, Object model) {
            Object other = ModelValidator.getFieldValue(model, parameters.Observable());
            if (value instanceof CharSequence && other instanceof CharSequence) {
                return value.toString().equals(other.toString());
            }
            return value == null ? other == null : value.equals(other);
        }
    }
}
