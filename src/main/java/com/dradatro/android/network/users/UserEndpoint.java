package com.dradatro.android.network.users;

import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the user service: privacy settings and user search.
 */
public interface UserEndpoint {

	@PATCH("/user/v2/users/{userId}/privacy_settings/{privacyKey}")
	Call<PrivacyStructure> setPrivacyV2(@Path("userId") String userId, @Path("privacyKey") String privacyKey, @Body PrivacyStructure content);

	/**
	 * The filter map is sent as query parameters.
	 */
	@GET("/user/v2/users/{userId}/privacy_settings")
	Call<PrivacyStructure> getPrivacySettingsIndexV2(@Path("userId") String userId, @QueryMap Map<String, String> filter);

	/**
	 * The search (by name, email or Facebook id) goes in the body; the users found come back
	 * included.
	 */
	@POST("/user/v1/user_searches")
	Call<UserSearchStructure> searchUserV1(@Body UserSearchStructure userSearchStructure);
}
