package com.dradatro.android.content.react.props;

/**
 * The app's theme colours for the React application. Launch props under the key "appTheme".
 */
public abstract class AppThemeProps extends LaunchProps {

    protected AppThemeProps() {
        super("appTheme");
    }
}
