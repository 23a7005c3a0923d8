/*
 * Binds a sliding card list item: the card root is found by tag, and an image, a title and a
 * description are found by id. bindView checks the root's tag and constructs the binding. With no
 * variables, executeBindings only clears the dirty bit that the constructor sets for the first
 * pass.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.R;
import com.dradatro.android.ui.components.imageview.RtImageView;

public final class SlidingCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Index 1 holds the image, 2 the title and 3 the description; index 0 is the card root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RtImageView image;
    public final CardView card;
    public final TextView textDescription;
    public final TextView textTitle;
    private long mDirtyFlags = -1;

    static {
        // The image id comes from the react R class and the text ids from the app's R class; each
        // must match an id in the inflated layout.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(com.dradatro.android.heartrate.pro.R.id.text_title, 2);
        sViewsWithIds.put(com.dradatro.android.heartrate.pro.R.id.text_description, 3);
    }

    private SlidingCardBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Only the tag-located card has its tag cleared; the id-located views keep theirs.
        this.image = (RtImageView) bindings[1];
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.textDescription = (TextView) bindings[3];
        this.textTitle = (TextView) bindings[2];
        this.setRootTag(root);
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

    public static SlidingCardBinding bindView(final View root, final DataBindingComponent bindingComponent) {
        // Any root whose tag is not layout/list_item_sliding_card_0, including an untagged root,
        // throws.
        if (!"layout/list_item_sliding_card_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SlidingCardBinding(bindingComponent, root);
    }
}
