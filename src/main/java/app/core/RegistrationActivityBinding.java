/*
 * Data binding for the registration screen layout. The constructor maps 27 view slots from the
 * inflated layout into the public view fields and marks an initial bind as pending; setActivity
 * stores the activity and marks it changed. When either flag is set, executeBindings clears the
 * flags and installs click listeners on five views: the avatar, the birth date container, the
 * Facebook button, the join button and the terms teaser. Each listener is a cached object that
 * forwards to one activity method, and each view gets a null listener when no activity is set.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradatro.android.common.logincomponent.registration.RegistrationActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.button.RtButton;
import com.dradatro.android.ui.components.layout.RtTextInputLayout;
import com.dradatro.android.ui.layout.DynamicChildMarginLinearLayout;
import com.dradatro.android.ui.picker.GenderPickerView;
import com.dradatro.android.ui.scrollview.ObservableScrollView;

public final class RegistrationActivityBinding extends ViewDataBinding {

    /**
     * Read by executeBindings as the target for the listeners; changed only through setActivity.
     */
    private RegistrationActivity activity;
    /**
     * Listener objects are created on the first bind with a non-null activity and then reused,
     * with their activity field retargeted on every later bind.
     */
    private AvatarClickListener avatarListener;
    private BirthDateClickListener birthDateListener;
    private FacebookClickListener facebookListener;
    private JoinClickListener joinListener;
    private TosClickListener tosListener;

    public final FrameLayout avatarContainer;
    public final ImageView avatar;
    public final TextView birthdateCaption;
    public final TextView birthdateError;
    public final FrameLayout birthdateContainer;
    public final View birthdateUnderline;
    public final TextView birthdateValue;
    public final DynamicChildMarginLinearLayout bottomPart;
    public final DynamicChildMarginLinearLayout content;
    public final View divider;
    public final TextInputEditText emailInput;
    public final RtTextInputLayout emailLayout;
    public final RtButton facebookButton;
    public final TextInputEditText firstNameInput;
    public final RtTextInputLayout firstNameLayout;
    public final GenderPickerView genderPicker;
    public final RtButton joinButton;
    public final TextInputEditText lastNameInput;
    public final RtTextInputLayout lastNameLayout;
    public final View loadingCurtain;
    public final ProgressBar loadingProgress;
    public final TextInputEditText passwordInput;
    public final RtTextInputLayout passwordLayout;
    public final FrameLayout rootLayout;
    public final ObservableScrollView scrollView;
    public final View spacer;
    public final TextView tosTeaser;

    /**
     * No included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view's resource id to its slot in the bindings array, slots 6 to 26; slots 0 to 5 are
     * not listed here.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 means the activity changed and bit 2 marks the initial bind; executeBindings acts when
     * either is set (mask 3). Guarded by this binding's monitor.
     */
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.avatar_container, 8);
        sViewsWithIds.put(R.id.first_name_input_layout, 9);
        sViewsWithIds.put(R.id.first_name, 10);
        sViewsWithIds.put(R.id.last_name_input_layout, 11);
        sViewsWithIds.put(R.id.last_name, 12);
        sViewsWithIds.put(R.id.gender_picker, 13);
        sViewsWithIds.put(R.id.divider, 14);
        sViewsWithIds.put(R.id.email_layout, 15);
        // The email and spacer entries take their ids from library R classes instead of the app's
        // R, so the inflated views must carry those ids to be found.
        sViewsWithIds.put(com.google.android.gms.R.id.email, 16);
        sViewsWithIds.put(R.id.password_layout, 17);
        sViewsWithIds.put(R.id.password, 18);
        sViewsWithIds.put(R.id.birthdate_caption, 19);
        sViewsWithIds.put(R.id.birthdate_value, 20);
        sViewsWithIds.put(R.id.birthdate_underline, 21);
        sViewsWithIds.put(R.id.birthdate_error, 22);
        sViewsWithIds.put(android.support.design.R.id.spacer, 23);
        sViewsWithIds.put(R.id.bottom_part, 24);
        sViewsWithIds.put(R.id.loading_curtain, 25);
        sViewsWithIds.put(R.id.loading_progress, 26);
    }

    private RegistrationActivityBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.avatarListener = null;
        this.birthDateListener = null;
        this.facebookListener = null;
        this.joinListener = null;
        this.tosListener = null;
        // All bits are set while the fields are assigned, so hasPendingBindings would report true
        // throughout construction; the value is replaced by 2 once the views are mapped.
        this.dirtyFlags = -1;
        // Fills 27 slots, indices 0 to 26; every cast below must match the view class in that slot
        // or a ClassCastException is thrown.
        Object[] bindings = mapBindings(dataBindingComponent, view, 27, sIncludes, sViewsWithIds);
        this.avatarContainer = (FrameLayout) bindings[8];
        this.avatar = (ImageView) bindings[1];
        // Slots 0 to 5 (root, avatar, birth date container, terms teaser, Facebook and join
        // buttons) have their tags cleared after mapping.
        this.avatar.setTag(null);
        this.birthdateCaption = (TextView) bindings[19];
        this.birthdateError = (TextView) bindings[22];
        this.birthdateContainer = (FrameLayout) bindings[2];
        this.birthdateContainer.setTag(null);
        this.birthdateUnderline = (View) bindings[21];
        this.birthdateValue = (TextView) bindings[20];
        this.bottomPart = (DynamicChildMarginLinearLayout) bindings[24];
        this.content = (DynamicChildMarginLinearLayout) bindings[7];
        this.divider = (View) bindings[14];
        this.emailInput = (TextInputEditText) bindings[16];
        this.emailLayout = (RtTextInputLayout) bindings[15];
        this.facebookButton = (RtButton) bindings[4];
        this.facebookButton.setTag(null);
        this.firstNameInput = (TextInputEditText) bindings[10];
        this.firstNameLayout = (RtTextInputLayout) bindings[9];
        this.genderPicker = (GenderPickerView) bindings[13];
        this.joinButton = (RtButton) bindings[5];
        this.joinButton.setTag(null);
        this.lastNameInput = (TextInputEditText) bindings[12];
        this.lastNameLayout = (RtTextInputLayout) bindings[11];
        this.loadingCurtain = (View) bindings[25];
        this.loadingProgress = (ProgressBar) bindings[26];
        this.passwordInput = (TextInputEditText) bindings[18];
        this.passwordLayout = (RtTextInputLayout) bindings[17];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ObservableScrollView) bindings[6];
        this.spacer = (View) bindings[23];
        this.tosTeaser = (TextView) bindings[3];
        this.tosTeaser.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Only bit 2 stays set, so the first executeBindings installs listeners even if
            // setActivity was never called; in that case all five get null.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True between any flag change and the next executeBindings, which resets the flags to
            // 0.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Raises bit 1 under the lock and asks for a rebind; the new activity takes effect at the next
     * executeBindings.
     */
    public final void setActivity(RegistrationActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a change made while this
            // pass runs raises a fresh bit that is left set for the next pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AvatarClickListener avatarClickListener = null;
        BirthDateClickListener birthDateClickListener = null;
        FacebookClickListener facebookClickListener = null;
        JoinClickListener joinClickListener = null;
        TosClickListener tosClickListener = null;
        RegistrationActivity activity = this.activity;
        // Listeners are prepared only when bit 1 or 2 is set and an activity exists; otherwise the
        // five locals stay null.
        if (!((dirtyFlags & 3) == 0 || activity == null)) {
            AvatarClickListener avatarClickListener2;
            TosClickListener tosClickListener2;
            JoinClickListener joinClickListener2;
            FacebookClickListener facebookClickListener2;
            BirthDateClickListener birthDateClickListener2;
            // Created once and then reused; each pass points it at the current activity.
            if (this.avatarListener == null) {
                avatarClickListener2 = new AvatarClickListener();
                this.avatarListener = avatarClickListener2;
            } else {
                avatarClickListener2 = this.avatarListener;
            }
            avatarClickListener2.activity = activity;
            if (activity == null) {
                avatarClickListener2 = null;
            }
            if (this.tosListener == null) {
                tosClickListener2 = new TosClickListener();
                this.tosListener = tosClickListener2;
            } else {
                tosClickListener2 = this.tosListener;
            }
            tosClickListener2.activity = activity;
            if (activity == null) {
                tosClickListener2 = null;
            }
            if (this.joinListener == null) {
                joinClickListener2 = new JoinClickListener();
                this.joinListener = joinClickListener2;
            } else {
                joinClickListener2 = this.joinListener;
            }
            joinClickListener2.activity = activity;
            if (activity == null) {
                joinClickListener2 = null;
            }
            if (this.facebookListener == null) {
                facebookClickListener2 = new FacebookClickListener();
                this.facebookListener = facebookClickListener2;
            } else {
                facebookClickListener2 = this.facebookListener;
            }
            facebookClickListener2.activity = activity;
            if (activity == null) {
                facebookClickListener2 = null;
            }
            if (this.birthDateListener == null) {
                birthDateClickListener2 = new BirthDateClickListener();
                this.birthDateListener = birthDateClickListener2;
            } else {
                birthDateClickListener2 = this.birthDateListener;
            }
            birthDateClickListener2.activity = activity;
            if (activity == null) {
                birthDateClickListener2 = null;
            }
            // Copied into the locals that the listener-setting step below reads.
            avatarClickListener = avatarClickListener2;
            tosClickListener = tosClickListener2;
            joinClickListener = joinClickListener2;
            facebookClickListener = facebookClickListener2;
            birthDateClickListener = birthDateClickListener2;
        }
        // Example: setActivity(null) after an activity was bound sets the flags to 1. The check
        // above fails on the null activity, so all five views get a null listener and lose their
        // click handlers. With flags at 0, nothing is touched.
        if ((dirtyFlags & 3) != 0) {
            this.avatar.setOnClickListener(avatarClickListener);
            this.birthdateContainer.setOnClickListener(birthDateClickListener);
            this.facebookButton.setOnClickListener(facebookClickListener);
            this.joinButton.setOnClickListener(joinClickListener);
            this.tosTeaser.setOnClickListener(tosClickListener);
        }
    }

    /**
     * Builds the binding only for a view whose tag is the expected layout tag string; any other
     * tag, including null, throws RuntimeException naming the tag.
     */
    public static RegistrationActivityBinding inflate(View view, DataBindingComponent dataBindingComponent) {
        if ("layout/activity_registration_0".equals(view.getTag())) {
            return new RegistrationActivityBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Each listener class forwards a click to one activity method. Its activity field is set by
     * executeBindings before the listener is attached, and it keeps the old activity after the
     * views are given null listeners.
     */
    public static final class BirthDateClickListener implements View.OnClickListener {
        RegistrationActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onBirthDateContainerClicked(view);
        }
    }

    /**
     * Attached to facebookButton.
     */
    public static final class FacebookClickListener implements View.OnClickListener {
        RegistrationActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onFacebookClicked(view);
        }
    }

    /**
     * Attached to joinButton.
     */
    public static final class JoinClickListener implements View.OnClickListener {
        RegistrationActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onJoinClicked(view);
        }
    }

    /**
     * Attached to tosTeaser.
     */
    public static final class TosClickListener implements View.OnClickListener {
        RegistrationActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onTosTeaserClicked(view);
        }
    }

    /**
     * Attached to the avatar image.
     */
    public static final class AvatarClickListener implements View.OnClickListener {
        RegistrationActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onAvatarClicked(view);
        }
    }
}
