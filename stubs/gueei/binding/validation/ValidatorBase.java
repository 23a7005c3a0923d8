// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.validation;

import java.lang.annotation.Annotation;

/**
 * Checks one field value against the parameters of its validation annotation of type T.
 */
public abstract class ValidatorBase<T extends Annotation> {
    public abstract Class<T> getAcceptedAnnotation();

    protected abstract String doFormatErrorMessage(T parameters, String propertyName);

    /**
     * value is the field's value (an observable's current value); model is the object validated.
     */
    protected abstract boolean doValidate(Object value, T parameters, Object model);

    public final boolean Validate(Object value, Annotation parameters, Object model) {
        return doValidate(value, getAcceptedAnnotation().cast(parameters), model);
    }

    public final String formatErrorMessage(Annotation parameters, String propertyName) {
        return doFormatErrorMessage(getAcceptedAnnotation().cast(parameters), propertyName);
    }
}
