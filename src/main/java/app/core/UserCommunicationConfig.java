/*
 * Configures communication with the user endpoint: registers JSON deserializers for the privacy
 * and user search structures, makes serialized output keep null fields, and supplies one shared
 * resource adapter that maps resource type names to attribute classes.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.users.UserEndpoint;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.user.UserAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchAttributes;
import com.dradatro.android.network.users.data.usersearch.UserSearchMetaData;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

public class UserCommunicationConfig
        extends BaseCommunication<UserEndpoint> {

    public UserCommunicationConfig(NetworkConfiguration networkConfiguration) {
        // Passes the endpoint interface class and the network configuration to the base class.
        super(UserEndpoint.class, networkConfiguration);
    }

    @Override
    protected final void configureGson(GsonBuilder builder) {
        builder.registerTypeAdapter(PrivacyStructure.class, new StructureDeserializer<>(PrivacyStructure.class));
        // The anonymous subclass overrides only getMetaClass, returning UserSearchMetaData in
        // place of what the base deserializer supplies.
        builder.registerTypeAdapter(UserSearchStructure.class, new StructureDeserializer<UserSearchStructure>(UserSearchStructure.class) {
            @Override
            protected final Class<? extends Meta> getMetaClass() {
                return UserSearchMetaData.class;
            }
        });
        // With serializeNulls, Gson writes null fields as JSON null instead of leaving them out.
        builder.serializeNulls();
    }

    @Override
    protected final ResourceAdapter createResourceAdapter() {
        // Returns the same static adapter each time, so every instance shares it.
        return attributesResolver;
    }

    private static final ResourceAdapter attributesResolver = new ResourceAdapter() {
        @Override
        protected final Class<? extends Attributes> getAttributesClass(String name) {
            // Names match exactly, case included; any other name yields null, and a null name
            // throws NullPointerException from the switch.
            switch (name) {
                case "privacy_setting":
                    return PrivacySettingsAttributes.class;
                case "user_search":
                    return UserSearchAttributes.class;
                case "user":
                    return UserAttributes.class;

                default: {
                    return null;
                }
            }
        }
    };

    @Override
    protected final String getCommunicationName() {
        return "UserCommunication";
    }
}
