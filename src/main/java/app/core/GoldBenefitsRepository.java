package app.core;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * The gold sections and benefits, read once from the raw goldsections_metadata resource on a
 * background thread. When they are ready the GoldSectionList is posted as a sticky event.
 */
public final class GoldBenefitsRepository {

    private static GoldBenefitsRepository instance;

    /**
     * Null until loaded.
     */
    public volatile GoldSectionList sectionList;

    private GoldBenefitsRepository(final Context context) {
        if (PremiumIconMap.instance == null) {
            PremiumIconMap.instance = new PremiumIconMap();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String json = GoldUtils.readGoldSectionsMetadata(context);
                final GoldSectionList list = json == null ? null : GoldUtils.parseSections(json, context);
                if (list != null) {
                    sectionList = list;
                    EventBus.getDefault().postSticky(list);
                }
            }
        }, "GoldBenefitsLoader").start();
    }

    public static synchronized GoldBenefitsRepository getInstance(Context context) {
        if (instance == null) {
            instance = new GoldBenefitsRepository(context.getApplicationContext());
        }
        return instance;
    }
}
