/*
 * Shows the first onboarding page: a title and description from a WelcomeItem argument, plus an
 * image nudged sideways by an animation. onCreateView builds the views, registers a layout
 * listener, prepares the animator and queues a delayed message to a handler bound to this
 * fragment. onDestroyView clears that message and cancels the animator. Scrolling has no effect on
 * this page, and onContinue forwards the item's action id to the host callbacks.
 */
package com.dradatro.android.common.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.welcome.WelcomeItem;

public class WelcomeStartFragment extends DradatroFragment implements WelcomePageCallback {
    private WelcomeItem item;

    public static WelcomeStartFragment newInstance(WelcomeItem item) {
        WelcomeStartFragment fragment = new WelcomeStartFragment();
        Bundle args = new Bundle();
        args.putSerializable("welcomeItem", item);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView titleView;
    private TextView descriptionView;
    private boolean started = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        item = (WelcomeItem) getArguments().getSerializable("welcomeItem");
    }

    View imageView;
    ObjectAnimator animator;
    /**
     * Created once with the fragment, so the same handler serves every view the fragment creates.
     */
    final Handler handler = new  StartDelayHandler(this);


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message, so the delayed message cannot arrive after
        // the view is gone; cancelling the animator relies on onCreateView having created it.
        handler.removeCallbacksAndMessages(null);
        animator.cancel();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.welcomeStartFragment, container, false);
        titleView = (TextView) view.findViewById(AppResources.ViewIds.welcomeStartTitle);
        descriptionView = (TextView) view.findViewById(AppResources.ViewIds.welcomeStartDescription);
        imageView = view.findViewById(AppResources.ViewIds.welcomeStartImage);

        titleView.setText(item.titleResId);
        descriptionView.setText(item.descriptionResId);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new StartLayoutListener(this, view));

        // The image moves 50 px left and back over 1.2 seconds, with a slight overshoot near the
        // end from the 0.3 tension.
        animator = ObjectAnimator.ofFloat(imageView, "translationX", 0.0f, -50.0f, 0.0f);
        animator.setDuration(1200);
        animator.setInterpolator(new OvershootInterpolator(.3f));

        // Message code 0 reaches StartDelayHandler after 4.5 seconds and is queued again on each
        // view creation.
        handler.sendEmptyMessageDelayed(0, 4500);

        return view;
    }

    // do nothing
    @Override
    public final void onScroll(float xOffset) {

    }

    @Override
    public final void onContinue() {
        getHostCallbacks().handleAction(item.actionId);

        if(!started) {
            started = true;
        }
    }
}
