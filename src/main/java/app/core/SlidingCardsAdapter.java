/*
 * Feeds picker options into a RecyclerView as sliding cards, with the public items list as its
 * only data source. onCreateViewHolder inflates a card and gives it the RtSlidingCardsView passed
 * to the constructor. The holder binds the views and saves the description's starting line limits,
 * which onBindViewHolder restores whenever a card has a subtitle.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.ui.components.slidingcards.RtSlidingCardsView;

import java.util.ArrayList;
import java.util.List;

public final class SlidingCardsAdapter extends RecyclerView.Adapter {

    public final List<PickerOption<?>> items = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return items.size();
    }

    private final CardViewHolder.ItemClickListener clickListener;

    public SlidingCardsAdapter(final RtSlidingCardsView view) {
        this.clickListener = view;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final CardViewHolder holder = (CardViewHolder) viewHolder;
        final PickerOption title = items.get(i);
        holder.binding.image.setImageResource(title.iconRes);
        // With no subtitle, the heading is hidden and the description is fixed at 3 lines.
        // Otherwise the saved limits are restored, which undoes a 3-line setting left on a
        // recycled holder.
        if (TextUtils.isEmpty(title.subtitle)) {
            holder.binding.textTitle.setVisibility(View.GONE);
            holder.binding.textDescription.setLines(3);
        } else {
            holder.binding.textTitle.setVisibility(View.VISIBLE);
            holder.binding.textDescription.setMinLines(holder.descriptionMinLines);
            holder.binding.textDescription.setMaxLines(holder.descriptionMaxLines);
            holder.binding.textTitle.setText(title.subtitle);
        }
        // The option's title goes to the description view, and its subtitle to the heading.
        holder.binding.textDescription.setText(title.title);
        // A new listener is made on each bind so it refers to the option now shown in this holder.
        holder.binding.card.setOnClickListener(CardClickListener.create(holder, title));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.layout.list_item_sliding_card, viewGroup, false);
        return new CardViewHolder(inflate, clickListener);
    }

    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        final SlidingCardBinding binding;
        private final ItemClickListener clickListener;
        final int descriptionMinLines;
        final int descriptionMaxLines;

        public CardViewHolder(final View view, final ItemClickListener clickListener) {
            super(view);
            this.binding = (SlidingCardBinding) ViewBinder.bind(view);
            // Read right after binding, before any bind changes them, so these are the layout's
            // own limits.
            this.descriptionMinLines = binding.textDescription.getMinLines();
            this.descriptionMaxLines = binding.textDescription.getMaxLines();
            this.clickListener = clickListener;
        }

        /**
         * Empty type; the adapter's constructor supplies an RtSlidingCardsView as this listener.
         */
        public interface ItemClickListener {
        }
    }
}
