package app.core;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

/**
 * Error handler for streams that don't expect errors: DEFAULT logs the error and throws it on as
 * an OnErrorNotImplementedException (what rx does when no error handler is given).
 */
public final class ErrorHandler implements Action1<Throwable> {
    public static final ErrorHandler DEFAULT = new ErrorHandler();

    private ErrorHandler() {
    }

    @Override
    public void call(Throwable throwable) {
        Logger.tag("ErrorHandler").error(throwable, "Unhandled stream error");
        throw new OnErrorNotImplementedException(throwable);
    }
}
