/*
 * Edits an integer preference with a seek bar, either over a numeric range from minValue to the
 * android:max attribute or over a list of text labels given to setValues. The stored value is the
 * progress plus minValue; in label mode value N shows label N-1, and 0 shows the deactivated
 * string when one is set. The suffix follows every shown label, in the summary and in the dialog's
 * description. The value is read from storage on initialisation and when the dialog binds, and
 * written only when the dialog is confirmed.
 */
package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppResources;

public class RtSeekBarDialogPreference extends SeekBarDialogPreference
  implements SeekBar.OnSeekBarChangeListener
{
  public static final int DEFAULT_VALUE = 0;
  private TextView descriptionView;
  private String deactivatedString;
  private int maxValue = 100;
  private int minValue = 0;
  private String suffix;
  private SeekBar seekBar;
  private final List<String> values = new ArrayList();
  private int value;

  public RtSeekBarDialogPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Reads max from the Android attribute namespace of the XML declaration, keeping 100 when it
    // is absent.
    this.maxValue = paramAttributeSet.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
  }

  // A value of 0 shows the deactivated label if one is set; otherwise values are 1-based labels
  private String currentLabel()
  {
    if ((this.value == 0) && (this.deactivatedString != null))
      return this.deactivatedString;
    // With suffix "min", value 5 shows "5 min".
    if (this.values.isEmpty() || (this.value < 1))
      return this.value + " " + this.suffix;
    // Value 3 with labels "low", "mid", "high" shows "high" followed by the suffix.
    return this.values.get(-1 + this.value) + " " + this.suffix;
  }

  @Override
  protected void onBindDialogView(View paramView)
  {
    super.onBindDialogView(paramView);
    this.seekBar = ((SeekBar)paramView.findViewById(AppResources.id.dialog_seekbar_seekbar));
    // Label mode allows progress 0 to size, one step per label plus 0; range mode spans max minus
    // min, so min 10 and max 60 give 0 to 50.
    if (!this.values.isEmpty())
      this.seekBar.setMax(this.values.size());
    else
      this.seekBar.setMax(this.maxValue - this.minValue);
    this.descriptionView = ((TextView)paramView.findViewById(AppResources.id.dialog_seekbar_description));
    this.seekBar.setOnSeekBarChangeListener(this);
    if (shouldPersist())
      this.value = getPersistedInt(0);
    else
      this.value = 0;
    // Inverse of onProgressChanged: min 10 and a stored 25 give progress 15.
    this.seekBar.setProgress(this.value - this.minValue);
    this.descriptionView.setText(currentLabel());
  }

  @Override
  protected void onDialogClosed(boolean paramBoolean)
  {
    super.onDialogClosed(paramBoolean);
    if ((paramBoolean) && (shouldPersist()))
    {
      if (callChangeListener(Integer.valueOf(this.value)))
      {
        persistInt(this.value);
        updateSummary();
      }
    }
  }

  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    this.value = (paramInt + this.minValue);
    if (paramBoolean)
      updateValue();
  }

  @Override
  public void onSetInitialValue(boolean paramBoolean, Object paramObject)
  {
    super.onSetInitialValue(paramBoolean, paramObject);
    // A stored value is read only when restoring; otherwise value starts at 0, and paramObject is
    // not used.
    if ((paramBoolean) && (shouldPersist()))
      this.value = getPersistedInt(0);
    else
      this.value = 0;
    updateSummary();
  }

  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }

  public void setDeactivatedString(String paramString)
  {
    this.deactivatedString = paramString;
    updateSummary();
  }

  /**
   * Neither the seek bar nor the summary is refreshed here; the new minimum applies from the next
   * bind.
   */
  public void setMinValue(int paramInt)
  {
    this.minValue = paramInt;
  }

  public void setSuffix(String paramString)
  {
    this.suffix = paramString;
    updateSummary();
  }

  public void setValues(String... paramArrayOfString)
  {
    this.values.clear();
    // A null or empty array leaves the list cleared, returning to range mode, without refreshing
    // the summary.
    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0))
      return;
    this.values.addAll(Arrays.asList(paramArrayOfString));
    if (this.seekBar != null)
      this.seekBar.setMax(paramArrayOfString.length);
    updateSummary();
  }

  public void updateSummary()
  {
    setSummary(currentLabel());
  }

  public void updateValue()
  {
    this.descriptionView.setText(currentLabel());
  }
}
