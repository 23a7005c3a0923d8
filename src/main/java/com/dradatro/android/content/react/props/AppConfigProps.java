package com.dradatro.android.content.react.props;

/**
 * The app's configuration (flavour, features) for the React application. Launch props under the key "appConfig".
 */
public abstract class AppConfigProps extends LaunchProps {

    protected AppConfigProps() {
        super("appConfig");
    }
}
