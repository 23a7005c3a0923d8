// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.validation;

import java.util.ArrayList;

/**
 * The error messages of one validation, in field order; valid when there are none.
 */
public class ValidationResult {
    private final ArrayList<String> errors = new ArrayList<String>();

    public void addErrorEntry(String message) {
        errors.add(message);
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    public String[] getValidationErrors() {
        return errors.toArray(new String[errors.size()]);
    }
}
