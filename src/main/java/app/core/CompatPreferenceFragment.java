package app.core;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.support.preference.fragment.PreferenceFragment;

/**
 * The support preference fragment with its PreferenceManager at hand for subclasses, which also
 * holds the fragment's root screen (see PreferenceManagerHelper).
 */
public abstract class CompatPreferenceFragment extends PreferenceFragment {

    /**
     * Set in onCreate, before subclasses load their preferences.
     */
    protected PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = getPreferenceManager();
    }

    @Override
    public void setPreferenceScreen(PreferenceScreen screen) {
        super.setPreferenceScreen(screen);
        PreferenceManagerHelper.setPreferences(getPreferenceManager(), screen);
    }
}
