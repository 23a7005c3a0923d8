package com.dradatro.android.content.react.props;

/**
 * Device and OS details for the React application. Launch props under the key "deviceInfo".
 */
public abstract class DeviceInfoProps extends LaunchProps {

    protected DeviceInfoProps() {
        super("deviceInfo");
    }
}
