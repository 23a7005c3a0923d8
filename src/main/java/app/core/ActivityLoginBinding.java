/*
 * Binds the login screen layout. It resolves fifteen view slots and one included button layout
 * into fields, then wires click handling to a LoginActivity. setActivity stores the activity, sets
 * a dirty bit and requests a rebind. executeBindings then reads and clears the dirty bits under a
 * lock, reuses two lazily created listener objects, and pushes the activity into those listeners
 * and into the included binding. The remind-me-later button calls the activity's
 * onRemindMeLaterClicked, while the login and sign-up buttons both call onLoginClicked. Instances
 * come only from bind, which checks the root view's tag first.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradatro.android.common.logincomponent.LoginActivity;
import com.dradatro.android.common.logincomponent.ui.TextureVideoView;
import com.dradatro.android.ui.RevealColorView;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.button.RtButton;
import com.dradatro.android.ui.components.imageview.RtImageView;

public final class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Describes the single included layout, login_buttons, placed at binding index 5 under the
     * root at index 0; its size of 15 matches the slot count passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indexes 6 to 14 for views that are located by id rather than by
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RtImageView backgroundImage;
    public final TextureVideoView backgroundVideo;
    public final LoginButtonsBinding loginButtons;
    public final FrameLayout loginFragmentContainer;
    public final ImageView logo;
    private final FrameLayout rootLayout;
    private final PercentRelativeLayout contentLayout;
    public final FrameLayout progress;
    public final RtButton remindMeLaterButton;
    public final RevealColorView revealView;
    public final RtButton loginButton;
    public final RtButton signUpButton;
    public final FrameLayout buttonContainer;
    public final LinearLayout haveAccountContainer;
    public final RelativeLayout remindMeLaterContainer;
    private LoginActivity activity;
    /**
     * Dirty bits: 2 means the activity changed and 4 is the full invalidation set by the
     * constructor, which overwrites this initial value; executeBindings rewires when either bit is
     * set (mask 6).
     */
    private long mDirtyFlags = -1;
    /**
     * Cached across rebinds so that a new activity is written into the same listener object
     * instead of allocating another one.
     */
    private RemindLaterClickListener remindLaterListener;
    private LoginClickListener loginClickListener;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[]{"login_buttons"},
                new int[]{5},
                new int[]{R.layout.login_buttons});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_image, 6);
        sViewsWithIds.put(R.id.background_video, 7);
        sViewsWithIds.put(R.id.rt_login_button_container, 8);
        sViewsWithIds.put(R.id.rt_login_have_an_account_container, 9);
        sViewsWithIds.put(R.id.rt_login_remind_me_later_container, 10);
        sViewsWithIds.put(R.id.logo, 11);
        sViewsWithIds.put(R.id.reveal, 12);
        sViewsWithIds.put(R.id.login_fragment_container, 13);
        sViewsWithIds.put(R.id.progress, 14);
    }

    private ActivityLoginBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 1);
        // Fills a 15-slot array: indexes 0 to 4 are views found by binding tag, index 5 is the
        // included binding, and 6 to 14 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.backgroundImage = (RtImageView) bindings[6];
        this.backgroundVideo = (TextureVideoView) bindings[7];
        this.loginButtons = (LoginButtonsBinding) bindings[5];
        this.setContainedBinding(this.loginButtons);
        this.loginFragmentContainer = (FrameLayout) bindings[13];
        this.logo = (ImageView) bindings[11];
        this.rootLayout = (FrameLayout) bindings[0];
        // The tag-located views, 0 to 4, have their binding tags cleared once mapping has found
        // them.
        this.rootLayout.setTag(null);
        this.contentLayout = (PercentRelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.progress = (FrameLayout) bindings[14];
        this.remindMeLaterButton = (RtButton) bindings[3];
        this.remindMeLaterButton.setTag(null);
        this.revealView = (RevealColorView) bindings[12];
        this.loginButton = (RtButton) bindings[2];
        this.loginButton.setTag(null);
        this.signUpButton = (RtButton) bindings[4];
        this.signUpButton.setTag(null);
        this.buttonContainer = (FrameLayout) bindings[8];
        this.haveAccountContainer = (LinearLayout) bindings[9];
        this.remindMeLaterContainer = (RelativeLayout) bindings[10];
        this.setRootTag(root);
        synchronized (this) {
            // Bit 4 makes the first executeBindings run the wiring block, because 4 & 6 is
            // non-zero; with no activity set yet, that pass installs null listeners.
            this.mDirtyFlags = 4;
        }
        // The included binding tracks its own dirty state, so it is invalidated separately.
        this.loginButtons.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (this.loginButtons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public final void setActivity(final LoginActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 2 marks the activity as changed so the next executeBindings rewires all three
            // buttons.
            mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setActivity call that lands during binding sets
        // fresh bits and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final LoginActivity activity = this.activity;
        RemindLaterClickListener remindLaterListener1 = null;
        LoginClickListener loginClickListener1 = null;

        // Listeners are built only when an activity is present; otherwise both locals stay null
        // and the buttons get their click listeners cleared below.
        if ((dirtyFlags & 6) != 0 && activity != null) {

            {
                if (remindLaterListener == null) {
                    remindLaterListener1 = new RemindLaterClickListener();
                    remindLaterListener = remindLaterListener1;
                } else {
                    remindLaterListener1 = remindLaterListener;
                }
                // Writes the activity into the cached listener; the null test always yields the
                // listener here, since activity was checked non-null above.
                remindLaterListener1 = (remindLaterListener1.activity = activity) == null ? null : remindLaterListener1;
            }

            {
                if (loginClickListener == null) {
                    loginClickListener1 = new LoginClickListener();
                    loginClickListener = loginClickListener1;
                } else {
                    loginClickListener1 = loginClickListener;
                }
                loginClickListener1 = (loginClickListener1.activity = activity) == null ? null : loginClickListener1;
            }
        }
        // Runs on any dirty bit even without an activity, so clearing the activity also detaches
        // the handlers.
        if ((dirtyFlags & 6) != 0) {
            this.loginButtons.setActivity(activity);
            this.remindMeLaterButton.setOnClickListener(remindLaterListener1);
            this.loginButton.setOnClickListener(loginClickListener1);
            // Sign-up shares the login listener, so both buttons end in onLoginClicked.
            this.signUpButton.setOnClickListener(loginClickListener1);
        }
        // The included binding is executed on every pass, whatever the dirty bits are.
        executeBindingsOn(this.loginButtons);
    }

    public static ActivityLoginBinding bind(final View root, final DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_login_0; any other tag, including none,
        // throws.
        if (!"layout/activity_login_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, root);
    }

    public static final class RemindLaterClickListener implements View.OnClickListener {
        LoginActivity activity;

        @Override
        public final void onClick(final View view) {
            // Forwards the clicked view to the activity that executeBindings stored in this
            // listener.
            this.activity.onRemindMeLaterClicked(view);
        }
    }

    public static final class LoginClickListener implements View.OnClickListener {
        LoginActivity activity;

        @Override
        public final void onClick(final View view) {
            this.activity.onLoginClicked(view);
        }
    }
}
