/*
 * Keeps the signed-in user's profile in step with the server. fetchUserData asks for the current
 * user, handleUsersMeResponse checks the returned id against UserSession, and applyUserData copies
 * the fields into the session. The upload methods go the other way: they build a UserData from the
 * session and send it. logout2 tears this state down again by dropping tokens, session, abilities
 * and cookies, and it pushes 2 onto UserSession.loginState. A matching fetch pushes 1, and an auth
 * error pushes 3.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;
import at.dradatro.server.comm.resources.data.user.UserSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public final class UserHelper {
	/**
	 * Defaults to "production". It is volatile so that a value set on one thread is seen by the
	 * others without locking.
	 */
	private static volatile String environment = "production";

	/**
	 * Gets true when a usable result arrived and false on error or on an unexpected response.
	 */
	public interface UploadCallback {
		void onResult(boolean success);
	}

	public interface AvatarCallback {

	}

	public static String getEnvironment() {
		return environment;
	}

	public static void setEnvironment(String env) {
		environment = env;
	}

	public UserHelper() {
	}

	/** @param context the context.
	 * @return false if user was already logged out, true otherwise. */
	public final boolean logout2(Context context, boolean clearDeviceAccount) {
		// hasAccount is read once, up front. When it is false, nothing is touched and false is
		// returned.
		UserSession userSession = UserSession.getInstance();
		boolean loggedIn = userSession.hasAccount();
		if (loggedIn) {
			if (UserSession.isCredentialLoggedIn(context)) {
				CredentialStore.getInstance(context).logout();
			}
			// Only when clearDeviceAccount is set are the stored device accounts removed and the
			// logout time recorded, in that order.
			if (clearDeviceAccount) {
				DeviceAccountHandler.getInstance(context).removeAllAccounts2();
				DeviceAccountHandler.getInstance(context).lastLogoutTime = System.currentTimeMillis();
			}
			
			// Token, session and abilities are all cleared before state 2 is published below, so
			// observers of that state find an empty session.
			WebService.setUserToken(null);
			WebService.logout();
			userSession.clear();
			AbilitiesStore.getInstance().clearAbilities();

			// Cookie removal runs on its own thread, so the caller does not wait for the
			// CookieManager work.
			new Thread(new CookieCleaner(context)).start();

			userSession.loginState.onNext(2);

			// Posted last, after all state is cleared, so EventBus subscribers see the logged-out
			// session.
			CrmEvent event = new LogoutEvent();
			EventBus.getDefault().post(new PendingMapEvent(event.getAction(), event.getParams()));
		}
		return loggedIn;
	}

	private static void accessDeviceAccountError(Context context, int statusCode) {
		// Only 401, 402 and 403 count as account problems: they flag the device account as
		// refreshing and push state 3. Any other status, such as 500, changes nothing here.
		switch (statusCode) {
		case 402:
		case 401:
		case 403:
			DeviceAccountHandler.getInstance(context).refreshing = true;
			UserSession.getInstance().loginState.onNext(3);
			break;
		}
	}

	public final void fetchUserData(final Context context, final UploadCallback callback) {
		// When there is no account or the web service token is empty, the method only logs, and
		// callback is never invoked.
		UserSession userSession = UserSession.getInstance();
		if (userSession.hasAccount()) {
			Logger.forTag("UserHelper").debug("fetch user data from server called!");
			if (!(TextUtils.isEmpty(WebService.getUserToken()))) {
				// The application context is captured so that the async listeners do not keep the
				// caller's context, such as an activity, alive.
				final Context applicationContext = context.getApplicationContext();
				WebService.fetchUsersMe(new Transformer() {
					@Override
					public Object buildRequest() {
						MeRequest meRequest = new MeRequest();
						meRequest.setRoutesUpdatedAt(null);

						return meRequest;
					}

					@Override
					public Object parseResponse(String response) {
						return WebService.parseJson(response, MeResponse.class);
					}
				}, new ResultListener2() {
					@Override
					public void onResult(int statusCode, Object meResponseObject) {
						// Any result that is not a MeResponse, including null, reports false
						// without touching the session.
						if (meResponseObject instanceof MeResponse) {
							final MeResponse meResponse = (MeResponse) meResponseObject;
							// The session update runs before the callback, so a caller that sees
							// true can read the new values. True is reported whenever a MeResponse
							// arrived, whether or not its user id matched.
							handleUsersMeResponse(applicationContext, meResponse);
							if (callback != null) {
								callback.onResult(true);
							}
						} else {
							if (callback != null) {
								callback.onResult(false);
							}
						}
					}

					@Override
					public void onError(int statusCode, Exception e, String errorMsg) {
						// An auth status code may change the login state before the caller is told
						// false.
						accessDeviceAccountError(applicationContext, statusCode);
						if (callback != null) {
							callback.onResult(false);
						}
					}
				});
			} else {
				Logger.forTag("UserHelper").error("UserHelper > Webservice access token is null or empty!!!");
			}
		} else {
			Logger.forTag("UserHelper").warn("UserHelper > User is not logged in!!");
		}
	}

	public static void applyUserData(Context context, UserData userData) {
		// Copies server fields into the session one by one. Most optional fields are written only
		// when non-null, so a missing value keeps the stored one. The isDefault flags for height
		// and weight fall back to false instead.
		UserSession userSession = UserSession.getInstance();
		// First and last name are written unconditionally, even when null.
		userSession.firstName.set(userData.getFirstName(), true);
		userSession.lastName.set(userData.getLastName(), true);

		if (userData.getHeight() != null) {
			userSession.height.set(userData.getHeight(), true);
		}

		if (userData.getIsDefaultHeight() != null) {
			userSession.isDefaultHeight.set(userData.getIsDefaultHeight());
		} else {
			userSession.isDefaultHeight.set(false);
		}

		if (userData.getActivityLevel() != null) {
			userSession.activityLevel.set(userData.getActivityLevel(), true);
		}

		if (userData.getIsDefaultActivityLevel() != null) {
			userSession.isDefaultActivityLevel.set(userData.getIsDefaultActivityLevel());
		}

		if (userData.getWeight() != null) {
			userSession.weight.set(userData.getWeight(), true);
		}

		if (userData.getIsDefaultWeight() != null) {
			userSession.isDefaultWeight.set(userData.getIsDefaultWeight());
		} else {
			userSession.isDefaultWeight.set(false);
		}

		if (userData.getCreatedAt() != null) {
			userSession.createdAt.set(userData.getCreatedAt().getTime());
		}

		// URLs starting with the fixed profile-photo prefix are ignored. Others are rewritten to
		// the big size, so ".../original.avatar?v=1" becomes ".../big.avatar.?v=1", and the result
		// is stored only when it differs from the current value.
		if (userData.getAvatarUrl() != null && !userData.getAvatarUrl().startsWith("https://plus.google.com/s2/photos/profile/")) {
			String newAvatarUrl = userData.getAvatarUrl().replace("original.avatar?", "big.avatar.?").replace("big.avatar?", "big.avatar.?");
			if (!newAvatarUrl.equals(userSession.avatarUrl.get())) {
				userSession.avatarUrl.set(newAvatarUrl, true);
			}
		}

		if (userData.getUnit() != null) {
			byte unit = userData.getUnit();
			// Server unit 0 becomes session value 1, and anything else becomes 2. Uploads reverse
			// this, sending 0 for 1 and 1 otherwise, so a server 1 comes back as 1.
			userSession.unit.set(unit == 0 ? 1 : 2, true);
		}

		if (userData.getWeightUnit() != null) {
			int unit = userData.getWeightUnit();
			// A server weight unit of 2 is stored as 1, and every other value is kept, so 3 stays
			// 3. Uploads send the stored value unchanged.
			userSession.weightUnit.set(unit == 2 ? 1 : unit, true);
		}

		if (userData.getTemperatureUnit() != null) {
			userSession.temperatureUnit.set(userData.getTemperatureUnit());
		}

		if (userData.getGender() != null) {
			userSession.gender.set(userData.getGender().toLowerCase(Locale.US), true);
		}

		if (userData.getMembershipStatus() != null) {
			userSession.membershipStatus.set(userData.getMembershipStatus(), true);
		}

		if (userData.getSubscriptions() != null) {
			// -1 means no qualifying subscription has been seen yet. The smallest
			// paidContractSince among "paid" subscriptions wins: for 500 and 300 the result is
			// 300. If none qualifies, -1 is stored.
			long firstPaidContractSince = -1;
			for (SubscriptionData sub : userData.getSubscriptions()) {
				if (sub.getStatus() != null && sub.getStatus().equals("paid") && sub.getPaidContractSince() != null
						&& (sub.getPaidContractSince() < firstPaidContractSince || firstPaidContractSince == -1)) {
					firstPaidContractSince = sub.getPaidContractSince();
				}
				// membershipStatus is overwritten once per subscription, replacing the value set
				// from getMembershipStatus above, so the last subscription in the list decides it,
				// along with validFrom and validTo. An inactive or non-gold subscription leaves it
				// as the empty string.
				String newMembershipStatus = "";
				if (sub.getActive()) {
					// For an active gold plan with status paid, trial, gift or activated, the
					// status is appended, giving for example "gold.paid". Any other status leaves
					// just "gold".
					if (sub.getPlanName().equals("gold")) {
						newMembershipStatus = sub.getPlanName();
						if (sub.getStatus().equals("paid")) {
							newMembershipStatus = newMembershipStatus + "." + sub.getStatus();
						} else if (sub.getStatus().equals("trial")) {
							newMembershipStatus = newMembershipStatus + "." + sub.getStatus();
						} else if (sub.getStatus().equals("gift")) {
							newMembershipStatus = newMembershipStatus + "." + sub.getStatus();
						} else if (sub.getStatus().equals("activated")) {
							newMembershipStatus = newMembershipStatus + "." + sub.getStatus();
						}
					}
					// The payment provider is taken only from active subscriptions.
					if (sub.getPaymentProvider() != null) {
						userSession.paymentProvider.set(sub.getPaymentProvider(), true);
					}
				}
				userSession.membershipStatus.set(newMembershipStatus, true);
				userSession.validFrom.set(sub.getValidFrom());
				userSession.validTo.set(sub.getValidTo());
			}
			userSession.paidContractSince.set(firstPaidContractSince, true);
		}

		if (userData.getCountryCode() != null) {
			userSession.countryCode.set(userData.getCountryCode(), true);
		}

		if (userData.getBirthday() != null) {
			userSession.setBirthday(userData.getBirthday().longValue());
		}

		if (userData.getAgbAccepted() != null) {
			userSession.agbAccepted.set(userData.getAgbAccepted());
		}

		if (userData.getActivityLevel() != null) {
			userSession.activityLevel.set(userData.getActivityLevel());
		}

		userSession.updateSportDevices(userData.getSportDevices());

		// A non-empty docomoUserId marks docomo as active and stores its contract status, which
		// defaults to 0. Otherwise both stored docomo entries are removed.
		if (userData.getDocomoUserId() != null && userData.getDocomoUserId().length() > 0) {
			userSession.docomoActive.set(true);
			userSession.docomoUserId.set(userData.getDocomoUserId());
			if (userData.getDocomoContractStatus() != null) {
				userSession.docomoContractStatus.set(userData.getDocomoContractStatus());
			} else {
				userSession.docomoContractStatus.set(0);
			}
		} else {
			userSession.docomoContractStatus.remove();
			userSession.docomoActive.remove();
		}

		if (userData.getEmail() != null) {
			userSession.email.set(userData.getEmail(), true);
		}

		if (userData.getUidt() != null) {
			userSession.uidt.set(userData.getUidt(), true);
		}

		// The fat ratio is taken only when positive, so 0 keeps the stored value. Uploads likewise
		// omit it unless it is positive.
		if (userData.getFatRatio() != null && userData.getFatRatio() > 0) {
			userSession.fatRatio.set(userData.getFatRatio());
		}

		// Sport devices are saved last, keyed by the session's current userId.
		DeviceTypes.getInstance(context).saveSportDevices(userData.getSportDevices(), userSession.userId.get());
	}

	protected static void handleUsersMeResponse(Context context, MeResponse meResponse) {
		Logger.forTag("UserHelper").debug("onUsersMeSuccess");
		UserData userData = meResponse.getUserInfo().getUserData();

		UserSession userSession = UserSession.getInstance();
		Long loggedInUserId = userSession.userId.get();
		// Data is applied only when the session holds a real user id (not null and not -1) equal
		// to the response's id. Otherwise the response is logged and dropped, and loginState is
		// not advanced.
		if (loggedInUserId != null && loggedInUserId != -1 && loggedInUserId.equals(Long.valueOf(userData.getId()))) {
			UserHelper.applyUserData(context, userData);

			userSession.uidt.set(userData.getUidt());

			// The session is saved after all fields are applied and before the device account is
			// updated from it, so both hold the same values.
			userSession.saveSession();

			DeviceAccountHandler.getInstance(context).updateUser(userSession);

			// set user setting flags
			UserSettings userSettings = meResponse.getUserInfo().getUserSettings();
			if (userSettings != null) {
				// A missing flag counts as false, so a null from the server clears a connection
				// that was previously true.
				userSession.jalriNoConnected.set(userSettings.getJalriNoConnected() != null && userSettings.getJalriNoConnected());
				userSession.jawboneConnected.set(userSettings.getJawboneConnected() != null && userSettings.getJawboneConnected());
				userSession.garminConnected.set(userSettings.getGarminConnected() != null && userSettings.getGarminConnected());
			}

			HashMap<String, Boolean> abilities = meResponse.getAbilities();
			if (abilities != null) {
				AbilitiesStore.getInstance().updateAbilities(abilities);
			}
			// State 1 and the raw response are published only after session, abilities and flags
			// are updated, so subscribers read fresh data.
			userSession.loginState.onNext(1);
			userSession.meResponses.onNext(meResponse);
		} else {
			Logger.forTag("UserHelper").error(
					"onUsersMeSuccess loggedInUserId does not match to the one from response!" + loggedInUserId + " != " + userData.getId());
		}
	}

	/**
	 * Uploads a user profile photo.
	 */
	public static void uploadAvatar(final Context context, final File photoFile) {
		// The user id is read when the upload starts. On success, a returned URL is stored both in
		// the session and as the device account's avatar_url. A response without a URL changes
		// nothing, and errors are only logged.
		final UserSession userSession = UserSession.getInstance();
		WebService.uploadAvatar(userSession.userId.get(), new Transformer() {
			@Override
			public Object buildRequest() {
				UploadAvatarRequest uploadAvatarRequest = new UploadAvatarRequest();
				uploadAvatarRequest.setFile(photoFile);

				return uploadAvatarRequest;
			}

			@Override
			public Object parseResponse(String response) {
				return WebService.parseJson(response, UploadAvatarResponse.class);
			}

		}, new ResultListener2() {

			@Override
			public void onResult(int statusCode, Object result) {
				Logger.forTag("UserHelper").debug("uploadAvatarPhoto: onSuccess");
				if (result != null && result instanceof UploadAvatarResponse) {
					UploadAvatarResponse uploadAvatarResponse = (UploadAvatarResponse) result;

					if (uploadAvatarResponse.getAvatarUrl() != null) {
						userSession.avatarUrl.set(uploadAvatarResponse.getAvatarUrl());
						DeviceAccountHandler.getInstance(context).storeUserData("avatar_url", uploadAvatarResponse.getAvatarUrl());
					}
				}
			}

			@Override
			public void onError(int statusCode, Exception e, String errorMsg) {
				Logger.forTag("UserHelper").debug("uploadAvatarPhoto: onError");
			}
		});
	}

	/**
	 * Uploads local user profile data. Height, weight and activity level are only sent if they differ from their
	 * default values.
	 */
	public static void uploadUserData() {
		final UserSession userSession = UserSession.getInstance();
		final UploadCallback callback = null;
		// Nothing is sent unless the session reports a logged-in user.
		if (userSession.isLoggedIn()) {
			WebService.uploadUserData(new Transformer() {
				@Override
				public Object buildRequest() {
					UserData userData = new UserData();

					userData.setId(userSession.userId.get().intValue());
					// The local zone offset at that instant is added to the stored millis. In a
					// zone at UTC+2, for example, the sent value is 7,200,000 ms later than the
					// stored one.
					userData.setBirthday((userSession.birthday.get().getTimeInMillis()) + TimeZone.getDefault().getOffset(userSession.birthday.get().getTimeInMillis()));
					userData.setCountryCode(userSession.countryCode.get());
					userData.setLocale(Locale.getDefault().toString());
					userData.setFirstName(userSession.firstName.get());
					userData.setLastName(userSession.lastName.get());
					userData.setGender(userSession.gender.get());
					userData.setMembershipStatus(userSession.membershipStatus.get());
					userData.setUnit(userSession.unit.get() == 1 ? (byte) 0 : (byte) 1);
					userData.setTemperatureUnit(userSession.temperatureUnit.get());
					userData.setWeightUnit(userSession.weightUnit.get());
					// A value is sent only when it is not flagged as default, and then its
					// isDefault flag goes out as false. The flags are never sent as true.
					if (!userSession.isDefaultHeight.get()) {
						userData.setHeight(userSession.height.get());
						userData.setIsDefaultHeight(false);
					}
					if (!userSession.isDefaultWeight.get()) {
						userData.setWeight(userSession.weight.get());
						userData.setIsDefaultWeight(false);
					}
					if (!userSession.isDefaultActivityLevel.get()) {
						userData.setActivityLevel(userSession.activityLevel.get());
						userData.setIsDefaultActivityLevel(false);
					}
					if (userSession.fatRatio.get() > 0) {
						userData.setFatRatio(userSession.fatRatio.get());
					}
					userData.setAgbAccepted(userSession.agbAccepted.get());

					return userData;
				}

				@Override
				public Object parseResponse(String response) {
					// do nothing
					return null;
				}
			}, new ResultListener2() {

				@Override
				public void onResult(int statusCode, Object result) {
					// save user data automatically if upload has succeeded.
					userSession.saveSession();
					Logger.forTag("UserHelper").debug("uploadUserData: onSuccess");
					if(callback != null) {
						callback.onResult(true);
				}
				}

				@Override
				public void onError(int statusCode, Exception e, String errorMsg) {
					Logger.forTag("UserHelper").debug("uploadUserData: onError");
					if(callback != null) {
						callback.onResult(false);
			}
				}
			});
		}
	}

	public static void uploadUserData(final UploadCallback callback) {
		// Sends the same request as the no-argument form but reports the outcome: true after the
		// session is saved, false on error. The callback is not called at all when no user is
		// logged in.
		final UserSession userSession = UserSession.getInstance();
		if (userSession.isLoggedIn()) {
			WebService.uploadUserData(new Transformer() {
				@Override
				public Object buildRequest() {
					UserData userData = new UserData();

					userData.setId(userSession.userId.get().intValue());
					userData.setBirthday((userSession.birthday.get().getTimeInMillis()) + TimeZone.getDefault().getOffset(userSession.birthday.get().getTimeInMillis()));
					userData.setCountryCode(userSession.countryCode.get());
					userData.setLocale(Locale.getDefault().toString());
					userData.setFirstName(userSession.firstName.get());
					userData.setLastName(userSession.lastName.get());
					userData.setGender(userSession.gender.get());
					userData.setMembershipStatus(userSession.membershipStatus.get());
					userData.setUnit(userSession.unit.get() == 1 ? (byte) 0 : (byte) 1);
					userData.setTemperatureUnit(userSession.temperatureUnit.get());
					userData.setWeightUnit(userSession.weightUnit.get());
					if (!userSession.isDefaultHeight.get()) {
						userData.setHeight(userSession.height.get());
						userData.setIsDefaultHeight(false);
					}
					if (!userSession.isDefaultWeight.get()) {
						userData.setWeight(userSession.weight.get());
						userData.setIsDefaultWeight(false);
					}
					if (!userSession.isDefaultActivityLevel.get()) {
						userData.setActivityLevel(userSession.activityLevel.get());
						userData.setIsDefaultActivityLevel(false);
					}
					if (userSession.fatRatio.get() > 0) {
						userData.setFatRatio(userSession.fatRatio.get());
					}
					userData.setAgbAccepted(userSession.agbAccepted.get());

					return userData;
				}

				@Override
				public Object parseResponse(String response) {
					// do nothing
					return null;
				}
			}, new ResultListener2() {

				@Override
				public void onResult(int statusCode, Object result) {
					// save user data automatically if upload has succeeded.
					userSession.saveSession();
					Logger.forTag("UserHelper").debug("uploadUserData: onSuccess");
					if (callback != null) {
						callback.onResult(true);
					}
				}

				@Override
				public void onError(int statusCode, Exception e, String errorMsg) {
					Logger.forTag("UserHelper").debug("uploadUserData: onError");
					if (callback != null) {
						callback.onResult(false);
					}
				}
			});
		}
	}

	public static Transformer createUserDataProvider(final UserSession userSession) {
		// Returns the same request builder the upload methods use, for callers that send it
		// themselves. The session is read when buildRequest runs, not when this builder is
		// created.
		return new Transformer() {
			@Override
			public Object buildRequest() {
				UserData userData = new UserData();

				userData.setId(userSession.userId.get().intValue());
				userData.setBirthday((userSession.birthday.get().getTimeInMillis()) + TimeZone.getDefault().getOffset(userSession.birthday.get().getTimeInMillis()));
				userData.setCountryCode(userSession.countryCode.get());
				userData.setLocale(Locale.getDefault().toString());
				userData.setFirstName(userSession.firstName.get());
				userData.setLastName(userSession.lastName.get());
				userData.setGender(userSession.gender.get());
				userData.setMembershipStatus(userSession.membershipStatus.get());
				userData.setUnit(userSession.unit.get() == 1 ? (byte) 0 : (byte) 1);
				userData.setTemperatureUnit(userSession.temperatureUnit.get());
				userData.setWeightUnit(userSession.weightUnit.get());
				if (!userSession.isDefaultHeight.get()) {
					userData.setHeight(userSession.height.get());
					userData.setIsDefaultHeight(false);
				}
				if (!userSession.isDefaultWeight.get()) {
					userData.setWeight(userSession.weight.get());
					userData.setIsDefaultWeight(false);
				}
				if (!userSession.isDefaultActivityLevel.get()) {
					userData.setActivityLevel(userSession.activityLevel.get());
					userData.setIsDefaultActivityLevel(false);
				}
				if (userSession.fatRatio.get() > 0) {
					userData.setFatRatio(userSession.fatRatio.get());
				}
				userData.setAgbAccepted(userSession.agbAccepted.get());

				return userData;
			}

			@Override
			public Object parseResponse(String response) {
				// do nothing
				return null;
			}
		};
	}

	/**
	 * A non-static inner class, so it can only be created from a UserHelper instance, as logout2
	 * does.
	 */
	final class CookieCleaner implements Runnable {
		private final Context context;

		public CookieCleaner(Context context) {
			this.context = context;
		}

		@Override
		final public void run() {
			CookieManager cookieManager = CookieManager.getInstance();

			// From API 21 on, the CookieManager is flushed and removeAllCookies runs with no
			// completion callback. Older versions first create a CookieSyncManager for the context
			// and sync it, then use the older removeAllCookie call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cookieManager.flush();
				cookieManager.removeAllCookies(null);
			} else {
				CookieSyncManager.createInstance(context);
				CookieSyncManager cookieSyncMngr = CookieSyncManager.getInstance();
				cookieSyncMngr.sync();

				// and now remove all cookies
				cookieManager.removeAllCookie();
			}
		}
	}
}
