/*
 * Writes a CommunicationStructure as a JSON object with data, included, meta and jsonapi members,
 * omitting each one whose source is null.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Resource;

import java.lang.reflect.Type;
import java.util.List;

public final class CommunicationStructureSerializer implements JsonSerializer<CommunicationStructure> {
	/**
	 * The captured List<Resource> type makes each element go through the registered Resource
	 * handling.
	 */
	private final Type listResourceType = new TypeToken<List<Resource>>() {
	}.getType();

	@Override
	public final JsonElement serialize(CommunicationStructure src, Type typeOfSrc, JsonSerializationContext context) {
		if (src == null) {
			return null;
		}
		final JsonObject jsonObject = new JsonObject();

		// With hasManyData, data is always written as an array. Otherwise only the first element
		// is written as a single object, and a null or empty list omits data. A one-element list
		// gives "data":[{...}] in the first case and "data":{...} in the second.
		if (src.hasManyData()) {
			final JsonElement dataJsonElement = context.serialize(src.getData(), listResourceType);
			jsonObject.add("data", dataJsonElement);
		} else {
			final List<Resource> data = src.getData();
			if (data != null && !data.isEmpty()) {
				jsonObject.add("data", context.serialize(data.get(0), Resource.class));
			}
		}

		if (src.getIncluded() != null) {
			final JsonElement included = context.serialize(src.getIncluded(), listResourceType);
			jsonObject.add("included", included);
		}

		if (src.getMeta() != null) {
			jsonObject.add("meta", context.serialize(src.getMeta()));
		}

		if (src.getJsonApi() != null) {
			jsonObject.add("jsonapi", context.serialize(src.getJsonApi()));
		}
		return jsonObject;
	}
}
