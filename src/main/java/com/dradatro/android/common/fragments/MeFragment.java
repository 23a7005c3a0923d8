/*
 * Shows the signed-in user's profile header (avatar, name, age, and height and weight in metric or
 * imperial units), or a login prompt when nobody is logged in. The header is refreshed on every
 * resume. While the view exists, two observers are subscribed to the shared user settings model;
 * they are added in onActivityCreated and removed in onDestroyView. Tapping the avatar opens
 * ChangeAvatarActivity with request code 128, and its result is shown at once and uploaded with
 * the user's id. Scroll callbacks move the badges caption along with a placeholder view so it
 * stays below the header and pins at the top.
 */
package com.dradatro.android.common.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.view.ObservableScrollView;
import com.dradatro.android.common.view.ScrollCallbacks;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;

import app.core.AgeCalculator;

import gueei.binding.Observer;

import java.io.File;

/**
 * The fragment is its own click listener only for the avatar, and its own ScrollCallbacks so the
 * scroller calls onScrollChanged on every scroll.
 */
public abstract class MeFragment extends SherlockFragment implements View.OnClickListener, ScrollCallbacks {

    /** Avatar of the user. */
    private ImageView avatarView;

    /** Name of the user. */
    private TextView nameView;

    /** Age of the user. */
    private TextView ageView;

    /** Informations about height and weight. */
    private TextView infoView;

    /** Button to login. */
    private Button loginButton;

    /** Text shown next to the login button. */
    private TextView loginText;

    /** OnClickListener to login. */
    private View.OnClickListener loginClickListener;

    /** Loading indicator. */
    private ProgressBar loader;

    /** Content container, shown only while the user is logged in. */
    private FrameLayout contentContainer;

    /** Vertical scroller, container of other containers. */
    private ObservableScrollView scroller;

    /** Placeholder whose position the badges caption follows. */
    private View placeholder;

    /** Caption for badges. */
    private TextView badgesCaption;

    /** Fragment's root view. */
    private View rootView;

    /**
     * Final so the same instance that is subscribed to avatarUrl can be unsubscribed again in
     * onDestroyView.
     */
    private final Observer avatarObserver = new AvatarUrlObserver(this);

    /**
     * One observer instance is shared by four fields (unit, birthday, height and weight), so it
     * must be subscribed and unsubscribed on each of them.
     */
    private final Observer settingsObserver = new UserSettingsObserver(this);

    /**
     * Stores the new avatar URL, touching the image cache first if an avatar URL was set before.
     */
    static void updateAvatarUrl(String avatarUrl) {
        // Static and view-independent: it only changes the shared settings model, and subscribers
        // of avatarUrl, such as avatarObserver while a view exists, are told through that
        // observable field.
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (userSettings.avatarUrl.get() != null) {
            com.a.a.a.f.a();
            com.a.a.a.f.b();
            userSettings.avatarUrl.get();
        }
        userSettings.avatarUrl.set(avatarUrl);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // attaching here would add it twice.
        this.rootView = inflater.inflate(R.layout.fragment_me, container, false);
        this.avatarView = (ImageView)this.rootView.findViewById(R.id.fragment_me_user_avatar);
        this.nameView = (TextView)this.rootView.findViewById(R.id.fragment_me_user_name);
        this.ageView = (TextView)this.rootView.findViewById(R.id.fragment_me_user_age);
        this.infoView = (TextView)this.rootView.findViewById(R.id.fragment_me_user_info);
        this.loader = (ProgressBar)this.rootView.findViewById(R.id.fragment_me_loader);
        this.contentContainer = (FrameLayout)this.rootView.findViewById(R.id.fragment_me_container);

        this.placeholder = this.rootView.findViewById(R.id.fragment_me_placeholder);

        this.scroller = (ObservableScrollView)this.rootView.findViewById(R.id.fragment_me_scroller);
        this.rootView.findViewById(R.id.fragment_me_container_records);

        this.badgesCaption = (TextView)this.rootView.findViewById(R.id.fragment_me_badges_caption);

        this.rootView.findViewById(R.id.fragment_me_container_badges);

        this.loginButton = (Button)this.rootView.findViewById(R.id.fragment_me_button_login);
        this.loginText = (TextView)this.rootView.findViewById(R.id.fragment_me_login_text);

        // A single listener instance is shared by the name view and the login button in the
        // logged-out branch of updateUserInfo.
        this.loginClickListener = new LoginClickListener(this);

        ApplicationStatus.getInstance().getProjectConfiguration();
        // Runs after avatarView has been assigned above, so the null guard in loadAvatar passes
        // and the avatar is set on first display.
        this.loadAvatar();

        this.scroller.setCallbacks(this);
        this.scroller.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollerLayoutListener(this));
        // Every avatar tap goes to onClick, which ignores it unless a user is logged in.
        this.avatarView.setOnClickListener(this);

