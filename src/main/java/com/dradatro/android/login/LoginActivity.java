/*
 * Runs the login screen: it inflates a data-bound layout, gets a LoginPresenter from a
 * StartLoader, and passes clicks and activity results on to that presenter. The presenter only
 * exists once onPresenterCreated runs, so results and callbacks that arrive earlier are stored in
 * PendingActions and replayed from there. Google Sign-In and Smart Lock work goes through
 * GoogleSignInHelper, whose credential and sign-in event streams are subscribed after the
 * presenter is attached and disposed in onDestroy. The view methods the presenter calls reveal or
 * hide the form, set up the background video or image, and start child activities whose results
 * come back through onActivityResult.
 */
package com.dradatro.android.login;

import android.accounts.Account;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.docomo.DocomoAuthActivity;
import com.dradatro.android.login.registration.RegistrationActivity;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.login.sso.ui.SsoMultiUserActivity;
import com.dradatro.android.login.termsofservice.TermsOfServiceActivity;
import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.ui.RevealColorView;
import com.dradatro.android.ui.components.imageview.RtImageView;
import com.dradatro.android.ui.video.TextureVideoView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import o.bdh;
import o.bdw;
import o.bgf;
import o.bgi;
import o.bim;
import o.bin;
import o.u1d35;

import shared.ActivityLoginBinding;
import shared.BackgroundImageAnimation;
import shared.CredentialEvent;
import shared.CredentialEventHandler;
import shared.CredentialRequestCallback;
import shared.CredentialSaveCallback;
import shared.ErrorLogger;
import shared.FormHiddenAction;
import shared.GoogleSignInHelper;
import shared.Interpolators;
import shared.LoginConfig;
import shared.LoginConfigProvider;
import shared.LoginFragment;
import shared.LoginInteractor;
import shared.LoginPresenter;
import shared.LoginSettings;
import shared.PendingRegistration;
import shared.ResourceIds;
import shared.RevealAnimation;
import shared.SchedulerProvider;
import shared.ScreenUtils;
import shared.SessionData;
import shared.SignInEvent;
import shared.SignInEventHandler;
import shared.SocialLoginManager;
import shared.SocialProfile;
import shared.SsoAccountStore;
import shared.StartLoader;
import shared.TextContainerAnimation;
import shared.UserDataEvent;
import shared.UserNameUtils;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles the login form.
 */
public final class LoginActivity extends AppCompatActivity implements LoginContract.View, StartLoader.StartLoaderCallbacks, TextureVideoView.VideoListener, LoginFragment.Callback {
    /**
     * The presenter that handles the logic for this view.
     */
    public LoginPresenter presenter;

    /**
     * Property to hold data binding.
     */
    public ActivityLoginBinding binding;
    /**
     * Colour of the reveal circle that shrinks away in showContent; onCreate loads it from
     * black_80_percent.
     */
    public int backgroundColor;
    /**
     * Views that animateFormViews fades as a group; onCreate fills it once with the header, login
     * button, progress bar, social buttons, signup button and logo.
     */
    protected List<View> formViews;
    /**
     * Fragment which shows the SSO login buttons.
     */
    public LoginFragment loginFragment;
    /**
     * Property to hold a reference to the logo image view.
     */
    public ImageView logoImage;
    /**
     * Distance in pixels the form container slides down while showContent hides it; read from
     * login_form_translation_y in onCreate.
     */
    private int formTranslationY;
    /**
     * True while the login form is open. showDismissed sets it, showContent clears it, and
     * onBackPressed uses it to choose between closing the form and leaving the activity.
     */
    private boolean formShown;
    /**
     * When true, onStart resumes the background video, and onStop pauses it and rewinds it to the
     * start.
     */
    private boolean shouldPlayVideo;
    /**
     * Taken from the sticky UserDataEvent in onCreate and passed to the LoginInteractor in
     * createPresenter; stays null when no such event has been posted.
     */
    private UserData userData;
    /**
     * Supplied by the application object in onCreate; onCreate throws rather than continue without
     * it.
     */
    private LoginConfig loginConfig;
    private GoogleSignInHelper googleSignInHelper;
    /**
     * The Bundle passed to onCreate, kept until onPresenterCreated can restore interactor state
     * and the pending registration from it; null on a fresh start.
     */
    private Bundle savedState;
    /**
     * Stores activity results and callbacks that arrive while presenter is still null, so none are
     * lost before the loader delivers it.
     */
    private PendingActions pendingActions;
    /**
     * Holds the two event-stream subscriptions made in onPresenterCreated; onDestroy calls ˋ() on
     * it.
     */
    private bim disposables;

    /**
     * Called through the StartLoader. It reads loginConfig and userData, and onCreate assigns both
     * before it starts the loader.
     */
    @Override
    public Object createPresenter() {
        return new LoginPresenter(new LoginInteractor(loginConfig, userData), new SchedulerProvider());
    }

