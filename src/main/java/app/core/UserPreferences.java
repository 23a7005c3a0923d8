/*
 * Declares the app's user-level settings as typed preference entries, each built from a value
 * class, a stored key and a default. The entries are created with each instance, as through
 * PreferenceHolder's getter, and callers read or write values through the entry objects. Only
 * alwaysOpenSharingView and showFriendsPermissionRequest are final; every other field can be
 * reassigned to another entry.
 */
package app.core;

public final class UserPreferences {
    /**
     * The raw constructor is assigned to a typed field, so the compiler does not check that the
     * class argument matches the type parameter; the two must be kept in step by hand.
     */
    public final GoldPreference<Boolean> alwaysOpenSharingView = new GoldPreference(Boolean.class, "alwaysOpenSharingView", Boolean.valueOf(true));
    /**
     * Each key string names the stored value, so renaming a field is harmless, but changing a key
     * detaches the entry from values already stored under the old key.
     */
    public GoldPreference<Integer> appRatingRatedVersion = new GoldPreference(Integer.class, "AppRatingRatedVersion", Integer.valueOf(0));
    public GoldPreference<Boolean> appRatingEnabled = new GoldPreference(Boolean.class, "AppRatingEnabled", Boolean.valueOf(true));
    /**
     * Time entries are longs that start from 0 until a value is written.
     */
    public GoldPreference<Long> appRatingLastDisplayTime = new GoldPreference(Long.class, "AppRatingLastDisplayTime", Long.valueOf(0));
    public GoldPreference<Long> appRatingTimestamp = new GoldPreference(Long.class, "AppRatingTimestamp", Long.valueOf(0));
    public GoldPreference<Integer> appStartCount = new GoldPreference(Integer.class, "appStartCount", Integer.valueOf(0));
    public GoldPreference<Boolean> autoShareFacebook = new GoldPreference(Boolean.class, "AutoShareFacebook", Boolean.valueOf(false));
    public GoldPreference<Boolean> autoShareTwitter = new GoldPreference(Boolean.class, "AutoShareTwitter", Boolean.valueOf(false));
    public GoldPreference<Integer> feelGoodVersionCode = new GoldPreference(Integer.class, "feelGoodVersionCode", Integer.valueOf(0));
    public GoldPreference<Boolean> forceFbLogin = new GoldPreference(Boolean.class, "ForceFbLogin", Boolean.valueOf(false));
    public GoldPreference<Long> firstAppStart = new GoldPreference(Long.class, "firstAppStart", Long.valueOf(0));
    public GoldPreference<Boolean> hasSeenWelcomeTour = new GoldPreference(Boolean.class, "HasSeenWelcomeTour", Boolean.valueOf(false));
    public GoldPreference<String> hubsUrl = new GoldPreference(String.class, "hubsUrl", "");
    public GoldPreference<Boolean> initialOnlineHistorySync = new GoldPreference(Boolean.class, "InitialOnlineHistorySync", Boolean.valueOf(false));
    public GoldPreference<Boolean> isAppInForeground = new GoldPreference(Boolean.class, "isAppInForeground", Boolean.valueOf(false));
    public GoldPreference<Boolean> isFirstViewAfterLogin = new GoldPreference(Boolean.class, "IsFirstViewAfterLogin", Boolean.valueOf(false));
    public GoldPreference<Boolean> isUpgrade = new GoldPreference(Boolean.class, "IsUpgrade", Boolean.valueOf(false));
    public GoldPreference<Integer> lastInstalledVersion = new GoldPreference(Integer.class, "LastInstalledVersion", Integer.valueOf(0));
    /**
     * Defaults differ: this entry and versionCode start at -1, while lastInstalledVersion and
     * appRatingRatedVersion start at 0, so comparisons must use each entry's own default.
     */
    public GoldPreference<Integer> lastSeenWhatsNewVersion = new GoldPreference(Integer.class, "LastSeenWhatsNewVersion", Integer.valueOf(-1));
    /**
     * This is a stored preference; LoginState has a separate field of the same name.
     */
    public GoldPreference<Boolean> loginTracked = new GoldPreference(Boolean.class, "LoginTracked", Boolean.valueOf(false));
    /**
     * The playlist id starts at -1, while the playlist name and artwork start empty.
     */
    public GoldPreference<Long> playlistId = new GoldPreference(Long.class, "PlaylistId", Long.valueOf(-1));
    public GoldPreference<String> playlistName = new GoldPreference(String.class, "PlaylistName", "");
    public GoldPreference<String> playlistArtworkUri = new GoldPreference(String.class, "PlaylistArtworkUri", "");
    public GoldPreference<String> promoCode = new GoldPreference(String.class, "promoCode", "");
    /**
     * The field name differs from its stored key, "useDradatroMusic".
     */
    public GoldPreference<Boolean> dradatroMusicEnabled = new GoldPreference(Boolean.class, "useDradatroMusic", Boolean.valueOf(false));
    public GoldPreference<Boolean> showGoldUserDialog = new GoldPreference(Boolean.class, "showGoldUserDialog", Boolean.valueOf(true));
    public final GoldPreference<Boolean> showFriendsPermissionRequest = new GoldPreference(Boolean.class, "showFriendsPermissionRequest", Boolean.valueOf(true));
    public GoldPreference<Boolean> voiceFeedbackInitialDownload = new GoldPreference(Boolean.class, "VoiceFeedbackInitialDownload", Boolean.valueOf(false));
    public GoldPreference<Boolean> voiceFeedbackUpdateAvailable = new GoldPreference(Boolean.class, "VoiceFeedbackUpdateAvailable", Boolean.valueOf(false));
    public GoldPreference<String> webPortalUrl = new GoldPreference(String.class, "webPortalUrl", "");
    public GoldPreference<String> webserviceUrl = new GoldPreference(String.class, "webserviceUrl", "");
    public GoldPreference<Integer> versionCode = new GoldPreference(Integer.class, "VersionCode", Integer.valueOf(-1));
    public GoldPreference<Long> keyPremiumDiscountSeenOn = new GoldPreference(Long.class, "keyPremiumDiscountSeenOn", Long.valueOf(0));
    public GoldPreference<Long> keyPremiumTrialSeenOn = new GoldPreference(Long.class, "keyPremiumTrialSeenOn", Long.valueOf(0));
    public GoldPreference<Boolean> isSmartLockIncompatibleAndDisabled = new GoldPreference(Boolean.class, "isSmartLockIncompatibleAndDisabled", Boolean.valueOf(false));
    /**
     * Key casing is not uniform across entries, so each key must be written exactly as stored.
     */
    public GoldPreference<Boolean> keyPwLastUserSwitchFirstTimeReported = new GoldPreference(Boolean.class, "KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED", Boolean.valueOf(false));
}
