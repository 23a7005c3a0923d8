/*
 * Supplies the property groups that ReactNativeManager packs into the launch props of a React root
 * view, plus the friends configuration handed to the native modules.
 */
package app.core;

import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.content.react.props.AppInfoProps;
import com.dradatro.android.content.react.props.AppThemeProps;
import com.dradatro.android.content.react.props.CurrentUserProps;
import com.dradatro.android.content.react.props.DeviceInfoProps;
import com.dradatro.android.content.react.props.HttpConfigProps;
import com.dradatro.android.friends.FriendsConfiguration;

public interface AppPropsProvider {
    AppConfigProps getAppConfigProps();

    AppInfoProps getAppInfoProps();

    AppThemeProps getAppThemeProps();

    CurrentUserProps getCurrentUserProps();

    DeviceInfoProps getDeviceInfoProps();

    FriendsConfiguration getFriendsConfiguration();

    HttpConfigProps getHttpConfigProps();

    /**
     * ReactNativeManager checks only that this is non-null before scheduling an update.
     */
    NavigationProps getNavigationProps();
}
