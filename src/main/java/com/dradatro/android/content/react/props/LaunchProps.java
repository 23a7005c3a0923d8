package com.dradatro.android.content.react.props;

import android.os.Bundle;

/**
 * One group of the launch props handed to the React application: the group goes into the launch
 * Bundle under its key, with the values that get() collects.
 */
public abstract class LaunchProps {
    private final String key;

    protected LaunchProps(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * The group's current values.
     */
    public abstract Bundle get();
}
