/*
 * Turns a JSON:API top-level document into a CommunicationStructure subclass for Gson. It creates
 * an instance of the configured class through its no-argument constructor and fills data and
 * included as resource lists. It then fills links as SimpleLink or LinkObject entries, plus meta,
 * errors and jsonapi when present. Resources go back through the Gson context, so they pass
 * through whatever Resource adapter is registered, and subclasses choose the meta class by
 * overriding getMetaClass.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.JsonApi;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.data.links.LinkObject;
import com.dradatro.android.network.base.data.links.Links;
import com.dradatro.android.network.base.data.links.SimpleLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StructureDeserializer<T extends CommunicationStructure> implements JsonDeserializer<T> {
  private final static Type resourceListType = new TypeToken<List<Resource>>() {
  }.getType();
  /**
   * Class instantiated for every document, so it needs an accessible no-argument constructor.
   */
  private final Class<T> type;

  public StructureDeserializer(Class<T> clazz) {
    // Rejecting null here stops a null class from failing only at the first parse.
    if (clazz == null)
      throw new IllegalArgumentException("type must not be null!");
    type = clazz;
  }

  @Override
  public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    return parseStructure(json, context);
  }

  private T parseStructure(JsonElement json, JsonDeserializationContext context) throws JsonParseException {
    if (json == null)
      return null;

    T newStructure;
    try {
      // Any failure to construct, including an exception from the constructor itself, is wrapped
      // in a RuntimeException that names the type.
      newStructure = type.newInstance();
    } catch (Exception e) {
      throw new RuntimeException("can not create instance (empty constructor) of type: " + type, e);
    }


    // data and included start as immutable empty lists, so a document without them still gets
    // non-null lists, but those lists cannot be added to.
    List<Resource> data = Collections.emptyList();
    List<Resource> included = Collections.emptyList();

    // The cast throws if the document is not a JSON object. A data member that is JSON null is
    // neither array nor object, so data stays empty.
    JsonElement dataElements = ((JsonObject) json).get("data");
    if (dataElements != null && !json.isJsonNull()) {
      if (dataElements.isJsonArray()) {
        //noinspection unchecked,UnnecessaryLocalVariable
        List<Resource> resources = context.deserialize(dataElements, resourceListType);
        data = resources;
      } else if (dataElements.isJsonObject()) {
        //noinspection unchecked
        Resource resource = context.deserialize(dataElements, Resource.class);
        // A single resource object is wrapped in a mutable one-element list so data is a list
        // either way. included gets the same treatment below.
        data = new LinkedList<Resource>();
        data.add(resource);
      }
    }
    newStructure.setData(data);

    JsonElement includedElements = ((JsonObject) json).get("included");
    if (includedElements != null && !json.isJsonNull()) {
      if (includedElements.isJsonArray()) {
        //noinspection unchecked,UnnecessaryLocalVariable
        List<Resource> resources = context.deserialize(includedElements, resourceListType);
        included = resources;
      } else if (includedElements.isJsonObject()) {
        //noinspection unchecked
        Resource resource = context.deserialize(includedElements, Resource.class);
        included = new LinkedList<Resource>();
        included.add(resource);
      }
    }
    newStructure.setIncluded(included);

    JsonElement linksElement = ((JsonObject) json).get("links");
    // Links are set only when the member is present and not JSON null; otherwise the structure
    // keeps whatever links its constructor gave it.
    if (linksElement != null && !linksElement.isJsonNull()) {
      JsonObject linksObject = linksElement.getAsJsonObject();
      Set<Map.Entry<String, JsonElement>> links = linksObject.entrySet();
      Links structure = new Links();
      if (links != null) {
        Map linksHashMap = new HashMap(links.size());
        structure.setLinks(linksHashMap);
        for (Map.Entry<String, JsonElement> entry : links) {
          String key = entry.getKey();
          JsonElement element = entry.getValue();
          // A string becomes a SimpleLink. An object keeps only its href, and any meta inside a
          // top-level link is set to null. Values of other kinds are skipped.
          if (element.isJsonPrimitive()) {
            SimpleLink link = new SimpleLink();
            link.setUrl(element.getAsString());
            linksHashMap.put(key, link);
          } else if (element.isJsonObject()) {
            String href = null;
            JsonElement href_element = element.getAsJsonObject().get("href");
            if (href_element != null) {
              href = href_element.getAsString();
            }

            LinkObject linkObject = new LinkObject();
            linkObject.setMeta(null);
            linkObject.setHref(href);
            linksHashMap.put(key, linkObject);
          }
        }
      }
      newStructure.setLinks(structure);
    }

    JsonElement metaElement = ((JsonObject) json).get("meta");
    if (metaElement != null && !json.isJsonNull()) {
      Class<? extends Meta> metaClass = getMetaClass();
      // Without a meta class, a present meta member still yields an empty Meta, so callers can
      // rely on a non-null meta. For a GroupStructure the member is parsed into GroupMeta.
      Meta meta = (metaClass == null) ? new Meta() : (Meta) context.deserialize(metaElement, metaClass);
      newStructure.setMeta(meta);
    }

    JsonElement errorsElement = ((JsonObject) json).get("errors");
    if (errorsElement != null && !errorsElement.isJsonNull()) {
      List<CommunicationError> errors = null;
      // An array gives one error per element and a single object gives a one-element list. Any
      // other non-null value gives an empty immutable list, and an absent member leaves errors
      // unset.
      if (errorsElement.isJsonArray()) {
        JsonArray errorsArray = errorsElement.getAsJsonArray();
        errors = new ArrayList<CommunicationError>(errorsArray.size());
        for (JsonElement e : errorsArray) {
          CommunicationError error = context.deserialize(e, CommunicationError.class);
          errors.add(error);
        }

      } else if (errorsElement.isJsonObject()) {
        CommunicationError error = context.deserialize(errorsElement, CommunicationError.class);
        errors = new ArrayList<CommunicationError>(1);
        errors.add(error);
      } else
        errors = Collections.emptyList();
      newStructure.setErrors(errors);
    }

    JsonElement jsonApiElement = ((JsonObject) json).get("jsonapi");
    if (jsonApiElement != null && !json.isJsonNull()) {
      // jsonapi is parsed by Gson's default handling of JsonApi unless an adapter for it is
      // registered.
      JsonApi jsonApi = (JsonApi) context.deserialize(jsonApiElement, JsonApi.class);
      newStructure.setJsonApi(jsonApi);
    }

    return newStructure;
  }

  /**
   * Default returns null, which makes parseStructure store an empty Meta. SocialConfig overrides
   * it for friendship and group documents.
   */
  protected Class<? extends Meta> getMetaClass() {
    return null;
  }
}
