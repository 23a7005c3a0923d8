package app.core;

/**
 * Why a native ad did not load: the ad SDK's error code (AdRequest.ERROR_CODE_*).
 */
public final class AdLoadingError {
    public final int errorCode;

    public AdLoadingError(int errorCode) {
        this.errorCode = errorCode;
    }
}
