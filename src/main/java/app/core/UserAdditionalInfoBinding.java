/*
 * Data binding for the additional-info layout: views are mapped once, then the bound activity and
 * user name are pushed into them. Setters record changes as bits in dirtyFlags (1 for the
 * activity, 2 for the user name, 4 for the first full bind set by the constructor) and request a
 * rebind. executeBindings later takes and clears those bits under the same lock and updates only
 * the affected views. Reusable listener objects forward clicks from the avatar, height, weight and
 * done views to the activity.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.ui.components.button.RtButton;
import com.dradatro.android.ui.components.imageview.RtImageView;

public final class UserAdditionalInfoBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives id-found views slots 6–11 of the mapped array; mapBindings fills slots 0–5 from the
     * layout itself.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.avatar_container, 6);
        viewIds.put(R.id.avatar_image, 7);
        viewIds.put(R.id.subtitle, 8);
        viewIds.put(R.id.message, 9);
        viewIds.put(R.id.height_value, 10);
        viewIds.put(R.id.weight_value, 11);
    }

    private UserAdditionalInfoActivity activity;
    private DoneClickListener doneListener;
    private HeightClickListener heightListener;
    /**
     * Guarded by synchronized(this); the constructor replaces the -1 with 4.
     */
    private long dirtyFlags = -1L;
    public final FrameLayout avatarContainer;
    public final ImageView avatarImage;
    public final RtButton doneButton;
    public final FrameLayout heightContainer;
    public final TextView heightValue;
    private AvatarClickListener avatarListener;
    private WeightClickListener weightListener;
    private final RelativeLayout rootLayout;
    private final RtImageView avatarView;
    private final TextView titleText;
    public final TextView messageText;
    private String userName;
    public final TextView subtitleText;
    public final FrameLayout weightContainer;
    public final TextView weightValue;

    private UserAdditionalInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: 0–5 hold the views that receive bindings, and 6–11 the id-mapped views
        // from viewIds.
        Object[] mapBindings = mapBindings(bindingComponent, root, 12, includes, viewIds);
        this.avatarContainer = (FrameLayout) mapBindings[6];
        this.avatarImage = (ImageView) mapBindings[7];
        this.doneButton = (RtButton) mapBindings[5];
        // Only views that receive bindings have their tags cleared.
        this.doneButton.setTag(null);
        this.heightContainer = (FrameLayout) mapBindings[3];
        this.heightContainer.setTag(null);
        this.heightValue = (TextView) mapBindings[10];
        this.rootLayout = (RelativeLayout) mapBindings[0];
        this.rootLayout.setTag(null);
        this.avatarView = (RtImageView) mapBindings[1];
        this.avatarView.setTag(null);
        this.titleText = (TextView) mapBindings[2];
        this.titleText.setTag(null);
        this.messageText = (TextView) mapBindings[9];
        this.subtitleText = (TextView) mapBindings[8];
        this.weightContainer = (FrameLayout) mapBindings[4];
        this.weightContainer.setTag(null);
        this.weightValue = (TextView) mapBindings[11];
        setRootTag(root);
        synchronized(this) {
            // Bit 4 falls in both masks used by executeBindings, so the first pass sets the
            // listeners and the title.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    public static UserAdditionalInfoBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout tag is accepted; any other tag throws, with the tag in
        // the message.
        if ("layout/activity_user_additional_info_0".equals(view.getTag())) {
            return new UserAdditionalInfoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit, including the initial 4, means executeBindings still has work to do.
        synchronized(this) {
            if (this.dirtyFlags != 0L) return true;
        }
        return false;
    }

    /**
     * Raises bit 1, which only the listener pass (mask 5) responds to.
     */
    public final void setActivity(UserAdditionalInfoActivity userActivity) {
        this.activity = userActivity;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Raises bit 2, which only the title pass (mask 6) responds to: flags of 2 give 5 & 2 = 0, so
     * the listeners are left alone.
     */
    public final void setUserName(String userName) {
        this.userName = userName;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long lock;
        // Taking and clearing the bits in one locked step means a setter running during binding
        // sets bits for the next pass instead of losing them.
        synchronized(this) {
            lock = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String captionTxt = null;
        DoneClickListener doneClick = null;
        HeightClickListener heightClick = null;
        UserAdditionalInfoActivity activity = this.activity;
        WeightClickListener weightClick = null;
        AvatarClickListener avatarClick = null;
        String name = this.userName;
        // Listener objects are created once and then only pointed at the current activity; with a
        // null activity the locals stay null, and the clicks on all four views are cleared below.
        if ((5L & lock) != 0L && activity != null) {
            if (((Object)this.doneListener) == null) {
                this.doneListener = new DoneClickListener();
            }
            this.doneListener.activity = activity;
            doneClick = this.doneListener;
            doneClick = ((Object)doneClick) == null ? null : doneClick;
            if (((Object)this.heightListener) == null) {
                this.heightListener = new HeightClickListener();
            }
            this.heightListener.activity = activity;
            heightClick = this.heightListener;
            heightClick = ((Object)heightClick) == null ? null : heightClick;
            if (((Object)this.weightListener) == null) {
                this.weightListener = new WeightClickListener();
            }
            this.weightListener.activity = activity;
            weightClick = this.weightListener;
            weightClick = ((Object)weightClick) == null ? null : weightClick;
            if (((Object)this.avatarListener) == null) {
                this.avatarListener = new AvatarClickListener();
            }
            this.avatarListener.activity = activity;
            avatarClick = this.avatarListener;
            avatarClick = ((Object)avatarClick) == null ? null : avatarClick;
        }

        if ((6L & lock) != 0L) {
            Resources res = this.titleText.getResources();
            int stringResource = R.string.additional_info_title_name;
            // The title is the additional_info_title_name resource formatted with the user name.
            captionTxt = String.format(res.getString(stringResource), name);
        }

        // Each listener is attached only after its activity field is assigned, so an attached
        // listener always has a target.
        if ((5L & lock) != 0L) {
            this.doneButton.setOnClickListener(doneClick);
            this.heightContainer.setOnClickListener(heightClick);
            this.avatarView.setOnClickListener(avatarClick);
            this.weightContainer.setOnClickListener(weightClick);
        }

        if ((6L & lock) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, captionTxt);
        }
    }

    /**
     * Forwards done-button clicks to onDoneClicked; executeBindings sets activity before attaching
     * the listener.
     */
    public static final class DoneClickListener implements View.OnClickListener{
        UserAdditionalInfoActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onDoneClicked(view);
        }
    }

    /**
     * Attached to the height container, and forwards clicks to onHeightClicked.
     */
    public static final class HeightClickListener implements View.OnClickListener{
        UserAdditionalInfoActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onHeightClicked(view);
        }
    }

    /**
     * Attached to the avatar image view, and forwards clicks to onAvatarClicked.
     */
    public static final class AvatarClickListener implements View.OnClickListener {
        UserAdditionalInfoActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onAvatarClicked(view);
        }
    }

    /**
     * Attached to the weight container, and forwards clicks to onWeightClicked.
     */
    public static final class WeightClickListener implements View.OnClickListener {
        UserAdditionalInfoActivity activity;

        @Override
        public final void onClick(View view) {
            this.activity.onWeightClicked(view);
        }
    }
}
