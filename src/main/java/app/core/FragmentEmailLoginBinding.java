/*
 * Binding for an email login layout: it maps the inflated views into fields, holds a handler
 * fragment, and wires the forgot-password and login buttons to that fragment's click methods.
 * Changes set bits in mDirtyFlags under the object's lock. executeBindings reads and clears those
 * bits, then reapplies the click listeners. Each listener object is created once and reused, with
 * its handler field refreshed on every rebinding.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TextInputEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import com.dradatro.android.ui.components.button.RtButton;
import com.dradatro.android.ui.components.layout.RtTextInputLayout;
import com.dradatro.android.common.logincomponent.email.EmailLoginFragment;

public final class FragmentEmailLoginBinding extends ViewDataBinding
{
    /**
     * Forwards a click to the handler's forgot-password method; it is attached only after
     * executeBindings has set a non-null handler.
     */
    public static final class ForgotPasswordClickListener
        implements android.view.View.OnClickListener
    {

        EmailLoginFragment handler;

        public void onClick(View view)
        {
            handler.onForgotPasswordClicked(view);
        }
    }

    /**
     * Forwards a click to the handler's login method; like the other listener, it is attached only
     * with a non-null handler.
     */
    public static final class LoginClickListener
        implements android.view.View.OnClickListener
    {

        EmailLoginFragment handler;

        public void onClick(View view)
        {
            handler.onLoginClicked(view);
        }
    }


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final AutoCompleteTextView emailInput;
    public final RtTextInputLayout emailLayout;
    private EmailLoginFragment handler;
    /**
     * Bit 1 marks a handler change and bit 2 the initial bind; executeBindings rewires the buttons
     * when either is set.
     */
    private long mDirtyFlags;
    private ForgotPasswordClickListener mHandlerForgotPasswordClickedAndroidViewViewOnClickListener;
    private LoginClickListener mHandlerLoginClickedAndroidViewViewOnClickListener;
    public final RtButton forgotPasswordButton;
    public final RtButton loginButton;
    public final TextInputEditText passwordInput;
    public final RtTextInputLayout passwordLayout;
    public final FrameLayout progressContainer;
    private final FrameLayout root;

    private FragmentEmailLoginBinding(DataBindingComponent databindingcomponent, View view)
    {
        super(databindingcomponent, view, 0);
        // All bits are set while the views are mapped. The lock block below then sets bit 2 alone,
        // so the first rebind clears the buttons' listeners, because no handler exists yet.
        mDirtyFlags = -1L;
        // Collects the layout's 8 views into an array. Positions 3 to 7 are the ones listed in
        // sViewsWithIds, and positions 0 to 2 (root and the two buttons) are not in that table.
        Object aobj[] = mapBindings(databindingcomponent, view, 8, sIncludes, sViewsWithIds);
        emailInput = (AutoCompleteTextView)aobj[4];
        emailLayout = (RtTextInputLayout)aobj[3];
        forgotPasswordButton = (RtButton)aobj[2];
        // The tags on the root and both buttons are cleared once those views have been mapped.
        forgotPasswordButton.setTag(null);
        loginButton = (RtButton)aobj[1];
        loginButton.setTag(null);
        root = (FrameLayout)aobj[0];
        root.setTag(null);
        passwordInput = (TextInputEditText)aobj[6];
        passwordLayout = (RtTextInputLayout)aobj[5];
        progressContainer = (FrameLayout)aobj[7];
        setRootTag(view);
        synchronized (this)
        {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    public static FragmentEmailLoginBinding inflate(View view, DataBindingComponent databindingcomponent)
    {
        // Only a view whose tag is exactly "layout/fragment_email_login_0" is accepted. Any other
        // tag, null included, throws a RuntimeException that names the tag.
        if (!"layout/fragment_email_login_0".equals(view.getTag()))
        {
            throw new RuntimeException((new StringBuilder("view tag isn't correct on view:")).append(view.getTag()).toString());
        } else
        {
            return new FragmentEmailLoginBinding(databindingcomponent, view);
        }
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Any remaining bit means a rebind is still due.
            if (mDirtyFlags == 0L)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void executeBindings()
    {
        long l1;
        synchronized (this)
        {
            // The flags are copied and cleared under the lock, so a change made during this
            // rebinding sets new bits for the next pass.
            l1 = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        EmailLoginFragment basefragment = handler;
        ForgotPasswordClickListener forgotpasswordclicklistener = null;
        LoginClickListener loginclicklistener = null;
        // Listener work happens only when bit 1 or bit 2 is set. With a null handler both
        // listeners stay null, and the buttons' listeners are cleared.
        if ((l1 & 3L) != 0L && basefragment != null)
        {
            ForgotPasswordClickListener forgotpasswordclicklistener1;
            if (mHandlerForgotPasswordClickedAndroidViewViewOnClickListener == null)
            {
                forgotpasswordclicklistener1 = new ForgotPasswordClickListener();
                mHandlerForgotPasswordClickedAndroidViewViewOnClickListener = forgotpasswordclicklistener1;
            } else
            {
                forgotpasswordclicklistener1 = mHandlerForgotPasswordClickedAndroidViewViewOnClickListener;
            }
            // Stores the handler in the reused listener and hands the listener out only when that
            // handler is non-null, which inside this branch it always is.
            forgotpasswordclicklistener = (forgotpasswordclicklistener1.handler = basefragment) == null ? null : forgotpasswordclicklistener1;
            LoginClickListener loginclicklistener1;
            if (mHandlerLoginClickedAndroidViewViewOnClickListener == null)
            {
                loginclicklistener1 = new LoginClickListener();
                mHandlerLoginClickedAndroidViewViewOnClickListener = loginclicklistener1;
            } else
            {
                loginclicklistener1 = mHandlerLoginClickedAndroidViewViewOnClickListener;
            }
            loginclicklistener = (loginclicklistener1.handler = basefragment) == null ? null : loginclicklistener1;
        }
        if ((l1 & 3L) != 0L)
        {
            forgotPasswordButton.setOnClickListener(forgotpasswordclicklistener);
            loginButton.setOnClickListener(loginclicklistener);
        }
    }

    public final void setHandler(EmailLoginFragment basefragment)
    {
        handler = basefragment;
        synchronized (this)
        {
            // Bit 1 records the new handler; the property change is then announced and a rebind
            // requested so that executeBindings applies it.
            mDirtyFlags = mDirtyFlags | 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Maps view ids to array positions 3 to 7 for mapBindings. The email field's id comes from a
     * different R class than the others.
     */
    static 
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dradatro.android.heartrate.pro.R.id.email_layout, 3);
        sViewsWithIds.put(com.google.android.gms.R.id.email, 4);
        sViewsWithIds.put(com.dradatro.android.heartrate.pro.R.id.password_layout, 5);
        sViewsWithIds.put(com.dradatro.android.heartrate.pro.R.id.password, 6);
        sViewsWithIds.put(com.dradatro.android.heartrate.pro.R.id.progress, 7);
    }
}
