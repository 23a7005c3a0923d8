package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.friends.FriendsConfiguration;

/**
 * Base of the friends screens: configuration comes from the "friendsConfig" argument, or is a
 * new FriendsConfiguration when the screen was opened without one.
 */
public abstract class FriendsBaseFragment extends Fragment {

    protected FriendsConfiguration configuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null && args.getSerializable("friendsConfig") instanceof FriendsConfiguration) {
            configuration = (FriendsConfiguration) args.getSerializable("friendsConfig");
        } else {
            configuration = new FriendsConfiguration();
        }
    }
}
