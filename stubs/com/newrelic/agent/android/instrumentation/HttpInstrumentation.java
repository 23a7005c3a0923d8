// Stand-in for New Relic's HttpInstrumentation, which the served android-agent 5.28.1 no longer has: only the
// members this app calls, handed to the agent's URLConnectionInstrumentation.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    /**
     * Wraps an HTTP(S) connection so the agent can time it; other connections come back as they are.
     */
    public static URLConnection openConnection(URLConnection connection) {
        return URLConnectionInstrumentation.openConnection(connection);
    }
}
