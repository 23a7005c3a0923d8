/*
 * Commits typed text in each picker: if the input parses to a number that differs from value,
 * setValue applies it, so "12" over 10 sets 12. Non-numeric text is ignored.
 */
package app.core;

import com.dradatro.android.ui.picker.numberpicker.NumberPicker;

public final class NumberPickerUtils {

  public static void syncPickerValues(NumberPicker... pickers) {
    for (NumberPicker picker : pickers) {
      try {
        int inputValue = Integer.parseInt(picker.input.getText().toString());
        if (picker.value != inputValue) {
          picker.setValue(inputValue);
        }
      } catch (NumberFormatException ignore) {

        // ignore
      }
    }
  }
}
