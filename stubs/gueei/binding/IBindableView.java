// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding;

import android.view.View;

/**
 * A custom view that offers its own bindable attributes by name.
 */
public interface IBindableView<T extends View> {
    /**
     * Returns the attribute named attributeId, or null if the view has none by that name.
     */
    ViewAttribute<T, ?> createViewAttribute(String attributeId);
}
