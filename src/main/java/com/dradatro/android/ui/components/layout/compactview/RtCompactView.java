/*
 * A card-style vertical layout whose first child is always an inflated header (title text plus an
 * action button) and whose remaining children are content views. When the first content view is a
 * ValueSource, its title, CTA and visibility streams are subscribed through the
 * CompactViewPresenter and pushed back into this view through the CtaView methods. Subscriptions
 * live in the presenter and are rebuilt on each content change and on attach, then cleared on
 * detach along with the presenter's view reference.
 */
package com.dradatro.android.ui.components.layout.compactview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.CompactViewPresenter;
import app.core.CtaContract;
import app.core.ErrorHandler;
import app.core.HeaderBinding;
import app.core.CtaVisibilityObserver;
import app.core.LayoutIds;
import app.core.ValueSource;
import app.core.ViewBinder;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;

@SuppressWarnings("unused")
public class RtCompactView extends LinearLayout implements CtaContract.CtaView {

    private final CompactViewPresenter presenter;
    private final HeaderBinding headerBinding;

    private ValueSource content;

    public RtCompactView(Context context) {
        this(context, null);
    }

    public RtCompactView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, LayoutIds.Attrs.rtCompactViewStyle);
    }

    public RtCompactView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The header is inflated before the styled attributes are read because setTitle,
        // setCtaText and setCtaVisible below write straight into its views.
        this.headerBinding = ViewBinder.inflate(LayoutInflater.from(getContext()), LayoutIds.Layouts.view_compact_view_header, this, false);

        TypedArray a = context.obtainStyledAttributes(attrs,
                LayoutIds.Styleables.RtCompactView, defStyleAttr, LayoutIds.Styles.RtCompactViewStyle);

        if (a != null) {
            setTitle(a.getString(LayoutIds.Styleables.RtCompactView_rtCvTitleText));
            setCtaText(a.getString(LayoutIds.Styleables.RtCompactView_rtCvCtaText));
            // The CTA button is shown unless the attribute explicitly turns it off.
            setCtaVisible(a.getBoolean(LayoutIds.Styleables.RtCompactView_rtCvCtaVisible, true));
            a.recycle();
        }

        // set layout params views
        Resources res = getResources();
        setPadding(0, 0, 0, res.getDimensionPixelSize(LayoutIds.Dimens.spacing_xs));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(res.getDimension(LayoutIds.Dimens.elevation_card));
        }

        LayoutParams parent = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setMargins(0, res.getDimensionPixelSize(LayoutIds.Dimens.spacing_xs), 0, 0);
        setLayoutParams(parent);
        setOrientation(LinearLayout.VERTICAL);
        // Index 0 is reserved for the header; setContent relies on this and only removes children
        // from index 1 onwards.
        addView(headerBinding.getRoot(), 0);

        // The presenter is created last, after the header exists, and the header binding receives
        // it as its data source.
        this.presenter = new CompactViewPresenter(this);

        headerBinding.setHeader(this.presenter);
    }

    /**
     * The first view decides the data source: if it is a ValueSource its streams drive the header,
     * otherwise the header keeps whatever values it already shows.
     */
    public void setContent(View... views) {
        // remove all views except the header
        int childCount = getChildCount();
        // Removing at index 1 repeatedly shifts the next child down each time, so with 4 children
        // this runs 3 times and leaves only the header.
        for (int index = 1; index < childCount; index++) {
            removeViewAt(1);
        }

        // set the new content
        content = (views[0] instanceof ValueSource) ? (ValueSource) views[0] : null;
        for (View view : views) {
            addView(view);
        }
        bindContent();
    }

    /**
     * Clearing first drops the previous content's subscriptions, so a replaced source can no
     * longer update the header. Each stream that is present gets its own subscriber, and errors go
     * to ErrorHandler.DEFAULT instead of crashing.
     */
    private void bindContent() {
        // bind the header to the streams of the new content
        CompactViewPresenter contentPresenter = presenter;
        ValueSource source = content;
        contentPresenter.subscriptions.clear();
        if (source != null) {
            if (source.getCtaTextRes() != null) {
                Observable<Integer> headerStream = source.getCtaTextRes();
                contentPresenter.subscriptions.add(headerStream.subscribe(
                        new ActionSubscriber<>(new CtaVisibilityObserver(contentPresenter), ErrorHandler.DEFAULT, Actions.empty())));
            }
            if (source.getCtaVisible() != null) {
                Observable<Boolean> visibilityStream = source.getCtaVisible();
                // The view is read from the presenter when binding, which is why
                // onAttachedToWindow restores presenter.view before calling bindContent.
                CtaContract.CtaView ctaView = contentPresenter.view;
                Action1<Boolean> visibilityConsumer = visible -> ctaView.setVisibility(visible);
                contentPresenter.subscriptions.add(visibilityStream.subscribe(
                        new ActionSubscriber<>(visibilityConsumer, ErrorHandler.DEFAULT, Actions.empty())));
            }
            if (source.getTitle() != null) {
                Observable<String> titleStream = source.getTitle();
                CtaContract.CtaView ctaView = contentPresenter.view;
                Action1<String> titleConsumer = title -> ctaView.setTitle(title);
                contentPresenter.subscriptions.add(titleStream.subscribe(
                        new ActionSubscriber<>(titleConsumer, ErrorHandler.DEFAULT, Actions.empty())));
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // set the title for the ctaView in the ui
        this.headerBinding.titleView.setText(title);
    }

    @Override
    public void setCtaText(@StringRes int ctaText) {
        // Resolves the string resource so the presenter can pass resource ids while XML and
        // callers can pass plain text to the String overload.
        this.headerBinding.actionButton.setText(getResources().getString(ctaText));
    }

    public void setCtaText(String ctaText) {
        this.headerBinding.actionButton.setText(ctaText);
    }

    /**
     * Maps the boolean from the visibility stream onto the whole card, using GONE rather than
     * INVISIBLE so a hidden card takes no space.
     */
    @Override
    public void setVisibility(Boolean shouldShow) {
        if (shouldShow) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    @Override
    public void setCtaVisible(boolean visible) {
        this.headerBinding.actionButton.setVisibility(visible ? VISIBLE : GONE);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.view = this;
        bindContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the subscriptions and dropping the view reference stops streams from touching a
        // detached view; attaching again rebinds both.
        CompactViewPresenter contentPresenter = presenter;
        contentPresenter.subscriptions.clear();
        contentPresenter.view = null;
    }
}
