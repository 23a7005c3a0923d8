package app.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Makes Gson skip, when writing JSON, any field whose SerializationOptions has serialize() false.
 * Unannotated fields and all classes are kept.
 */
final public class SerializationExclusionStrategy implements ExclusionStrategy {
	@Override
	public final boolean shouldSkipField(FieldAttributes fa) {
		final SerializationOptions annotation = fa.getAnnotation(SerializationOptions.class);
		if (annotation != null && !annotation.serialize()) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean shouldSkipClass(Class<?> cls) {
		return false;
	}
}
