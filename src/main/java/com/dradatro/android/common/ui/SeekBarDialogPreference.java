/*
 * Builds the seek bar preference's dialog content in code rather than from a layout: a vertical
 * layout padded by 16 dp on every side, holding a text view and then a seek bar, each tagged with
 * a fixed id. The constructor sets the standard OK and Cancel button texts.
 */
package com.dradatro.android.common.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.AppResources;

/**
 * Dialog preference whose dialog holds a description text and a seek bar
 * (ids dialog_seekbar_description and dialog_seekbar_seekbar). Subclasses
 * bind the views and persist the value.
 */
public class SeekBarDialogPreference extends DialogPreference
{
  public SeekBarDialogPreference(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setPositiveButtonText(android.R.string.ok);
    setNegativeButtonText(android.R.string.cancel);
  }

  @Override
  protected View onCreateDialogView()
  {
    Context context = getContext();
    // Converts 16 dp to pixels with the screen density, and the cast truncates: density 2.0 gives
    // 32 px and density 1.5 gives 24 px.
    int padding = (int)(16 * context.getResources().getDisplayMetrics().density);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(padding, padding, padding, padding);
    TextView description = new TextView(context);
    // Without this id, a findViewById on the dialog view would return null for the description.
    description.setId(AppResources.id.dialog_seekbar_description);
    layout.addView(description);
    SeekBar seekBar = new SeekBar(context);
    // The seek bar needs its own id for the same reason.
    seekBar.setId(AppResources.id.dialog_seekbar_seekbar);
    layout.addView(seekBar);
    return layout;
  }
}
