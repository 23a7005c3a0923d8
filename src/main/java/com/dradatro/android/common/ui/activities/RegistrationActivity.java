/*
 * Deprecated registration screen that hosts one of two registration form fragments, picked by the
 * "useNewVersion" extra, and submits what the user enters. Submission goes through
 * invalidateOptionsMenuOnUi, which validates the form, raises the progress curtain and copies the
 * values into the UserSession. It then either updates the current user in update-only mode or
 * builds a RegisterUserRequest for UserRegistrationHelper. Success tracks the event, then saves
 * email and password through Smart Lock or finishes with RESULT_OK; an error drops the curtain.
 * isSubmitting, set by showProgress and cleared by hideProgress, blocks double submission.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.credentials.Credential;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import app.core.AppConfig2;
import app.core.AppResources;
import app.core.BaseRegistrationForm;
import app.core.CommonUtils;
import app.core.CredentialStore;
import app.core.DeviceAccountHandler;
import app.core.DeviceInfo;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.RegistrationFragment;
import app.core.RegistrationFragment2;
import app.core.ResultListener2;
import app.core.SmartLockHelper;
import app.core.UserHelper;
import app.core.UserRegistrationHelper;
import app.core.UserSession;
import app.core.WebService;

/**
 * This class is deprecated.
 */
