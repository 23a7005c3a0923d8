package app.core;

import android.view.View;

final class RnaLoadingClickListener implements View.OnClickListener {
    private final RnaLoadingView rnaLoadingView;

    private RnaLoadingClickListener(RnaLoadingView rnaLoadingView) {
        this.rnaLoadingView = rnaLoadingView;
    }

    @Override
    public final void onClick(View view) {
        RnaLoadingView loadingView = this.rnaLoadingView;
        ReactNativeManager.getInstance();
        loadingView.getActivity();
        loadingView.errorView.setVisibility(View.GONE);
        loadingView.loadingView.setVisibility(View.VISIBLE);
    }

    public static RnaLoadingClickListener create(RnaLoadingView rnaLoadingView) {
        return new RnaLoadingClickListener(rnaLoadingView);
    }
}
