// Stand-in for the Zendelia ad SDK's BaseNetworkManager, which no registry serves: only the members this app calls.
// The app has no concrete network manager; one would implement these two callbacks.
package com.zendelia.sdk.connection;

import com.zendelia.sdk.view.category.ActionTracker;

public abstract class BaseNetworkManager {
    /**
     * The ad request of classString failed with message.
     */
    public abstract void notifyActivityAboutAdLoadingFailure(String message, String classString, ActionTracker actionTracker);

    /**
     * Hands the response body of an ad request of requestType to the handlers in turn.
     */
    public abstract void chainOfResponsibilities(String response, String classString, ActionTracker actionTracker, String requestType);
}
