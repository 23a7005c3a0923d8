/*
 * Tints an optional icon with the theme's activated control color while its field has focus, and
 * with a fixed color otherwise. With no icon given, every focus change does nothing.
 */
package app.core;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

class FocusColorListener
    implements android.view.View.OnFocusChangeListener
{

    @Override
    public void onFocusChange(View view, boolean flag)
    {
        if(iconView != null)
        {
            iconView.setColorFilter(flag ? focusedColor : unfocusedColor);
        }
    }

    private final ImageView iconView;
    private int unfocusedColor;
    private int focusedColor;

    public FocusColorListener(ImageView imageview)
    {
        iconView = imageview;
        if(imageview != null)
        {
            unfocusedColor = -9211021;
            TypedValue typedvalue = new TypedValue();
            // Resolving the attribute through the icon's context makes the focused tint follow the
            // current theme.
            imageview.getContext().getTheme().resolveAttribute(AppResources.attr.colorControlActivated, typedvalue, true);
            focusedColor = typedvalue.data;
        }
    }
}
