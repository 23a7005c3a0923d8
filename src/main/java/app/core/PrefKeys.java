package app.core;

import java.util.Calendar;

/**
 * The heart-rate app's own stored settings and flags, each a preference with a key and a default.
 * Shared through PrefsHolder.instance.
 */
public final class PrefKeys {
    public final GoldPreference<Boolean> tutorialShown = new GoldPreference(Boolean.class, "tutorialShown", Boolean.FALSE);
    public final GoldPreference<Boolean> disclaimerShown = new GoldPreference(Boolean.class, "disclaimerShown", Boolean.FALSE);
    /**
     * The measure-screen hint may show at all.
     */
    public final GoldPreference<Boolean> overlayEnabled = new GoldPreference(Boolean.class, "overlayEnabled", Boolean.TRUE);
    /**
     * Set when the user taps the hint away; Back on the measure page clears it.
     */
    public final GoldPreference<Boolean> overlayDismissed = new GoldPreference(Boolean.class, "overlayDismissed", Boolean.FALSE);
    public final GoldPreference<Boolean> autoShareWorkout = new GoldPreference(Boolean.class, "autoShareWorkout", Boolean.FALSE);
    public final GoldPreference<Boolean> proDialogHidden = new GoldPreference(Boolean.class, "proDialogHidden", Boolean.FALSE);

    public final GoldPreference<Boolean> reminderEnabled = new GoldPreference(Boolean.class, "reminderEnabled", Boolean.FALSE);
    public final GoldPreference<Calendar> reminderTimeSetting = new GoldPreference(Calendar.class, "reminderTime", defaultReminderTime());
    /**
     * Same preference as reminderTimeSetting.
     */
    public final GoldPreference<Calendar> reminderTime = reminderTimeSetting;
    public final GoldPreference<Boolean> vibrateEnabled = new GoldPreference(Boolean.class, "reminderVibrate", Boolean.TRUE);
    /**
     * The reminder screen's names for the daily reminder on/off and its vibration: the same
     * preferences as reminderEnabled and vibrateEnabled, which the scheduler reads.
     */
    public final GoldPreference<Boolean> reminderDaysSetting = reminderEnabled;
    public final GoldPreference<Boolean> reminderSoundSetting = vibrateEnabled;

    public final GoldPreference<Boolean> hrAlertSetting = new GoldPreference(Boolean.class, "hrAlert", Boolean.FALSE);
    public final GoldPreference<Boolean> zoneAlertSetting = new GoldPreference(Boolean.class, "zoneAlert", Boolean.FALSE);
    public final GoldPreference<Boolean> keepScreenOnSetting = new GoldPreference(Boolean.class, "keepScreenOn", Boolean.TRUE);

    /**
     * 8:00 in the morning.
     */
    private static Calendar defaultReminderTime() {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
