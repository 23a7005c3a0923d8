/*
 * Converts a JSON:API style relationships object to and from the Relationships model for Gson.
 * Reading walks each member and turns its data into a list of Data, with a single object becoming
 * a one-element list. Its links become SimpleLink or LinkObject entries, and the meta class for
 * each comes from getMetaClass, which subclasses override. Writing emits each relationship under
 * its type, with data as an array or a single object depending on hasMany, plus a links member
 * when links exist.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.links.LinkObject;
import com.dradatro.android.network.base.data.links.Links;
import com.dradatro.android.network.base.data.links.SimpleLink;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelationshipsAdapter implements JsonSerializer<Relationships>, JsonDeserializer<Relationships> {

  /**
   * Captures the generic List<Data> type so Gson keeps the element type that erasure would
   * otherwise lose.
   */
  private final static Type resourceListType = new TypeToken<List<Data>>() {
  }.getType();

  @Override
  public Relationships deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
    Relationships relationships = new Relationships();

    Map<String, Relationship> relationshipHashMap = new HashMap<String, Relationship>();
    // The map is attached before it is filled, so entries added in the loop appear in the result.
    // An empty JSON object yields an empty map rather than null.
    relationships.setRelationship(relationshipHashMap);

    // getAsJsonObject throws if the relationships element is not a JSON object.
    JsonObject json = jsonElement.getAsJsonObject();
    Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();

    if (entrySet != null && !entrySet.isEmpty()) {
      for (Map.Entry<String, JsonElement> entry : entrySet) {
        String key = entry.getKey();
        JsonElement element = entry.getValue();

        Relationship relationship = parseRelationship(key, element, context);
        // A member that yields no data, meta or links comes back null and is still stored, so the
        // key maps to a null value instead of being left out.
        relationshipHashMap.put(key, relationship);
      }
      return relationships;
    }

    return relationships;
  }

  @Override
  public JsonElement serialize(Relationships relationships, Type type, JsonSerializationContext context) {

    JsonObject linksElement = new JsonObject();


    // Map keys are not written; each relationship is emitted under its own getType(), and a later
    // relationship with the same type replaces the earlier member.
    Map<String, Relationship> relationshipHashMap = relationships.getRelationship();
    Collection<Relationship> relationshipCollection = relationshipHashMap.values();

    for (Relationship relationship : relationshipCollection) {
      // A relationship without a type is skipped entirely, because the type is its member name in
      // the output.
      if (relationship.getType() == null) continue;

      boolean hasMany = relationship.hasMany();

      JsonElement dataItemsElement;
      // To-many: null data writes no data member, an empty list writes "data": [], and any other
      // list is written as an array.
      if (hasMany) {

        JsonElement dataElements = null;
        if (relationship.getData() == null) {
          dataElements = null;
        } else if (relationship.getData().isEmpty()) {
          dataElements = new JsonArray();
        } else {
          dataElements = context.serialize(relationship.getData(), resourceListType);
        }

        dataItemsElement = dataElements;
      } else {

        JsonElement dataSingleElement = null;
        // To-one: only the first Data is written, so a list of three items emits just the first as
        // an object. A null or empty list writes no data member.
        if (relationship.getData() == null || relationship.getData().isEmpty()) {
          dataSingleElement = null;
        } else {
          Data one = relationship.getData().get(0);
          dataSingleElement = context.serialize(one, Data.class);
        }

        dataItemsElement = dataSingleElement;
      }

      JsonObject dataObject = null;
      // dataObject stays null when there is nothing to write, so a relationship with neither data
      // nor links produces no member at all.
      if (relationship == null || dataItemsElement == null) {
        dataObject = null;
      } else {
        dataObject = new JsonObject();
        dataObject.add("data", dataItemsElement);
      }

      if (dataObject != null) {
        linksElement.add(relationship.getType(), dataObject);
      }


      boolean add = false;
      if (relationship.getLinks()!=null) {
        Map linksMap = relationship.getLinks().getLinks();
        if (linksMap != null && !linksMap.isEmpty()) {
          add = true;
        }
      }
      // Links are written only when their map has at least one entry, under a "links" member of
      // the relationship's own object.
      if (add) {
        JsonElement links = context.serialize(relationship.getLinks());
        // When no data was written, the relationship's object is created here so its links can
        // appear on their own.
        if (dataObject == null) {
          dataObject = new JsonObject();
          linksElement.add(relationship.getType(), dataObject);
        }
        dataObject.add("links", links);
      }
    }

    return linksElement;

  }


  /**
   * Returns null for a null element, and also when none of data, meta or links was set.
   * getAsJsonObject throws if the member's value is not an object.
   */
  private Relationship parseRelationship(String key, JsonElement element, JsonDeserializationContext context) {
    if (element == null)
      return null;

    Relationship relationship = new Relationship(key);

    JsonElement dataObjects = element.getAsJsonObject().get("data");
    if (dataObjects != null && !dataObjects.isJsonNull()) {
      // A single data object is wrapped in this one-element list so callers always get a list. An
      // array replaces it with the list Gson builds, and a JSON null data member leaves data
      // unset.
      List<Data> data = new LinkedList<Data>();

      if (dataObjects.isJsonArray()) {
        data = context.deserialize(dataObjects, resourceListType);
      } else {
        Data dataItem = (Data) context.deserialize(dataObjects, Data.class);
        data.add(dataItem);
      }

      relationship.setData(data);
    }


    JsonElement linksElement = element.getAsJsonObject().get("links");
    if (linksElement != null && !linksElement.isJsonNull()) {
      JsonObject linksObject = linksElement.getAsJsonObject();
      Set<Map.Entry<String, JsonElement>> links = linksObject.entrySet();
      if (links != null) {
        Links linksContainer = new Links();
        Map linksHashMap = new HashMap(links.size());
        linksContainer.setLinks(linksHashMap);
        relationship.setLinks(linksContainer);

        for (Map.Entry<String, JsonElement> entry : links) {
          String keyLink = entry.getKey();
          JsonElement linkValue = entry.getValue();
          // A string link becomes a SimpleLink holding that URL and an object becomes a
          // LinkObject. Link values that are arrays or JSON null are skipped.
          if (linkValue.isJsonPrimitive()) {
            SimpleLink link = new SimpleLink();
            link.setUrl(linkValue.getAsString());
            linksHashMap.put(keyLink, link);
          } else if (linkValue.isJsonObject()) {
            JsonObject objectElement = linkValue.getAsJsonObject();
            String href = null;
            JsonElement href_element = objectElement.get("href");
            if (href_element != null) {
              href = href_element.getAsString();
            }

            // The meta class is chosen from the relationship name and the link name. With the
            // default getMetaClass returning null, the meta member is never read and meta stays
            // null.
            Class<? extends Meta> metaClass = getMetaClass(key, keyLink);
            Meta meta = null;

            if (metaClass != null) {
              JsonElement metaElementPlace = objectElement.get("meta");
              meta = context.deserialize(metaElementPlace, metaClass);
            }

            LinkObject linkObject = new LinkObject();
            linkObject.setMeta(meta);
            linkObject.setHref(href);
            linksHashMap.put(keyLink, linkObject);
          }
        }

      }
    }

    JsonElement metaElement = element.getAsJsonObject().get("meta");
    if (metaElement != null && !metaElement.isJsonNull()) {
      // relationship meta is not parsed
    }

    if ((relationship.getData() == null) && (relationship.getMeta() == null) && (relationship.getLinks() == null))
      return null;

    return relationship;
  }

  /**
   * Subclass hook: given a relationship name and a link name, returns the class to parse that
   * link's meta into, or null to skip it.
   */
  public Class<? extends Meta> getMetaClass(String type, String key) {
    return null;
  }
}
