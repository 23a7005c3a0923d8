/*
 * Binds the round progress indicator's layout, which has a progress view and an icon as
 * tag-located roots. inflate merges the layout into the given indicator through ViewBinder and
 * returns the resulting binding. The binding has no variables, so its single dirty bit only covers
 * the first pass, and executeBindings just clears it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.progressbar.circular.CircularProgressView;
import com.dradatro.android.ui.components.progressbar.circular.RtRoundProgressIndicator;

public final class RoundProgressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView icon;
    public final CircularProgressView progressView;
    private long mDirtyFlags = -1;

    public RoundProgressBinding(final DataBindingComponent bindingComponent, final View[] roots) {
        super(bindingComponent, roots[0], 0);
        // Two slots: index 0 is the circular progress view and index 1 is the icon.
        final Object[] bindings = mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.progressView = (CircularProgressView) bindings[0];
        this.progressView.setTag(null);
        this.setRootTag(roots);
        synchronized (this) {
            // The bit is cleared by the first executeBindings, after which hasPendingBindings
            // reports false.
            this.mDirtyFlags = 1;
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

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static RoundProgressBinding inflate(final LayoutInflater inflater, final RtRoundProgressIndicator root) {
        // Attaches the inflated layout to the indicator (attach flag true) using the default
        // component; the cast relies on ViewBinder producing this class for
        // view_round_progress_indicator.
        return (RoundProgressBinding)ViewBinder.inflate(inflater, R.layout.view_round_progress_indicator, root, true, ViewBinder.getDefaultFactory());
    }
}
