package com.dradatro.android.common.util.network;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;

import com.dradatro.android.common.viewmodel.Registration1ViewModel;
import com.dradatro.android.common.viewmodel.RegistrationViewModel;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.ApiRequest;

import java.io.File;

/**
 * Builds the request objects that the old screens hand to ApiClient.
 */
public final class FileUtil {

	/** Token type of a Facebook access token. */
	public static final String TOKEN_TYPE_OAUTH2 = "OAuth2.0";

	private FileUtil() {
	}

	public static ApiRequest<Void, AppSettings> getAppSettingsRequest() {
		return new ApiRequest<Void, AppSettings>(null, AppSettings.class);
	}

	/**
	 * A request without body and without answer.
	 */
	public static ApiRequest<Void, Void> createDefault() {
		return new ApiRequest<Void, Void>(null, Void.class);
	}

	public static LoginUserRequest getLoginRequest(String email, String password) {
		return buildLoginRequest(email, password);
	}

	public static LoginUserRequest buildLoginRequest(String email, String password) {
		LoginUserRequest request = new LoginUserRequest();
		request.setEmail(email);
		request.setPassword(password);
		return request;
	}

	public static LoginFacebookUserRequest getFacebookLoginRequest(String accessToken) {
		return buildFacebookLoginRequest(accessToken);
	}

	public static LoginFacebookUserRequest buildFacebookLoginRequest(String accessToken) {
		LoginFacebookUserRequest request = new LoginFacebookUserRequest();
		request.setAccessToken(accessToken);
		request.setTokenType(TOKEN_TYPE_OAUTH2);
		return request;
	}

	/**
	 * Asks for the user with this email or Facebook id; fbUserId -1 means none.
	 */
	public static CheckUserExistRequest createRequest(String email, long fbUserId) {
		CheckUserExistRequest request = new CheckUserExistRequest();
		request.setEmail(email);
		if (fbUserId != -1) {
			request.setFbUserId(fbUserId);
		}
		return request;
	}

	public static CheckUserExistRequest fromFacebookId(String email, long fbUserId) {
		return createRequest(email, fbUserId);
	}

	/**
	 * The registration request of the last step: the email and password of the first step, the
	 * name of the second, with the given gender (true is female, as Register3Activity and
	 * Registration4ViewModel keep it), country and birthday in milliseconds.
	 */
	public static RegisterRequest createRequest(boolean female, String countryCode, long birthday) {
		RegistrationViewModel steps = ViewModel.getInstance().getRegistrationViewModel();
		Registration1ViewModel step1 = steps.getRegistration1ViewModel();
		RegisterRequest request = new RegisterRequest();
		request.setEmail(step1.email.get().toString());
		request.setPassword(step1.password.get().toString());
		request.setFirstName(steps.getRegistration2ViewModel().firstName.get().toString());
		request.setLastName(steps.getRegistration2ViewModel().lastName.get().toString());
		request.setGender(female ? "f" : "m");
		request.setCountryCode(countryCode);
		request.setBirthday(birthday);
		return request;
	}

	public static ApiRequest<RegisterUserRequest, RegisterUserResponse> buildRegisterRequest(RegisterUserRequest user) {
		return new ApiRequest<RegisterUserRequest, RegisterUserResponse>(user, RegisterUserResponse.class);
	}

	/**
	 * @param routesUpdatedAt last update of the user's routes, or null for none
	 */
	public static ApiRequest<MeRequest, MeResponse> buildUserRequest(Long routesUpdatedAt) {
		MeRequest request = new MeRequest();
		request.setRoutesUpdatedAt(routesUpdatedAt);
		return new ApiRequest<MeRequest, MeResponse>(request, MeResponse.class);
	}

	public static ResetPasswordRequest buildResetPasswordRequest(String email) {
		ResetPasswordRequest request = new ResetPasswordRequest();
		request.setEmail(email);
		return request;
	}

	/**
	 * The request for a social media post about a measurement; the server writes the post.
	 *
	 * @param sessionId server id of the measurement
	 * @param message the user's own words; "" for none
	 * @param typeId type id of the measurement (see MeasurementTypeMapper)
	 * @param heartRateMax highest of the user's measurements
	 * @param heartRateMin lowest of the user's measurements
	 */
	public static ApiRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse> createSocialMediaPostRequest(int sessionId,
			String message, int heartRate, int typeId, int heartRateMax, int heartRateMin) {
		SocialMediaPostActivityRequest request = new SocialMediaPostActivityRequest();
		request.setSessionId(sessionId);
		request.setMessage(message);
		request.setHeartRate(heartRate);
		request.setSessionType(typeId);
		request.setHeartRateMax(heartRateMax);
		request.setHeartRateMin(heartRateMin);
		return new ApiRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse>(request, SocialMediaPostResponse.class);
	}

	/**
	 * The upload of an image file as the user's avatar.
	 */
	public static UploadAvatarRequest fromFile(File photo) {
		UploadAvatarRequest request = new UploadAvatarRequest();
		request.setFile(photo);
		return request;
	}
}
