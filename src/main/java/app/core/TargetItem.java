/*
 * Serializable target item with indexes and flags; the transient view is skipped when serialized
 * and is null afterwards.
 */
package app.core;

import android.view.View;

import java.io.Serializable;

public final class TargetItem extends ItemMetrics implements Serializable {
    public int tabIndex;
    public int itemIndex;
    public boolean enabled;
    public boolean highlighted;
    public boolean visible;
    public transient View targetView;

    public final void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
