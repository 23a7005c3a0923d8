/*
 * Sets up Gson for the social endpoint by overriding hooks of the base communication class. It
 * registers structure deserializers for member, friendship, group and inviteable-user documents,
 * choosing for each whether top-level meta is parsed into a specific class. It also supplies
 * resource and relationship adapters that map JSON:API type strings to attribute classes, and
 * group member link names to link meta classes.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.social.SocialEndpoint;
import com.dradatro.android.network.social.data.avatar.AvatarAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipAttributes;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.friendship.FriendshipUserAttributes;
import com.dradatro.android.network.social.data.group.GroupAttributes;
import com.dradatro.android.network.social.data.group.GroupMeta;
import com.dradatro.android.network.social.data.group.GroupStructure;
import com.dradatro.android.network.social.data.inviteableUser.InviteableUserAttributes;
import com.dradatro.android.network.social.data.inviteableUser.InviteableUserStructure;
import com.dradatro.android.network.social.data.member.GroupMemberAttributes;
import com.dradatro.android.network.social.data.member.MemberDestroyLinkMeta;
import com.dradatro.android.network.social.data.member.MemberLinkMeta;
import com.dradatro.android.network.social.data.member.MemberStructure;
import com.dradatro.android.network.social.data.user.UserAttributes;

public class SocialConfig extends BaseCommunication<SocialEndpoint> {
  public SocialConfig(NetworkConfiguration configuration) {
    super(SocialEndpoint.class, configuration);
  }

  @Override
  protected final void configureGson(GsonBuilder gsonBuilder) {
    // The base configuration runs first. Because Gson gives later registrations precedence, the
    // four registrations below win over any the base made for the same types.
    super.configureGson(gsonBuilder);
    // Member and inviteable-user documents keep the default getMetaClass, so a top-level meta
    // member becomes an empty Meta instead of being parsed.
    gsonBuilder.registerTypeAdapter(MemberStructure.class, new StructureDeserializer<MemberStructure>(MemberStructure.class));
    // Friendship and group documents override getMetaClass so their top-level meta is parsed into
    // their own meta classes.
    gsonBuilder.registerTypeAdapter(FriendshipStructure.class, new StructureDeserializer<FriendshipStructure>(FriendshipStructure.class) {
      @Override
      protected final Class<? extends Meta> getMetaClass() {
        return FriendshipMeta.class;
      }
    });
    gsonBuilder.registerTypeAdapter(GroupStructure.class, new StructureDeserializer<GroupStructure>(GroupStructure.class) {
      @Override
      protected final Class<? extends Meta> getMetaClass() {
        return GroupMeta.class;
      }
    });
    gsonBuilder.registerTypeAdapter(InviteableUserStructure.class, new StructureDeserializer<InviteableUserStructure>(InviteableUserStructure.class));
  }

  @Override
  protected final ResourceAdapter createResourceAdapter() {
    return new ResourceAdapter() {
      @Override
      protected final Attributes parseAttributes(String type, JsonElement json, JsonDeserializationContext context) {
        if (type.equals("user") && (json.getAsJsonObject().has("avatar_url") || json.getAsJsonObject().has("country_code"))) {
          return context.deserialize(json, FriendshipUserAttributes.class);
        }
        return super.parseAttributes(type, json, context);
      }

      @Override
      public final Class<? extends Attributes> getAttributesClass(String type) {
        if (type.equals("group_member"))
          return GroupMemberAttributes.class;
        if (type.equals("avatar"))
          return AvatarAttributes.class;
        if (type.equals("friendship"))
          return FriendshipAttributes.class;
        if (type.equals("user"))
          return UserAttributes.class;
        if (type.equals("group"))
          return GroupAttributes.class;
        if (type.equals("inviteable_user"))
          return InviteableUserAttributes.class;
        return null;
      }
    };
  }

  @Override
  protected final RelationshipsAdapter createRelationshipsAdapter() {
    return new RelationshipsAdapter() {
      @Override
      public final Class<? extends Meta> getMetaClass(String type, String relationShipName) {
        if (type.equals("group_members")) {
          if (relationShipName.equals("destroy"))
            return MemberDestroyLinkMeta.class;
          if (relationShipName.equals("create"))
            return MemberLinkMeta.class;
          if (relationShipName.equals("related"))
            return MemberLinkMeta.class;
        }
        return null;
      }
    };
  }
}
