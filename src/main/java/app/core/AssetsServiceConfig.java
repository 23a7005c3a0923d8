/*
 * Configures the assets communication. Gson gets a StructureDeserializer for each of the two
 * response structure types, and the resource adapter maps each resource type string to the
 * attributes class used to read it.
 */
package app.core;

import com.google.gson.GsonBuilder;
import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.assets.data.videos.VideoAttributes;
import com.dradatro.android.network.assets.data.videos.VideoStructure;
import com.dradatro.android.network.base.data.Attributes;

class AssetsServiceConfig extends BaseCommunication<AssetsEndpoint> {
    public AssetsServiceConfig(NetworkConfiguration configuration) {
        super(AssetsEndpoint.class, configuration);
    }

    @Override
    protected final void configureGson(GsonBuilder gsonBuilder) {
        // The base configuration is applied first, so these registrations are added on top of it.
        super.configureGson(gsonBuilder);
        gsonBuilder.registerTypeAdapter(VideoStructure.class, new StructureDeserializer<>(VideoStructure.class));
        gsonBuilder.registerTypeAdapter(BundlesStructure.class, new StructureDeserializer<>(BundlesStructure.class));
    }

    @Override
    protected final ResourceAdapter createResourceAdapter() {
        return new ResourceAdapter() {
            @Override
            protected final Class<? extends Attributes> getAttributesClass(String type) {
                // Calls equals on type, so a null type string throws NullPointerException.
                if (type.equals("react_native_archive")) {
                    return ReactNativeArchiveAttributes.class;
                }
                if (type.equals("results_exercise_video")) {
                    return VideoAttributes.class;
                }
                // Any type other than the two above yields null: "results_exercise_video" maps to
                // VideoAttributes, but "video" gets null.
                return null;
            }
        };
    }
}