    /**
     * Attaches the view and binding first, then restores saved state, then replays pending
     * actions, and only then subscribes to helper events, so every handler already sees a fully
     * set-up presenter.
     */
    @Override
    public void onPresenterCreated(Object presenter) {
        this.presenter = (LoginPresenter) presenter;
        this.presenter.attachView(this);
        this.binding.setActivity(this);
        // Saved state exists only when the activity is recreated; the key read here is the same
        // one onSaveInstanceState writes.
        if (savedState != null) {
            final LoginPresenter loginPresenter = this.presenter;
            final Bundle state = this.savedState;
            loginPresenter.interactor.restoreInstanceState(state);
            loginPresenter.pendingRegistration = (PendingRegistration) state.getSerializable("pending_registration_extra");
        }
        // Delivers each result stored while the presenter was null; execute clears each item as it
        // delivers it, so later calls do not repeat it.
        this.pendingActions.execute(this.presenter);

        // CredentialEventHandler and SignInEventHandler subscribe to the helper's credential and
        // sign-in streams; both subscriptions go into disposables so that onDestroy ends them.
        final bdh credentialEvents = googleSignInHelper.credentialEvents.ˊ();
        disposables.ॱ(bdh.ˎ(new bgi(new CredentialEventHandler(this), bgf.ʼ, bdw.ˋ()), credentialEvents));
        final bdh signInEvents = googleSignInHelper.signInEvents.ˊ();
        disposables.ॱ(bdh.ˎ(new bgi(new SignInEventHandler(this), bgf.ʼ, bdw.ˋ()), signInEvents));
    }

