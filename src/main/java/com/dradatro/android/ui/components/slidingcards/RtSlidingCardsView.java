/*
 * Shows a title above a horizontal, fixed-size list of cards. The constructor inflates the layout,
 * creates the adapter and sets up the list with a custom layout manager and spacing. setViewData
 * splits a CardGroup into a title and its items. setCardItems computes a diff against the
 * adapter's current items, replaces them, and then dispatches the changes so that the list
 * animates only what changed.
 */
package com.dradatro.android.ui.components.slidingcards;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.List;

import app.core.CardGroup;
import app.core.LayoutIds;
import app.core.PickerOption;
import app.core.RecyclerTextBinding;
import app.core.SlidingCardsAdapter;
import app.core.SlidingCardsDiffCallback;
import app.core.SpacingItemDecoration;
import app.core.ViewBinder;

public class RtSlidingCardsView extends LinearLayout implements SlidingCardsAdapter.CardViewHolder.ItemClickListener {

    private RecyclerTextBinding binding;
    private SlidingCardsAdapter adapter;

    private OnCardClickListener cardClickListener;

    public RtSlidingCardsView(Context context) {
        this(context, null);
    }

    public RtSlidingCardsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtSlidingCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // In the layout editor the plain inflate is used, so no binding is kept and the list setup
        // below is skipped.
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            binding = (RecyclerTextBinding)ViewBinder.inflate(inflater,
                    LayoutIds.layout.view_sliding_cards,
                    this,
                    true);
        }
        else {
            inflate(getContext(), LayoutIds.layout.view_sliding_cards, this);
        }
        adapter = new SlidingCardsAdapter(this);
        // This return happens only when the binding is null, which is the edit-mode path; the
        // adapter has already been created.
        if (binding == null) {
            return;
        }
        binding.list.setHasFixedSize(true);
        binding.list.setAdapter(adapter);
        WeightedHorizontalLinearLayoutManager layoutManager = new WeightedHorizontalLinearLayoutManager(getContext(), false);
        // Each card takes 70% of the screen width; for example, a 1080 px screen gives cards
        // (int)(1080 * 0.7) = 756 px wide.
        layoutManager.cardWidth = (int)(layoutManager.screenWidth * 0.7f);
        binding.list.setLayoutManager(layoutManager);
        binding.list.addItemDecoration(new SpacingItemDecoration(
                        getResources().getDimensionPixelOffset(LayoutIds.dimen.spacing_xs)
                )
        );
    }

    /**
     * Stores the listener in a field; it is not passed to the adapter here.
     */
    public void setOnCardClickListener(final OnCardClickListener listener) {
        cardClickListener = listener;
    }

    public void setViewData(final CardGroup group) {
        setTitle(group.title);
        setCardItems(group.items);
    }

    /**
     * The title is written into the binding's emptyText view.
     */
    public void setTitle(final String title) {
        binding.emptyText.setText(title);
    }

    public void setCardItems(final List<PickerOption<?>> items) {
        SlidingCardsAdapter newAdapter = adapter;
        // The diff must be computed before the items are replaced, because the callback compares
        // the adapter's current items with the new list; move detection is off.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SlidingCardsDiffCallback(newAdapter, items), false);
        newAdapter.items.clear();
        newAdapter.items.addAll(items);
        // Dispatching after the swap lets the adapter report inserts, removals and changes against
        // its new contents.
        diffResult.dispatchUpdatesTo(newAdapter);
    }

    public interface OnCardClickListener<T> {
    }
}
