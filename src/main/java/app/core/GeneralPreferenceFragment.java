/*
 * Shows the general settings from pref_general and wires the tutorial entry to open the tutorial
 * screen. bindPrefs is static, and SettingsPreferenceFragment also uses it to fill a GeneralPrefs
 * from its combined screen.
 */
package app.core;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.heartrate.pro.R;

public final class GeneralPreferenceFragment extends BasePreferenceFragment {

    private final GeneralPrefs prefs = new GeneralPrefs();

    /**
     * Fills the holder by key. The alert and screen-on keys come from the shared PrefKeys, which
     * is created on first use, and the tutorial key is a string resource. A key not on the screen
     * leaves its field null, and the casts expect CheckBoxPreference entries.
     */
    public static void bindPrefs(GeneralPrefs prefs, PreferenceScreen prefScreen) {
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefKeys();
        }
        PrefKeys keys = PrefsHolder.instance;
        prefs.hrAlertPref = (CheckBoxPreference) prefScreen.findPreference(keys.hrAlertSetting.getKey());
        prefs.zoneAlertPref = (CheckBoxPreference) prefScreen.findPreference(keys.zoneAlertSetting.getKey());
        prefs.keepScreenOnPref = (CheckBoxPreference) prefScreen.findPreference(keys.keepScreenOnSetting.getKey());
        prefs.tutorialPref = prefScreen.findPreference(prefScreen.getContext().getString(R.string.pref_key_tutorial));
    }

    @Override
    protected final void setupListeners() {
        PreferenceManagerHelper.getPreferenceScreen(preferenceManager);
        FragmentActivity activity = getActivity();
        // tutorialPref must already be found by loadPreferences, which the base onCreate runs
        // before this.
        prefs.tutorialPref.setOnPreferenceClickListener(new TutorialClickListener(activity));
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_general);
        bindPrefs(prefs, PreferenceManagerHelper.getPreferenceScreen(preferenceManager));
    }

    public static final class GeneralPrefs {
        public CheckBoxPreference hrAlertPref;
        public CheckBoxPreference zoneAlertPref;
        public CheckBoxPreference keepScreenOnPref;
        public Preference tutorialPref;
    }
}
