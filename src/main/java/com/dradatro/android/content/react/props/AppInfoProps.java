package com.dradatro.android.content.react.props;

/**
 * Name and version of the app for the React application. Launch props under the key "appInfo".
 */
public abstract class AppInfoProps extends LaunchProps {

    protected AppInfoProps() {
        super("appInfo");
    }
}
