package app.core;

import android.support.v4.util.LongSparseArray;

/**
 * A TaskParam that shows an ad when its rule allows it. The ad's own ids count how often it was
 * shown.
 */
public abstract class AdRule extends TaskParam {

    public abstract Long[] getAdIds();

    public abstract boolean shouldShowAd(LongSparseArray<EventRecord> events);

    public abstract void onAdShown();

    public abstract void loadAd(RuleContext.Options options);

    @Override
    public Long[] getIds() {
        return getAdIds();
    }

    @Override
    public boolean check(LongSparseArray<EventRecord> eventHistory) {
        return shouldShowAd(eventHistory);
    }

    @Override
    public void start(Presenter.Callback callback) {
        final RuleContext.Options options = new RuleContext.Options();
        loadAd(options);
        if (options.enabled) {
            onAdShown();
        }
        callback.onFinished(true);
    }

    @Override
    public void stop() {
    }
}
