/*
 * Makes Gson skip, when reading JSON, any field whose SerializationOptions has deserialize()
 * false. Unannotated fields and all classes are kept.
 */
package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class DeserializationExclusionStrategy implements ExclusionStrategy {

	@Override
	public final boolean shouldSkipField(FieldAttributes fa) {
		final SerializationOptions annotation = fa.getAnnotation(SerializationOptions.class);
		if (annotation != null && !annotation.deserialize()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean shouldSkipClass(Class<?> cls) {
		return false;
	}
}
