/*
 * Names of events sent from native code to the React app, each paired with the string that
 * toString yields.
 */
package app.core;

import android.os.Bundle;

public enum ReactEventName {
    ReloadData("reloadData"),
    ReloadDataSilently("reloadDataSilently"),
    FriendsLoaded("friendsLoaded"),
    AvatarUploadStarted("avatarUploadStarted"),
    AvatarUploadFinished("avatarUploadFinished"),
    AndroidNavigationChanged("androidNavigationChanged"),
    AndroidOnResume("androidOnResume"),
    UserDataChanged("userDataChanged"),
    UserPurchasedPremium("userPurchasedPremium");
    
    private final String eventName;

    ReactEventName(String str) {
        this.eventName = str;
    }

    @Override
    public final String toString() {
        return this.eventName;
    }

    /**
     * Builds a payload of subscription dates; status is left out, not stored as null, when absent.
     */
    public static Bundle buildSubscriptionBundle(long paidContractSince, String status, long validFrom, long validTo) {
        Bundle bundle = new Bundle();
        bundle.putLong("paidContractSince", paidContractSince);
        if (status != null) {
            bundle.putString("status", status);
        }
        bundle.putLong("validFrom", validFrom);
        bundle.putLong("validTo", validTo);
        return bundle;
    }
}