    /**
     * Creates an intent for launching this Activity.
     *
     * @param context needed for the intent
     * @return the intent
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs in a fixed order: fields that createPresenter reads must be set before initLoader
        // at the end.
        super.onCreate(savedInstanceState);

        this.savedState = savedInstanceState;
        // A fresh container for each creation, so onDestroy ends only this instance's
        // subscriptions.
        this.disposables = new bim();

        // lock phones to portrait
        if (!ScreenUtils.isTablet(this)) {
            // Only phones are locked to portrait; on tablets the orientation is left free.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //initialise view
        this.binding = (ActivityLoginBinding) u1d35.ˎ(this, ResourceIds.layout.activity_login);

        formViews = new ArrayList<>();
        formViews.add(this.binding.header);
        formViews.add(this.binding.buttons.loginButton);
        formViews.add(this.binding.buttons.progressBar);
        formViews.add(this.binding.buttons.socialButtons);
        formViews.add(this.binding.buttons.signupButton);
        formViews.add(this.binding.logo);

        // For example, a 48dp dimension on a device with 3x density gives 144 pixels of slide in
        // showContent.
        formTranslationY = getResources().getDimensionPixelSize(ResourceIds.dimen.login_form_translation_y);

        backgroundColor = ContextCompat.getColor(this, ResourceIds.color.black_80_percent);

        //handle UserData
        final UserDataEvent eventObject = EventBus.getDefault().getStickyEvent(UserDataEvent.class);
        // A sticky event stays available after it is posted, so data posted before this activity
        // started is still picked up here.
        if (eventObject != null) {
            userData = eventObject.userData;
        }

        //handle params
        if (RtApplication.getInstance() instanceof LoginConfigProvider) {
            // The cast is only reached after the instanceof check; an application without
            // LoginConfigProvider makes onCreate throw IllegalStateException.
            loginConfig = ((LoginConfigProvider) RtApplication.getInstance()).getLoginConfig();
        } else {
            throw new IllegalStateException("Application needs to implement LoginConfigProvider");
        }

        // Created before the loader starts, so results that arrive before the presenter have
        // somewhere to go.
        pendingActions = new PendingActions();

        // The helper keeps this activity; the sign-in intents it starts return to this activity's
        // onActivityResult, which handles the helper's request codes.
        googleSignInHelper = new GoogleSignInHelper(this);

        // Loader id 0 supplies the presenter through createPresenter and onPresenterCreated;
        // without a LoaderManager the loader is not started.
        final StartLoader presenterLoader = new StartLoader<>(this, this);
        final LoaderManager manager = presenterLoader.host.getLoaderManager();
        if (manager != null) {
            manager.initLoader(0, null, presenterLoader);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (shouldPlayVideo) {
            binding.videoView.play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Rewinding to 0 makes the next onStart play from the first frame again.
        if (shouldPlayVideo) {
            binding.videoView.pause();
            binding.videoView.mediaPlayer.seekTo(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscriptions end before the presenter is detached, so no event handler runs against a
        // detached view.
        disposables.ˋ();
        if (presenter != null) {
            presenter.detachView();
        }

        final String msg = "onDestroy SmartLock is still resolving: " + googleSignInHelper.resolving;
        bin.ˏ("LoginActivity").ˋ(msg);

        // The helper's resolving flag is cleared at every onActivityResult. If it is still set
        // when the activity is destroyed, the code reports this as Smart Lock having killed the
        // app and sets smartLockIncompatibleAndDisabled, which hideProgress checks before it asks
        // for credentials again.
        if (googleSignInHelper.resolving) {
            final Exception ex = new Exception("Smart Lock disabled as it looks like it killed the app!");
            ErrorLogger.report("SmartLock.Disabled.As.It.Killed.App", ex);
            LoginSettings.getInstance().smartLockIncompatibleAndDisabled.set(true);
            bin.ˏ("LoginActivity").ˋ("onDestroy isSmartLockIncompatibleAndDisabled options is set to true!");
        }
    }

    @Override
    public void setLoginEnabled(boolean visible) {
        // The login button and its divider are always shown or hidden together.
        this.binding.buttons.loginButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.binding.buttons.loginButtonDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        this.binding.buttons.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonsEnabled(boolean visible) {
        // Shows or hides the whole group of social login buttons.
        this.binding.buttons.socialButtons.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearErrors() {
        // Ends the screen with RESULT_OK for whichever activity started it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setContentVisible(boolean visible) {
        // Exactly one of content and loadingView is visible after each call.
        binding.content.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.loadingView.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showProgress() {
        // Opens SsoMultiUserActivity with request code 362; onActivityResult has no presenter
        // branch for that code, so its result reaches only SocialLoginManager and the helper
        // checks.
        final Intent intent = new Intent(this, SsoMultiUserActivity.class);
        startActivityForResult(intent, 362);
    }

    @Override
    public void onRegistrationDone() {
        // Covers the screen with the progress overlay; showLoginSuccess hides it again.
        binding.progressOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialogWithButtons(@DrawableRes int imageId, @ColorRes int colorResId, int topMarginResId, @StringRes int titleResId, @StringRes int descriptionResId) {
        // Sets the logo image, its tint and its top margin, shows title and description when both
        // ids are given, and makes sure a LoginFragment is present in formContainer.
        binding.logo.setImageResource(imageId);
        binding.logo.setColorFilter(ContextCompat.getColor(this, colorResId));

        final PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) binding.logo.getLayoutParams();
        // getFraction with base and pbase of 1 returns the plain fraction: a resource of 25% gives
        // 0.25 as the logo's top margin percent.
        layoutParams.getPercentLayoutInfo().topMarginPercent = getResources().getFraction(topMarginResId, 1, 1);
        // A value of -1 for either string id hides the title and description block.
        if (titleResId == -1 || descriptionResId == -1) {
            binding.setTextVisible(false);
        } else {
            // The background and text animations and the text are applied only while the text is
            // still hidden, so calling again while it is shown does not restart them.
            if (!binding.isTextShown() && !binding.isTextShown()) {
                @SuppressLint({"RestrictedApi", "VisibleForTests"}) final RtImageView logo = binding.backgroundImage;
                logo.post(new BackgroundImageAnimation(this, logo));
                binding.setTextVisible(true);
                binding.title.setText(titleResId);
                binding.description.setText(descriptionResId);

                final LinearLayout textContainer = binding.textContainer;
                textContainer.post(new TextContainerAnimation(this, textContainer));
            }
        }
        // The button container is shown in both branches.
        binding.buttons.container.setVisibility(View.VISIBLE);

        // Looks for the fragment by tag first, so a fragment the FragmentManager restored after
        // recreation is reused instead of a second one being added.
        if ((loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("LoginFragment")) == null) {
            loginFragment = LoginFragment.newInstance();

            // No transaction on a finishing or destroyed activity; commitAllowingStateLoss lets
            // the replace run even after state has been saved, though it is then not kept in that
            // saved state.
            if (!isFinishing() && !isDestroyed()) {
                loginFragment.callback = this;
                getSupportFragmentManager().beginTransaction().replace(binding.formContainer.getId(), loginFragment, "LoginFragment").commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void showLoginSuccess() {
        binding.progressOverlay.setVisibility(View.GONE);
    }

    @Override
    public void showDismissed() {
        // Opens the form: it marks it as shown, makes the reveal view catch clicks, and posts
        // RevealAnimation so it runs after layout.
        formShown = true;
        binding.formContainer.setVisibility(View.VISIBLE);
        binding.revealView.setClickable(true);
        binding.revealView.post(new RevealAnimation(this));
        // With false, each form view starts at alpha 1 and fades to 0 in 100 ms with no delay.
        animateFormViews(false);
    }

    @Override
    public void showInfo(String title, String message) {
        // Opens the form, puts title into the email field and message into the password field, and
        // starts a fragment login with them; with no fragment it only opens the form.
        showDismissed();
        if (loginFragment != null) {
            final LoginFragment fragment = loginFragment;
            fragment.binding.email.setText(title);
            fragment.binding.password.setText(message);
            fragment.presenter.login(title, message);
        }
    }

    @Override
    public void showContent() {
        // Closes the form, the reverse of showDismissed. The container slides down by
        // formTranslationY and fades out over 350 ms, and FormHiddenAction runs when that
        // animation ends.
        formShown = false;
        binding.revealView.setClickable(false);
        binding.formContainer.animate().alpha(0f).translationY(formTranslationY)
                .setStartDelay(0).setDuration(350).setInterpolator(Interpolators.standard())
                .withEndAction(new FormHiddenAction(this))
                .start();

        // shrink the reveal circle from the bottom center
        final RevealColorView revealView = binding.revealView;
        // The circle is centred at the bottom middle of the reveal view: for a view of 1080 by
        // 1920 pixels, x is 540 and y is 1920.
        final int x = (int) (binding.revealView.getWidth() / 2f);
        final int y = binding.revealView.getHeight();
        // The colour is stored on the view and set on the circle's paint before the circle is made
        // visible, so it never shows with an older colour.
        final int color = revealView.color = backgroundColor;
        revealView.shape.getPaint().setColor(color);
        revealView.circleView.setVisibility(View.VISIBLE);
        // The circle's current scaleX is passed to positionCircle, so positioning matches whatever
        // size the circle has now.
        final float scale = revealView.circleView.getScaleX();
        RevealColorView.positionCircle(revealView.circleView, x, y, scale);
        final AnimatorSet animatorSet = new AnimatorSet();
        // Both axes shrink to 0 together over 450 ms, which is longer than the 350 ms form slide.
        animatorSet.playTogether(ObjectAnimator.ofFloat(revealView.circleView, View.SCALE_X, 0f),
                ObjectAnimator.ofFloat(revealView.circleView, View.SCALE_Y, 0f));
        final Animator animator = animatorSet;
        animatorSet.setDuration(450);
        animator.setInterpolator(Interpolators.standard());
        animator.start();

        // With true, each form view drops to alpha 0 and fades back to 1 over 100 ms after a 300
        // ms delay.
        animateFormViews(true);
    }

    @Override
    public void showToast(int titleId, int messageId) {
        // Shows an AlertDialog, not a toast; because the array has one element, showDialog takes
        // its formatting branch with null as the only format argument.
        showDialog(titleId, messageId, new String[]{null});
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void showDialog(int titleId, int messageId, String... stringArgs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId);
        // With arguments, getString fills them into the message's format placeholders; with a null
        // or empty array, the message resource is shown as it stands.
        if (stringArgs != null && stringArgs.length > 0) {
            builder.setMessage(getString(messageId, (Object[]) stringArgs));
        } else {
            builder.setMessage(messageId);
        }
        // The OK button has no listener, so tapping it only dismisses the dialog.
        builder.setPositiveButton(ResourceIds.string.simple_dialog_button_ok, null);
        builder.show();
    }

    private void animateFormViews(boolean out) {
        // Every view's alpha is set at once before its animation starts, so the fade always starts
        // from a fully visible or fully hidden state, whatever the alpha was before.
        for (View view : formViews) {
            view.setAlpha(out ? 0f : 1f);
            view.animate()
                    .setDuration(100)
                    .alpha(out ? 1f : 0f)
                    .setStartDelay(out ? 300 : 0)
                    .start();
        }
    }

    @Override
    public void showRegistrationData(RegistrationData data) {
        // Request code 99 is handled in onActivityResult, which reads RegistrationData back from
        // the same extra key.
        final Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("registration_data_extra", data);
        startActivityForResult(intent, 99);
    }

    /**
     * Shows a prompt to the user to save the current user's credential using SmartLock.
     *
     * @param accountName not used
     * @param accountType the account type of the credential
     */
    @Override
    public void showMessage(final String accountName, final String accountType) {
        final GoogleSignInHelper helper = googleSignInHelper;
        // The credential is keyed by the session email and gets the account type passed in.
        final Credential.Builder builder = new Credential.Builder(SessionData.getInstance().email.getValue().toString()).setAccountType(accountType);
        // Saving needs a connected API client; otherwise the code logs the failure and sends
        // SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED on the credential stream.
        if (helper.apiClient.isConnected()) {
            final SessionData session = SessionData.getInstance();
            final String nameMessage = "save credential > Account Name: " + session.firstName.getValue() + " " + session.lastName.getValue();
            bin.ˏ("GoogleSignInHelper").ˋ(nameMessage);
            final String pictureMessage = "save credential > Profile picture: " + session.avatarUrl.getValue();
            bin.ˏ("GoogleSignInHelper").ˋ(pictureMessage);
            // A profile picture is attached only for social logins or loginType 5, and only when
            // the avatar URL is not empty.
            if ((session.isSocialLogin() || session.loginType.getValue().equals(5)) && !TextUtils.isEmpty(session.avatarUrl.getValue())) {
                builder.setProfilePictureUri(Uri.parse(session.avatarUrl.getValue()));
            }
            // Dradatro logins are saved with the provider name as the credential name; other
            // logins use the user's display name from the session.
            if (session.isDradatroLogin()) {
                builder.setName(helper.activity.getString(ResourceIds.string.login_provider_dradatro));
            } else {
                builder.setName(UserNameUtils.getDisplayName(helper.activity, SessionData.getInstance()));
            }
            final Credential credential = builder.build();
            final String credentialMessage = "credential to save: " + credential.toString();
            bin.ˏ("GoogleSignInHelper").ˋ(credentialMessage);
            final String connectedMessage = "googleApiClient isConnected " + helper.apiClient.isConnected();
            bin.ˏ("GoogleSignInHelper").ˋ(connectedMessage);
            // CredentialSaveCallback handles the save result; the return keeps the not-connected
            // failure event from being sent as well.
            Auth.CredentialsApi.save(helper.apiClient, credential).setResultCallback(new CredentialSaveCallback(helper, helper.activity));
            return;
        }
        bin.ˏ("GoogleSignInHelper").ˎ("saveCredential > FAILURE: Api Client not connected!");
        helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED));
    }

    @Override
    public void hideProgress() {
        final GoogleSignInHelper helper = googleSignInHelper;
        // Credentials are requested only when no request or resolution is already running and
        // Smart Lock is available.
        if (!helper.requestInProgress && !helper.resolving && !GoogleSignInHelper.smartLockUnavailable) {
            final SsoAccountStore accountStore = SsoAccountStore.getInstance(helper.activity);
            final Account account = accountStore.loadAccount();
            final boolean hasSsoAccount;
            // An SSO account found on the device is cached in accountStore.account, and its
            // presence blocks the credential request.
            if (account != null) {
                accountStore.account = account;
                hasSsoAccount = true;
            } else {
                hasSsoAccount = false;
            }
            // The request is also skipped once onDestroy has marked Smart Lock as incompatible.
            // Every path that does not send a request ends in RETRIEVE_CREDETIAL_ABORTED.
            if (!hasSsoAccount && !LoginSettings.getInstance().smartLockIncompatibleAndDisabled.get().booleanValue()) {
                // Set before the asynchronous request, so a second call while it is pending is
                // aborted instead of sending another request.
                helper.requestInProgress = true;
                // Asks for password credentials as well as credentials of the three listed
                // identity-provider account types.
                final CredentialRequest request = new CredentialRequest.Builder().setPasswordLoginSupported(true)
                        .setAccountTypes("https://accounts.google.com", "https://www.facebook.com",
                                "https://www.nttdocomo.co.jp").build();
                Auth.CredentialsApi.request(helper.apiClient, request).setResultCallback(new CredentialRequestCallback(helper));
                return;
            }
        }
        helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.RETRIEVE_CREDETIAL_ABORTED));
    }

    @Override
    public void showRegistrationForm() {
        final GoogleSignInHelper helper = googleSignInHelper;
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager) helper.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null active network counts as offline; the helper then sends NO_INTERNET and starts no
        // sign-in.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.NO_INTERNET));
            return;
        }
        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(helper.apiClient);
        // Request code 1851 comes back to onActivityResult, which turns the result into a Google
        // sign-in success or error event.
        helper.activity.startActivityForResult(signInIntent, 1851);
    }

    @Override
    public void startIntent(Intent intent) {
        // Request code 33: in onActivityResult, RESULT_OK retries Google sign-in, RESULT_CANCELED
        // reports a cancelled resolution, and any other code is read as a sign-in error.
        startActivityForResult(intent, 33);
    }

    @Override
    public void openRegistration() {
        // Request code 11; a RESULT_OK result leads to presenter.onRegistrationFinished.
        startActivityForResult(new Intent(this, RegistrationActivity.class), 11);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Opens the terms of service, with enabled passed as extra_accept_required; the result
        // comes back under request code 98 and reaches onTermsOfServiceResult as a boolean.
        Intent intent = new Intent(this, TermsOfServiceActivity.class);
        intent.putExtra("extra_accept_required", enabled);
        startActivityForResult(intent, 98);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showImage(String videoUrl, int fallbackImage) {
        // Sets up a center-cropped background video that reports to this activity as its
        // VideoListener.
        binding.videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
        binding.videoView.setVisibility(View.VISIBLE);
        binding.videoView.setListener(this);

        try {
            // videoUrl is opened with openFd as a path inside the app's assets, not fetched from
            // the network.
            final AssetFileDescriptor fd = getAssets().openFd(videoUrl);
            binding.videoView.setDataSource(fd);
            // The descriptor is closed as soon as it has been handed to the video view.
            fd.close();
        } catch (IOException e) {
            // If the asset cannot be opened, the video is hidden and fallbackImage is shown
            // instead, with the window background removed as on the other background paths.
            bin.ˏ("LoginActivity").ˏ(e, "prepare Video");
            binding.videoView.setVisibility(View.GONE);
            binding.backgroundImage.setImageResource(fallbackImage);
            getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public void showErrorRes(int imageRes) {
        binding.videoView.setVisibility(View.GONE);
        binding.backgroundImage.setImageResource(imageRes);
        getWindow().setBackgroundDrawable(null);
        presenter.onBackgroundReady();
    }

    @Override
    public void hideKeyboard() {
        // Starts the marketing consent screen through MarketingConsentActivity.start.
        MarketingConsentActivity.start(this);
    }

    /**
     * Click callback of the Facebook login button.
     *
     * @param view The view which was clicked
     */
    @SuppressWarnings("unused")
    public void onFacebookClicked(View view) {
        presenter.loginWithFacebook(this);
    }

    /**
     * Click callback of the Google login button.
     *
     * @param view The view which was clicked
     */
    @SuppressWarnings("unused")
    public void onGoogleClicked(View view) {
        presenter.loginWithGoogle();
    }

    /**
     * Click callback of the Docomo login button.
     *
     * @param view The view which was clicked
     */
    @SuppressWarnings("unused")
    public void onDocomoClicked(View view) {
        // Goes straight to the interactor, which is given this activity for the DocomoAuthActivity
        // flow.
        presenter.interactor.startDocomoLogin(this);
    }

    /**
     * Triggered when the signup button is clicked.
     *
     * @param view The clicked view
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void onSignupClicked(View view) {
        presenter.onSignupClicked();
    }

    /**
     * Triggered when the login button is clicked.
     *
     * @param view The clicked view
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public void onLoginClicked(View view) {
        presenter.onLoginClicked();
    }

    /**
     * Triggered when the "Remind me later" button is clicked.
     *
     * @param view the button
     */
    public void onRemindMeLaterClicked(View view) {
        presenter.onRemindMeLaterClicked();
    }

    @Override
    public void onBackPressed() {
        // While the form is open, the fragment's presenter handles back first; only when it does
        // not consume it is the form closed through presenter.onFormClosed. With the form closed,
        // the activity finishes with RESULT_CANCELED.
        if (formShown) {
            if (!loginFragment.presenter.onBackPressed()) {
                presenter.onFormClosed();
            }
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void playLoopingVideo() {
        // The window background is removed and the presenter is told the background is ready
        // before playback starts.
        getWindow().setBackgroundDrawable(null);
        presenter.onBackgroundReady();
        // The play, pause, seekTo(0) and play sequence leaves the looping video playing from its
        // first frame.
        binding.videoView.setLooping(true);
        binding.videoView.play();
        binding.videoView.pause();
        binding.videoView.mediaPlayer.seekTo(0);
        binding.videoView.play();
    }

    @Override
    public void onSignInSkipped() {
        // With a presenter, the code pushes 0 to the session stateSubject and calls onLoginSkipped
        // at once; without one it sets pendingSmartLockSkip, and PendingActions later does the
        // same two steps.
        if (presenter != null) {
            final LoginPresenter loginPresenter = presenter;
            SessionData.getInstance().stateSubject.onNext(0);
            loginPresenter.onLoginSkipped();
            return;
        }
        pendingActions.pendingSmartLockSkip = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the presenter exists; the key matches the one onPresenterCreated
        // reads back.
        if (presenter != null) {
            final LoginPresenter loginPresenter = presenter;
            loginPresenter.interactor.saveInstanceState(outState);
            outState.putSerializable("pending_registration_extra", loginPresenter.pendingRegistration);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper so this activity's inflated views
        // get that library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result first goes to SocialLoginManager, then to the presenter branches below, and
        // finally to the Google sign-in and Smart Lock checks at the end.
        super.onActivityResult(requestCode, resultCode, data);
        SocialLoginManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        // In each presenter branch, a null presenter means the result is stored in pendingActions
        // and replayed from onPresenterCreated.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.onRegistrationDataReceived(data.<RegistrationData>getParcelableExtra("registration_data_extra"));
            } else {
                pendingActions.pendingRegistrationData = data.getParcelableExtra("registration_data_extra");
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.onRegistrationFinished();
            } else {
                pendingActions.pendingCredentialRequest = true;
            }
        } else if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                // retry the Google sign-in
                showRegistrationForm();
            } else if (resultCode == RESULT_CANCELED) {
                if (presenter != null) {
                    presenter.onResolutionCancelled();
                } else {
                    pendingActions.pendingResolutionCancelled = true;
                }
            } else {
                // For other result codes, the status code and message are joined with no
                // separator: code 7 with message "err" gives "7err".
                final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                final String statusMessage = result.getStatus().getStatusCode() + result.getStatus().getStatusMessage();
                if (presenter != null) {
                    presenter.onGoogleSignInError(statusMessage);
                } else {
                    pendingActions.hasPendingSignInError = true;
                    pendingActions.pendingSignInError = statusMessage;
                }
            }
        } else if (requestCode == 101) {
            // Result code 2 reads errorCode, which is -1 when the extra is missing; 1 carries the
            // profile and the two tokens; 3 retries. Any other result code for this request is
            // ignored.
            if (resultCode == 2) {
                final int errorCode = data.getIntExtra("errorCode", -1);
                if (presenter != null) {
                    presenter.onDocomoAuthError(errorCode);
                } else {
                    pendingActions.pendingErrorCode = errorCode;
                    pendingActions.hasPendingErrorCode = true;
                }
            } else if (resultCode == 1) {
                final DocomoAuthActivity.DocomoAuthResult authResult = (DocomoAuthActivity.DocomoAuthResult) data.getSerializableExtra("docomoProfile");
                final String accessToken = data.getStringExtra("accessToken");
                final String refreshToken = data.getStringExtra("refreshToken");

                if (presenter != null) {
                    presenter.onDocomoAuthSuccess(authResult, accessToken, refreshToken);
                } else {
                    pendingActions.pendingDocomoProfile = authResult;
                    pendingActions.pendingDocomoAccessToken = accessToken;
                    pendingActions.pendingDocomoRefreshToken = refreshToken;
                }
            } else if (resultCode == 3) {
                if (presenter != null) {
                    presenter.retryDocomoAuth();
                } else {
                    // The retry is stored in pendingGoogleSignIn, which execute replays as
                    // presenter.retryDocomoAuth.
                    pendingActions.pendingGoogleSignIn = true;
                }
            }
        } else if (requestCode == 98) {
            if (presenter != null) {
                // Only RESULT_OK counts as accepted; the stored form keeps the raw result code and
                // compares it with RESULT_OK on replay.
                presenter.onTermsOfServiceResult(resultCode == RESULT_OK);
            } else {
                pendingActions.pendingTermsAccepted = resultCode;
                pendingActions.hasPendingTermsResult = true;
            }
        } else if (requestCode == 23423) {
            // Any result code for this request leads to onMarketingConsentResult; the stored form
            // is pendingSignInSkipped.
            if (presenter != null) {
                presenter.onMarketingConsentResult();
            } else {
                pendingActions.pendingSignInSkipped = true;
            }
        }

        final GoogleSignInHelper helper = googleSignInHelper;
        // Cleared on every result, whatever the request code, so onDestroy's Smart Lock check only
        // fires when no result came back at all.
        helper.resolving = false;
        if (requestCode == 1851) {
            // A cancelled Google sign-in sends USER_CANCELLED and skips result parsing.
            if (resultCode == RESULT_CANCELED) {
                helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.USER_CANCELLED));
                return;
            }
            final GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            final GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
            // Success needs both a successful status and a non-null account; a missing photo URL
            // is stored as an empty string in the SocialProfile.
            if (signInResult.isSuccess() && signInAccount != null) {
                final Uri photoUrl = signInAccount.getPhotoUrl();
                final SocialProfile profile = new SocialProfile(signInAccount.getId(), signInAccount.getIdToken(), signInAccount.getGivenName(),
                        signInAccount.getFamilyName(), signInAccount.getEmail(), 0L,
                        photoUrl == null ? "" : photoUrl.toString());
                helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.GOOGLE_SIGN_IN_SUCCESS, profile));
                final String resultMessage = "handleSignInResult: " + signInAccount.getDisplayName() + " " + signInAccount.getId();
                bin.ˏ("GoogleSignInHelper").ˋ(resultMessage);
                return;
            }
            final String statusMessage = signInResult.getStatus().getStatusMessage();
            // String.valueOf turns a null status message into the text "null" instead of failing.
            final String errorMessage = "handleSignInResult Error: ".concat(String.valueOf(statusMessage));
            bin.ˏ("GoogleSignInHelper").ˋ(errorMessage);
            helper.signInEvents.onNext(new SignInEvent(SignInEvent.Type.GOOGLE_SIGN_IN_ERROR, statusMessage));
            return;
        }
        // Only RESULT_OK hands the credential parcelable to the helper; other result codes for
        // this request do nothing here.
        if (requestCode == 1852 && resultCode == RESULT_OK) {
            helper.onCredentialRetrieved((Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential"));
            return;
        }
        if (requestCode == 1853) {
            if (resultCode == RESULT_OK) {
                // The save outcome is logged at different levels for OK and not OK, and a
                // credential event is sent afterwards.
                bin.ˏ("GoogleSignInHelper").ˋ("Credential Save: OK");
            } else {
                bin.ˏ("GoogleSignInHelper").ˏ("Credential Save: NOT OK");
            }
            helper.credentialEvents.onNext(new CredentialEvent(CredentialEvent.Type.SAVE_CREDENTIAL_SUCCESS));
        }
    }

    /**
     * Meant as a ValueAnimator update step: the animated value must be a Float, so the animator
     * has to be built with float values. The height is rounded to whole pixels, so 120.6 becomes
     * 121, and the params are set again so the layout updates.
     */
    public static void setLayoutHeight(LinearLayout layout, ValueAnimator animation) {
        final float height = (float) animation.getAnimatedValue();
        final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = Math.round(height);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Helper class to keep pending Activity results and invoke them when Presenter has been created.
     * They get executed only once.
     */
    final class PendingActions {
        /**
         * Registration data from a RESULT_OK on request code 99.
         */
        RegistrationData pendingRegistrationData;
        /**
         * Flags for a registration finished under request code 11, a Google sign-in error under
         * 33, an error code under 101, and a terms result under 98.
         */
        boolean pendingCredentialRequest, hasPendingSignInError, hasPendingErrorCode, hasPendingTermsResult;
        String pendingSignInError;
        /**
         * Tokens stored with pendingDocomoProfile from result code 1 of request code 101.
         */
        String pendingDocomoAccessToken, pendingDocomoRefreshToken;
        DocomoAuthActivity.DocomoAuthResult pendingDocomoProfile;
        /**
         * pendingErrorCode comes from the errorCode extra; pendingTermsAccepted holds the raw
         * result code of request code 98.
         */
        int pendingErrorCode, pendingTermsAccepted;
        /**
         * pendingGoogleSignIn comes from result code 3 of request code 101, pendingSmartLockSkip
         * from onSignInSkipped, pendingSignInSkipped from request code 23423, and
         * pendingResolutionCancelled from a cancelled request code 33.
         */
        boolean pendingGoogleSignIn, pendingSmartLockSkip, pendingFacebookLogin, pendingSignInSkipped, pendingResolutionCancelled;

        /**
         * Called from onPresenterCreated after the presenter field is set. Each block for a stored
         * item calls the matching presenter method and then clears the item, so each result is
         * delivered only once.
         */
        void execute(LoginPresenter presenter) {
            if (pendingRegistrationData != null) {
                if (presenter != null) {
                    presenter.onRegistrationDataReceived(pendingRegistrationData);
                } else {
                    pendingRegistrationData = pendingRegistrationData;
                }
                pendingRegistrationData = null;
            }
            if (pendingCredentialRequest) {
                if (presenter != null) {
                    presenter.onRegistrationFinished();
                } else {
                    pendingCredentialRequest = true;
                }
                pendingCredentialRequest = false;
            }
            if (hasPendingSignInError) {
                presenter.onGoogleSignInError(pendingSignInError);
                hasPendingSignInError = false;
            }
            if (hasPendingErrorCode) {
                if (presenter != null) {
                    presenter.onDocomoAuthError(pendingErrorCode);
                } else {
                    pendingErrorCode = pendingErrorCode;
                    hasPendingErrorCode = true;
                }
                hasPendingErrorCode = false;
            }
            // The Docomo success is replayed only when profile and both tokens are all non-null;
            // if any one is null, none of the three is delivered at this call.
            if (pendingDocomoProfile != null && pendingDocomoAccessToken != null && pendingDocomoRefreshToken != null) {
                if (presenter != null) {
                    presenter.onDocomoAuthSuccess(pendingDocomoProfile, pendingDocomoAccessToken, pendingDocomoRefreshToken);
                } else {
                    pendingDocomoProfile = pendingDocomoProfile;
                    pendingDocomoAccessToken = pendingDocomoAccessToken;
                    pendingDocomoRefreshToken = pendingDocomoRefreshToken;
                }
                pendingDocomoProfile = null;
                pendingDocomoAccessToken = null;
                pendingDocomoRefreshToken = null;
            }
            if (pendingGoogleSignIn) {
                if (presenter != null) {
                    presenter.retryDocomoAuth();
                } else {
                    pendingGoogleSignIn = true;
                }
                pendingGoogleSignIn = false;
            }

            if (pendingFacebookLogin) {
                if (presenter != null) {
                    presenter.loginWithFacebook(LoginActivity.this);
                } else {
                    pendingFacebookLogin = true;
                }
                pendingFacebookLogin = false;
            }

            if (hasPendingTermsResult) {
                if (presenter != null) {
                    presenter.onTermsOfServiceResult(pendingTermsAccepted == RESULT_OK);
                } else {
                    pendingTermsAccepted = pendingTermsAccepted;
                    hasPendingTermsResult = true;
                }
                hasPendingTermsResult = false;
            }
            if (pendingSignInSkipped) {
                // Reads the activity's presenter field instead of the argument; onPresenterCreated
                // assigns that field before calling execute, so both refer to the same object.
                if (LoginActivity.this.presenter != null) {
                    LoginActivity.this.presenter.onMarketingConsentResult();
                } else {
                    pendingSignInSkipped = true;
                }
                pendingSignInSkipped = false;
            }
            // The last two items are cleared only when a presenter is given, so with a null
            // presenter they stay stored for a later call.
            if (pendingSmartLockSkip && presenter != null) {
                SessionData.getInstance().stateSubject.onNext(0);
                presenter.onLoginSkipped();
                pendingSmartLockSkip = false;
            }
            if (pendingResolutionCancelled && presenter != null) {
                presenter.onResolutionCancelled();
                pendingResolutionCancelled = false;
            }
        }
    }

}
