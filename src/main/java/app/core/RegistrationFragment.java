/*
 * Runs a registration form that doubles as a profile editor. onCreateView looks up the views and
 * wires listeners, then prefills in up to three passes: from the UserSession when the arguments
 * hold an updateOnly key, from a serialized RegisterUserRequest under facebookRequest, and from
 * saved instance state. Each later pass can override earlier values. Gender is a nullable
 * three-state value shared with MaleClickListener and FemaleClickListener, which call back into
 * updateGenderColors, setAvatar and showDefaultAvatar. onSaveInstanceState keeps gender, birthday
 * and avatar path across recreation, and validate flags bad input before a caller reads the
 * getters.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@Deprecated
public final class RegistrationFragment extends BaseRegistrationForm {

    /**
     * Package-private so the gender click listeners can test it; it is non-null only when the
     * arguments carried a facebookRequest entry.
     */
    RegisterUserRequest facebookRequest;
    /**
     * Session singleton; setAvatar writes its avatarUrl, which the gender listeners and
     * onSaveInstanceState then read.
     */
    final UserSession session = UserSession.getInstance();
    /**
     * Null means no gender chosen yet: updateGenderColors then greys both buttons,
     * showDefaultAvatar picks the male image, and validate refuses the form.
     */
    Boolean isMale = null;
    /**
     * Set once a photo path is adopted from ChangeAvatarActivity or saved state; while true,
     * setAvatar returns at once, so a session or Facebook URL cannot replace the user's choice.
     */
    boolean avatarSelected = false;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private AutoCompleteTextView emailInput;
    private EditText passwordInput;
    private View passwordContainer;
    private TextView birthdayText;
    private ImageView showPasswordButton;
    private ImageView avatarImage;
    private ViewGroup emailLayout;
    private ViewGroup passwordLayout;
    private ViewGroup birthdayLayout;
    private FrameLayout maleButton;
    private FrameLayout femaleButton;
    /**
     * Null until a birthday comes from the session, a request, the picker or saved state; validate
     * rejects null.
     */
    private Long birthdayMillis = null;
    private BirthdayPickerDialog birthdayDialog;
    private TextView maleText;
    private TextView femaleText;
    private Drawable maleIcon;
    private Drawable femaleIcon;
    private int genderOffColor;
    private int maleColor;
    private int femaleColor;
    /**
     * Local path of the photo that was picked or restored; empty means none, in which case
     * onSaveInstanceState stores the session avatar URL instead.
     */
    private String avatarFilePath = "";
    /**
     * True once the form is prefilled from the session or a Facebook request; it hides the
     * password row and drops the password length rule.
     */
    private boolean updateOnly = false;

    /**
     * Attaches an empty argument Bundle because onCreateView calls containsKey on getArguments()
     * without a null check.
     */
    public static RegistrationFragment newInstance() {
        RegistrationFragment registrationFragment = new RegistrationFragment();
        Bundle bundle = new Bundle();
        registrationFragment.setArguments(bundle);
        return registrationFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragment = layoutInflater.inflate(AppResources.layout.fragment_registration_1, viewGroup, false);
        avatarImage = (ImageView) fragment.findViewById(AppResources.id.fragment_registration_image);
        firstNameInput = (EditText) fragment.findViewById(AppResources.id.fragment_registration_first_name);
        lastNameInput = (EditText) fragment.findViewById(AppResources.id.fragment_registration_last_name);
        emailInput = (AutoCompleteTextView) fragment.findViewById(AppResources.id.fragment_registration_email);
        passwordInput = (EditText) fragment.findViewById(AppResources.id.fragment_registration_password);
        passwordContainer = fragment.findViewById(AppResources.id.fragment_registration_password_container);
        birthdayText = (TextView) fragment.findViewById(AppResources.id.fragment_registration_birthday);
        showPasswordButton = (ImageView) fragment.findViewById(AppResources.id.fragment_registration_show_password);
        emailLayout = (ViewGroup) fragment.findViewById(AppResources.id.fragment_registration_email_layout);
        passwordLayout = (ViewGroup) fragment.findViewById(AppResources.id.fragment_registration_password_layout);
        birthdayLayout = (ViewGroup) fragment.findViewById(AppResources.id.fragment_registration_birthday_layout);
        // Each watcher wipes the error that validate set on its field as soon as the user edits
        // that field.
        firstNameInput.addTextChangedListener(new ErrorClearingWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new ErrorClearingWatcher(lastNameInput));
        emailInput.addTextChangedListener(new ErrorClearingWatcher(emailInput));
        passwordInput.addTextChangedListener(new ErrorClearingWatcher(passwordInput));
        emailInput.setAdapter(EmailAdapterFactory.create(this.getActivity()));
        ((TextView) fragment.findViewById(AppResources.id.fragment_registration_tos)).setText(getText(AppResources.StringRes2.registration_agreement));
        ((TextView) fragment.findViewById(AppResources.id.fragment_registration_tos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getActivity(), TermsOfServiceActivity.class));
            }
        });
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Request code 128 is the one onActivityResult checks for the returned photoPath.
                startActivityForResult(new Intent(getActivity(), ChangeAvatarActivity.class), 128);
            }
        });
        // The dialog must exist before the birthday row becomes clickable; this first one opens on
        // today's date and is replaced below whenever a stored birthday is known.
        initBirthdayPicker(new GregorianCalendar());
        birthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                birthdayDialog.show();
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                emailInput.requestFocus();
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                passwordInput.requestFocus();
            }
        });
        // Shows the password in plain text only while the button is held down
        showPasswordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // The cursor position is read before the transformation method is swapped and
                // restored afterwards, so toggling visibility keeps the caret in place; returning
                // false leaves the event unconsumed.
                int selectionStart = passwordInput.getSelectionStart();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        passwordInput.setTransformationMethod(null);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                        break;
                }
                passwordInput.setSelection(selectionStart);
                return false;
            }
        });
        maleButton = (FrameLayout) fragment.findViewById(AppResources.id.fragment_registration_male);
        femaleButton = (FrameLayout) fragment.findViewById(AppResources.id.fragment_registration_female);
        maleText = (TextView) fragment.findViewById(AppResources.id.fragment_registration_male_text);
        femaleText = (TextView) fragment.findViewById(AppResources.id.fragment_registration_female_text);
        // mutate() gives these drawables their own state, so the color filters set in
        // updateGenderColors do not tint other uses of the same resources.
        maleIcon = getResources().getDrawable(AppResources.drawable.ic_register_male);
        femaleIcon = getResources().getDrawable(AppResources.drawable.ic_register_female);
        maleIcon.mutate();
        femaleIcon.mutate();
        genderOffColor = getResources().getColor(AppResources.color.gender_off);
        maleColor = getResources().getColor(AppResources.color.gender_male);
        femaleColor = getResources().getColor(AppResources.color.gender_female);
        maleButton.setOnClickListener(new MaleClickListener(this));
        femaleButton.setOnClickListener(new FemaleClickListener(this));
        // isMale is still null here, so both buttons start grey unless a prefill pass below sets a
        // gender.
        updateGenderColors();
        // Only the key's presence matters, not its value; with newInstance's empty Bundle this
        // branch is skipped unless a caller adds the key.
        if (getArguments().containsKey("updateOnly")) {
            Bundle bundle2 = this.getArguments();
            if (!(bundle2 == null) && !bundle2.isEmpty()) {
                this.updateOnly = true;
                // validate() skips the password length check whenever updateOnly is true.
                this.passwordContainer.setVisibility(View.GONE);
                emailInput.setText(session.email.get());
                // Facebook proxy addresses cannot be edited
                emailInput.setEnabled(!session.email.get().toString().contains("proxymail.facebook.com"));
                firstNameInput.setText(session.firstName.get());
                lastNameInput.setText(session.lastName.get());
                // Any stored gender other than M, in any letter case, counts as female, so isMale
                // is never null after this line.
                this.isMale = session.gender.get().equalsIgnoreCase("M");
                this.birthdayMillis = session.hasBirthday() ? Long.valueOf(session.birthday.get().getTimeInMillis()) : null;
                // The picker opens on the stored birthday when there is one, otherwise on today's
                // date.
                final Calendar instance10 = GregorianCalendar.getInstance();
                if (this.birthdayMillis != null) {
                    instance10.setTimeInMillis(this.birthdayMillis);
                    updateBirthdayText();
                } else if (session.email.get() != null) {
                    birthdayText.setFocusableInTouchMode(true);
                    birthdayText.requestFocus();
                }
                this.initBirthdayPicker(instance10);
                // setAvatar copies the URL back into the session; for an empty URL it shows the
                // gender-based placeholder instead.
                setAvatar(session.avatarUrl.get());
                updateGenderColors();
            }
        }
        // Runs after the session pass, so a Facebook request overrides the session values it
        // touches.
        if (getArguments().containsKey("facebookRequest")) {
            this.facebookRequest = (RegisterUserRequest) getArguments().getSerializable("facebookRequest");
            String facebookAvatarUrl = getArguments().getString("avatarUrl");
            this.fillFromRequest(this.facebookRequest, facebookAvatarUrl);
        }
        // Saved state is applied last, so a recreated fragment shows what the user had entered
        // rather than the argument values.
        if (bundle != null) {
            this.avatarFilePath = bundle.getString("avatarFilePath");
            String gender = bundle.getString("gender");
            // A saved empty gender string leaves isMale as the earlier passes left it.
            if (gender != null && gender.equalsIgnoreCase("M")) {
                this.isMale = true;
            } else if (gender != null && gender.equalsIgnoreCase("F")) {
                this.isMale = false;
            }
            // The restored path may be a session URL saved by onSaveInstanceState; any non-empty
            // value is treated as a user choice, which locks out later setAvatar calls.
            if (TextUtils.isEmpty(this.avatarFilePath)) {
                showDefaultAvatar();
            } else {
                this.avatarSelected = true;
                loadAvatar(this.avatarFilePath);
            }
            this.updateGenderColors();
            // The key is present only when onSaveInstanceState had a birthday, so its absence
            // keeps whatever the earlier passes set.
            if (bundle.containsKey("birthdayMillis")) {
                this.birthdayMillis = bundle.getLong("birthdayMillis");
                final Calendar instance2 = GregorianCalendar.getInstance();
                if (this.birthdayMillis != null) {
                    instance2.setTimeInMillis(this.birthdayMillis);
                }
                this.initBirthdayPicker(instance2);
                this.updateBirthdayText();
            }
        }
        return fragment;
    }

    /**
     * Replaces birthdayDialog with a new dialog opened on date that reports back to onDateSet. Its
     * latest selectable day is today minus 13 years, so in year Y the newest allowed date is the
     * same month and day of Y-13.
     */
    private void initBirthdayPicker(Calendar date) {
        // Users must be at least 13 years old
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.add(Calendar.YEAR, -13);
        birthdayDialog = new BirthdayPickerDialog(getActivity(), this, date, AppResources.StringRes2.settings_birthday);
        birthdayDialog.datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Prefills the form from a Facebook-built request and switches to updateOnly mode; it reads
     * the view fields, so it works only after onCreateView has looked them up.
     */
    @Override
    public final void fillFromRequest(RegisterUserRequest request, String avatarUrl) {
        updateOnly = true;
        passwordContainer.setVisibility(View.GONE);
        firstNameInput.setText(request.getUserData().getFirstName());
        lastNameInput.setText(request.getUserData().getLastName());
        // Both checks ignore case; a value other than M or F leaves isMale as it was, which may
        // still be null.
        String gender = request.getUserData().getGender().toLowerCase(Locale.US);
        if (gender.equalsIgnoreCase("M")) {
            isMale = true;
        } else if (gender.equalsIgnoreCase("F")) {
            isMale = false;
        }
        birthdayMillis = request.getUserData().getBirthday();
        // An empty email leaves the field blank and focused so the user types one in.
        if (!TextUtils.isEmpty(request.getEmail())) {
            emailInput.setText(request.getEmail());
        } else {
            emailInput.setFocusableInTouchMode(true);
            emailInput.requestFocus();
        }
        Calendar calendar = GregorianCalendar.getInstance();
        if (birthdayMillis != null) {
            calendar.setTimeInMillis(birthdayMillis);
            updateBirthdayText();
        } else if (!TextUtils.isEmpty(request.getEmail())) {
            birthdayText.setFocusableInTouchMode(true);
            birthdayText.requestFocus();
        }
        initBirthdayPicker(calendar);
        setAvatar(avatarUrl);
        updateGenderColors();
    }

    final void setAvatar(String url) {
        if (avatarSelected) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            showDefaultAvatar();
            return;
        }
        if (url.startsWith("/")) {
            url = "file://" + url;
        }
        session.avatarUrl.set(url);
        loadAvatar(url);
    }

    /**
     * Gender is written as M, F, or an empty string for null, matching what onCreateView parses
     * back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String gender = "";
        if (isMale != null && isMale) {
            gender = "M";
        } else if (isMale != null && !isMale) {
            gender = "F";
        }
        // Without a picked file, the session avatar URL is saved under the same key, so on restore
        // it is loaded and treated as selected.
        outState.putString("avatarFilePath", TextUtils.isEmpty(avatarFilePath) ? session.avatarUrl.get() : avatarFilePath);
        outState.putString("gender", gender);
        if (birthdayMillis != null) {
            outState.putLong("birthdayMillis", birthdayMillis);
        }
    }

    /**
     * Adopts the photo from ChangeAvatarActivity only for RESULT_OK, request code 128 and a
     * photoPath naming an existing file. The session avatarUrl is left untouched, so the picked
     * path reaches other code through getAvatarFilePath and saved state.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 128) {
            String stringExtra = data.getStringExtra("photoPath");
            if (new File(stringExtra).exists()) {
                avatarSelected = true;
                avatarFilePath = stringExtra;
                loadAvatar(stringExtra);
            }
        }
    }

    /**
     * Loads the bundled placeholder into avatarImage as a circle; only isMale == false selects the
     * female image, so both null and true show the male one.
     */
    final void showDefaultAvatar() {
        Integer n = (isMale != null && !isMale) ? AppResources.drawable.img_user_female : AppResources.drawable.img_user_male;
        ImageLoader imageLoader = ImageLoaderFactory.with(this);
        ((ImageRequestBuilder) imageLoader.as(Integer.class).apply(ImageOptions.of(imageLoader.defaultOptions)))
                .load(n)
                .transform(new ImageTransformation[]{new CircleImageTransformation(getActivity())})
                .into(avatarImage);
    }

    /**
     * Loads a URL or path into avatarImage with the circle crop, falling back to the gender
     * placeholder when the value is empty.
     */
    private void loadAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = ImageLoaderFactory.with(this);
            (imageLoader.as(String.class).load(url)).transform(new ImageTransformation[]{new CircleImageTransformation(getActivity())}).into(avatarImage);
            return;
        }
        showDefaultAvatar();
    }

    /**
     * Applies one of three color schemes: both grey for null, or the chosen side in its own color
     * with the other side grey. SRC_ATOP tints only the icon's drawn pixels.
     */
    final void updateGenderColors() {
        if (isMale == null) {
            maleText.setTextColor(genderOffColor);
            femaleText.setTextColor(genderOffColor);
            maleIcon.setColorFilter(genderOffColor, PorterDuff.Mode.SRC_ATOP);
            femaleIcon.setColorFilter(genderOffColor, PorterDuff.Mode.SRC_ATOP);
        } else if (isMale) {
            maleText.setTextColor(maleColor);
            femaleText.setTextColor(genderOffColor);
            maleIcon.setColorFilter(maleColor, PorterDuff.Mode.SRC_ATOP);
            femaleIcon.setColorFilter(genderOffColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            maleText.setTextColor(genderOffColor);
            femaleText.setTextColor(femaleColor);
            maleIcon.setColorFilter(genderOffColor, PorterDuff.Mode.SRC_ATOP);
            femaleIcon.setColorFilter(femaleColor, PorterDuff.Mode.SRC_ATOP);
        }
        // This is the only place the icons are set on the labels, so it runs even on the first,
        // all-grey call.
        maleText.setCompoundDrawablesWithIntrinsicBounds(maleIcon, null, null, null);
        femaleText.setCompoundDrawablesWithIntrinsicBounds(femaleIcon, null, null, null);
    }

    /**
     * Does nothing while the fragment is detached or finishing, before the view exists, or when no
     * birthday is set; otherwise it formats the date with DateUtils using flags 65556.
     */
    private void updateBirthdayText() {
        if (getActivity() == null || getActivity().isFinishing() || birthdayText == null || birthdayMillis == null) {
            return;
        }
        birthdayText.setText(DateUtils.formatDateTime(getActivity(), birthdayMillis, 65556));
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar instance = GregorianCalendar.getInstance();
        // month is zero-based as DatePicker reports it; the time of day stays at the current clock
        // time because only the date fields are set.
        instance.set(year, month, day);
        birthdayMillis = instance.getTimeInMillis();
        updateBirthdayText();
        // Clears the error that validate puts on the birthday row when no date was set.
        birthdayText.setError(null);
    }

    @Override
    public final String getFirstName() {
        return firstNameInput.getText().toString();
    }

    @Override
    public final String getLastName() {
        return lastNameInput.getText().toString();
    }

    /**
     * Returns an empty string when no gender was chosen.
     */
    @Override
    public final String getGender() {
        if (isMale != null) {
            if (isMale) {
                return "M";
            }
            return "F";
        }
        return "";
    }

    @Override
    public final String getEmail() {
        return emailInput.getText().toString();
    }

    @Override
    public final String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Unboxes birthdayMillis, so callers should read it only after validate has returned true.
     */
    @Override
    public final long getBirthdayMillis() {
        return birthdayMillis;
    }

    @Override
    public final RegisterUserRequest getFacebookRequest() {
        return facebookRequest;
    }

    @Override
    public final String getAvatarFilePath() {
        // Empty unless a photo was picked or restored from saved state.
        return avatarFilePath;
    }

    /**
     * Runs every field check so all errors appear together, and returns true only when all of them
     * pass. Names need at least 2 characters, the email must match EmailPatterns.EMAIL, and the
     * password needs 6 characters unless updateOnly is set. The gender toast appears only if the
     * fields before it passed, so it does not pile on top of field errors.
     */
    @Override
    public final boolean validate() {
        boolean noError = true;
        if (TextUtils.isEmpty(firstNameInput.getText()) || firstNameInput.getText().length() < 2) {
            firstNameInput.setError(getString(AppResources.StringRes2.invalid_first_name));
            noError = false;
        }
        if (TextUtils.isEmpty(lastNameInput.getText()) || lastNameInput.getText().length() < 2) {
            lastNameInput.setError(getString(AppResources.StringRes2.invalid_last_name));
            noError = false;
        }
        if (!EmailPatterns.EMAIL.matcher(emailInput.getText()).matches()) {
            emailInput.setError(getString(AppResources.StringRes2.invalid_email));
            noError = false;
        }
        if (!updateOnly && passwordInput.getText().length() < 6) {
            passwordInput.setError(getString(AppResources.StringRes2.passwords_length));
            noError = false;
        }
        if (noError && isMale == null) {
            Toast.makeText(getActivity(), AppResources.StringRes2.please_select_gender, Toast.LENGTH_LONG).show();
            noError = false;
        }
        // A missing birthday marks the row, then falls through to the toast and returns false even
        // when other fields already failed.
        if (birthdayMillis == null) {
            birthdayText.setError(getString(AppResources.StringRes2.wrong_birthday));
        } else {
            Calendar birthday = Calendar.getInstance();
            birthday.setTimeInMillis(birthdayMillis);
            Calendar thirteenBefore = Calendar.getInstance();
            thirteenBefore.add(Calendar.YEAR, -13);
            // A set birthday of at least 13 years ago is valid
            if (!noError || birthdayMillis.longValue() != 0L && !birthday.after(thirteenBefore)) {
                return noError;
            }
        }
        Toast.makeText(getActivity(), AppResources.StringRes2.wrong_birthday, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Clears its field's error after each edit; the other two TextWatcher callbacks are empty.
     */
    final class ErrorClearingWatcher implements TextWatcher {
        private final EditText text;

        public ErrorClearingWatcher(EditText text) {
            this.text = text;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            text.setError(null);
        }

        @Override
        public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }
}
