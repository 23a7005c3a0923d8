/*
 * Declares heart-rate-specific app settings on top of AppSettings as SettingObservable fields,
 * each tied to a public key constant and a typed default. Session counters and a last-session
 * timestamp start at zero, flags for dialogs, tutorials and clings start false, and lastShownAd
 * starts as VALUE_LAST_GO_PRO. Keeping the keys public lets other code refer to the same setting
 * names the fields use.
 */
package com.dradatro.android.heartrate.viewmodel;

import com.dradatro.android.common.util.preference.SettingObservable;
import com.dradatro.android.common.viewmodel.AppSettings;

public class HrAppSettings extends AppSettings {
    public static final String KEY_LAST_COMPLETED_SESSION_TIME = "LastCompletedSessionTime";
    public static final String KEY_COMPLETED_SESSIONS_COUNT = "CompletedSessionsCount";
    public static final String KEY_LAST_SHOWN_AD = "LastShownAd";
    public static final String KEY_NO_TORCH_DIALOG = "NoTorchDialog";
    public static final String KEY_INITIAL_TUTORIAL_SHOWN = "InitialTutorialShown";
    public static final String KEY_COMPLETED_SESSIONS_OVERALL_COUNT = "CompletedSessionsOverallCount";
    public static final String KEY_UPSELLING_AD_FREQUENCY_SESSION_COMPLETED = "UpsellingAdFrequencySessionCompleted";
    /**
     * These two constants are values for lastShownAd, not keys.
     */
    public static final String VALUE_LAST_GO_PRO = "GoPro";
    public static final String VALUE_LAST_CROSS_PROMO = "CrossPromo";
    public static final String KEY_CLING_ADDITIONAL_INFOS = "ClingAdditionalInfos";
    /**
     * The key string, not the constant or field name, identifies the setting, so changing
     * "ClingFilterHistory1" detaches the field from any value held under the old string.
     */
    public static final String KEY_CLING_FILTER = "ClingFilterHistory1";

    /**
     * The default must be the Long literal 0L; a plain 0 would be an Integer and would not match
     * Long.class.
     */
    public SettingObservable<Long> lastCompletedSessionTime = new SettingObservable<>(Long.class, KEY_LAST_COMPLETED_SESSION_TIME, 0L);
    public SettingObservable<Integer> completedSessionsCount = new SettingObservable<>(Integer.class, KEY_COMPLETED_SESSIONS_COUNT, 0);
    public SettingObservable<Integer> upsellingAdFrequencySessionCompleted = new SettingObservable<>(Integer.class, KEY_UPSELLING_AD_FREQUENCY_SESSION_COMPLETED, 0);
    /**
     * Starts as the go-pro value until code stores a different one.
     */
    public SettingObservable<String> lastShownAd = new SettingObservable<>(String.class, KEY_LAST_SHOWN_AD, VALUE_LAST_GO_PRO);
    public SettingObservable<Boolean> isNoTorchDialogShown = new SettingObservable<>(Boolean.class, KEY_NO_TORCH_DIALOG, false);
    public SettingObservable<Boolean> clingAdditionalInfos = new SettingObservable<>(Boolean.class, KEY_CLING_ADDITIONAL_INFOS, false);
    public SettingObservable<Boolean> clingFilter = new SettingObservable<>(Boolean.class, KEY_CLING_FILTER, false);
    public SettingObservable<Boolean> initialTutorialShown = new SettingObservable<>(Boolean.class, KEY_INITIAL_TUTORIAL_SHOWN, false);
    public SettingObservable<Integer> completedSessionsOverallCount = new SettingObservable<>(Integer.class, KEY_COMPLETED_SESSIONS_OVERALL_COUNT, 0);
}
