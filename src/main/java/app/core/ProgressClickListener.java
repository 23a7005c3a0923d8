/*
 * Forwards clicks to whatever Kotlin function the round progress indicator currently exposes as
 * its click handler; instances are built through create.
 */
package app.core;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ProgressClickListener implements View.OnClickListener {
    private final com.dradatro.android.ui.components.progressbar.circular.RtRoundProgressIndicator indicator;

    private ProgressClickListener(final com.dradatro.android.ui.components.progressbar.circular.RtRoundProgressIndicator indicator) {
        this.indicator = indicator;
    }

    public static ProgressClickListener create(final com.dradatro.android.ui.components.progressbar.circular.RtRoundProgressIndicator indicator) {
        return new ProgressClickListener(indicator);
    }

    @Override
    public final void onClick(final View view) {
        // The handler is read at click time rather than at construction, so later changes on the
        // indicator take effect; a null handler turns the click into a no-op.
        final Function1 onClick = indicator.getOnClick();
        if (null != onClick) {
            onClick.invoke(view);
        }
    }
}
