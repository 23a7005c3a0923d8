/*
 * Regular drawer entry that renders a recycled row with a title, icon, pro badge, new badge and
 * count, and acts on click. createView reuses a row through the ViewHolder stored in its tag, then
 * styles it in one of three ways. A custom background gives white text and icon, a match with
 * DrawerAdapter.selectedPosition gives the selected colors, and anything else gets the default
 * colors. Hidden items render as empty views, which DrawerAdapter keeps in their own view type.
 * handleClick opens an intent, an activity class or a URL, and createFragment instantiates the
 * named fragment with its arguments.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.ui.drawer.MaterialDrawerActivity;

public final class SimpleDrawerItem implements DrawerItem {
    /**
     * A non-zero value overrides both the selected and the default styling.
     */
    protected int backgroundResId;
    /**
     * A null value hides the new badge.
     */
    protected String badgeText;
    /**
     * Activity class that handleClick starts when no intent is set.
     */
    private Class<?> clazz;
    private int extraId;
    private String fragmentClassName;
    private Bundle fragmentArgs;
    protected String countText;
    /**
     * handleClick checks this first.
     */
    private Intent intent;
    /**
     * When non-null, used in place of iconResId.
     */
    private Drawable drawableIcon;
    protected int iconResId;
    private int itemId;
    private boolean sticky;
    protected int titleResId;
    /**
     * handleClick's last choice, opened with ACTION_VIEW.
     */
    private String url;
    private boolean proOnly;
    protected boolean showProBadge;
    /**
     * When false, createView returns an empty view and DrawerAdapter gives the row view type 1.
     */
    protected boolean visible;

    /**
     * Caches the row's child views and stores itself as the row's tag, so a recycled row is found
     * again through getTag without repeating the lookups.
     */
    public static final class ViewHolder {
        public View container;
        public ImageView icon;
        public View goProView;
        public TextView newBadgeView;
        public TextView countView;
        public TextView title;

        public ViewHolder(Context context, View convertView) {
            this.container = convertView.findViewById(R.id.list_item_drawer_container);
            // Layouts without a separate container use the row itself, so background changes land
            // on the root view.
            if (this.container == null) {
                this.container = convertView;
            }
            this.icon = (ImageView) convertView.findViewById(R.id.list_item_drawer_icon);
            this.title = (TextView) convertView.findViewById(R.id.list_item_drawer_title);
            this.goProView = convertView.findViewById(R.id.list_item_drawer_go_pro);
            this.countView = (TextView) convertView.findViewById(R.id.list_item_drawer_count_text);
            this.newBadgeView = (TextView) convertView.findViewById(R.id.list_item_drawer_new_badge);
            // The title and count share one cached typeface, fetched by its path.
            Typeface typeface = TypefaceCache.getTypeface(context, "fonts/Roboto-Medium.ttf");
            this.title.setTypeface(typeface);
            this.countView.setTypeface(typeface);
            convertView.setTag(this);
        }
    }

    /**
     * Starts visible, not pro-only, not sticky and with no pro badge; all other fields keep Java
     * defaults of 0 or null.
     */
    private SimpleDrawerItem() {
        this.showProBadge = false;
        this.visible = true;
        this.proOnly = false;
        this.sticky = false;
    }

    @Override
    public final View createView(Context context, int position, View convertView, ViewGroup parent, DrawerAdapter adapter) {
        if (!this.visible) {
            // A bare View with no tag. If it ever comes back as convertView, the tag check below
            // inflates a fresh row instead.
            return new View(parent.getContext());
        }
        boolean isSelected;
        // A row is selected only when an adapter is given and its selectedPosition equals this
        // position; with a null adapter the row is drawn unselected.
        if (adapter != null) {
            if (adapter.selectedPosition == position) {
                isSelected = true;
            } else {
                isSelected = false;
            }
        } else {
            isSelected = false;
        }
        ViewHolder sViewHolder;
        // A missing tag marks a view that is not a drawer row, such as a hidden item's empty view.
        // A new row is then inflated using parent for its layout params but not attached to it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drawer, parent, false);
            sViewHolder = new ViewHolder(context, convertView);
        } else {
            sViewHolder = (ViewHolder) convertView.getTag();
        }
        int titleResId = this.titleResId;
        int iconResId = this.iconResId;
        Drawable mDrawableIcon = this.drawableIcon;
        boolean showProBadge = this.showProBadge;
        String countText = this.countText;
        int backgroundResId = this.backgroundResId;
        String badgeText = this.badgeText;
        sViewHolder.title.setText(titleResId);
        // A drawable icon takes priority; otherwise iconResId is used.
        if (mDrawableIcon == null) {
            sViewHolder.icon.setImageResource(iconResId);
        } else {
            sViewHolder.icon.setImageDrawable(mDrawableIcon);
        }
        sViewHolder.goProView.setVisibility(showProBadge ? View.VISIBLE : View.GONE);
        sViewHolder.newBadgeView.setVisibility(badgeText != null ? View.VISIBLE : View.GONE);
        sViewHolder.newBadgeView.setText(badgeText);
        sViewHolder.countView.setText(countText);
        Resources resources = context.getResources();
        // Every branch sets the background, icon tint and text color, so a recycled row never
        // keeps the previous item's styling. mutate gives this row its own drawable state, so the
        // tint does not spread to other users of the same icon resource.
        if (backgroundResId != 0) {
            sViewHolder.container.setBackgroundResource(backgroundResId);
            sViewHolder.title.setTextColor(resources.getColor(R.color.white));
            // -1 is the ARGB int 0xFFFFFFFF, opaque white, which matches the white title.
            sViewHolder.icon.getDrawable().mutate().setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        } else if (isSelected) {
            sViewHolder.container.setBackgroundColor(resources.getColor(R.color.drawer_item_background_selected));
            sViewHolder.icon.getDrawable().mutate().setColorFilter(resources.getColor(R.color.drawer_item_text_selected), PorterDuff.Mode.SRC_ATOP);
            sViewHolder.title.setTextColor(resources.getColor(R.color.drawer_item_text_selected));
        } else {
            // Resource 0 clears any background left by an earlier use of this row.
            sViewHolder.container.setBackgroundResource(0);
            sViewHolder.icon.getDrawable().mutate().setColorFilter(resources.getColor(R.color.drawer_item_icon_color), PorterDuff.Mode.SRC_ATOP);
            sViewHolder.title.setTextColor(resources.getColor(R.color.drawer_item_text_color));
        }
        return convertView;
    }

    @Override
    public final String getFragmentClassName() {
        return this.fragmentClassName;
    }

    @Override
    public final int getExtraId() {
        return this.extraId;
    }

    @Override
    public final int getItemId() {
        return this.itemId;
    }

    @Override
    public final Fragment createFragment(MaterialDrawerActivity activity) {
        // Builds a new fragment from fragmentClassName and fragmentArgs on each call.
        return Fragment.instantiate(activity, this.fragmentClassName, this.fragmentArgs);
    }

    @Override
    public final boolean handleClick(MaterialDrawerActivity activity) {
        // The order of precedence is explicit intent, then activity class, then URL. The method
        // returns false only when none of the three is set.
        if (this.intent != null) {
            activity.startActivity(this.intent);
            return true;
        } else if (this.clazz != null) {
            activity.startActivity(new Intent(activity, this.clazz));
            return true;
        } else if (this.url == null) {
            return false;
        } else {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
            return true;
        }
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final boolean isProOnly() {
        return this.proOnly;
    }

    @Override
    public final boolean isSticky() {
        return this.sticky;
    }
}
