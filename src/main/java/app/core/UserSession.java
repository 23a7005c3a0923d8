/*
 * Keeps one process-wide user session whose values each live in a GoldPreference, reached through
 * getInstance and through many alias fields that point at the same objects. Screens and services
 * read and write those preferences directly, while helper methods derive login kind, gold status
 * and account presence from them. The all array gathers every preference so that clear() can
 * remove each one and then clear the ProfileState that was built with this session. The
 * PublishSubjects only carry events; nothing here emits on them, so whoever changes the login
 * state must also post the matching number.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import at.dradatro.server.comm.resources.data.user.SportDeviceData;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import rx.subjects.PublishSubject;

/**
 * The logged-in user's session: every value is a preference stored under its key (the keys of
 * the old secure store, see ApplicationBase), so the session outlives the process. Several names
 * stand for one value. userEvents tells the app about logins (0), user data updates (1), logouts
 * (2) and expired logins (3); meResponses carries the /users/me responses.
 */
public final class UserSession {
    /**
     * volatile makes sure a thread that sees a non-null instance also sees its fully constructed
     * fields, which the unlocked first check in getInstance relies on.
     */
    private static volatile UserSession instance;
    /**
     * The user id while nobody is logged in.
     */
    public static final Long NO_USER = Long.valueOf(-1L);

    /**
     * Double-checked locking: the outer test skips the lock once the session exists, and the inner
     * test stops two threads that both found null from each building a session.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public UserPreferences2 preferences;

    /**
     * A PublishSubject hands each event only to observers subscribed at that moment, so a screen
     * that subscribes after a login has already been posted never sees it.
     */
    public final PublishSubject<Integer> userEvents = PublishSubject.create();
    /**
     * loginState, loginStatus, loginSubject and userObservable are the same subject as userEvents,
     * so a value posted through any of them reaches the subscribers of all five.
     */
    public final PublishSubject<Integer> loginState = userEvents;
    public final PublishSubject<Integer> loginStatus = userEvents;
    public final PublishSubject<Integer> loginSubject = userEvents;
    public final PublishSubject<Integer> userObservable = userEvents;
    /**
     * Kept apart from userEvents so a subscriber to the numbered events never receives a
     * MeResponse.
     */
    public final PublishSubject<MeResponse> meResponses = PublishSubject.create();

