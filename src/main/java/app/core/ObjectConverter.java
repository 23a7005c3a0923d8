/*
 * Converts objects to JSON strings and back into a requested reflective type.
 */
package app.core;

import java.lang.reflect.Type;

public interface ObjectConverter {
    String serialize(Object object);
    < T > T deserialize(String json, Type type) throws Exception;
}
