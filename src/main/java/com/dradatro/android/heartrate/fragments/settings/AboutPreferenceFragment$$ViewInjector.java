/*
 * Wires the about-settings layout to its fragment. Two text views are bound to fields. Three
 * clickable views get debouncing click listeners, each of which forwards to one fragment method.
 * reset clears only the two fields, so the click listeners stay attached to their views.
 */
package com.dradatro.android.heartrate.fragments.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.android.heartrate.pro.R;

public class AboutPreferenceFragment$$ViewInjector<T extends com.dradatro.android.heartrate.fragments.settings.AboutPreferenceFragment> implements ButterKnife.Injector<T> {
  /**
   * Every id is looked up as required, so a layout missing any of the five views makes injection
   * fail with that field's or method's description.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_preference_about_version, "field 'version'");
    target.version = finder.castView(view, R.id.fragment_preference_about_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.fragment_preference_about_rna_version, "field 'rnaVersion'");
    target.rnaVersion = finder.castView(view, R.id.fragment_preference_about_rna_version, "field 'rnaVersion'");
    view = finder.findRequiredView(source, R.id.fragment_preference_about_terms_and_conditions, "method 'onTermsAndConditionsClicked'");
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps. This keeps a double tap
    // from opening the terms screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The view argument is ignored; the target method takes no parameters.
          target.onTermsAndConditionsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_preference_about_help_url, "method 'onHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onHelpClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_preference_about_visit_dradatro, "method 'onVisitDradatroClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onVisitDradatroClicked();
        }
      });
  }

  /**
   * Only the bound fields are nulled; the listeners set in inject are not removed here.
   */
  @Override public void reset(T target) {
    target.version = null;
    target.rnaVersion = null;
  }
}
