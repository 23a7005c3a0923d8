/*
 * Stores the gender picked from the popup menu on the fragment, 1 for the male item and 2 for any
 * other item, and then shows the item's title in the gender field.
 */
package app.core;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

final class GenderMenuListener
    implements PopupMenu.OnMenuItemClickListener
{

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
        if(menuitem.getItemId() == AppResources.id.menu_gender_male)
        {
            fragment.gender = 1;
        } else
        {
            fragment.gender = 2;
        }
        // This runs after gender is stored because the field's text watcher validates on this
        // change and reads that value.
        fragment.genderField.setText(menuitem.getTitle());
        return true;
    }

    final RegistrationFragment2 fragment;

    GenderMenuListener(RegistrationFragment2 registrationfragment2)
    {
        fragment = registrationfragment2;
    }
}
