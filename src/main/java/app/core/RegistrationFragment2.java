/*
 * Drives a registration form. onViewCreated looks up the fields and wires the birthday picker,
 * gender menu, avatar picker, password reveal and one validator per field. It then optionally
 * fills the form from the signed-in profile (updateOnly argument) or from a serialized
 * registration request. The fields gender (0 none, 1 male, 2 female), birthdayMillis and prefilled
 * are the shared state read by the validator and listener classes, so gender and birthday must be
 * set before their field text changes. Gender, birthday and the picked avatar path survive
 * recreation through onSaveInstanceState and onViewStateRestored, and validate runs every check
 * and reports whether all passed.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;

import com.dradatro.android.common.ui.activities.ChangeAvatarActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@Deprecated
public final class RegistrationFragment2 extends BaseRegistrationForm
{
    /**
     * Chosen birthday in epoch milliseconds, or null when none is chosen; BirthdayValidator fails
     * on null and on 0.
     */
    Long birthdayMillis;

    public RegistrationFragment2()
    {
    }

    /**
     * Gives the fragment an empty arguments bundle, so the getArguments().containsKey calls in
     * onViewCreated always have a bundle to query.
     */
    public static RegistrationFragment2 newInstance()
    {
        RegistrationFragment2 registrationFragment2 = new RegistrationFragment2();
        registrationFragment2.setArguments(new Bundle());
        return registrationFragment2;
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return layoutinflater.inflate(AppResources.layout.fragment_registration_2, viewgroup, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        avatarView = (ImageView)view.findViewById(AppResources.id.fragment_registration_image);
        firstNameField = (EditText)view.findViewById(AppResources.id.fragment_registration_first_name);
        lastNameField = (EditText)view.findViewById(AppResources.id.fragment_registration_last_name);
        emailField = (AutoCompleteTextView)view.findViewById(AppResources.id.fragment_registration_email);
        passwordContainer = view.findViewById(AppResources.id.fragment_registration_password_container);
        passwordField = (EditText)view.findViewById(AppResources.id.fragment_registration_password);
        showPasswordToggle = view.findViewById(AppResources.id.fragment_registration_show_password);
        birthdayField = (EditText)view.findViewById(AppResources.id.fragment_registration_birthday);
        genderField = (EditText)view.findViewById(AppResources.id.fragment_registration_gender);
        birthdayHitbox = view.findViewById(AppResources.id.fragment_registration_birthday_hitbox);
        genderHitbox = view.findViewById(AppResources.id.fragment_registration_gender_hitbox);
        tosText = (TextView)view.findViewById(AppResources.id.fragment_registration_tos);
        facebookButton = (Button)view.findViewById(AppResources.id.fragment_registration_use_facebook);
        joinButton = (Button)view.findViewById(AppResources.id.fragment_registration_join);
        // Builds the picker starting at today's date; the prefill and restore paths rebuild it at
        // the stored birthday.
        setupBirthdayPicker(GregorianCalendar.getInstance());
        genderMenu = new PopupMenu(getActivity(), genderHitbox);
        genderMenu.inflate(AppResources.menu.menu_gender);
        genderMenu.setOnMenuItemClickListener(new GenderMenuListener(this));
        emailField.setAdapter(EmailAdapterFactory.create(getActivity()));
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // Reveals the password while the toggle is held down, and masks it again on release or
        // cancel.
        showPasswordToggle.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public final boolean onTouch(View view1, MotionEvent motionevent)
            {
                if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    passwordField.setTransformationMethod(null);
                } else
                if(motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    passwordField.setTransformationMethod(new PasswordTransformationMethod());
                }
                // Keeps the cursor at the end of the text after each change of transformation.
                passwordField.setSelection(passwordField.getText().length());
                return true;
            }

            
        });
        // Hides the password row if prefilled was already true when the view is created; the
        // argument branches below hide it again themselves.
        if(prefilled)
        {
            passwordContainer.setVisibility(View.GONE);
        }
        birthdayHitbox.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                // Clearing text focus first also closes the keyboard before the dialog opens.
                hideKeyboard();
                birthdayDialog.show();
            }
        });
        // Lets a drag that starts on the hitbox open the popup and select an item in one gesture.
        genderHitbox.setOnTouchListener(genderMenu.getDragToOpenListener());
        genderHitbox.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                hideKeyboard();
                genderMenu.show();
            }
        });
        tosText.setText(getText(AppResources.StringRes2.registration_agreement));
        tosText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
                startActivity(intent);
            }
        });
        // validate sets errors in the order of this list. The text fields validate on their first
        // blur. The birthday and gender fields take no typing, so they get a text watcher directly
        // and validate whenever the picker or menu writes their text.
        validators = new ArrayList<>(5);
        FirstNameValidator firstNameValidator = new FirstNameValidator(this, firstNameField);
        validators.add(firstNameValidator);
        firstNameField.setOnFocusChangeListener(new FocusValidationListener(firstNameValidator));
        LastNameValidator lastNameValidator = new LastNameValidator(this, lastNameField);
        validators.add(lastNameValidator);
        lastNameField.setOnFocusChangeListener(new FocusValidationListener(lastNameValidator));
        EmailValidator emailValidator = new EmailValidator(this, emailField);
        validators.add(emailValidator);
        // The email and password validators receive their icon, so focus also tints it.
        emailField.setOnFocusChangeListener(new FocusValidationListener(emailValidator, (ImageView)view.findViewById(AppResources.id.fragment_registration_email_icon)));
        PasswordValidator passwordValidator = new PasswordValidator(this, passwordField);
        validators.add(passwordValidator);
        passwordField.setOnFocusChangeListener(new FocusValidationListener(passwordValidator, (ImageView)view.findViewById(AppResources.id.fragment_registration_password_icon)));
        BirthdayValidator birthdayValidator = new BirthdayValidator(this, birthdayField);
        validators.add(birthdayValidator);
        birthdayField.addTextChangedListener(new ValidationWatcher(birthdayValidator));
        GenderValidator genderValidator = new GenderValidator(this, genderField);
        validators.add(genderValidator);
        genderField.addTextChangedListener(new ValidationWatcher(genderValidator));
        // Shows the reveal toggle only while the password field holds text.
        passwordField.addTextChangedListener(new ClearButtonWatcher(passwordField, showPasswordToggle));
        // Shows the add-photo placeholder, cropped to a circle, until an avatar is picked or
        // prefilled.
        ImageRequestManager requestManager = ImageLoader.with(this);
        requestManager.as(Integer.class).cache(ImageCacheFactory.create(requestManager.context)).load(Integer.valueOf(AppResources.drawable.img_user_add_photo)).transform(new ImageTransformation[] {
            new CircleImageTransformation(getActivity())
        }).into(avatarView);
        avatarView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                Intent intent = new Intent(getActivity(), ChangeAvatarActivity.class);
                // 128 is the request code that onActivityResult matches to read the picked photo
                // path.
                startActivityForResult(intent, 128);
            }
        });
        
        facebookButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                // Facebook sign-in is delegated to a hosting RegistrationActivity; on any other
                // host the click does nothing.
                if(getActivity() != null && (getActivity() instanceof RegistrationActivity))
                {
                    ((RegistrationActivity)getActivity()).registrationPresenter.onFacebookLogin();
                }
            }

        
        });
        
        joinButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view1)
            {
                // The join button only asks a hosting RegistrationActivity to refresh its options
                // menu.
                if(getActivity() != null && (getActivity() instanceof RegistrationActivity))
                {
                    ((RegistrationActivity)getActivity()).invalidateOptionsMenuOnUi();
                }
            }

        
        });
        
        // Update-only mode prefills the form from the profile in UserSession and hides the
        // password row and the Facebook button.
        if(getArguments().containsKey("updateOnly"))
        {
            Bundle arguments = getArguments();
            if(arguments != null && !arguments.isEmpty())
            {
                facebookButton.setVisibility(View.GONE);
                prefilled = true;
                passwordContainer.setVisibility(View.GONE);
                emailField.setText(userProfile.email.getValue());
                boolean emailEditable;
                // An address containing the Facebook proxy mail domain is shown but disabled,
                // while any other address stays editable.
                if(!userProfile.email.getValue().toString().contains("proxymail.facebook.com"))
                {
                    emailEditable = true;
                } else
                {
                    emailEditable = false;
                }
                emailField.setEnabled(emailEditable);
                firstNameField.setText(userProfile.firstName.getValue());
                lastNameField.setText(userProfile.lastName.getValue());
                String profileGender = userProfile.gender.getValue();
                // Only M or F, in either case, sets a gender; any other value leaves the gender
                // code unchanged for GenderValidator to judge.
                if(profileGender.equalsIgnoreCase("M"))
                {
                    gender = 1;
                    genderField.setText(AppResources.StringRes2.settings_male);
                } else
                if(profileGender.equalsIgnoreCase("F"))
                {
                    gender = 2;
                    genderField.setText(AppResources.StringRes2.settings_female);
                }
                // birthdayMillis is set before the field text, so the birthday watcher validates
                // the new value.
                birthdayMillis = userProfile.hasBirthday() ? Long.valueOf(userProfile.birthday.getValue().getTimeInMillis()) : null;
                Calendar calendar = GregorianCalendar.getInstance();
                if(birthdayMillis != null)
                {
                    calendar.setTimeInMillis(birthdayMillis.longValue());
                    birthdayField.setText(DateUtils.formatDateTime(getActivity(), birthdayMillis.longValue(), 65556));
                } else
                if(userProfile.email.getValue() != null)
                {
                    // With no stored birthday but an email present, focus moves to the birthday
                    // field.
                    birthdayField.setFocusableInTouchMode(true);
                    birthdayField.requestFocus();
                }
                // Rebuilds the picker so it opens at the stored birthday, or at today when there
                // is none.
                setupBirthdayPicker(calendar);
                showAvatar(userProfile.avatar.getValue());
                // Shows errors for all prefilled fields at once instead of waiting for each
                // field's first blur.
                validate();
            }
        }
        // A serialized request, with an optional avatar URL, fills the form the same way. It runs
        // after the update-only block, so when both keys exist the request's values win for the
        // fields it sets.
        if(getArguments().containsKey("facebookRequest"))
        {
            facebookRequest = (RegisterUserRequest)getArguments().getSerializable("facebookRequest");
            fillFromRequest(facebookRequest, getArguments().getString("avatarUrl"));
        }
    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle bundle)
    {
        super.onViewStateRestored(bundle);
        // Only a non-null bundle means the fragment is being recreated; otherwise the defaults
        // stay.
        if(bundle != null)
        {
            avatarFilePath = bundle.getString("avatarFilePath");
            // getInt yields 0, meaning no gender, when the key is absent.
            gender = bundle.getInt("gender");
            // birthdayMillis is saved only when set, so the presence of the key tells whether to
            // restore it.
            if(bundle.containsKey("birthdayMillis"))
            {
                birthdayMillis = Long.valueOf(bundle.getLong("birthdayMillis"));
            }
            // A non-empty saved path means the user had picked a photo, and avatarPicked then
            // stops showAvatar from replacing it.
            if(avatarFilePath != null && avatarFilePath.length() != 0)
            {
                avatarPicked = true;
                loadAvatar(avatarFilePath);
            }
            if(gender == 1)
            {
                genderField.setText(AppResources.StringRes2.settings_male);
            } else
            if(gender == 2)
            {
                genderField.setText(AppResources.StringRes2.settings_female);
            }
            if(birthdayMillis != null)
            {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(birthdayMillis.longValue());
                setupBirthdayPicker(calendar);
                birthdayField.setText(DateUtils.formatDateTime(getActivity(), birthdayMillis.longValue(), 65556));
            }
            // Revalidates so the restored fields show their errors again.
            validate();
        }
    }

    private void setupBirthdayPicker(Calendar calendar)
    {
        if(getActivity() == null || getActivity().isFinishing())
        {
            return;
        } else
        {
            // The latest selectable birthday lies 13 years back
            Calendar latestBirthday = GregorianCalendar.getInstance();
            // Dates later than 13 years before now cannot be picked, which matches
            // BirthdayValidator.
            latestBirthday.add(Calendar.YEAR, -13);
            // Replaces any earlier dialog, so the picker opens at the given date.
            birthdayDialog = new BirthdayPickerDialog(getActivity(), this, calendar, AppResources.StringRes2.settings_birthday);
            birthdayDialog.datePicker.setMaxDate(latestBirthday.getTimeInMillis());
            return;
        }
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        // The picker's month is zero-based, as Calendar.set expects, so day 5 of the third month
        // gives set(year, 2, 5). Hour, minute and second keep the current time of day.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(i, j, k);
        // Stored before setText, so the birthday field's watcher validates the new value.
        birthdayMillis = Long.valueOf(calendar.getTimeInMillis());
        birthdayField.setText(DateUtils.formatDateTime(getActivity(), birthdayMillis.longValue(), 65556));
    }

    @Override
    public final String getFirstName()
    {
        return firstNameField.getText().toString();
    }

    @Override
    public final String getLastName()
    {
        return lastNameField.getText().toString();
    }

    @Override
    public final String getEmail()
    {
        return emailField.getText().toString();
    }

    @Override
    public final String getPassword()
    {
        return passwordField.getText().toString();
    }

    /**
     * Unboxes birthdayMillis, so callers need a birthday to be set; validate fails while it is
     * null.
     */
    @Override
    public final long getBirthdayMillis()
    {
        return birthdayMillis.longValue();
    }

    @Override
    public final String getGender()
    {
        // Maps code 1 to "M", 2 to "F", and 0 or any other value to an empty string.
        if(gender == 1)
        {
            return "M";
        }
        return gender != 2 ? "" : "F";
    }

    @Override
    public final String getAvatarFilePath()
    {
        return avatarFilePath;
    }

    @Override
    public final boolean validate()
    {
        // Runs every validator even after a failure, so each invalid field shows its error at
        // once; the result is true only if all of them pass. validators is built in onViewCreated,
        // so this needs the view to exist.
        boolean valid = true;
        for(Iterator<FieldValidator> iterator = validators.iterator(); iterator.hasNext();)
        {
            FieldValidator fieldvalidator = iterator.next();
            if(!fieldvalidator.validate2())
            {
                valid = false;
            }
        }

        return valid;
    }

    @Override
    public final void fillFromRequest(RegisterUserRequest request, String s)
    {
        // Like update-only mode, this marks the form prefilled, hides the password and Facebook
        // controls, and takes name, gender, birthday and email from the request.
        facebookButton.setVisibility(View.GONE);
        prefilled = true;
        passwordContainer.setVisibility(View.GONE);
        firstNameField.setText(request.getUserData().getFirstName());
        lastNameField.setText(request.getUserData().getLastName());
        // Lowercasing together with the case-insensitive compare lets m, M, f and F all match, and
        // other values leave gender unchanged.
        String requestGender = request.getUserData().getGender().toLowerCase(Locale.US);
        if(requestGender.equalsIgnoreCase("M"))
        {
            gender = 1;
            genderField.setText(AppResources.StringRes2.settings_male);
        } else
        if(requestGender.equalsIgnoreCase("F"))
        {
            gender = 2;
            genderField.setText(AppResources.StringRes2.settings_female);
        }
        // This may be null, in which case the birthday field stays empty and the picker starts at
        // today.
        birthdayMillis = request.getUserData().getBirthday();
        if(!TextUtils.isEmpty(request.getEmail()))
        {
            emailField.setText(request.getEmail());
        } else
        {
            // With no email in the request, the email field takes focus so the user fills it in.
            emailField.setFocusableInTouchMode(true);
            emailField.requestFocus();
        }
        Calendar calendar = GregorianCalendar.getInstance();
        if(birthdayMillis != null)
        {
            calendar.setTimeInMillis(birthdayMillis.longValue());
            birthdayField.setText(DateUtils.formatDateTime(getActivity(), birthdayMillis.longValue(), 65556));
        }
        setupBirthdayPicker(calendar);
        showAvatar(s);
        // Shows errors for any field the request left invalid.
        validate();
    }

    @Override
    public final RegisterUserRequest getFacebookRequest()
    {
        return facebookRequest;
    }

    public final void hideKeyboard()
    {
        Activity activity = getActivity();
        // Does nothing once the host activity is gone or finishing.
        if(activity == null || activity.isFinishing())
        {
            return;
        } else
        {
            // Clearing focus fires the focus listener of whichever field had focus, so a field
            // left for the first time is validated here. The keyboard is then hidden through the
            // first name field's window token, which all the fields share.
            firstNameField.clearFocus();
            lastNameField.clearFocus();
            emailField.clearFocus();
            passwordField.clearFocus();
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(firstNameField.getWindowToken(), 0);
            return;
        }
    }

    private void showAvatar(String s)
    {
        // A photo the user picked always wins over a prefilled URL.
        if(avatarPicked)
        {
            return;
        }
        // A null or empty URL falls back to the gender-based placeholder.
        if(TextUtils.isEmpty(s))
        {
            showDefaultAvatar();
            return;
        }
        if(s.startsWith("/"))
        {
            s = (new StringBuilder("file://")).append(s).toString();
        }
        // The normalized URL is written back to the session profile before loading.
        userProfile.avatar.setValue(s);
        loadAvatar(s);
    }

    private void showDefaultAvatar()
    {
        int i;
        // Code 1 picks the male image, while both 0 and 2 get the female image.
        if(gender == 1)
        {
            i = AppResources.drawable.img_user_male;
        } else
        {
            i = AppResources.drawable.img_user_female;
        }
        ImageRequestManager requestManager = ImageLoader.with(this);
        requestManager.as(Integer.class).cache(ImageCacheFactory.create(requestManager.context)).load(Integer.valueOf(i)).transform(new ImageTransformation[] {
            new CircleImageTransformation(getActivity())
        }).into(avatarView);
    }

    private void loadAvatar(String s)
    {
        // Loads a URL or file URI into the avatar view, cropped to a circle.
        ImageLoader.with(this).as(String.class).load(s).transform(new ImageTransformation[] {
            new CircleImageTransformation(getActivity())
        }).into(avatarView);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // Saves the three values that onViewStateRestored reads back under the same keys.
        bundle.putString("avatarFilePath", avatarFilePath);
        bundle.putInt("gender", gender);
        // A null birthday is left out rather than stored as 0.
        if(birthdayMillis != null)
        {
            bundle.putLong("birthdayMillis", birthdayMillis.longValue());
        }
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // -1 is Activity.RESULT_OK, so a cancelled or failed picker changes nothing.
        if(j != -1)
        {
            return;
        }
        switch(i)
        {
        case 128:
            String photoPath = intent.getStringExtra("photoPath");
            // The photo is used only if the returned path names an existing file; avatarPicked
            // then keeps later prefills from replacing it.
            if((new File(photoPath)).exists())
            {
                avatarPicked = true;
                avatarFilePath = photoPath;
                loadAvatar(photoPath);
            }
            break;
        }
    }

    private EditText birthdayField;
    private BirthdayPickerDialog birthdayDialog;
    private Button facebookButton;
    private RegisterUserRequest facebookRequest;
    private TextView tosText;
    private Button joinButton;
    private View birthdayHitbox;
    private PopupMenu genderMenu;
    private View genderHitbox;
    /**
     * Package-visible so GenderMenuListener can write the chosen item's title here.
     */
    EditText genderField;
    private ImageView avatarView;
    private EditText firstNameField;
    private EditText lastNameField;
    private AutoCompleteTextView emailField;
    private EditText passwordField;
    private View showPasswordToggle;
    private View passwordContainer;
    /**
     * One validator per form field, built in onViewCreated and walked in order by validate.
     */
    private List<FieldValidator> validators;
    /**
     * The session profile supplies the data for update-only prefill and stores the avatar URL.
     */
    final UserSession userProfile = UserSession.getInstance();
    /**
     * 0 means no gender, 1 male and 2 female; GenderMenuListener writes it and GenderValidator and
     * getGender read it.
     */
    int gender = 0;
    /**
     * Path of a photo the user picked, empty when there is none, which onViewStateRestored treats
     * as no pick.
     */
    private String avatarFilePath = "";
    /**
     * True once the user has picked a photo; showAvatar then leaves the avatar alone.
     */
    private boolean avatarPicked = false;
    /**
     * True when the form was filled from an existing account or a request; PasswordValidator then
     * skips the length check.
     */
    boolean prefilled = false;
}
