/*
 * A LinearLayout that stacks its children vertically when constructed in code.
 */
package app.core;

import android.content.Context;
import android.widget.LinearLayout;

public final class VerticalLinearLayout extends LinearLayout {

    public VerticalLinearLayout(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
    }
}
