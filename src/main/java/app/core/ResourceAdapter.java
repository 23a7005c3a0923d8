/*
 * Base Gson adapter that maps a JSON:API resource object with id, type, attributes and
 * relationships to Resource and back. The type string drives attribute handling: subclasses give
 * the attributes class per type and may override parseAttributes to choose a class from the JSON
 * itself. Relationships are handed to whatever adapter the Gson context has registered for
 * Relationships.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.lang.reflect.Type;

public abstract class ResourceAdapter implements JsonDeserializer<Resource>, JsonSerializer<Resource> {

  public ResourceAdapter() {
  }

  @Override
  public Resource deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
    JsonObject jsonObject = json.getAsJsonObject();
    // id and type are required: when either member is missing, get returns null and getAsString
    // throws.
    String id = jsonObject.get("id").getAsString();
    String content_type = jsonObject.get("type").getAsString();

    Resource resource = new Resource();
    resource.setId(id);
    resource.setType(content_type);

    if (jsonObject.has("attributes")) {
      JsonElement attribsElement = jsonObject.get("attributes");
      Object attributes = parseAttributes(content_type, attribsElement, context);
      // parseAttributes gets the first chance. Only when it returns null is a class looked up by
      // type, and a type with no mapping leaves attributes null.
      if (attributes == null) {
        Class<? extends Attributes> attribsClass = getAttributesClass(content_type);
        if (attribsClass != null) {
          attributes = context.deserialize(attribsElement, attribsClass);
        }
      }
      resource.setAttributes((Attributes) attributes);
    }

    // An absent relationships member sets the resource's relationships to null.
    Relationships relationships = null;
    if (jsonObject.has("relationships")) {
      JsonElement relationElement = jsonObject.get("relationships");
      relationships = context.deserialize(relationElement, Relationships.class);
    }
    resource.setRelationships(relationships);

    return resource;
  }

  @Override
  public JsonElement serialize(Resource resource, Type type, JsonSerializationContext context) {
    if (resource == null)
      return null;

    JsonObject resourceElement = new JsonObject();
    resourceElement.addProperty("id", resource.getId());
    resourceElement.addProperty("type", resource.getType());

    String contentType = resource.getType();
    Attributes attributes = resource.getAttributes();

    // Writing uses only the per-type class, not parseAttributes. When a type has no mapping,
    // attributes is stored as a JSON null.
    Class<? extends Attributes> attributesClass = getAttributesClass(resource.getType());
    JsonElement attributesElement = (attributesClass != null) ? context.serialize(resource.getAttributes(), attributesClass) : null;
    resourceElement.add("attributes", attributesElement);

    JsonElement relationshipsElement = context.serialize(resource.getRelationships(), Relationships.class);
    resourceElement.add("relationships", relationshipsElement);
    return resourceElement;
  }

  /**
   * Default returns null, so reading falls through to getAttributesClass.
   */
  protected Attributes parseAttributes(String type, JsonElement attributesElement, JsonDeserializationContext context) {
    return null;
  }

  /**
   * Returns the attributes class for a resource type string, or null when that type has none.
   */
  protected abstract Class<? extends Attributes> getAttributesClass(String type);
}
