/*
 * Binds a gender-picker layout to a GenderPickerView. The constructor maps seven views out of the
 * root, and once a picker is set, executeBindings attaches click listeners to the male and female
 * containers that forward clicks to it. A dirty-flag word, guarded by synchronizing on the
 * binding, records pending work: bit 0x1 marks a new picker and bit 0x2 the first bind after
 * construction. Constructing or setting the picker requests a rebind, and the next executeBindings
 * takes and clears the flags before applying them.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.imageview.RtImageView;
import com.dradatro.android.ui.picker.GenderPickerView;

public final class GenderPickerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts INCLUDES;

    /**
     * Maps view ids to their slots in the array returned by mapBindings; slots 0 to 2 are not
     * listed here.
     */
    private static final SparseIntArray VIEW_INDEXES;

    public final RtImageView avatarImage;

    public final TextView femaleCaption;

    public final LinearLayout femaleContainer;

    public final ImageView femaleIcon;

    public final TextView maleCaption;

    public final LinearLayout maleContainer;

    public final ImageView maleIcon;

    private MaleClickListener maleListener;

    private FemaleClickListener femaleListener;

    private GenderPickerView genderPicker;

    private long dirtyFlags;

    static {
        INCLUDES = null;

        VIEW_INDEXES = new SparseIntArray();
        VIEW_INDEXES.put(R.id.male_icon, 3);
        VIEW_INDEXES.put(R.id.male_caption, 4);
        VIEW_INDEXES.put(R.id.female_icon, 5);
        VIEW_INDEXES.put(R.id.female_caption, 6);
    }

    public GenderPickerBinding(final DataBindingComponent dataBindingComponent, final View[] root) {
        super(dataBindingComponent, root[0], 0);
        this.dirtyFlags = -1L;

        // The count 7 sizes the returned array, one slot per view field below.
        Object[] object = ViewDataBinding.mapBindings(dataBindingComponent, root, 7, INCLUDES, VIEW_INDEXES);

        this.avatarImage = (RtImageView)object[2];
        // Views in slots 0 to 2 get their tags cleared once mapped.
        this.avatarImage.setTag(null);

        this.femaleCaption = (TextView)object[6];

        this.femaleContainer = (LinearLayout)object[1];
        this.femaleContainer.setTag(null);

        this.femaleIcon = (ImageView)object[5];

        this.maleCaption = (TextView)object[4];

        this.maleContainer = (LinearLayout)object[0];
        this.maleContainer.setTag(null);

        this.maleIcon = (ImageView)object[3];

        setRootTag(root);

        synchronized (this) {
            // Marks the initial bind, which the mask 3 in executeBindings includes, so listeners
            // are applied even before a picker is supplied.
            dirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so the check agrees with concurrent flag
        // updates.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    public final void setGenderPicker(final GenderPickerView genderPicker) {
        this.genderPicker = genderPicker;

        synchronized (this) {
            // Bit 0x1 records the new picker, and the rebind request lets executeBindings apply
            // it.
            this.dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change made during binding
            // stays set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        GenderPickerView genderPicker = this.genderPicker;
        GenderPickerBinding.FemaleClickListener femaleClickListener = null;
        GenderPickerBinding.MaleClickListener maleClickListener = null;

        // Listener objects are created once and reused, with only their picker updated; with no
        // picker both listeners stay null.
        if ((3L & dirtyFlags) != 0L && genderPicker != null) {
            GenderPickerBinding.FemaleClickListener cachedFemale = this.femaleListener;
            if (cachedFemale == null) {
                cachedFemale = new GenderPickerBinding.FemaleClickListener();
                this.femaleListener = cachedFemale;
            }

            femaleClickListener = cachedFemale;

            femaleClickListener.picker = genderPicker;

            if (femaleClickListener.picker == null) {
                femaleClickListener = null;
            }

            GenderPickerBinding.MaleClickListener cachedMale = this.maleListener;
            if (cachedMale == null) {
                cachedMale = new GenderPickerBinding.MaleClickListener();
                this.maleListener = cachedMale;
            }

            maleClickListener = cachedMale;

            maleClickListener.picker = genderPicker;

            if (maleClickListener.picker == null) {
                maleClickListener = null;
            }
        }

        // Runs whenever either bit is set, so a null picker clears any listeners set earlier.
        if ((3L & dirtyFlags) != 0L) {
            this.femaleContainer.setOnClickListener(femaleClickListener);
            this.maleContainer.setOnClickListener(maleClickListener);
        }
    }

    /**
     * Forwards a click on the female container, with the clicked view, to the picker's female
     * handler.
     */
    public static final class FemaleClickListener implements View.OnClickListener {
        GenderPickerView picker;

        @Override
        public final void onClick(final View view) {
            this.picker.onFemaleClicked(view);
        }
    }

    /**
     * Forwards a click on the male container, with the clicked view, to the picker's male handler.
     */
    public static final class MaleClickListener implements View.OnClickListener {
        GenderPickerView picker;

        @Override
        public final void onClick(final View view) {
            this.picker.onMaleClicked(view);
        }
    }
}
