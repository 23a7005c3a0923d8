package app.core;

import android.view.View;

/**
 * Click listener of a binding layout: passes each click to the binding with the number of the
 * view it was set on, so one binding can tell its buttons apart.
 */
public final class ViewClickListener implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public ViewClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback._internalCallbackOnClick(sourceId, view);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
