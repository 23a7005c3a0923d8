/*
 * Serializable holder for a string map and one nested key and value pair, with package-private
 * fields and no behaviour.
 */
package app.core;

import java.io.Serializable;
import java.util.Map;

public final class KeyValueStore implements Serializable {
    Map<String, String> values;
    KeyValuePair pair;

    static final class KeyValuePair implements Serializable {
        String key;
        String value;
    }
}
