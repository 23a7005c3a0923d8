/*
 * Binds a promotion layout spread over several root views by filling texts, the icon and
 * visibility from a PickerItem. Clicks on the two buttons go through ViewClickListeners to
 * _internalCallbackOnClick. Three dirty bits drive executeBindings: 0x2 for a new promotion, 0x4
 * for the first pass after construction, and 0x1 for the view model, which no branch reads.
 * Setters mark a bit under the instance lock and request a rebind; executeBindings snapshots and
 * clears the bits before applying them.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.ui.components.button.RtButton;
import com.dradatro.android.ui.components.promotionview.RtPromotionCompactView;

public final class PromotionCompactViewBinding extends ViewDataBinding implements ViewClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    private static final SparseIntArray sViewsWithIds;

    public final LinearLayout container;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;
    private RtPromotionCompactView.OnButtonClickListener viewModel;
    private final RtButton primaryButton;
    private final RtButton secondaryButton;
    private PickerItem pickerItem;
    private final FrameLayout buttonContainer;
    public final TextView messageView;
    private final android.view.View.OnClickListener iAndroidViewViewOnClickListener1;
    private final android.view.View.OnClickListener mAndroidViewViewOnClickListener2;
    private long dirtyFlags = -1L;

    static {
        INCLUDES = null;
        // With no ID map, all eight views are filled by mapBindings from the roots, and the
        // constructor's slot casts must match that order.
        sViewsWithIds = null;
    }

    public PromotionCompactViewBinding(DataBindingComponent bindingComponent, View[] roots) {
        super(bindingComponent, roots[0], 0);
        final Object[] bindings = mapBindings(bindingComponent, roots, 8, INCLUDES, sViewsWithIds);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.titleView = (TextView) bindings[7];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[6];
        this.subtitleView.setTag(null);
        this.iconView = (ImageView) bindings[0];
        this.iconView.setTag(null);
        this.primaryButton = (RtButton) bindings[2];
        this.primaryButton.setTag(null);
        this.secondaryButton = (RtButton) bindings[3];
        this.secondaryButton.setTag(null);
        this.buttonContainer = (FrameLayout) bindings[4];
        this.buttonContainer.setTag(null);
        this.messageView = (TextView) bindings[5];
        this.messageView.setTag(null);
        // Tags every root, since this layout has more than one.
        setRootTag(roots);

        this.iAndroidViewViewOnClickListener1 = new ViewClickListener(this, 1);

        this.mAndroidViewViewOnClickListener2 = new ViewClickListener(this, 2);

        synchronized(this) {
            // Bit 0x4 makes the first pass both attach the click listeners and apply the
            // promotion, which may still be null.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public final void setViewModel(RtPromotionCompactView.OnButtonClickListener ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        // Bit 0x1 is outside every mask in executeBindings, so the view model changes no view.
        super.requestRebind();
    }

    public final void setPromotion(PickerItem Promotion) {
        this.pickerItem = Promotion;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String promotionNameJavaLangString = null;
        String promotionValueJavaLangString = null;
        boolean nameViewGoneJavaLangBooleanTrueJavaLangBooleanFalse = false;
        Drawable valueIconAndroidGraphicsDrawableDrawable = null;
        boolean valueDescriptionViewVisibleJavaLangBooleanTrueJavaLangBooleanFalse = false;
        String promotionDescriptionJavaLangString = null;
        String promotionKeyJavaLangString = null;
        PickerItem promotion = this.pickerItem;
        String promotionSubtitleJavaLangString = null;
        boolean valueKeyViewVisibleJavaLangBooleanTrueJavaLangBooleanFalse = false;
        // Mask 0x6 covers a new promotion or the first pass. With a null promotion, every text and
        // the icon stay null and every flag stays false, so the title, primary button and message
        // are hidden.
        if ((dirtyFlags & 0x6L) != 0) {
            if (promotion != null) {
                promotionNameJavaLangString = promotion.name;
                promotionValueJavaLangString = promotion.value;
                // True only when value is non-empty and name is empty. Example: name "" and value
                // "5" show the title with "5"; name "A" and value "5" hide the title and show "A"
                // in the message view.
                nameViewGoneJavaLangBooleanTrueJavaLangBooleanFalse = !TextUtils.isEmpty(promotion.value) ? TextUtils.isEmpty(promotion.name) : false;
                valueIconAndroidGraphicsDrawableDrawable = promotion.icon;
                promotionDescriptionJavaLangString = promotion.description;
                promotionSubtitleJavaLangString = promotion.subtitle;
                promotionKeyJavaLangString = promotion.key;
                // The message view shows whenever the name is non-empty.
                valueKeyViewVisibleJavaLangBooleanTrueJavaLangBooleanFalse = !TextUtils.isEmpty(promotion.name);
                // The primary button shows only when the key, which is its text, is non-empty.
                valueDescriptionViewVisibleJavaLangBooleanTrueJavaLangBooleanFalse = !TextUtils.isEmpty(promotion.key);
            }
        } if ((dirtyFlags & 0x6L) != 0) {
            // Value goes to the title, subtitle to the subtitle, icon to the icon, key to the
            // primary button, description to the secondary button and name to the message. The
            // secondary button's visibility is never changed here.
            TextViewBindingAdapter.setText(this.titleView, promotionValueJavaLangString);
            this.titleView.setVisibility(nameViewGoneJavaLangBooleanTrueJavaLangBooleanFalse ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.subtitleView, promotionSubtitleJavaLangString);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, valueIconAndroidGraphicsDrawableDrawable);
            TextViewBindingAdapter.setText(this.primaryButton, promotionKeyJavaLangString);
            this.primaryButton.setVisibility(valueDescriptionViewVisibleJavaLangBooleanTrueJavaLangBooleanFalse ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.secondaryButton, promotionDescriptionJavaLangString);
            TextViewBindingAdapter.setText(this.messageView, promotionNameJavaLangString);
            this.messageView.setVisibility(valueKeyViewVisibleJavaLangBooleanTrueJavaLangBooleanFalse ? View.VISIBLE : View.GONE);
        } if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on the first pass; later setPromotion calls never reattach the listeners.
            this.primaryButton.setOnClickListener(this.iAndroidViewViewOnClickListener1);
            this.secondaryButton.setOnClickListener(this.mAndroidViewViewOnClickListener2);
        }
    }

    /**
     * Clicks on the primary (source 1) and secondary (source 2) button.
     * RtPromotionCompactView.OnButtonClickListener declares no methods, so the click ends here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
    }
}