    /**
     * The default is NO_USER, which is what makes hasAccount false until a user id has been
     * written.
     */
    public final GoldPreference<Long> userId = new GoldPreference<Long>(Long.class, "userId", NO_USER);
    public final GoldPreference<Long> lastLoginTime = new GoldPreference<Long>(Long.class, "userLoginDate", 0L);
    public final GoldPreference<String> firstName = new GoldPreference<String>(String.class, "FirstName", "");
    public final GoldPreference<String> lastName = new GoldPreference<String>(String.class, "LastName", "");
    public final GoldPreference<Float> weight = new GoldPreference<Float>(Float.class, "Weight", 70f);
    public final GoldPreference<Float> height = new GoldPreference<Float>(Float.class, "Height", 1.7f);
    public final GoldPreference<String> gender = new GoldPreference<String>(String.class, "Gender", "M");
    public final GoldPreference<String> membershipStatus = new GoldPreference<String>(String.class, "membershipStatus", "basic");
    public final GoldPreference<Long> paidContractSince = new GoldPreference<Long>(Long.class, "goldSince", 0L);
    public final GoldPreference<String> uidt = new GoldPreference<String>(String.class, "uidt", "");
    public final GoldPreference<String> countryCode = new GoldPreference<String>(String.class, "CountryCode", "");
    /**
     * The default comes from defaultBirthday(), which is static and so can safely run during field
     * initialisation.
     */
    public final GoldPreference<Calendar> birthday = new GoldPreference<Calendar>(Calendar.class, "Birthdate", defaultBirthday());
    public final GoldPreference<String> paymentProvider = new GoldPreference<String>(String.class, "paymentProvider", "");
    public final GoldPreference<String> avatarUrl = new GoldPreference<String>(String.class, "AvatarUrl", "");
    public final GoldPreference<Integer> loginType = new GoldPreference<Integer>(Integer.class, "LoginType", 0);
    public final GoldPreference<String> email = new GoldPreference<String>(String.class, "EMail", "");
    public final GoldPreference<Boolean> jalriNoConnected = new GoldPreference<Boolean>(Boolean.class, "MY_FITNESS_PAL_CONNECTED", false);
    public final GoldPreference<Boolean> docomoConnected = new GoldPreference<Boolean>(Boolean.class, "docomoConnected", false);
    public final GoldPreference<String> docomoId = new GoldPreference<String>(String.class, "docomoId", "");
    public final GoldPreference<String> docomoEmailStore = new GoldPreference<String>(String.class, "docomoEmail", "");
    public final GoldPreference<Integer> docomoContractStatus = new GoldPreference<Integer>(Integer.class, "docomoContractStatus", 0);
    public final GoldPreference<Boolean> googleFitConnected = new GoldPreference<Boolean>(Boolean.class, "GOOGLE_FIT_CONNECTED", false);
    public final GoldPreference<Boolean> googlePlusConnected = new GoldPreference<Boolean>(Boolean.class, "GOOGLE_DRADATRO_CONNECTED", false);
    public final GoldPreference<Boolean> jawboneConnected = new GoldPreference<Boolean>(Boolean.class, "isJawboneConnected", false);
    public final GoldPreference<Boolean> garminConnected = new GoldPreference<Boolean>(Boolean.class, "garminConnected", false);
    public final GoldPreference<Boolean> isDefaultWeight = new GoldPreference<Boolean>(Boolean.class, "isDefaultWeight", true);
    public final GoldPreference<Boolean> isDefaultHeight = new GoldPreference<Boolean>(Boolean.class, "isDefaultHeight", true);
    public final GoldPreference<Boolean> isDefaultActivityLevel = new GoldPreference<Boolean>(Boolean.class, "isDefaultActivityLevel", true);
    public final GoldPreference<Boolean> agbAccepted = new GoldPreference<Boolean>(Boolean.class, "agbAccepted", false);
    public final GoldPreference<Long> createdAt = new GoldPreference<Long>(Long.class, "createdAt", 0L);
    public final GoldPreference<Float> fatRatio = new GoldPreference<Float>(Float.class, "BodyFatPercentage", 0f);
    public final GoldPreference<Integer> activityLevel = new GoldPreference<Integer>(Integer.class, "ActivityLevel", 0);
    public final GoldPreference<Boolean> premium = new GoldPreference<Boolean>(Boolean.class, "premium", false);
    public final GoldPreference<Boolean> proUnlocked = new GoldPreference<Boolean>(Boolean.class, "proUnlocked", false);
    public final GoldPreference<Long> validFrom = new GoldPreference<Long>(Long.class, "validFrom", 0L);
    public final GoldPreference<Long> validTo = new GoldPreference<Long>(Long.class, "validTo", 0L);
    public final GoldPreference<String> userName = new GoldPreference<String>(String.class, "userName", "");
    public final GoldPreference<String> accountType = new GoldPreference<String>(String.class, "accountType", "");
    public final GoldPreference<Boolean> docomoActive = new GoldPreference<Boolean>(Boolean.class, "docomoActive", false);
    public final GoldPreference<Boolean> docomoLoggedIn = new GoldPreference<Boolean>(Boolean.class, "docomoLogin", false);
    public final GoldPreference<String> docomoToken = new GoldPreference<String>(String.class, "docomoToken", "");
    public final GoldPreference<String> accessToken = new GoldPreference<String>(String.class, "accessToken", "");
    public final GoldPreference<String> docomoUserId = new GoldPreference<String>(String.class, "docomoUserId", "");
    public final GoldPreference<Long> firstLoginTimestamp = new GoldPreference<Long>(Long.class, "firstLoginTimestamp", 0L);
    public final GoldPreference<Boolean> privacyAccepted = new GoldPreference<Boolean>(Boolean.class, "privacyAccepted", false);
    public final GoldPreference<Boolean> loginCompleted = new GoldPreference<Boolean>(Boolean.class, "loginCompleted", false);
    /**
     * Unlike the other flags this one defaults to true.
     */
    public final GoldPreference<Boolean> rememberMeStore = new GoldPreference<Boolean>(Boolean.class, "rememberMe", true);
    public final GoldPreference<String> accountIdStore = new GoldPreference<String>(String.class, "accountId", "");
    public final GoldPreference<Integer> loginSourceStore = new GoldPreference<Integer>(Integer.class, "loginSource", 0);
    public final GoldPreference<String> avatarUri = new GoldPreference<String>(String.class, "avatarUri", "");
    public final GoldPreference<Long> sharedTimestamp = new GoldPreference<Long>(Long.class, "sharedTimestamp", 0L);
    public final GoldPreference<Integer> unit = new GoldPreference<Integer>(Integer.class, "UnitSystem", 0);
    public final GoldPreference<Integer> temperatureUnit = new GoldPreference<Integer>(Integer.class, "UnitSystemTemperature", 0);
    public final GoldPreference<Integer> weightUnit = new GoldPreference<Integer>(Integer.class, "UnitSystemWeight", 0);
    public final GoldPreference<Integer> heightUnit = new GoldPreference<Integer>(Integer.class, "UnitSystemHeight", 0);
    public final GoldPreference<Boolean> loggedIn = new GoldPreference<Boolean>(Boolean.class, "loggedIn", false);
    public final GoldPreference<Boolean> isDeviceLogin = new GoldPreference<Boolean>(Boolean.class, "isDeviceLogin", false);
    public final GoldPreference<Integer> registrationType = new GoldPreference<Integer>(Integer.class, "registrationType", 0);
    public final GoldPreference<Boolean> userInchMetric = new GoldPreference<Boolean>(Boolean.class, "userInchMetric", false);
    /**
     * The default "[]" is the same JSON that updateSportDevices writes for a null or empty list,
     * so parsing code sees one shape whether or not devices were ever stored.
     */
    public final GoldPreference<String> sportDevices = new GoldPreference<String>(String.class, "sportDevices", "[]");
    public final GoldPreference<Boolean> userLbsMetric = new GoldPreference<Boolean>(Boolean.class, "userLbsMetric", false);

