package app.core;

/**
 * Context an AdRule gets when its ad is to be loaded.
 */
public final class RuleContext {

    private RuleContext() {
    }

    /**
     * enabled (the default) lets the rule's ad count as shown as soon as it is requested. A rule
     * that loads its ad itself and may end up showing nothing turns it off.
     */
    public static final class Options {
        boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
