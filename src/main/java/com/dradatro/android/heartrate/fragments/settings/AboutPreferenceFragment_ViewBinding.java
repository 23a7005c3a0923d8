/*
 * Connects the about-settings fragment to its inflated layout. The constructor finds the version
 * label and three clickable views under the given root. It writes the label into the fragment and
 * makes each clickable view call one fragment method when tapped. It keeps the fragment and those
 * three views in fields so that unbind can detach every listener and clear the fragment's field.
 * unbind works once per binding, and a second call throws.
 */
package com.dradatro.android.heartrate.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.heartrate.pro.R;

public class AboutPreferenceFragment_ViewBinding implements Unbinder {
    private AboutPreferenceFragment target;

    private View viewTermsAndConditions;

    private View viewHelpUrl;

    @UiThread
    public AboutPreferenceFragment_ViewBinding(final AboutPreferenceFragment target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing or the view has another type, and the
        // quoted text names the member in that error.
        target.version = Utils.findRequiredViewAsType(source, R.id.fragment_preference_about_version, "field 'version'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.fragment_preference_about_terms_and_conditions, "method 'onTermsAndConditionsClicked'");
        viewTermsAndConditions = view;
        // The debouncing listener drops a repeated tap that arrives before it re-enables itself,
        // so a quick double tap runs the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsAndConditionsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_preference_about_help_url, "method 'onHelpClicked'");
        viewHelpUrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_preference_about_visit_dradatro, "method 'onVisitDradatroClicked'");
        viewVisitDradatro = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVisitDradatroClicked();
            }
        });
    }

    /**
     * Declared after the constructor but still assigned there; field order in the class body does
     * not affect this.
     */
    private View viewVisitDradatro;

    @Override
    @CallSuper
    public void unbind() {
        AboutPreferenceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the rest makes any later unbind fail at the check above instead of
        // touching views that were already cleared.
        this.target = null;

        target.version = null;

        viewTermsAndConditions.setOnClickListener(null);
        viewTermsAndConditions = null;
        viewHelpUrl.setOnClickListener(null);
        viewHelpUrl = null;
        viewVisitDradatro.setOnClickListener(null);
        viewVisitDradatro = null;
    }
}
