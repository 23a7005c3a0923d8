package com.dradatro.android.content.react.props;

/**
 * The signed-in user for the React application. Launch props under the key "currentUser".
 */
public abstract class CurrentUserProps extends LaunchProps {

    protected CurrentUserProps() {
        super("currentUser");
    }
}