    // Other names of the same values.
    public final GoldPreference<Long> userIdStore = userId;
    public final GoldPreference<Long> userIdValue = userId;
    public final GoldPreference<Long> userIdProvider = userId;
    public final GoldPreference<Long> userInfo = userId;
    public final GoldPreference<Long> uid = userId;
    public final GoldPreference<String> userToken = accessToken;
    public final GoldPreference<String> firstNameProvider = firstName;
    public final GoldPreference<String> genderProvider = gender;
    public final GoldPreference<String> membershipType = membershipStatus;
    public final GoldPreference<String> userStatus = membershipStatus;
    public final GoldPreference<String> country = countryCode;
    public final GoldPreference<Calendar> birthdate = birthday;
    public final GoldPreference<String> avatarUrlProvider = avatarUrl;
    public final GoldPreference<String> profilePictureUrl = avatarUrl;
    public final GoldPreference<String> avatarPath = avatarUri;
    public final GoldPreference<String> avatar = avatarUri;
    public final GoldPreference<Integer> loginTypeId = loginType;
    public final GoldPreference<Integer> loginMethod = loginType;
    public final GoldPreference<Integer> loginProvider = loginType;
    public final GoldPreference<Integer> providerId = loginType;
    /**
     * Despite its name, upgradeStep is the loginType preference, so writing it changes the result
     * of isDradatroLogin, isGoogleLogin and isSocialLogin.
     */
    public final GoldPreference<Integer> upgradeStep = loginType;
    public final GoldPreference<String> emailStore = email;
    public final GoldPreference<Boolean> jalriNo = jalriNoConnected;
    public final GoldPreference<Boolean> docomo = docomoConnected;
    public final GoldPreference<Boolean> docomoLogin = docomoLoggedIn;
    public final GoldPreference<Boolean> isDocomoUser = docomoLoggedIn;
    public final GoldPreference<String> docomoUserIdStore = docomoUserId;
    public final GoldPreference<Boolean> googleFit = googleFitConnected;
    public final GoldPreference<Boolean> googlePlus = googlePlusConnected;
    public final GoldPreference<Boolean> jawbone = jawboneConnected;
    public final GoldPreference<Boolean> garmin = garminConnected;
    public final GoldPreference<Boolean> weightIsDefault = isDefaultWeight;
    public final GoldPreference<Boolean> heightIsDefault = isDefaultHeight;
    public final GoldPreference<Boolean> termsAccepted = agbAccepted;
    public final GoldPreference<Boolean> tosAccepted = agbAccepted;
    public final GoldPreference<Long> registeredAt = createdAt;
    public final GoldPreference<Long> registrationDate = createdAt;
    public final GoldPreference<Boolean> goldUser = premium;
    public final GoldPreference<Boolean> isPremiumUser = premium;
    public final GoldPreference<String> username = userName;
    public final GoldPreference<String> displayName = userName;
    public final GoldPreference<Boolean> loggedInStore = loggedIn;

