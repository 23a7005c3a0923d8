package app.core;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dradatro.android.common.logincomponent.LoginActivity;

/**
 * Binding for login_buttons, which activity_login includes. It holds the layout's root and the
 * login activity that activity_login's binding passes on. Flag 1 marks a new activity and flag 2
 * the initial bind.
 */
public final class LoginButtonsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout container;
    private LoginActivity activity;
    private long mDirtyFlags = -1;

    private LoginButtonsBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public final void setActivity(final LoginActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws unless the root carries the login_buttons tag.
     */
    public static LoginButtonsBinding bind(final View root, final DataBindingComponent bindingComponent) {
        if (!"layout/login_buttons_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new LoginButtonsBinding(bindingComponent, root);
    }
}
