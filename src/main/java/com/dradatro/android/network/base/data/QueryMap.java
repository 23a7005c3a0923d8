/*
 * Turns an object's own fields into a flat map of query parameters named key[field], ready to pass
 * as request options. Subclasses supply the key and may narrow the fields by overriding
 * getFieldsForMap.
 */
package com.dradatro.android.network.base.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.JsonField;
import app.core.NetworkUtils;

public abstract class QueryMap {

	/**
	 * @return all query parameters as a map
	 */
	public Map<String, String> toMap() {
		final Map<String, String> map = new HashMap<>();
		try {
			Field[] fields = getFieldsForMap();
			if (fields == null) {
				return Collections.emptyMap();
			}
			for (Field field : fields) {
				int fieldModifiers = field.getModifiers();
				// Static and final fields are skipped, so constants such as a KEY string never
				// become parameters.
				if (!Modifier.isStatic(fieldModifiers) && !Modifier.isFinal(fieldModifiers)) {
					field.setAccessible(true);
					Object fieldValue = field.get(this);
					// A null field adds no entry.
					if (fieldValue == null) {
						continue;
					}
					String fieldValueString;
					// A list becomes a comma-joined string, so [1, 2, 3] gives "1,2,3". An empty
					// list adds no entry, just like null.
					if (fieldValue instanceof List) {
						if (((List<?>) fieldValue).isEmpty()) {
							continue;
						}
						final StringBuilder stringBuilder = new StringBuilder();
						boolean newList = true;
						for (Object value : (List<?>) fieldValue) {
							if (!newList) {
								stringBuilder.append(",");
							} else {
								newList = false;
							}
							stringBuilder.append(value.toString());
						}
						fieldValueString = stringBuilder.toString();
					} else {
						fieldValueString = fieldValue.toString();
					}
					// The entry name is the key followed by the snake-cased field name in
					// brackets.
					String fieldName = NetworkUtils.toSnakeCase(this.getFieldName(field));
					map.put(this.getKey() + "[" + fieldName + "]", fieldValueString);
				}
			}
		} catch (Exception e) {
		}
		// Any reflection failure ends the loop, and the entries collected so far are returned. An
		// empty result is the immutable Collections.emptyMap(), while a filled one is a mutable
		// HashMap.
		return (map.isEmpty()) ? Collections.<String, String>emptyMap() : map;
	}

	/**
	 * A non-empty JsonField value wins over the Java field name.
	 */
	private String getFieldName(Field field) {
		JsonField jsonField = field.getAnnotation(JsonField.class);
		if (jsonField != null) {
			String fieldName = jsonField.value();
			if (fieldName != null && !fieldName.isEmpty()) {
				return fieldName;
			}
		}
		return field.getName();
	}

	/**
	 * Only fields declared by the concrete class are returned, not inherited ones. If an override
	 * returns null, toMap gives an empty map.
	 */
	protected Field[] getFieldsForMap() {
		return this.getClass().getDeclaredFields();
	}

	protected abstract String getKey();
}
