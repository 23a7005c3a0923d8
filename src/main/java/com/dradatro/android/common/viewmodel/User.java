/*
 * Holds the signed-in user's profile, credentials, unit choices and sync timestamps as keyed
 * observable properties, each with its own default. The login checks read the same properties in
 * different ways: isUserLoggedIn needs a non-default id and either an email or a Facebook token,
 * while isDradatroLogin and isFacebookLogin also check loginType. isDirty and setClean track edits
 * to the profile fields. resetUser puts each property back to its default and then fires a
 * UserChangedEvent, so listeners only ever see the fully reset state.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.Constants;
import com.dradatro.android.common.util.CalendarMapper;
import com.dradatro.android.common.util.binding.ObservableProperty;
import com.dradatro.android.common.util.event.EventBus;
import com.dradatro.android.common.util.event.UserChangedEvent;

import gueei.binding.DependentObservable;
import gueei.binding.IObservable;

import java.util.Calendar;

public class User {
    public static final String KEY_AVATAR_URL = "AvatarUrl";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_LOGIN_TYPE = "LoginType";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_EMAIL = "EMail";
	public static final String KEY_FB_TOKEN = "FB_ACCESS_TOKEN";
	public static final String KEY_FB_TOKEN_EXPIRATION_DATE = "FB_ACCESS_TOKEN_EXPIRATION_DATE";
	public static final String KEY_FB_TOKEN_RENEWAL_DATE = "FB_ACCESS_TOKEN_RENEWAL_DATE";
	public static final String KEY_FIRST_NAME = "FirstName";
	public static final String KEY_LAST_NAME = "LastName";
	public static final String KEY_HEIGHT = "Height";
	public static final String KEY_WEIGHT = "Weight";
	public static final String KEY_GENDER = "Gender";
	public static final String KEY_BIRTHDATE = "Birthdate";
	public static final String KEY_COUNTRY_CODE = "CountryCode";
	public static final String KEY_WEIGHT_UNIT = "WeightUnit";
	public static final String KEY_HEIGHT_UNIT = "HeightUnit";
	public static final String KEY_UNIT = "Unit";
	public static final String KEY_GAMIFICATION_LAST_UPDATED_AT = "GamificationLastUpdatedAt";
	public static final String KEY_MY_FITNESS_PAL_CONNECTED = "MY_FITNESS_PAL_CONNECTED";
	public static final String KEY_HR_SYNC_LAST_UPDATED_AT = "heartrateLastUpdatedAt";
	public static final String KEY_LAST_V2_SESSION_SYNC_AT = "lastV2SessionSyncAt";
	public static final String KEY_UNIT_SYSTEM_DISTANCE = "UnitSystemDistance";
	public final static String KEY_DAY = "Day";
	public final static String KEY_MONTH = "Month";
	public final static String KEY_YEAR = "Year";

	/**
	 * The default of -1 means no user; isUserLoggedIn treats any other id as a possible login.
	 */
	public ObservableProperty<Long> id = new ObservableProperty<Long>(
				Long.class, KEY_USER_ID, (long) -1);
	public ObservableProperty<CharSequence> email = new ObservableProperty<CharSequence>(
				CharSequence.class, KEY_EMAIL, "", ObservableProperty.mapperCharSequence);
	public ObservableProperty<CharSequence> password = new ObservableProperty<CharSequence>(
				CharSequence.class, KEY_PASSWORD, "", ObservableProperty.mapperCharSequence);
	/**
	 * Defaults to 1, the value isDradatroLogin checks for; isFacebookLogin checks for 2.
	 */
	public ObservableProperty<Integer> loginType = new ObservableProperty<Integer>(
				Integer.class, KEY_LOGIN_TYPE, 1);
	public ObservableProperty<String> fbAccessToken = new ObservableProperty<String>(
				String.class, KEY_FB_TOKEN, "");
	public ObservableProperty<Long> fbAccessTokenExpirationTime = new ObservableProperty<Long>(
				Long.class, KEY_FB_TOKEN_EXPIRATION_DATE, 0l);
	public ObservableProperty<Long> fbAccessTokenRenewalTime = new ObservableProperty<Long>(
				Long.class, KEY_FB_TOKEN_RENEWAL_DATE, 0l);
	public ObservableProperty<String> firstName = new ObservableProperty<String>(
				String.class, KEY_FIRST_NAME, "");
	public ObservableProperty<String> lastName = new ObservableProperty<String>(
				String.class, KEY_LAST_NAME, "");
	public ObservableProperty<Float> height = new ObservableProperty<Float>(
				Float.class, KEY_HEIGHT, 1.8f, ObservableProperty.mapperFloat);
	public ObservableProperty<Float> weight = new ObservableProperty<Float>(
				Float.class, KEY_WEIGHT, 75f, ObservableProperty.mapperFloat);
	public ObservableProperty<String> gender = new ObservableProperty<String>(
				String.class, KEY_GENDER, "m");
	/**
	 * This default Calendar is taken once, when the User is built, so it holds the current time at
	 * construction and not at reset.
	 */
	public ObservableProperty<Calendar> birthday = new ObservableProperty<Calendar>(
				Calendar.class, KEY_BIRTHDATE, Calendar.getInstance(), new CalendarMapper());
	public ObservableProperty<String> countryCode = new ObservableProperty<String>(
				String.class, KEY_COUNTRY_CODE, "AT");
	public ObservableProperty<Integer> weightUnit = new ObservableProperty<Integer>(
				Integer.class, KEY_WEIGHT_UNIT, 1);
	public ObservableProperty<Integer> heightUnit = new ObservableProperty<Integer>(
				Integer.class, KEY_HEIGHT_UNIT, 1);
	/**
	 * The default is null, unlike the other unit properties; metric reads this property, while
	 * isMetric reads unitSystemDistance.
	 */
	public ObservableProperty<Byte> unit = new ObservableProperty<Byte>(Byte.class, KEY_UNIT, null);
    public ObservableProperty<String>      avatarUrl                    = new ObservableProperty<String>(String.class, KEY_AVATAR_URL, null);
	public ObservableProperty<Long> gamificationLastUpdatedAt = new ObservableProperty<Long>(Long.class,
        KEY_GAMIFICATION_LAST_UPDATED_AT, 0l);
	public ObservableProperty<Boolean> isJalriNoConnected = new ObservableProperty<Boolean>(Boolean.class, KEY_MY_FITNESS_PAL_CONNECTED, false);
	public ObservableProperty<Long> hrSyncLastUpdatedAt = new ObservableProperty<Long>(Long.class, KEY_HR_SYNC_LAST_UPDATED_AT, 0l);
	/**
	 * Unlike the other sync timestamps, this one defaults to 1 rather than 0.
	 */
	public ObservableProperty<Long> lastV2SessionSyncAt = new ObservableProperty<Long>(Long.class, KEY_LAST_V2_SESSION_SYNC_AT, 1l);
	/**
	 * 1 for kilometers (metric), 2 for miles.
	 */
	public ObservableProperty<Integer> unitSystemDistance = new ObservableProperty<Integer>(Integer.class, KEY_UNIT_SYSTEM_DISTANCE, 1);

	/**
	 * Reads unitSystemDistance only, so the result can differ from metric, which reads unit.
	 */
	public boolean isMetric() {
		return unitSystemDistance.get() == 1;
	}

	/**
	 * Stays null until setUnitSystem has been called; bindings that read it before then have
	 * nothing to bind to.
	 */
	public DependentObservable<Boolean> metric;

	/**
	 * The requirement only decides when metric recalculates; calculateValue ignores its args and
	 * reads unit directly, so a change to unit alone is seen only once the requirement notifies.
	 */
	public void setUnitSystem(IObservable<?> requirement) {
		metric = new DependentObservable<Boolean>(Boolean.class, requirement) {
			@Override
			protected Boolean calculateValue(Object... args) {
				return unit.get() == Constants.UNIT_SYSTEM_METRIC;
			}
		};
	}

	/**
	 * Empty and null tokens both count as no token.
	 */
	public boolean hasFacebookAccessToken() {
		return fbAccessToken.get() != null && fbAccessToken.get().length() > 0;
	}

	/**
	 * Needs a non-empty email and loginType 1; a Facebook user with a stored email but loginType 2
	 * returns false.
	 */
	public boolean isDradatroLogin() {
		return email.get() != null && email.get().length() > 0
				&& loginType.get().equals(1);
	}

	public boolean isFacebookLogin() {
		return hasFacebookAccessToken()
				&& loginType.get().equals(2);
	}

	/**
	 * loginType is not consulted here. For example, id 42, empty email, token "abc" and loginType
	 * 1 give true here, while isFacebookLogin and isDradatroLogin both give false.
	 */
	public boolean isUserLoggedIn() {
		return id.get() != -1
				&& ((email.get() != null && email.get().length() > 0) || (fbAccessToken
						.get() != null && fbAccessToken.get().length() > 0));
	}

	/**
	 * Only these nine profile properties count; changes to email, password, tokens, heightUnit,
	 * weightUnit, unitSystemDistance or the sync timestamps never make the user dirty.
	 */
	public boolean isDirty() {
		return firstName.isDirty() || lastName.isDirty() || height.isDirty()
				|| weight.isDirty() || gender.isDirty() || birthday.isDirty()
				|| countryCode.isDirty()|| avatarUrl.isDirty()
                || unit.isDirty();
	}

	/**
	 * Also clears the dirty state of the three sync timestamps, which isDirty does not read.
	 */
	public void setClean() {
		firstName.setClean();
		lastName.setClean();
		height.setClean();
		weight.setClean();
		gender.setClean();
		birthday.setClean();
		countryCode.setClean();
		avatarUrl.setClean();
		unit.setClean();
		gamificationLastUpdatedAt.setClean();
		hrSyncLastUpdatedAt.setClean();
		lastV2SessionSyncAt.setClean();
	}

	/**
	 * Every property is restored before the event fires, so a listener reading the user sees
	 * defaults throughout, including id -1, which makes isUserLoggedIn false.
	 */
	public void resetUser() {
		birthday.restoreDefaultValue( true );
		countryCode.restoreDefaultValue( true );
		unit.restoreDefaultValue( true );
		email.restoreDefaultValue( true );
		fbAccessToken.restoreDefaultValue( true );
		fbAccessTokenExpirationTime.restoreDefaultValue( true );
		fbAccessTokenRenewalTime.restoreDefaultValue( true );
		firstName.restoreDefaultValue( true );
		gender.restoreDefaultValue( true );
		height.restoreDefaultValue( true );
		heightUnit.restoreDefaultValue( true );
		id.restoreDefaultValue( true );
		lastName.restoreDefaultValue( true );
		loginType.restoreDefaultValue( true );
		password.restoreDefaultValue( true );
		weight.restoreDefaultValue( true );
		weightUnit.restoreDefaultValue( true );
		isJalriNoConnected.restoreDefaultValue( true );
		gamificationLastUpdatedAt.restoreDefaultValue(true);
		hrSyncLastUpdatedAt.restoreDefaultValue(true);
		lastV2SessionSyncAt.restoreDefaultValue(true);
		avatarUrl.restoreDefaultValue(true);
		unitSystemDistance.restoreDefaultValue(true);
        EventBus eventBus = EventBus.getInstance();
        this.id.get().longValue();
        // Fired last, after all properties hold their defaults.
        eventBus.fire( new UserChangedEvent() );
	}
}
