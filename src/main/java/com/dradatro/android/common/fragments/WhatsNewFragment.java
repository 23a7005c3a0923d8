package com.dradatro.android.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;
import com.dradatro.android.heartrate.pro.R;

import gueei.binding.Binder;

/**
 * One page of the what's-new screens. Its page number and view model travel in the arguments, so
 * they survive re-creation by the framework.
 */
public class WhatsNewFragment extends Fragment {

    /** Creates a fragment for the given page number and view model.*/
    public static WhatsNewFragment newInstance(int num, WhatsNewViewModel whatsNewViewModel) {
        Bundle args = new Bundle();
        args.putInt("nr", num);
        args.putParcelable("model", whatsNewViewModel);
        WhatsNewFragment fragment = new WhatsNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Whats new view model.*/
    private WhatsNewViewModel viewModel;

    /** Go pro view.*/
    private ImageView goProView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments().getInt("nr");

        // Read here, so onCreateView relies on onCreate having run first.
        viewModel = (WhatsNewViewModel) getArguments().getParcelable("model");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate view using data bindings
        View view = Binder.inflateView(getActivity(), R.layout.fragment_whats_new, container, false);
        view = Binder.bindView(getActivity(), view, viewModel);

        goProView = (ImageView) view.findViewById(R.id.fragment_whats_new_go_pro);
        //show the go pro view for pro features unless the configuration reports the pro version
        if (viewModel.isProFeature.get() && !ApplicationStatus.getInstance().getProjectConfiguration().isProVersion()) {
            // Only ever made visible here; otherwise the layout's own visibility applies.
            goProView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
