/*
 * Attaches a click listener to the download view of a GoProFragment that forwards accepted clicks
 * to onDownloadClicked, and detaches it on unbind.
 */
package com.dradatro.android.heartrate.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;

public class GoProFragment_ViewBinding implements Unbinder {
  private GoProFragment target;

  /**
   * Kept here because the fragment has no field for this view, so unbind needs it to remove the
   * listener.
   */
  private View downloadView;

  @UiThread
  public GoProFragment_ViewBinding(final GoProFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.download, "method 'onDownloadClicked'");
    downloadView = view;
    // The debouncing listener drops a click arriving before the main thread handles its next
    // message, so a double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDownloadClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoProFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