        return this.rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // App data binding
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        // Subscriptions start here and end in onDestroyView, so they last exactly as long as the
        // view.
        userSettings.avatarUrl.subscribe(this.avatarObserver);
        userSettings.unit.subscribe(this.settingsObserver);
        userSettings.birthday.subscribe(this.settingsObserver);
        userSettings.height.subscribe(this.settingsObserver);
        userSettings.weight.subscribe(this.settingsObserver);

        this.getResources().getInteger(R.integer.me_column_count);
    }

    @Override
    public void onDestroyView() {
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        // Removed before super.onDestroyView. Otherwise the long-lived settings model would keep
        // observers that were built with this fragment, and they would reach views that no longer
        // exist.
        userSettings.avatarUrl.unsubscribe(this.avatarObserver);
        userSettings.unit.unsubscribe(this.settingsObserver);
        userSettings.birthday.unsubscribe(this.settingsObserver);
        userSettings.height.unsubscribe(this.settingsObserver);
        userSettings.weight.unsubscribe(this.settingsObserver);
        super.onDestroyView();
    }

    /**
     * Set the user's avatar.
     */
    final void loadAvatar() {
        // avatarView is null until onCreateView has run, so calls made earlier do nothing.
        if (this.avatarView != null) {
            final String avatarUrl = ViewModel.getInstance().getSettingsViewModel().getUserSettings().avatarUrl.get();
            Boolean isAvatarUrlSet = true;
            // An empty string is treated the same as null, so a blank URL never reaches the image
            // loader.
            if (null == avatarUrl || avatarUrl.length() <= 0) {
                isAvatarUrlSet = false;
            }
            // The default picture is also used when a URL is stored but the user is logged out, so
            // a previous user's avatar is not shown.
            if (!isAvatarUrlSet || !ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
                this.avatarView.setImageResource(R.drawable.user_default_pic);
            } else {
                // Load the image through the image loader
                com.a.a.a.f.a().a(
                    avatarUrl,
                    this.avatarView
                );
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume so that a login or settings change made in another screen shows
        // when the user returns.
        this.updateUserInfo();
    }

    /**
     * Update the user's personal informations.
     */
    final void updateUserInfo() {
        User userSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();

        if (!userSettings.isUserLoggedIn()) {
            // Only this branch hides the loader; the logged-in branch leaves its visibility
            // unchanged.
            this.loader.setVisibility(View.GONE);
            this.contentContainer.setVisibility(View.GONE);
            this.nameView.setText(R.string.user_not_logged_in);
            this.nameView.setClickable(true);
            this.nameView.setOnClickListener(this.loginClickListener);
            this.ageView.setText("");
            this.infoView.setText("");
            this.loginButton.setVisibility(View.VISIBLE);
            this.loginText.setVisibility(View.VISIBLE);
            this.loginButton.setOnClickListener(this.loginClickListener);
        } else {
            this.contentContainer.setVisibility(View.VISIBLE);
            this.nameView.setText(userSettings.firstName + " " + userSettings.lastName);
            this.nameView.setClickable(false);
            this.loginButton.setVisibility(View.GONE);
            this.loginText.setVisibility(View.GONE);

            // assemble info string
            if (userSettings.unit.get() != null) {

                // Unit value 0 selects metric; any other value is shown as imperial.
                boolean usesMetric = userSettings.unit.get().byteValue() == 0;
                String weightDisplayValue = "";
                Context context = this.getActivity();

                // The stored height times 100 is displayed as centimetres. For example, 1.8
                // becomes 180.0 and is shown as "180 cm".
                float height = userSettings.height.get()*100;
                String heightText = "";

                // getActivity returns null while the fragment is detached; the text then stays
                // empty and no string resource is looked up.
                if (context == null) {
                    heightText = "";
                } else if (!usesMetric) {
                    // Converted to inches and then split with truncation, not rounding. For
                    // example, 180 cm gives 70.87 in, which becomes 5 feet and 10 inches and is
                    // shown as 5' 10''.
                    float inches = height*0.3937008F;
                    int feet = (int) (inches/12);
                    int remainInch = (int) (inches%12);
                    heightText = feet+"' " + remainInch + "''";
                } else {
                   // The truncated centimetre value is put into the format string itself, so only
                   // the unit abbreviation is a format argument.
                   heightText= String.format((int)height + " %s", context.getString(R.string.cm_short));
                }

                // The activity is fetched again here, so each unit text has its own null check.
                context = this.getActivity();
                float weight = userSettings.weight.get();

                if (context == null) {
                    weightDisplayValue = "";
                } else {
                    if (!usesMetric) {
                        // Kilograms are converted to pounds. For example, 70 kg times 2.2046 gives
                        // 154.32, which is shown as "154.3" with the lb abbreviation.
                        weight *= 2.2046f;
                    }
                    if (usesMetric) {
                        // %.1f uses the default locale, so the decimal separator can be a comma.
                        weightDisplayValue = String.format("%.1f %s", weight, context.getString(R.string.kg_short));
                    } else {
                        weightDisplayValue = String.format("%.1f %s", weight, context.getString(R.string.lb_short));
                    }
                }

                this.ageView.setText(String.valueOf(AgeCalculator.getAge(userSettings.birthday.get())));
                // The separator is always added, so a detached fragment still shows " - " between
                // two empty parts.
                this.infoView.setText(heightText + " - " + weightDisplayValue);
            } else {
                this.ageView.setText("");
                this.infoView.setText("");
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public final void onScrollChanged() {
        // This is how far the placeholder's top is below the visible top. For example, a top of
        // 400 with scrollY 150 gives 250; with scrollY 500 it gives -100, which is clamped to 0 so
        // the caption pins at the top.
        final int newPosition = this.placeholder.getTop() - this.scroller.getScrollY();
        final float translationPx = Math.max(0, newPosition);

        // setTranslationY exists only from Honeycomb on. Older versions use a zero-length
        // TranslateAnimation with fillAfter, which keeps the caption drawn at the offset after it
        // ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            TranslateAnimation transAnimation = new TranslateAnimation(0.0f, 0.0f, translationPx, translationPx);
            transAnimation.setFillAfter(true);
            transAnimation.setDuration(0);
            this.badgesCaption.startAnimation(transAnimation);
        } else {
            this.badgesCaption.setTranslationY(translationPx);
        }
    }

    @Override
    public void onClick(@SuppressWarnings("unused") final View v) {
        User userModel = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (!userModel.isUserLoggedIn()) {
            return;
        }
        // Request code 128 must match the check in onActivityResult.
        this.startActivityForResult(new Intent(this.getActivity(), ChangeAvatarActivity.class), 128);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 128) {
            String path = intent.getStringExtra("photoPath");
            File photo = new File(path);
            // The chosen file is shown locally right away and uploaded only if it exists; the
            // upload uses the logged-in user's id from the settings model.
            if (photo.exists()) {
                avatarView.setImageDrawable(new BitmapDrawable(this.avatarView.getResources(), path));
                ApiClient.uploadAvatar(ViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get().longValue(),
                        FileUtil.fromFile(photo), new AvatarUploadCallback(this));
            }
        }
    }
}
