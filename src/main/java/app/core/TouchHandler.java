/*
 * Touch handling contract: attach and detach hooks, motion event handling, an overlay, and a
 * result supplier to report through.
 */
package app.core;

import android.view.MotionEvent;

public interface TouchHandler {
    Overlay getOverlay();

    void setResultListener(ResultSupplier resultSupplier);

    void onAttach();

    void onDetach();

    boolean onTouchEvent(MotionEvent motionEvent);
}
