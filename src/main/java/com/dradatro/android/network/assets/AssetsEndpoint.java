/*
 * Declares Retrofit requests for asset JSON files. Each request takes a map of query parameter
 * names to values, which Retrofit appends to the URL.
 */
package com.dradatro.android.network.assets;

import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.videos.VideoStructure;

import java.util.Map;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface AssetsEndpoint {

	/**
	 * The Content-type header is set on this request only, not on the bundle requests.
	 */
	@GET("/assets/v3/results_exercise_videos.json")
	@Headers("Content-type: application/json")
	Call<VideoStructure> getResultsExerciseVideosV3(@QueryMap Map<String, String> options);

	@GET("/assets/v4/bundles/react_native_bundle.json")
	Call<BundlesStructure> getBundlesV4(@QueryMap Map<String, String> options);

	/**
	 * Same path as getBundlesV4, returned as an Observable instead of a Call.
	 */
	@GET("/assets/v4/bundles/react_native_bundle.json")
	Observable<BundlesStructure> getBundlesObservableV4(@QueryMap Map<String, String> options);

}