    // The stored values by number, in the order of the old session store.
    public final GoldPreference<Long> setting1 = userId;
    public final GoldPreference<Long> setting2 = lastLoginTime;
    public final GoldPreference<String> setting3 = firstName;
    public final GoldPreference<String> setting4 = lastName;
    public final GoldPreference<Float> setting5 = weight;
    public final GoldPreference<Float> setting6 = height;
    public final GoldPreference<String> setting7 = gender;
    public final GoldPreference<String> setting8 = membershipStatus;
    public final GoldPreference<Long> setting9 = paidContractSince;
    public final GoldPreference<String> setting10 = uidt;
    public final GoldPreference<String> setting11 = countryCode;
    public final GoldPreference<Calendar> setting12 = birthday;
    public final GoldPreference<String> setting13 = paymentProvider;
    public final GoldPreference<String> setting14 = avatarUrl;
    public final GoldPreference<Integer> setting15 = loginType;
    public final GoldPreference<String> setting16 = email;
    public final GoldPreference<Boolean> setting17 = jalriNoConnected;
    public final GoldPreference<Boolean> setting18 = docomoConnected;
    public final GoldPreference<String> setting19 = docomoId;
    public final GoldPreference<String> setting20 = docomoEmailStore;
    public final GoldPreference<Integer> setting21 = docomoContractStatus;
    public final GoldPreference<Boolean> setting22 = googleFitConnected;
    public final GoldPreference<Boolean> setting23 = googlePlusConnected;
    public final GoldPreference<Boolean> setting24 = jawboneConnected;
    public final GoldPreference<Boolean> setting25 = garminConnected;
    public final GoldPreference<Boolean> setting26 = isDefaultWeight;
    public final GoldPreference<Boolean> setting27 = isDefaultHeight;
    public final GoldPreference<Boolean> setting28 = isDefaultActivityLevel;
    public final GoldPreference<Boolean> setting29 = agbAccepted;
    public final GoldPreference<Long> setting30 = createdAt;
    public final GoldPreference<Float> setting31 = fatRatio;
    public final GoldPreference<Integer> setting32 = activityLevel;
    public final GoldPreference<Boolean> setting33 = premium;
    public final GoldPreference<Boolean> setting34 = proUnlocked;
    public final GoldPreference<Long> setting35 = validFrom;
    public final GoldPreference<Long> setting36 = validTo;
    public final GoldPreference<String> setting37 = userName;
    public final GoldPreference<String> setting38 = accountType;
    public final GoldPreference<Boolean> setting39 = docomoActive;
    public final GoldPreference<Boolean> setting40 = docomoLoggedIn;
    public final GoldPreference<String> setting41 = docomoToken;
    public final GoldPreference<String> setting42 = accessToken;
    public final GoldPreference<String> setting43 = docomoUserId;
    public final GoldPreference<Long> setting44 = firstLoginTimestamp;
    public final GoldPreference<Boolean> setting45 = privacyAccepted;
    public final GoldPreference<Boolean> setting46 = loginCompleted;
    public final GoldPreference<Boolean> setting47 = rememberMeStore;
    public final GoldPreference<String> setting48 = accountIdStore;
    public final GoldPreference<Integer> setting49 = loginSourceStore;
    public final GoldPreference<String> setting50 = avatarUri;
    public final GoldPreference<Long> setting51 = sharedTimestamp;
    public final GoldPreference<Integer> setting52 = unit;
    public final GoldPreference<Integer> setting53 = temperatureUnit;
    public final GoldPreference<Integer> setting54 = weightUnit;
    public final GoldPreference<Integer> setting55 = heightUnit;

