package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.View;

/**
 * Base of the app's binding classes. They take their values through their own setters and
 * observe no fields, so a variable set by id and a field change are not theirs to handle.
 */
public abstract class ViewDataBinding extends android.databinding.ViewDataBinding {

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Returns the binding made earlier for root, or null.
     */
    static ViewDataBinding getBinding(View root) {
        return DataBindingUtil.getBinding(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Asks for a new binding pass. A binding with variables overrides this to mark them all
     * dirty first.
     */
    @Override
    public void invalidateAll() {
        requestRebind();
    }
}
