// Stand-in for the support-library PreferenceFragment this app shipped (com.support.preference.fragment), which no
// registry serves: a support Fragment showing a PreferenceScreen in a list, with only the members this app uses.
package com.support.preference.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Shows the preference screen in a ListView built in code rather than from a layout, binding the
 * screen only when both the list and a screen exist, so a screen set before onCreateView or after
 * onDestroyView is bound when the next view is made. A click on a preference that names a fragment
 * goes to the activity first, if it implements the callback, and reaches the screen only when the
 * activity declines.
 */
public abstract class PreferenceFragment extends Fragment {

    /**
     * The activity gets a click on a preference that names a fragment, to show that fragment.
     */
    public interface OnPreferenceStartFragmentCallback {
        boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref);
    }

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getActivity(), 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        bindPreferences();
        return list;
    }

    @Override
    public void onDestroyView() {
        list = null;
        super.onDestroyView();
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        preferenceScreen = screen;
        bindPreferences();
    }

    /**
     * Adds the preferences of the xml resource to the screen.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        setPreferenceScreen(preferenceManager.inflateFromResource(getActivity(), preferencesResId, preferenceScreen));
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    private void bindPreferences() {
        if (list == null || preferenceScreen == null) {
            return;
        }
        preferenceScreen.bind(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Preference && ((Preference) item).getFragment() != null
                        && getActivity() instanceof OnPreferenceStartFragmentCallback
                        && ((OnPreferenceStartFragmentCallback) getActivity())
                                .onPreferenceStartFragment(PreferenceFragment.this, (Preference) item)) {
                    return;
                }
                preferenceScreen.onItemClick(parent, view, position, id);
            }
        });
    }
}
