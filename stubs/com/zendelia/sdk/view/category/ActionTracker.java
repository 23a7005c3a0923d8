// Stand-in for the Zendelia ad SDK's ActionTracker, which no registry serves: only what this app uses (the type).
package com.zendelia.sdk.view.category;

/**
 * Tracks the user's actions on an ad; activities showing ads implement it.
 */
public interface ActionTracker {
}
