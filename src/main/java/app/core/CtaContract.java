/*
 * Contract between a call-to-action view, which takes a title, CTA text resource, CTA visibility
 * and overall visibility, and a presenter that holds that view.
 */
package app.core;

import android.support.annotation.StringRes;

public interface CtaContract {

    interface CtaView {
        void setTitle(final String title);

        void setCtaText(final @StringRes int text);

        void setCtaVisible(final boolean isVisible);

        /**
         * Takes a boxed Boolean, unlike setCtaVisible.
         */
        void setVisibility(Boolean isVisible);
    }

    abstract class CtaPresenter {
        public CtaView view;
    }
}
