/*
 * Reminder settings screen. loadPreferences finds the time, days and sound entries by keys from
 * the shared PrefKeys. setupListeners sends every change of them to GoldPreference and fills in
 * the time entry's summary and dialog value from the stored time. Each time the fragment stops,
 * ProHelper reschedules the reminder notification.
 */
package app.core;

import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.util.preference.TimePreference;
import com.dradatro.android.heartrate.pro.R;

public class NotificationPreferenceFragment extends BasePreferenceFragment {

    private final NotificationPrefs prefs = new NotificationPrefs();

    /**
     * One stateless instance serves all three entries. Returning true lets each new value be
     * stored.
     */
    static final class ReminderChangeListener implements Preference.OnPreferenceChangeListener {

        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            GoldPreference.onPreferenceValueChanged(preference.getKey(), newValue);
            return true;
        }
    }

    /**
     * Every stop of this fragment, including moving to another screen, schedules the reminder
     * again from the stored settings.
     */
    @Override
    public void onStop() {
        super.onStop();
        FragmentActivity activity = getActivity();
        ProHelper.scheduleNotification(activity);
    }

    @Override
    protected final void setupListeners() {
        ReminderChangeListener reminderChangeListener = new ReminderChangeListener();
        // PrefKeys is created here if no other screen has created it yet.
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefKeys();
        }
        PrefKeys keys = PrefsHolder.instance;

        prefs.reminderTimePref.setOnPreferenceChangeListener(reminderChangeListener);
        // The summary is formatted once, from the stored reminder time, when listeners are set up;
        // the time dialog opens at the same time.
        prefs.reminderTimePref.setSummary(TimePreference.summaryFormatter(
                getActivity()).format(keys.reminderTimeSetting.get().getTime()));
        ((TimePreference) prefs.reminderTimePref).setTime(keys.reminderTimeSetting.get());
        prefs.reminderDaysPref.setOnPreferenceChangeListener(reminderChangeListener);
        prefs.soundPref.setOnPreferenceChangeListener(reminderChangeListener);
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_notification);
        PreferenceScreen prefScreen = PreferenceManagerHelper.getPreferenceScreen(preferenceManager);

        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefKeys();
        }
        PrefKeys keys = PrefsHolder.instance;
        // The entries are looked up by the same PrefKeys keys whose stored values setupListeners
        // reads, so these keys must match the keys in the XML.
        prefs.reminderTimePref = prefScreen.findPreference(keys.reminderTimeSetting.getKey());
        prefs.reminderDaysPref = prefScreen.findPreference(keys.reminderDaysSetting.getKey());
        prefs.soundPref = prefScreen.findPreference(keys.reminderSoundSetting.getKey());
    }

    /**
     * Unlike the other holders, these fields are package-private, and only loadPreferences fills
     * them.
     */
    public static final class NotificationPrefs {
        Preference reminderTimePref;
        Preference reminderDaysPref;
        Preference soundPref;
    }
}
