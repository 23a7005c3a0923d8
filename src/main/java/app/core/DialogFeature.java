package app.core;

/**
 * Each constant pairs the same message dialog action with its own protocol version.
 */
public enum DialogFeature implements com.facebook.widget.FacebookDialog.DialogFeature {

    MESSAGE_DIALOG (20140204),
    PHOTOS (20140324),
    VIDEO (20141218);

    private int version;

    private DialogFeature(int version) {
        this.version = version;
    }

    // Action of the request; the same for every constant
    @Override
    public final String getAction() {
        return "com.facebook.platform.action.request.MESSAGE_DIALOG";
    }

    // Protocol version of the constant
    @Override
    public final int getMinVersion() {
        return version;
    }

}
