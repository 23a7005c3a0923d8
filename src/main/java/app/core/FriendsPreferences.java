/*
 * Opens the default SharedPreferences for the given context and keeps them in the public
 * preferences field, next to three key names for friends timestamps.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class FriendsPreferences {
    /**
     * Public and static; the constructor does not assign it.
     */
    public static FriendsPreferences instance;
    private final String createdAtKey = "friendsCreatedAt";
    public SharedPreferences preferences;
    private final String updatedAtKey = "friendsUpdatedAt";
    private final String nextFullSyncKey = "friendsNextFullSync";
    private Context context;
    public FriendsPreferences(Context context) {
        this.context = context;
        // Default preferences are shared across the app, so these keys live in the same namespace
        // as every other default-preferences user.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }
}
