/*
 * Click listener the adapter creates through create for each bound card, holding that card's view
 * holder and option; its onClick body is empty, so a click has no effect here.
 */
package app.core;

import android.view.View;

final class CardClickListener implements View.OnClickListener {

    private final SlidingCardsAdapter.CardViewHolder holder;

    private final PickerOption card;

    private CardClickListener(final SlidingCardsAdapter.CardViewHolder holder, final PickerOption card) {
        this.holder = holder;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
    }

    public static CardClickListener create(final SlidingCardsAdapter.CardViewHolder holder, final PickerOption card) {
        return new CardClickListener(holder, card);
    }
}
