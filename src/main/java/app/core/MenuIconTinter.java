/*
 * Recolors a menu in place: each item's icon gets a color filter unless its numeric shortcut is
 * '-', and the image inside an item's action view, under the expand activities button, is tinted
 * whatever the shortcut.
 */
package app.core;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

public final class MenuIconTinter {
    public static void tintMenu(Menu menu, int color) {
        for (int index = 0; index < menu.size(); ++index) {
            MenuItem item = menu.getItem(index);
            //noinspection MagicCharacter
            if (item.getNumericShortcut() != '-') {
                // items with '-' as numeric shortcut keep their icon untinted
                tintIcon(color, item);
            }
            tintActionView(color, item);
        }
    }

    private static void tintIcon(int color, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // Mutating first gives this drawable its own state, so the filter does not spread to
            // other drawables loaded from the same resource.
            icon.mutate();
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            item.setIcon(icon);
        }
    }

    private static void tintActionView(int color, MenuItem item) {
        // Each lookup may return null, and any missing view along the chain leaves the item
        // unchanged.
        if (item.getActionView() != null) {
            View expandActivitiesButton = item.getActionView().findViewById(R.id.expand_activities_button);
            if (expandActivitiesButton != null) {
                ImageView image = (ImageView) expandActivitiesButton.findViewById(R.id.image);
                if (image != null) {
                    Drawable imageDrawable = image.getDrawable();
                    // The wrapped drawable carries the tint through the support library and
                    // replaces the original in the image view.
                    Drawable wrappedDrawable = DrawableCompat.wrap(imageDrawable);
                    imageDrawable.mutate();
                    DrawableCompat.setTint(wrappedDrawable, color);
                    image.setImageDrawable(wrappedDrawable);
                }
            }
        }
    }
}
