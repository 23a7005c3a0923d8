/*
 * Lets the user pick one entry from a list of (distance, label) pairs on a seek bar whose progress
 * is the list index, and stores that entry's float. selectIndexFromPersisted maps the stored float
 * back to an index whenever entries are set, the initial value arrives or the dialog binds,
 * falling back to a caller-given index. onProgressChanged keeps the index current while the dialog
 * is open, and confirming the dialog persists the matching float. The summary and the dialog's
 * description both show the selected entry's label.
 */
package com.dradatro.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.AppResources;

public class DistanceSeekBarDialogPreference extends SeekBarDialogPreference
  implements SeekBar.OnSeekBarChangeListener
{
  public static final int DEFAULT_VALUE = 0;
  private TextView descriptionView;
  private int initialIndex = 0;
  /**
   * Index into valuesAndLabels, read by currentLabel and onDialogClosed.
   */
  private int selectedIndex;
  private SeekBar seekBar;
  private final List<Pair<Float, String>> valuesAndLabels = new ArrayList();

  public DistanceSeekBarDialogPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  private String currentLabel()
  {
    // An empty list shows a dash, so the summary can be set before any entries exist.
    if (this.valuesAndLabels.isEmpty())
      return "-";
    return (String)((Pair)this.valuesAndLabels.get(this.selectedIndex)).second;
  }

  // Falls back to the initial index when no entry matches the persisted distance
  private void selectIndexFromPersisted()
  {
    this.selectedIndex = this.initialIndex;
    // With nothing stored, 1.0 is looked up like any other value.
    float f = getPersistedFloat(1.0F);
    for (int i = 0; ; i++)
    {
      if (i >= this.valuesAndLabels.size())
        break;
      // Floats match within 0.0001, e.g. a stored 2.00005 selects an entry of 2.0 because the
      // difference is 0.00005.
      if (Math.abs(((Float)((Pair)this.valuesAndLabels.get(i)).first).floatValue() - f) < 0.0001F)
      {
        this.selectedIndex = i;
        break;
      }
    }
  }

  @Override
  protected void onBindDialogView(View paramView)
  {
    super.onBindDialogView(paramView);
    this.seekBar = ((SeekBar)paramView.findViewById(AppResources.id.dialog_seekbar_seekbar));
    // Progress runs from 0 to size minus one, one step per entry; four entries give 0 to 3.
    this.seekBar.setMax(-1 + this.valuesAndLabels.size());
    this.descriptionView = ((TextView)paramView.findViewById(AppResources.id.dialog_seekbar_description));
    this.seekBar.setOnSeekBarChangeListener(this);
    selectIndexFromPersisted();
    // The listener is already attached, so this may fire onProgressChanged with fromUser false,
    // which only reassigns the same index and leaves the text alone; the description is therefore
    // set explicitly next.
    this.seekBar.setProgress(this.selectedIndex);
    this.descriptionView.setText(currentLabel());
  }

  @Override
  protected void onDialogClosed(boolean paramBoolean)
  {
    super.onDialogClosed(paramBoolean);
    if ((paramBoolean) && (shouldPersist()))
    {
      Float localValue = (Float)((Pair)this.valuesAndLabels.get(this.selectedIndex)).first;
      // The change listener gets the Float that would be stored, and may veto it.
      if (callChangeListener(localValue))
      {
        persistFloat(localValue.floatValue());
        updateSummary();
      }
    }
  }

  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    this.selectedIndex = paramInt;
    if (paramBoolean)
      updateValue();
  }

  @Override
  public void onSetInitialValue(boolean paramBoolean, Object paramObject)
  {
    super.onSetInitialValue(paramBoolean, paramObject);
    selectIndexFromPersisted();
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

  /**
   * The entries are copied into this preference's own list; paramInt is the index kept when the
   * stored value matches none of them.
   */
  public void setValuesAndLabels(List<Pair<Float, String>> paramList, int paramInt)
  {
    this.valuesAndLabels.clear();
    this.valuesAndLabels.addAll(paramList);
    this.initialIndex = paramInt;
    selectIndexFromPersisted();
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
