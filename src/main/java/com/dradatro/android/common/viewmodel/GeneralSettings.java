package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.preference.SettingObservable;

/**
 * General settings of the user on this device. The key strings are the stored preference names.
 */
public class GeneralSettings
{
	public static final String KEY_AUTO_UPLOAD = "AutoUpload";
	public static final String KEY_FIRST_VIEW_AFTER_LOGIN = "FirstViewAfterLogin";
	public static final String KEY_APP_INVITES_COMPLETED = "AppInvitesCompleted";
	public static final String KEY_APP_INVITES_USERS = "AppInvitesUsers";

	public SettingObservable<Boolean> autoUpload = new SettingObservable<Boolean>(Boolean.class, KEY_AUTO_UPLOAD, true);
	public SettingObservable<Boolean> isFirstViewAfterLogin = new SettingObservable<Boolean>(Boolean.class, KEY_FIRST_VIEW_AFTER_LOGIN, false);
	/** How often the user sent Facebook invites. */
	public SettingObservable<Integer> appInvitesCompleted = new SettingObservable<Integer>(Integer.class, KEY_APP_INVITES_COMPLETED, 0);
	/** How many friends the user invited in all. */
	public SettingObservable<Integer> appInvitesUsers = new SettingObservable<Integer>(Integer.class, KEY_APP_INVITES_USERS, 0);
}
