/*
 * Implements the assets endpoint by handing each call to the Retrofit service of the communication
 * built from AssetsServiceConfig, passing the query map through unchanged. Results come back as
 * unexecuted Call or rx Observable objects, so the caller decides when and how to run them.
 */
package app.core;

import com.dradatro.android.network.assets.AssetsEndpoint;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import java.util.Map;

import retrofit2.Call;

public class AssetsService extends CommunicationProvider<AssetsServiceConfig> implements AssetsEndpoint {

    public AssetsService(NetworkConfiguration configuration) {
        super(AssetsServiceConfig.class, configuration);
    }

    /**
     * Looks the shared provider up in NetworkManager by this class.
     */
    public static AssetsService getInstance() {
        return NetworkManager.getProvider(AssetsService.class);
    }

    @Override
    public Call<BundlesStructure> getBundlesV4(Map<String, String> queryParams) {
        return getCommunication().service.getBundlesV4(queryParams);
    }

    @Override
    public rx.Observable<BundlesStructure> getBundlesObservableV4(Map<String, String> queryParams) {
        return getCommunication().service.getBundlesObservableV4(queryParams);
    }

    @Override
    public Call<VideoStructure> getResultsExerciseVideosV3(Map<String, String> queryParams) {
        return getCommunication().service.getResultsExerciseVideosV3(queryParams);
    }
}