@Deprecated
public class RegistrationActivity extends DradatroBaseFragmentActivity implements UserRegistrationHelper.RegistrationListener,
        LoginHelper.RegistrationCallback, LoginHelper.LoginListener {
    /**
     * Shown and hidden together by showProgress and hideProgress, on the UI thread.
     */
    private View curtainView;
    private ProgressBar progressBar;


    /**
     * When true, back and up submit the form instead of leaving, and submission updates the
     * current user instead of registering a new one.
     */
    private boolean updateOnly = false;
    /**
     * Selects RegistrationFragment2 over RegistrationFragment and suppresses the registration
     * menu.
     */
    private boolean useNewVersion = false;

    /**
     * Created on first start or found again by the "registrationFragment" tag after recreation;
     * every submission reads its values.
     */
    private BaseRegistrationForm registrationFragment;

    public LoginHelper registrationPresenter;


    private String lastScreenShown;


    /**
     * Set by showProgress and cleared only by hideProgress; while true, a second validated
     * submission returns early.
     */
    private boolean isSubmitting = false;

    /**
     * populateUserSettings writes into this session object, and initTouchHelper and
     * onRegistrationSuccess read from it.
     */
    final UserSession registrationFields = UserSession.getInstance();

    /**
     * Case-insensitive: "US" or "uk" give false, anything else such as "de" gives true, and a null
     * code throws. buildRegisterRequest uses the result to pick the unit.
     */
    public static boolean isOtherCountry(final String countryCode) {
        if (!countryCode.equalsIgnoreCase("us") && !countryCode.equalsIgnoreCase("uk")) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(AppResources.layout.activity_registration_old);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!DeviceInfo.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(AppResources.StringRes2.register);

        registrationPresenter = new LoginHelper(this, this);
        // Set explicitly so the presenter calls onRegisterRequest on this activity.
        registrationPresenter.registrationCallback = this;

        curtainView = findViewById(AppResources.id.curtain);
        progressBar = (ProgressBar) findViewById(AppResources.id.progress);


        final Intent intent = getIntent();
        // Each extra is read only when its key is present, so absent keys keep the field defaults.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey("updateOnly")) {
                updateOnly = intent.getBooleanExtra("updateOnly", false);
            }
            if (intent.getExtras().containsKey("lastScreenShown")) {
                lastScreenShown = intent.getStringExtra("lastScreenShown");
            }
            if (intent.getExtras().containsKey("useNewVersion")) {
                useNewVersion = intent.getBooleanExtra("useNewVersion", false);
            }
        }

        // Only a first creation builds a new fragment; after recreation the fragment manager
        // restores it and it is looked up by tag.
        if (savedInstanceState == null) {
            if (useNewVersion) {
                registrationFragment = RegistrationFragment2.newInstance();
            } else {
                registrationFragment = RegistrationFragment.newInstance();
            }

            // The arguments combine the intent's data URI under "_uri" with all intent extras, so
            // the form sees the same flags as the activity.
            Bundle b = new Bundle();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // pass the intent data on to the fragment
                    b.putParcelable("_uri", uri);
                }
                if (intent.getExtras() != null) {
                    b.putAll(intent.getExtras());
                }
            }
            if (b.size() > 0) {
                // Merged into any arguments newInstance already set rather than replacing them; an
                // empty bundle sets nothing.
                if (registrationFragment.getArguments() != null) {
                    registrationFragment.getArguments().putAll(b);
                } else {
                    registrationFragment.setArguments(b);
                }
            }

            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTrans = fragMan.beginTransaction();
            // The tag is what lets the else branch find this fragment again after recreation.
            fragTrans.add(AppResources.id.activity_registration_root, registrationFragment, "registrationFragment").commit();
        } else {
            final FragmentManager fragMan = getSupportFragmentManager();
            registrationFragment = (BaseRegistrationForm) fragMan.findFragmentByTag("registrationFragment");
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(AppResources.id.activity_registration_root, registrationFragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Tracked on every start, so returning to the screen counts again.
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(this, "register");
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (!useNewVersion) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(AppResources.menu.menu_registration, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        // Up behaves like back, so in update-only mode it submits as well.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == AppResources.id.menu_registration_join) {
            // The join item starts the validate-and-submit path.
            invalidateOptionsMenuOnUi();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (updateOnly) {
            invalidateOptionsMenuOnUi();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A failed validation only hides the keyboard; a passing form is submitted unless a submission
     * is already running. showProgress comes first so isSubmitting is set before any further work.
     */
    public final void invalidateOptionsMenuOnUi() {
        // validate the registration fields before submission
        if (!registrationFragment.validate()){
            // if validation failed hide the keyboard
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to hide the keyboard from.
            final View focusedView = getCurrentFocus();
            if (focusedView != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } else {
            // otherwise start the registration
            if (isSubmitting) {
                return; // a registration is already running
            }
            showProgress();
            populateUserSettings();
            // Update-only mode skips building a request and goes through initTouchHelper.
            if (updateOnly) {
                initTouchHelper();
                return;
            }
            final UserRegistrationHelper userRegistrationHelper = new UserRegistrationHelper(this);
            userRegistrationHelper.photoPath = registrationFragment.getAvatarFilePath();
            userRegistrationHelper.registerUserRequest = buildRegisterRequest();
            // With this activity as listener, UserRegistrationHelper reports back through
            // onRegistrationSuccess or onRegistrationError.
            userRegistrationHelper.listener = this;
            userRegistrationHelper.register();
        }
    }


    /**
     * Pushes the session to the device account and uploads it. The upload listener only logs, and
     * onRegistrationSuccess runs at once without waiting for the upload result.
     */
    private void initTouchHelper() {
        DeviceAccountHandler.getInstance(this).updateUser(registrationFields);
        WebService.uploadUserData(UserHelper.createUserDataProvider(registrationFields), new ResultListener2() {
            @Override
            public void onResult(final int resultCode, final Object object) {
                Logger.withTag("RegistrationActivity").debug("RegistrationActivity:updateUser, onSuccess!");
            }

            @Override
            public void onError(final int resultCode, final Exception exception, final String message) {
                Logger.withTag("RegistrationActivity").error(exception, "RegistrationActivity:updateUser, onError!");
            }
        });
        onRegistrationSuccess();
    }

    /**
     * Day, month and year are read from the form's millis in GMT and copied into a device-zone
     * Calendar that keeps the current time of day. For example, millis for 10 May 1990 00:00 GMT
     * stay 10 May even on a UTC-5 device, where that instant is 9 May. Terms and privacy are set
     * accepted unconditionally.
     */
    private void populateUserSettings() {
        // send a registration
        GregorianCalendar registrationBirthday = new GregorianCalendar();
        registrationBirthday.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        registrationBirthday.setTimeInMillis(registrationFragment.getBirthdayMillis());
        Calendar preferencesBirthday = Calendar.getInstance();
        preferencesBirthday.set(Calendar.DATE, registrationBirthday.get(Calendar.DATE));
        preferencesBirthday.set(Calendar.MONTH, registrationBirthday.get(Calendar.MONTH));
        preferencesBirthday.set(Calendar.YEAR, registrationBirthday.get(Calendar.YEAR));
        registrationFields.firstName.set(registrationFragment.getFirstName());
        registrationFields.lastName.set(registrationFragment.getLastName());
        registrationFields.gender.set(registrationFragment.getGender());
        registrationFields.birthday.set(preferencesBirthday);
        registrationFields.termsAccepted.set(true);
        registrationFields.privacyAccepted.set(true);
    }

    private RegisterUserRequest buildRegisterRequest() {
        // Adds the device zone's offset at that instant; for example, at UTC+2 a value gains
        // 7,200,000 ms.
        final long birthday = registrationFragment.getBirthdayMillis() + TimeZone.getDefault().getOffset(registrationFragment.getBirthdayMillis());
        String countryCode = CommonUtils.getNetworkCountry(this);

        final RegisterUserRequest request;
        final RegisterUserRequest facebookRequest = registrationFragment.getFacebookRequest();
        // A request from the Facebook flow is reused and only its names, gender, birthday and
        // email are overwritten; locale, country, unit, terms and time zone are set only on a
        // fresh request.
        if (facebookRequest != null) {
            request = facebookRequest;
            request.getUserData().setFirstName(registrationFragment.getFirstName());
            request.getUserData().setLastName(registrationFragment.getLastName());
            request.getUserData().setGender(registrationFragment.getGender());
            request.getUserData().setBirthday(birthday);
            request.setEmail(registrationFragment.getEmail());
        } else {
            final UserData userData = new UserData();
            userData.setFirstName(registrationFragment.getFirstName());
            userData.setLastName(registrationFragment.getLastName());
            userData.setGender(registrationFragment.getGender());
            userData.setBirthday(birthday);
            userData.setLocale(Locale.getDefault().toString());
            userData.setCountryCode(countryCode);
            // Unit 0 outside the US and UK, 1 for "us" or "uk".
            userData.setUnit((byte) (isOtherCountry(countryCode) ? 0 : 1));
            userData.setAgbAccepted(true);
            userData.setTimeZone(TimeZone.getDefault().getID());

            request = new RegisterUserRequest();
            request.setEmail(registrationFragment.getEmail());
            // A non-null, non-empty stored token is sent as an OAuth2.0 access token in place of
            // the password.
            if (CredentialStore.getInstance(this).getToken() != null && !CredentialStore.getInstance(this).getToken().equals("")) {
                request.setTokenType("OAuth2.0");
                request.setAccessToken(CredentialStore.getInstance(this).getToken());
            } else {
                request.setPassword(registrationFragment.getPassword());
            }
            request.setUserData(userData);
        }

        return request;
    }

    @Override
    public final void onRegistrationSuccess() {
        // the registration was successful!
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackRegistration(
                registrationFields.registrationType.get().intValue());
        // A new request is built just to read back email and password. Credentials go to Smart
        // Lock only when both are non-empty, and that branch neither sets a result nor finishes
        // here.
        final RegisterUserRequest request = buildRegisterRequest();
        // only store the credentials if the fields are not empty or null
        if (!TextUtils.isEmpty(request.getPassword()) && !TextUtils.isEmpty(request.getEmail())) {
            Credential.Builder builder = new Credential.Builder(request.getEmail());
            builder.setPassword(request.getPassword());
            registrationPresenter.credentialHelper.saveCredential(builder, SmartLockHelper.LoginType.REGISTRATION);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    public final void onRegistrationError(final int resultCode) {
        // Hiding the progress also clears isSubmitting, which lets the user submit again.
        hideProgress();
    }

    @Override
    public void showProgress() {
        // Set on the calling thread before the view change is posted, so the guard takes effect at
        // once.
        isSubmitting = true;
        // runOnUiThread runs at once on the UI thread and posts otherwise, so callers on other
        // threads can use this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curtainView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideProgress() {
        isSubmitting = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curtainView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onLoginError(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onRegisterRequest(final RegisterUserRequest request, final String facebookToken) {
        // Pre-fills the form from the given register request and its Facebook token.
        registrationFragment.fillFromRequest(request, facebookToken);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter after the default handling.
        registrationPresenter.onActivityResult2(requestCode, resultCode, data);
    }
}
