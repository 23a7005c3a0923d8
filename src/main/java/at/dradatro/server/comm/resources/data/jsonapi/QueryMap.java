package at.dradatro.server.comm.resources.data.jsonapi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.JsonField;
import app.core.NetworkUtils;

/**
 * Helper inherited by POJOs that are directly put db urls or within MultiGets. Implements a simple mechanism to
 * generically transform a POJO into urlencoded formatted HashMap. It will only add members to this map that are
 * initialized != null. A custom convenience prefix could be overwritten.
 */
public abstract class QueryMap {

    /**
     * Builds the map from this object's instance fields, skipping static and final fields, null
     * values and empty lists. If getFieldsForMap returns null or nothing is added, the result is
     * an immutable empty map, so callers must not add to it.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();

        try {
            Field[] fields = getFieldsForMap();
            if (fields == null) {
                return Collections.emptyMap();
            }
            for (Field f : fields) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    // Needed because the fields are usually private; without it, get throws
                    // IllegalAccessException.
                    f.setAccessible(true);
                    Object fieldObject = f.get(this);
                    if (fieldObject != null) {

                        String value;
                        // handle List values via comma separated value
                        if (fieldObject instanceof List<?>) {
                            // skip lists without elements
                            if (((List<?>) fieldObject).isEmpty()) {
                                continue;
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            boolean isFirst = true;
                            // Elements are joined with commas and no spaces, so a list of 1, 2 and
                            // 3 gives the value "1,2,3".
                            for (Object object : (List<?>) fieldObject) {
                                if (isFirst) {
                                    isFirst = false;
                                } else {
                                    stringBuilder.append(",");
                                }
                                stringBuilder.append(object.toString());
                            }
                            value = stringBuilder.toString();
                        } else {
                            value = fieldObject.toString();
                        }

                        String key = getFieldName(f); // get query-name from @QueryName annotation

                        String encodedKey = NetworkUtils.toSnakeCase(key);
                        // Every key has the form prefix[encodedName]. Only the name is encoded;
                        // the value is stored as is.
                        map.put(getKey() + "[" + encodedKey + "]", value);
                    }

                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not build query map for " + getClass().getName(), e);
        }

        if (map.isEmpty()) {
            return Collections.emptyMap();
        }

        return map;

    }

    private final String getFieldName(Field f) {
        JsonField queryName = f.getAnnotation(JsonField.class);
        if (queryName != null) {

            String name = queryName.value();
            if (name != null && !name.isEmpty()) {
                return name;
            }

        }

        return f.getName();
    }

    /**
     * @return the prefix used for every key of the map
     */
    protected abstract String getKey();

    /**
     * Overwrite for using custom reflection (eg. including super classes)
     * 
     * @return all fields that should be added to the Map
     */
    protected Field[] getFieldsForMap() {
        // Only fields declared by the concrete class itself are returned; inherited fields are
        // left out unless this is overridden.
        return getClass().getDeclaredFields();
    }

}