    /**
     * Field initialisers run in text order, so every preference named here must be declared above
     * this line or its slot would hold null and clear() would fail on it. The array holds 61
     * entries: the 55 numbered settings followed by the six preferences that have no number. Every
     * GoldPreference created in this class appears here, and a new one has to be added to be
     * removed by clear().
     */
    private final GoldPreference[] all = {setting1, setting2, setting3, setting4, setting5, setting6,
            setting7, setting8, setting9, setting10, setting11, setting12, setting13, setting14,
            setting15, setting16, setting17, setting18, setting19, setting20, setting21, setting22,
            setting23, setting24, setting25, setting26, setting27, setting28, setting29, setting30,
            setting31, setting32, setting33, setting34, setting35, setting36, setting37, setting38,
            setting39, setting40, setting41, setting42, setting43, setting44, setting45, setting46,
            setting47, setting48, setting49, setting50, setting51, setting52, setting53, setting54,
            setting55, sportDevices, loggedIn, isDeviceLogin, registrationType, userInchMetric, userLbsMetric};

    /**
     * The user id as a number (-1 when there is none).
     */
    public final class UserRef {
        /**
         * A null stored id is turned into NO_USER, so callers can compare with NO_USER and never
         * have to test for null.
         */
        public Long getId() {
            Long value = userId.get();
            return value == null ? NO_USER : value;
        }

        public Long getUserId() {
            return getId();
        }

        public String getValue() {
            // With no user this returns "-1"; for id 42 it returns "42".
            return String.valueOf(getId());
        }

        public String getUid() {
            // Returns the stored text as it is, "" by default, with no fallback like the one getId
            // has.
            return uidt.get();
        }
    }

    /**
     * UserRef is an inner class, so it reads this session's userId and uidt; it is created after
     * those fields, which it needs when it is called.
     */
    public final UserRef user = new UserRef();
    public final UserRef userData = user;
    /**
     * ProfileState receives this session and is cleared last in clear(); cacheManager below is the
     * same object under another name.
     */
    public final ProfileState profileState = new ProfileState(this);
    public final UserAccount userAccount = new UserAccount(this);
    public final ProfileState cacheManager = profileState;

    /**
     * Private so that getInstance is the only way to obtain a session.
     */
    private UserSession() {
    }

    private static Calendar defaultBirthday() {
        // The instance uses the default time zone and locale, so the stored birthday is local
        // midnight in that zone.
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields; without it the hour, minute, second and milliseconds of
        // the current moment would remain, and the default would change from run to run.
        calendar.clear();
        // Gives 1 January 1985 at 00:00:00.000; the month constant is zero-based, so a literal 1
        // in its place would give February.
        calendar.set(1985, Calendar.JANUARY, 1);
        return calendar;
    }

