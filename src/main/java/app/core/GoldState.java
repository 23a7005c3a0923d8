/*
 * Holds gold-related state in one static instance that callers create on demand: the last
 * purchase, the current tracking data, and preference-backed values for the subscription and a
 * new-gold-user flag. setGoldUser writes the gold flag to UserSession. incrementPageCount adds one
 * to the tracked page count.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import com.dradatro.android.gold.events.GoldStateChangedEvent;

import org.greenrobot.eventbus.EventBus;

public final class GoldState {

    /**
     * Not set in this class; GoldActivityFragment, for example, creates it when it finds it null.
     */
    public static GoldState instance;

    public PurchaseState purchaseState;
    public GoldTrackingState goldTracking;
    /**
     * Defaults to null and converts SubscriptionData through a GsonDataMapper.
     */
    public GoldPreference<SubscriptionData> subscription = new GoldPreference<SubscriptionData>(SubscriptionData.class, "subscription", null, new GsonDataMapper(SubscriptionData.class));

    public GoldPreference<Boolean> isNewGoldUser = new GoldPreference<Boolean>(Boolean.class, "IsNewGoldUser", false);

    /**
     * Stores the current status of the gold user in the {@link UserSession} and sends an event if it changed.
     *
     * @param isGoldUser The status to be stored.
     */
    public static void setGoldUser(boolean isGoldUser) {
        // Comparing first means that setting the value it already has posts no
        // GoldStateChangedEvent.
        if (UserSession.getInstance().goldUser.get() != isGoldUser) {
            UserSession.getInstance().goldUser.set(isGoldUser);
            EventBus.getDefault().post(new GoldStateChangedEvent());
        }
    }

    public final void incrementPageCount() {
        if (goldTracking == null) {
            goldTracking = new GoldTrackingState();
        }
        // Example: a stored count of 3 is written back as 4, and the debug log shows "(=4)".
        int pageCount = goldTracking.pageCount.get();
        if (goldTracking == null) {
            goldTracking = new GoldTrackingState();
        }
        goldTracking.pageCount.set(pageCount + 1);

        Logger.forTag("Gold").debug("pageCount + 1  (=" + (pageCount + 1) + ")");
    }
}
