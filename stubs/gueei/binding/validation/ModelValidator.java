// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.validation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import gueei.binding.IObservable;

/**
 * Validates a view model: every public field carrying annotations marked @ValidatedBy is checked
 * by those validators, with the field's value (for an observable, its current value).
 */
public final class ModelValidator {
    private ModelValidator() {
    }

    public static ValidationResult ValidateModel(Object model) {
        ValidationResult result = new ValidationResult();
        for (Field field : model.getClass().getFields()) {
            for (Annotation annotation : field.getAnnotations()) {
                ValidatedBy validatedBy = annotation.annotationType().getAnnotation(ValidatedBy.class);
                if (validatedBy == null) {
                    continue;
                }
                ValidatorBase<?> validator;
                Object value;
                try {
                    validator = validatedBy.value().newInstance();
                    value = field.get(model);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot validate " + field, e);
                }
                if (value instanceof IObservable) {
                    value = ((IObservable<?>) value).get();
                }
                if (!validator.Validate(value, annotation, model)) {
                    result.addErrorEntry(validator.formatErrorMessage(annotation, field.getName()));
                }
            }
        }
        return result;
    }

    /**
     * The value of model's public field called name (its current value if it is an observable).
     */
    public static Object getFieldValue(Object model, String name) {
        try {
            Object value = model.getClass().getField(name).get(model);
            return value instanceof IObservable ? ((IObservable<?>) value).get() : value;
        } catch (Exception e) {
            throw new IllegalArgumentException("no field " + name + " in " + model.getClass(), e);
        }
    }
}
