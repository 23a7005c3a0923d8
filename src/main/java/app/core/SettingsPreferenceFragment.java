/*
 * Combines the general, personal and more sections into one screen. loadPreferences inflates an
 * empty root, adds a titled category before inflating each section's XML, and then fills three
 * holders with the single-section fragments' static lookup helpers. setupListeners runs those
 * fragments' binding code on the same holders. onResume sets the action bar title and shows the
 * bar. The host must be a SettingsActivity, because every getActivity result is cast to it.
 */
package app.core;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.pro.R;

public final class SettingsPreferenceFragment extends BasePreferenceFragment {

    /**
     * One holder per section. Each is filled in loadPreferences and read in setupListeners.
     */
    private final GeneralPreferenceFragment.GeneralPrefs generalPrefs = new GeneralPreferenceFragment.GeneralPrefs();
    private final PersonalPreferenceFragment.PersonalPrefs personalPrefs = new PersonalPreferenceFragment.PersonalPrefs();
    private final MorePreferenceFragment.MorePrefs morePrefs = new MorePreferenceFragment.MorePrefs();

    @Override
    public final void onResume() {
        super.onResume();

        // Set the action bar title
        ((SettingsActivity) getActivity())
                .getSupportActionBar()
                .setTitle(R.string.settings);

        // Ensure the action bar is shown if it's not already visible
        if (!((SettingsActivity) getActivity()).getSupportActionBar().isShowing()) {
            ((SettingsActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    protected final void loadPreferences() {
        // Start with an empty preferences file
        addPreferencesFromResource(R.xml.pref_empty);

        // Obtain the root PreferenceScreen
        PreferenceScreen prefScreen = PreferenceManagerHelper.getPreferenceScreen(preferenceManager);

        // General Settings Category
        PreferenceCategory generalCategory = new PreferenceCategory(getActivity());
        generalCategory.setTitle(R.string.general_settings);
        // Each category is added to the root before its section is inflated. The section's entries
        // then follow that header on the root screen, so the order is header, entries, next
        // header, and so on.
        prefScreen.addPreference(generalCategory);
        addPreferencesFromResource(R.xml.pref_general);

        // Personal Settings Category
        PreferenceCategory personalCategory = new PreferenceCategory(getActivity());
        personalCategory.setTitle(R.string.settings_personal);
        prefScreen.addPreference(personalCategory);
        addPreferencesFromResource(R.xml.pref_personal);

        // More Settings Category
        PreferenceCategory moreCategory = new PreferenceCategory(getActivity());
        moreCategory.setTitle(R.string.settings_header_more);
        prefScreen.addPreference(moreCategory);
        addPreferencesFromResource(R.xml.pref_dradatro);

        // Bind the preferences
        GeneralPreferenceFragment.bindPrefs(generalPrefs, prefScreen);
        PersonalPreferenceFragment.findPrefs(personalPrefs, prefScreen);
        MorePreferenceFragment.bindPrefs(morePrefs, prefScreen);
    }

    @Override
    protected final void setupListeners() {
        // Set up listeners for each preference category
        GeneralPreferenceFragment.GeneralPrefs prefs = generalPrefs;
        PreferenceManagerHelper.getPreferenceScreen(preferenceManager);
        SettingsActivity activity = (SettingsActivity) getActivity();
        // Same wiring as GeneralPreferenceFragment.setupListeners, applied to the combined
        // screen's tutorial entry.
        prefs.tutorialPref.setOnPreferenceClickListener(new TutorialClickListener(activity));

        // Bind account preferences
        PreferenceScreen accountScreen = PreferenceManagerHelper.getPreferenceScreen(preferenceManager);
        PersonalPreferenceFragment.PersonalPrefs defaultPrefs = personalPrefs;
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();
        // The account summary and the notification routing are set from the session as it is at
        // this point, when the screen is created.
        PersonalPreferenceFragment.bindAccountPrefs(defaultPrefs, accountScreen, settingsActivity);

        // Bind the more section's preferences
        PreferenceScreen moreScreen = PreferenceManagerHelper.getPreferenceScreen(preferenceManager);
        MorePreferenceFragment.MorePrefs morePrefsBinding = morePrefs;
        SettingsActivity settingsActivity2 = (SettingsActivity) getActivity();
        // When pro is already available, the promo entry is removed from this root screen here.
        MorePreferenceFragment.bindActions(morePrefsBinding, moreScreen, settingsActivity2);
    }
}
