/*
 * Shows one onboarding page whose title, image and description resource ids come from a
 * WelcomeItem passed as a serializable argument. Paging code calls onScroll with the page's offset
 * to slide and fade the content. onContinue forwards the item's action id to the host callbacks.
 */
package com.dradatro.android.common.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.welcome.WelcomeItem;

public class WelcomeFragment extends DradatroFragment implements WelcomePageCallback {
    private WelcomeItem item;

    public static WelcomeFragment newInstance(WelcomeItem item) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("welcomeItem", item);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView titleView;
    private ImageView imageView;
    private TextView descriptionView;
    private boolean started = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the arguments set by newInstance, getArguments() is null and this fails;
        // onCreateView depends on the item read here.
        item = (WelcomeItem) getArguments().getSerializable("welcomeItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutIds.welcomeFragment, container, false);
        titleView = (TextView) view.findViewById(AppResources.ViewIds.welcomeTitle);
        imageView = (ImageView) view.findViewById(AppResources.ViewIds.welcomeImage);
        descriptionView = (TextView) view.findViewById(AppResources.ViewIds.welcomeDescription);

        titleView.setText(item.titleResId);
        imageView.setImageResource(item.imageResId);
        descriptionView.setText(item.descriptionResId);

        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onScroll(float xOffset) {
        // Offsets are scaled by the image width, and the description moves three times as far as
        // the title: with a 400 px image and offset 0.1, the title shifts 40 px and the
        // description 120 px.
        titleView.setTranslationX(imageView.getWidth() * xOffset * 1.0f);
        descriptionView.setTranslationX(imageView.getWidth() * xOffset * 3.0f);

        // The eighth power makes the fade steep: offset 0.1 leaves alpha 0.9^8 ≈ 0.43, offset 0.5
        // leaves 0.5^8 ≈ 0.004, and any offset of magnitude 1 or more gives 0.
        double alpha = Math.pow(1.0f - Math.min(1.0f, Math.abs(xOffset)), 8.0);

        imageView.setAlpha((float) alpha);
        titleView.setAlpha((float) alpha);
        descriptionView.setAlpha((float) alpha);
    }

    @Override
    public final void onContinue() {
        getHostCallbacks().handleAction(item.actionId);

        if(!started) {
            started = true;
        }
    }
}
