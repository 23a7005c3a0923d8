// Stand-in for the android-binding library (gueei.binding), which no registry serves: only the members this app calls.
package gueei.binding.collections;

import android.content.Context;

/**
 * A row whose children are loaded only when they are first needed (for example when its group is
 * expanded).
 */
public interface LazyLoadParent {
    void onLoadChildren(Context context);
}
