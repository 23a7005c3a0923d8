/*
 * Shows an inflated DatePicker in an AlertDialog for choosing a birthday. The constructor sets up
 * the buttons, title and layout, tints the spinner dividers and starts the picker at the given
 * date with the dialog as its change listener. Pressing the positive button passes the picker's
 * year, month and day to the OnDateSetListener. The chosen date is written to the saved-instance
 * bundle and read back, so it survives recreation.
 */
package app.core;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

public final class BirthdayPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {
  private final DatePickerDialog.OnDateSetListener dateSetListener;
  public final DatePicker datePicker;

  public BirthdayPickerDialog(FragmentActivity context, DatePickerDialog.OnDateSetListener listener, Calendar initialDate, @StringRes int title) {
    this(context, listener, initialDate, title, (byte) 0);
  }

  private BirthdayPickerDialog(FragmentActivity context, DatePickerDialog.OnDateSetListener listener, Calendar initialDate, @StringRes int title, byte modifier) {
    // Theme 0 makes AlertDialog use the context's default dialog theme.
    super(context, 0);
    this.dateSetListener = listener;
    Context themeContext = this.getContext();
    // -1 and -2 are the positive and negative buttons. Only the positive one calls onClick,
    // because the negative one has no listener and just dismisses.
    this.setButton(-1, themeContext.getText(ResourceIds.string.set), this);
    this.setButton(-2, themeContext.getText(ResourceIds.string.cancel), (DialogInterface.OnClickListener) null);
    this.setIcon(0);
    this.setTitle(title);
    LayoutInflater inflater = (LayoutInflater) themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(ResourceIds.layout.dialog_simple_date_picker, null);
    this.setView(view);
    this.datePicker = (DatePicker) view.findViewById(ResourceIds.id.dialog_simple_date_picker_picker);
    DatePicker datePicker = this.datePicker;
    Resources datePickerResources = Resources.getSystem();

    // The spinner ids are looked up by name in the framework package. getIdentifier returns 0 for
    // a missing name, and tintDivider skips any picker that is not found.
    int dayIdentifier   = datePickerResources.getIdentifier("day", "id", "android");
    int monthIdentifier = datePickerResources.getIdentifier("month", "id", "android");
    int yearIdentifier  = datePickerResources.getIdentifier("year", "id", "android");

    NumberPicker dayPicker = (NumberPicker) datePicker.findViewById(dayIdentifier);
    NumberPicker monthPicker = (NumberPicker) datePicker.findViewById(monthIdentifier);
    NumberPicker yearPicker = (NumberPicker) datePicker.findViewById(yearIdentifier);

    this.tintDivider(dayPicker);
    this.tintDivider(monthPicker);
    this.tintDivider(yearPicker);
    // Calendar months run from 0 to 11, the same scale DatePicker uses.
    this.datePicker.init(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH), this);
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (this.dateSetListener != null) {
      // Clearing focus commits text still being typed into a spinner before the values are read.
      this.datePicker.clearFocus();
      this.dateSetListener.onDateSet(this.datePicker, this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
    }
  }

  @Override
  public final void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    // Passing null also detaches this dialog as change listener, so later changes do not reach
    // this method until onRestoreInstanceState reattaches it.
    this.datePicker.init(year, monthOfYear, dayOfMonth, null);
  }

  @Override
  public final Bundle onSaveInstanceState() {
    Bundle state = super.onSaveInstanceState();
    // Month is stored 0-based; these keys must match the ones read in onRestoreInstanceState.
    state.putInt("year", this.datePicker.getYear());
    state.putInt("month", this.datePicker.getMonth());
    state.putInt("day", this.datePicker.getDayOfMonth());
    return state;
  }

  @Override
  public final void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    int year = savedInstanceState.getInt("year");
    int month = savedInstanceState.getInt("month");
    int day = savedInstanceState.getInt("day");
    this.datePicker.init(year, month, day, this);
  }

  // Colors the picker's selection divider with the theme's primary color via reflection.
  private void tintDivider(NumberPicker picker) {
    if (picker != null) {
      try {
        // Reads a private field of NumberPicker. If the field is absent or inaccessible, the
        // exception is swallowed and the default divider stays.
        Field selectionDivider = picker.getClass().getDeclaredField("mSelectionDivider");
        selectionDivider.setAccessible(true);
        TypedValue value = new TypedValue();

        // With resolveRefs set to true, a color reference is followed, so value.data holds the
        // color itself.
        getContext().getTheme().resolveAttribute(ResourceIds.attr.colorPrimary, value, true);

        int color = value.data;
        selectionDivider.set(picker, new ColorDrawable(color));
        // Redraws so the new divider shows at once.
        picker.invalidate();
      } catch (Exception ignore) {
      }
    }
  }
}