    public boolean hasAccount() {
        // equals compares the values; for Long objects, == would compare references, and for ids
        // outside the small boxed-value cache two equal ids could fail it.
        return !NO_USER.equals(user.getId());
    }

    public boolean isLoggedIn() {
        // Decides from the stored user id alone; the loggedIn preference written by save() is not
        // read here.
        return hasAccount();
    }

    /**
     * Keeps the user's sport devices (as JSON).
     */
    public void updateSportDevices(List<SportDeviceData> devices) {
        // A null list is replaced by an empty one, so the stored text is "[]" rather than "null".
        sportDevices.set(new Gson().toJson(devices == null ? new ArrayList<SportDeviceData>() : devices));
    }

    public boolean hasBirthday() {
        return birthday.isSet();
    }

    public void setBirthday(long millis) {
        // The millisecond value is an instant since the epoch; the Calendar shows it in the
        // device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        birthday.set(calendar);
    }

    public void setSharedTimestamp(long timestamp) {
        sharedTimestamp.set(timestamp);
    }

    public boolean isDradatroLogin() {
        // Login type 1 counts as a Dradatro login; isDradatroAccount and isEmailLogin below answer
        // with this same test.
        return loginType.get().intValue() == 1;
    }

    public boolean isDradatroAccount() {
        return isDradatroLogin();
    }

    public boolean isEmailLogin() {
        return isDradatroLogin();
    }

    public boolean isGoogleLogin() {
        int type = loginType.get().intValue();
        // Types 3 and 6 are both Google logins; for example, type 6 gives true here and in
        // isSocialLogin, while type 1 gives false in both.
        return type == 3 || type == 6;
    }

    public boolean isSocialLogin() {
        int type = loginType.get().intValue();
        // The social types are 2, which isFacebookConnected also tests, and the two Google types 3
        // and 6, so every Google login is also a social login.
        return type == 2 || type == 3 || type == 6;
    }

    public boolean isGoldAccount() {
        // Reads only the premium flag, also reachable as goldUser and isPremiumUser;
        // membershipStatus and paidContractSince are not consulted.
        return premium.get().booleanValue();
    }

    /**
     * A user who has not finished the login (registration still open).
     */
    public boolean isNewUser() {
        // loginCompleted defaults to false, so a user counts as new until something stores true,
        // and again after clear().
        return !loginCompleted.get().booleanValue();
    }

    public static boolean isFacebookConnected(Context context) {
        // The || stops early, so when loginType is 2 the credential store is not asked at all; any
        // other type falls back to the stored session check.
        return getInstance().loginType.get().intValue() == 2 || isCredentialLoggedIn(context);
    }

    /**
     * True while the stored Facebook session is open.
     */
    public static boolean isCredentialLoggedIn(Context context) {
        // Needs a Context both to get the store and to check the session; the answer comes
        // entirely from CredentialStore.
        return CredentialStore.getInstance(context).hasValidSession(context);
    }

    /**
     * Marks the session as logged in when it holds a user.
     */
    public void save() {
        // loggedIn is a copy taken at this call and does not follow later changes: if userId
        // changes from 42 to NO_USER, loggedIn stays true until save() runs again.
        loggedIn.set(hasAccount());
    }

    public void saveSession() {
        save();
    }

    /**
     * Removes every stored value of the session.
     */
    public void clear() {
        // Removing through all also clears every alias and numbered name, since they share these
        // objects.
        for (GoldPreference preference : all) {
            preference.remove();
        }
        // The profile state is cleared after the preferences; nothing is posted on userEvents
        // here, so a logout event (2) must be sent by the caller if observers need it.
        profileState.clear();
    }

    /**
     * Same effect as clear(); it only forwards the call.
     */
    public void reset() {
        clear();
    }
}
