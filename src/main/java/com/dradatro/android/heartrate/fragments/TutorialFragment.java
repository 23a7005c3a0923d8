/*
 * Shows one tutorial page whose image, title and description resource ids come from a
 * WhatsNewViewModel passed as a parcelable argument. onCreate unparcels the model, and
 * onCreateView binds its ids to the views of the tutorial layout.
 */
package com.dradatro.android.heartrate.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.heartrate.pro.R;

public class TutorialFragment extends Fragment {
    private WhatsNewViewModel model;

    public static TutorialFragment newInstance(WhatsNewViewModel model) {
        Bundle args = new Bundle();
        args.putParcelable("model", model);

        TutorialFragment f = new TutorialFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; reading the model from them means a recreated
        // fragment shows the same page.
        model = getArguments().getParcelable("model");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tutorial, container, false);

        ImageView image = (ImageView) root.findViewById(R.id.fragment_tutorial_image);
        // img, titleResId and descriptionResId are used as resource ids, so each must name a valid
        // drawable or string resource.
        image.setImageResource(model.img);

        TextView title = (TextView) root.findViewById(R.id.fragment_tutorial_title);
        title.setText(model.titleResId);

        TextView description = (TextView) root.findViewById(R.id.fragment_tutorial_description);
        description.setText(model.descriptionResId);

        return root;
    }
}
