/*
 * Extends ListView so that one row chosen by a StickyAdapter stays visible, pinned to the top or
 * bottom edge, once it scrolls out of view. The adapter is wrapped in a StickyAdapterWrapper, and
 * a stickyDirty flag makes the next scroll or draw fetch, measure and lay out the sticky view. The
 * scroll callback compares the row's index and edges with the visible range to choose TOP, BOTTOM
 * or NONE, and the draw pass clips the list around the pinned strip and paints the sticky view
 * into it. Touches inside the strip are taken from the list and either forwarded to the sticky
 * view or, when it has no clickable content, turned into an item click for its row. Scroll
 * listeners set by callers are stored and called from inside this view's own listener, and a saved
 * item id and offset let the scroll position be restored after the data changes.
 */
package com.dradatro.android.common.ui.stickylistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListView extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Null unless the current adapter is a StickyAdapter; sticky drawing and touch handling depend
     * on it.
     */
    StickyAdapterWrapper wrappedAdapter;
    /**
     * Adapter position of the sticky row, without header views; header count is added when a click
     * is reported.
     */
    int stickyIndex;
    View stickyView;
    /**
     * Y at which the sticky view was last drawn, recomputed on each draw.
     */
    private int stickyOffset;
    private boolean stickyDirty;
    /**
     * True when the sticky view or any descendant is clickable; the view then handles its own
     * clicks and no synthetic press or item click is made.
     */
    private boolean stickyClickable;
    private boolean stickyPressed;
    /**
     * Y of the touch down on the sticky strip, used to measure movement against the touch slop.
     */
    private float touchDownY;

    private ViewConfiguration viewConfiguration;
    private OnScrollListener userScrollListener;
    private StickyPosition stickyViewPosition = StickyPosition.NONE;
    private Rect clipRect = new Rect();
    private OnItemClickListener userItemClickListener;
    private long savedItemId;
    private int savedOffset;
    private ListAdapter observedAdapter;
    private StickyDataObserver dataObserver;

    public StickyListView(Context context)
    {
        super(context);
        init();
    }

    public StickyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public StickyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Registered through super so the override below cannot replace it; callers' listeners are
        // stored separately and called from onScroll.
        super.setOnScrollListener(this);
        this.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener listener)
    {
        this.userScrollListener = listener;
    }

    @SuppressLint("NewApi")
    @Override
    public void setAdapter(final ListAdapter adapter)
    {
        ListAdapter wrapped = adapter;
        // Only a StickyAdapter gets wrapped; any other adapter clears all sticky state so the list
        // behaves as a plain ListView.
        if (wrapped instanceof StickyAdapter)
        {
            wrappedAdapter = new StickyAdapterWrapper((StickyAdapter) adapter);
            wrapped = wrappedAdapter;
            this.viewConfiguration = ViewConfiguration.get(getContext());
            this.stickyDirty = true;
        }
        else
        {
            wrappedAdapter = null;
            stickyView = null;
            stickyDirty = false;
            stickyPressed = false;
            stickyViewPosition = StickyPosition.NONE;
        }
        // The observer on the previous adapter is removed so it can no longer notify this view
        // after the swap.
        if (observedAdapter != null)
        {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        super.setAdapter(wrapped);
        observedAdapter = wrapped;
        if (wrapped != null)
        {
            dataObserver = new StickyDataObserver(this);
            wrapped.registerDataSetObserver(dataObserver);
        }
        centerStickyView();
    }

    @SuppressLint("NewApi")
    final void updateStickyView()
    {
        // Cleared first so the next scroll or draw does not rebuild again unless something marks
        // it dirty.
        stickyDirty = false;
        if (wrappedAdapter != null)
        {
            stickyView = wrappedAdapter.getStickyView();
            if (stickyView != null)
            {
                stickyIndex = wrappedAdapter.getStickyPosition();
                // A view with no background gets a fresh copy of the list selector so its pressed
                // state shows like a normal row.
                if (stickyView.getBackground() == null)
                {
                    final Drawable selector = getSelector().getConstantState().newDrawable();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        stickyView.setBackground(selector);
                    }
                    else
                    {
                        stickyView.setBackgroundDrawable(selector);
                    }
                }

                stickyClickable = isChildClickable(stickyView);

                if (stickyView != null)
                {
                    // Width matches the list exactly; height is the fixed layout height when one
                    // is given, otherwise the view's own measured height.
                    final int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                    int heightSpec;

                    final ViewGroup.LayoutParams layoutParams = stickyView.getLayoutParams();
                    if (layoutParams != null && layoutParams.height > 0)
                    {
                        heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
                    }
                    else
                    {
                        heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                    }
                    stickyView.measure(widthSpec, heightSpec);
                    stickyView.layout(getLeft() + getPaddingLeft(), 0, getRight() - getPaddingRight(), stickyView.getMeasuredHeight());
                }

                if (!stickyView.isShown())
                {
                    // Jumps to the row before the sticky one; for example sticky position 10
                    // selects row 9, and position 0 is clamped to 0.
                    setSelection(Math.max(0, Math.min((wrappedAdapter.getStickyPosition() - 1), wrappedAdapter.getCount())));
                }
            }
        }
    }

    @Override
    public void onScroll(final AbsListView listView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        if (userScrollListener != null)
        {
            userScrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (stickyDirty)
        {
            updateStickyView();
        }

        if (stickyView != null)
        {
            // For example stickyIndex 3 with first visible 5 pins it to the top; stickyIndex 20
            // with rows 5 to 14 visible (5 + 10 = 15, and 20 >= 15) pins it to the bottom.
            if (stickyIndex < firstVisibleItem)
            {
                setStickyViewPosition(StickyPosition.TOP);
            }
            else if (stickyIndex >= firstVisibleItem + visibleItemCount)
            {
                setStickyViewPosition(StickyPosition.BOTTOM);
            }
            else
            {
                // When the row is in the visible range, it is pinned once its top reaches the
                // list's top edge or its bottom reaches the list's bottom edge.
                final int stickyViewY = stickyView.getTop();
                if (stickyViewY <= 0)
                {
                    setStickyViewPosition(StickyPosition.TOP);
                }
                else if (stickyViewY + stickyView.getHeight() >= getHeight())
                {
                    setStickyViewPosition(StickyPosition.BOTTOM);
                }
                else
                {
                    setStickyViewPosition(StickyPosition.NONE);
                }
            }
        }
    }

    public void setStickyViewPosition(final StickyPosition position)
    {
        // Only stores the state; the next dispatchDraw reads it.
        if (position != stickyViewPosition)
        {
            stickyViewPosition = position;
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView listView, final int scrollState)
    {
        if (userScrollListener != null)
        {
            userScrollListener.onScrollStateChanged(listView, scrollState);
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas)
    {
        if (stickyDirty)
        {
            updateStickyView();
        }
        if (stickyView != null && stickyViewPosition != StickyPosition.NONE)
        {
            if (stickyViewPosition == StickyPosition.BOTTOM)
            {
                // For example height 800, bottom padding 0 and a 100 px sticky view give offset
                // 700, so list rows draw in 0 to 700 and the sticky view below.
                stickyOffset = (getHeight() - getPaddingBottom() - stickyView.getHeight());
                clipRect.top = 0;
                clipRect.bottom = stickyOffset;
            }
            else
            {
                stickyOffset = getPaddingTop();
                // The list is clipped to start below the pinned strip so rows do not show through
                // behind the sticky view.
                clipRect.top = getPaddingTop() + stickyView.getHeight();
                clipRect.bottom = getHeight();
            }

            clipRect.left = 0;
            clipRect.right = getWidth();

            // Each save/restore pair keeps the clip and the translation from applying to later
            // drawing.
            canvas.save();
            canvas.clipRect(clipRect);
            super.dispatchDraw(canvas);
            canvas.restore();

            canvas.save();
            canvas.translate(getPaddingLeft(), stickyOffset);
            stickyView.draw(canvas);
            canvas.restore();
        }
        else
        {
            super.dispatchDraw(canvas);
        }
    }

    public boolean isChildClickable(final View child)
    {
        boolean clickable = false;

        if (child.isClickable())
        {
            clickable = true;
        }
        else if (child instanceof ViewGroup)
        {
            // Depth-first search that stops at the first clickable descendant.
            for (int i = 0; i < ((ViewGroup) child).getChildCount(); i++)
            {
                if (isChildClickable(((ViewGroup) child).getChildAt(i)))
                {
                    clickable = true;
                    break;
                }
            }
        }

        return clickable;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener)
    {
        super.setOnItemClickListener(listener);
        // Kept so a tap on the pinned sticky view can be reported as an item click.
        userItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        // Touches in the pinned strip are taken by the list itself so the rows drawn underneath do
        // not receive them.
        if (stickyView != null && isStickyTouch(event))
        {
            return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        int action = event.getAction();

        if (stickyView != null)
        {

            // A press starts only with a down event inside the pinned strip.
            if (isStickyTouch(event) && action == MotionEvent.ACTION_DOWN)
            {
                stickyPressed = true;
                touchDownY = event.getY();
                if (!stickyClickable)
                {
                    stickyView.setPressed(true);
                }
            }

            if (stickyPressed)
            {
                // Movement smaller than the scaled touch slop counts as a tap; for example a 3 px
                // move with a slop of 8 keeps the press alive.
                if (Math.abs(event.getY() - touchDownY) < viewConfiguration.getScaledTouchSlop())
                {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    {
                        stickyPressed = false;
                        if (!stickyClickable)
                        {
                            touchDownY = -1;
                            stickyView.setPressed(false);
                            if (userItemClickListener != null)
                            {
                                // The reported position adds header views to stickyIndex, and the
                                // id comes from the wrapper at stickyIndex.
                                userItemClickListener.onItemClick(this, stickyView, getHeaderViewsCount() + stickyIndex, wrappedAdapter.getItemId(stickyIndex));
                            }
                            return true;
                        }
                    }
                }
                else
                {
                    // Moving past the slop ends the press so a scroll that begins on the strip
                    // does not count as a tap.
                    stickyPressed = false;
                    if (!stickyClickable)
                    {
                        touchDownY = -1;
                        stickyView.setPressed(false);
                        stickyView.invalidate();
                    }
                }
            }

            if (stickyPressed)
            {
                // Only reached for a press still in progress; the event is forwarded and the list
                // returns true so it does not scroll.
                if (stickyViewPosition == StickyPosition.BOTTOM)
                {
                    // translate into the sticky view's coordinates, it is drawn at the bottom edge
                    final MotionEvent translated = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX(), event.getY() - (getHeight() - getPaddingBottom() - stickyView.getHeight()),
                            event.getPressure(), event.getSize(), event.getMetaState(), event.getXPrecision(), event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags());
                    // The copy is recycled right after dispatch because MotionEvent.obtain takes
                    // it from a pool.
                    stickyView.dispatchTouchEvent(translated);
                    translated.recycle();
                }
                else if (stickyViewPosition == StickyPosition.TOP)
                {
                    stickyView.dispatchTouchEvent(event);
                }
                stickyView.invalidate();
                invalidate();
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    private boolean isStickyTouch(final MotionEvent event)
    {
        // sticky on top
        if (event.getY() <= getPaddingTop() + stickyView.getHeight() && stickyViewPosition == StickyPosition.TOP)
        {
            return true;
        }
        else if (event.getY() > getHeight() - getPaddingBottom() - stickyView.getHeight() && stickyViewPosition == StickyPosition.BOTTOM)
        {
            return true;
        }

        return false;
    }

    public void savePositon()
    {
        View view = null;
        int position = -1;

        // find the first child that lies past the header views
        for (int i = 0; i < getChildCount(); i++)
        {
            view = getChildAt(i);
            position = getPositionForView(view);
            if ((position != -1) && (position > getHeaderViewsCount()))
            {
                break;
            }
        }

        if ((position != -1) && (view != null))
        {
            savedItemId = getAdapter().getItemId(position);
            // The offset is relative to the top padding so setSelectionFromTop can put the row
            // back at the same place.
            savedOffset = (view == null ? 0 : view.getTop() - getPaddingTop());
        }
    }

    public void restorePosition()
    {
        ListAdapter adapter = getAdapter();
        // Linear search by item id, so a row that moved still restores; if the id is gone the
        // scroll position stays as it is.
        for (int i = 0; i < adapter.getCount(); ++i)
        {
            if (adapter.getItemId(i) == savedItemId)
            {
                setSelectionFromTop(i, savedOffset);
                break;
            }
        }
    }

    @SuppressLint("NewApi")
    public void centerStickyView()
    {
        if (stickyView != null)
        {
            // Position is clamped to 0 through count minus 1, and offset puts the row's middle at
            // the list's middle; for example height 800 and a 100 px view give 350.
            int position = Math.max(0, Math.min(wrappedAdapter.getStickyPosition(), (wrappedAdapter.getCount() - 1)));
            int offset = Math.max(0, (getHeight() / 2) - (stickyView.getHeight() / 2));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                smoothScrollToPositionFromTop(position + getHeaderViewsCount(), offset);
            }
            else
            {
                setSelectionFromTop(position + getHeaderViewsCount(), offset);
            }
        }
    }

    public void reloadStickyView()
    {
        // The wrapper is rebuilt first so the view it returns reflects the current data.
        wrappedAdapter.rebuild();
        stickyView = wrappedAdapter.getStickyView();
    }
}
