/*
 * Receives CTA text resource ids from an Rx stream and shows the presenter's CTA with that text,
 * or hides it when the value is -1.
 */
package app.core;

public final class CtaVisibilityObserver implements rx.functions.Action1<Object> {
    public CtaVisibilityObserver(CompactViewPresenter presenter) {
        this.presenter = presenter;
    }

    private final CompactViewPresenter presenter;

    @Override
    public final void call(final Object value) {
        CompactViewPresenter target = this.presenter;
        // The cast throws ClassCastException for a non-Integer value, and a null value throws when
        // it is unboxed for the comparison with -1.
        Integer textRes = (Integer)value;
        // -1 means there is no call-to-action to show
        if (textRes != -1) {
            target.view.setCtaVisible(true);
            target.view.setCtaText((int)textRes);
        } else {
            target.view.setCtaVisible(false);
        }
    }
}
