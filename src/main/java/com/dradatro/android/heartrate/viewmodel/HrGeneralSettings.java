/*
 * Adds heart-rate-specific general settings to GeneralSettings: sound and auto start (both
 * defaulting on), a data location, counters for measurements while not logged on and invite
 * starts, and a promo version. autoStartDone has no key and is a plain BooleanObservable, so it
 * starts false in every new instance. promoVersion's default is a random 0 or 1 drawn once per
 * instance.
 */
package com.dradatro.android.heartrate.viewmodel;

import com.dradatro.android.common.util.preference.SettingObservable;
import com.dradatro.android.common.viewmodel.GeneralSettings;

import gueei.binding.observables.BooleanObservable;

import java.util.Random;

public class HrGeneralSettings extends GeneralSettings {

    public static final String KEY_DATA_LOCATION = "DataLocation";
    public static final String KEY_PROMO_VALUE = "PromoValuePage";
    public static final String KEY_APP_INVITES_CMPLETED = "AppInvitesCompleted";
    public static final String KEY_APP_INVITES_USERS = "AppInvitesUsers";
    public static final String KEY_SOUND = "SoundOn";
    public static final String KEY_TUTORIAL = "tutorial";
    public static final String KEY_AUTO_START = "AutoStart";
    public static final String KEY_CNTR_NOT_LOGGED_ON_MEASUREMENTS = "NotLoggedOnMeasurements";
    /**
     * The only key kept private; outside code reaches this setting only through the fbInviteStarts
     * field.
     */
    private static final String KEY_FB_INVITE_ACTIVITY_STARTS = "fbInviteStarts";
    public SettingObservable< Boolean> enableSound           = new SettingObservable<Boolean>( Boolean.class, KEY_SOUND, true );
    public SettingObservable< Boolean> autoStart             = new SettingObservable<Boolean>( Boolean.class, KEY_AUTO_START, true );
    public BooleanObservable autoStartDone   = new BooleanObservable(false);
    /**
     * The only Integer setting here given SettingObservable.mapperInt; its default is 1.
     */
    public SettingObservable< Integer> dataLocation = new SettingObservable<>(Integer.class, KEY_DATA_LOCATION, 1, SettingObservable.mapperInt);
    public SettingObservable<Integer> notLoggedOnMeasurements = new SettingObservable<>(Integer.class, KEY_CNTR_NOT_LOGGED_ON_MEASUREMENTS, 0);
    public SettingObservable<Integer> fbInviteStarts = new SettingObservable<>(Integer.class, KEY_FB_INVITE_ACTIVITY_STARTS, 0);
    /**
     * nextInt(2) yields 0 or 1, seeded from the current time, so two instances can get different
     * defaults.
     */
    public SettingObservable<Integer> promoVersion = new SettingObservable<>(Integer.class, KEY_PROMO_VALUE, new Random(System.currentTimeMillis()).nextInt(2));
}
