/*
 * Base for the settings screens. onCreate has the subclass load its preference XML and look up its
 * entries, then attach its handlers, and it turns on the options menu. While the fragment is
 * resumed, a listener sends every shared-preference key change to GoldPreference.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Bundle;

public abstract class BasePreferenceFragment extends CompatPreferenceFragment {

    /**
     * Kept in a field so that the same instance is registered in onResume and removed in onPause.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener changeListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            GoldPreference.onPreferenceChanged(key);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadPreferences must run first, because each subclass's setupListeners uses the entries
        // it looks up.
        loadPreferences();
        setupListeners();

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(changeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(changeListener);
    }

    protected abstract void setupListeners();

    protected abstract void loadPreferences();
}
