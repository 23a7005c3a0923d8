package com.dradatro.android.content.react.props;

/**
 * Backend URL and request headers for the React application. Launch props under the key "httpConfig".
 */
public abstract class HttpConfigProps extends LaunchProps {

    protected HttpConfigProps() {
        super("httpConfig");
    }
}
