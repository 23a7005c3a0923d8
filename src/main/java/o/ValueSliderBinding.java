/*
 * Data binding for the view_value_slider layout. bind checks the root's layout tag before anything
 * else; the constructor then collects the root and the five views into fields and marks the
 * binding dirty. executeBindings only clears the dirty flags, because there is nothing to copy
 * into the views.
 */
package o;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.slider.RtSlider;

import app.core.ViewDataBinding;

/**
 * Binding for view_value_slider. The root is in slot 0; the slider, the value, the annotation and
 * the zone description are found by id. It has no bound variables.
 */
public final class ValueSliderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slots 1 to 5 match the
     * fields assigned in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RtSlider slider;
    public final TextView sliderValue;
    public final TextView sliderValueDescription;
    public final TextView sliderAnnotationValue;
    public final View sliderAnnotationLine;
    /**
     * Starts with every bit set; the constructor lowers it to 1, which is still nonzero, and only
     * executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.slider_value, 1);
        sViewsWithIds.put(R.id.slider_annotation_value, 2);
        sViewsWithIds.put(R.id.slider, 3);
        sViewsWithIds.put(R.id.slider_annotation_line, 4);
        sViewsWithIds.put(R.id.slider_value_description, 5);
    }

    private ValueSliderBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        // 6 is the slot count: the root in slot 0 plus the five ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        ((View) bindings[0]).setTag(null);
        this.sliderValue = (TextView) bindings[1];
        this.sliderAnnotationValue = (TextView) bindings[2];
        this.slider = (RtSlider) bindings[3];
        this.sliderAnnotationLine = (View) bindings[4];
        this.sliderValueDescription = (TextView) bindings[5];
        this.setRootTag(root);
        // Setting the flag under the lock and then requesting a rebind makes hasPendingBindings
        // report true until executeBindings has run.
        synchronized (this) {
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

    /**
     * Throws if the root tag is not this layout's tag, including when the tag is null.
     */
    public static ValueSliderBinding bind(final View root, final DataBindingComponent bindingComponent) {
        if (!"layout/view_value_slider_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ValueSliderBinding(bindingComponent, root);
    }
}
