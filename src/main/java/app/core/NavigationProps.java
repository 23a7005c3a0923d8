package app.core;

import com.dradatro.android.content.react.props.LaunchProps;

/**
 * The screen the React application shows, as launch props under the key "navigation". Without
 * navigation props the manager schedules no update.
 */
public abstract class NavigationProps extends LaunchProps {

    protected NavigationProps() {
        super("navigation");
    }
}
