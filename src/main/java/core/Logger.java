package core;

/**
 * The app's logger under the name this package's callers import; see {@link app.core.Logger}.
 */
public class Logger extends app.core.Logger {
    protected Logger(String tag) {
        super(tag);
    }
}
