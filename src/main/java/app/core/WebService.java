/*
 * Static client for the app's JSON web service. init stores app, device and server data in static
 * fields. Most calls then build fresh signed headers with buildHeaders, serialize a Transformer's
 * request object through buildRequest, and hand the WebRequest or UploadRequest to RequestQueue.
 * Replies come back through ResponseListener callbacks that usually parse the body with the same
 * Transformer and report to a ResultListener2, with negative codes such as -9, -8 and -12 for
 * local failures. init must run first: before it, headers carry empty values and the dates are not
 * in UTC.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebService
{
  /**
   * status codes of a redeem response that are reported as errors
   */
  final static Integer[] validStatusCodes = {
          1,
          2,
          3
  };

  /**
   * static initializations
   */
  private static WebServiceSession session = null;
  /**
   * SimpleDateFormat is not thread-safe, so buildHeaders formats under a lock on this instance;
   * init switches it to UTC.
   */
  private static final DateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
  private static final DateFormat dashDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
  private static boolean requireAuth = true;
  private static boolean testMode = false;
  private static boolean productionMode = true;
  /**
   * Created lazily by getSha1Digest and shared by every call. computeAuthToken uses it only while
   * holding the WebService class lock, because a MessageDigest keeps state between update and
   * digest.
   */
  private static MessageDigest sha1Digest = null;

  /**
   * appKey, appVersion and the device fields start empty and are set by init. buildHeaders puts
   * them straight into a Hashtable, which throws NullPointerException on a null value, so they
   * must stay non-null.
   */
  private static String appKey = "";
  private static String apiSecret = "";
  private static String deviceToken = "";
  private static String deviceVendor = "";
  private static String deviceName = "";
  private static String deviceFirmware = "";
  private static String appVersion = "";
  private static String screenPixels = "";
  /**
   * Expected to hold operator name, MCC and MNC in that order; buildHeaders reads it only when it
   * has at least three entries.
   */
  private static String[] carrierInfo = {};
  private static String baseUrl = "";
  /**
   * null means no user token is set; setUserToken stores empty strings as null, and logout clears
   * it on success.
   */
  private static String userToken = null;

  /**
   * Once the request queue reports it has finished, the shared session reference is cleared.
   */
  private static final RequestQueue.QueueIdleListener sessionResetListener = new RequestQueue.QueueIdleListener()
  {
    @Override
    public final void onQueueFinished()
    {
      if (session != null)
      {
        final WebServiceSession ts = session;
        session = null;
      }
    }
  };

  private static AtomicBoolean authBusy = new AtomicBoolean(false);
  /**
   * true while a heart-rate sync is in flight; syncHeartRates sets it and both of its callbacks
   * clear it.
   */
  private static AtomicBoolean hrSyncing = new AtomicBoolean(false);
  private static AtomicBoolean profileBusy = new AtomicBoolean(false);

  /**
   * initializes the web service with app, device and server data
   *
   * @param app     This value should never be {@code null}.
   * @param baseUrl This value should never be {@code null}.
   */
  public static void init(Application app, String baseUrl, String secret, String deviceVendor, String deviceName, String deviceFirmware, String[] carrierInfo, String screenPixels, String token)
  {
    // Both caught exceptions are only logged. An exception thrown before the assignments below
    // leaves every stored value unchanged, including the date formats' time zone.
    try
    {
      // get package name
      String packageName = app.getApplicationInfo().packageName;

      // get app version by package name
      PackageInfo pInfo = app.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
      String appVersion = pInfo.versionName;
      // Everything from the first '@' on is cut off, e.g. "X@Y" becomes "X".
      if (appVersion.contains("@"))
        appVersion = appVersion.substring(0, appVersion.indexOf("@"));

      // read app key from android-manifest
      ApplicationInfo ai = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
      // An APP_KEY meta-data entry in the manifest replaces the package name as the app key.
      String _appKey = ai.metaData.getString("APP_KEY");
      if (_appKey != null)
        packageName = _appKey;
      // Everything from ".withSuffix" on is removed: in "a.b.withSuffix.c", indexOf returns 3, so
      // the key becomes "a.b".
      if (packageName.contains(".withSuffix"))
        packageName = packageName.substring(0, packageName.indexOf(".withSuffix"));

      // use the device id if permitted, else the given token
      String _token = null;
      // When READ_PHONE_STATE is granted, the telephony device id is used and the caller's token
      // is ignored.
      if (app.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
      {
        TelephonyManager m = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        _token = m.getDeviceId();
      }
      else
      {
        _token = token;
      }

      // init request queue
      RequestQueue.init(app);

      // store vars
      WebService.appKey = packageName;
      WebService.appVersion = appVersion;
      WebService.apiSecret = secret;
      WebService.deviceToken = _token;
      WebService.deviceVendor = deviceVendor;
      WebService.deviceName = deviceName;
      WebService.deviceFirmware = deviceFirmware;
      WebService.carrierInfo = carrierInfo;
      WebService.screenPixels = screenPixels;
      WebService.baseUrl = baseUrl;
      // With UTC set, the X-Date text, and so the hashed auth payload, does not depend on the
      // device's time zone.
      dotDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      dashDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    catch (IndexOutOfBoundsException e)
    {
      Logger.tag("WebService").error(e, "WebService, initWs, indexoutOfBoundsEx");
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Logger.tag("WebService").error(e, "WebService, initWs, nameNotFoundEx");
    }
  }

  /**
   * builds all headers which we need for each request
   *
   * @return This method will never return {@code null}.
   */
  private static Hashtable<String, String> buildHeaders()
  {
    // One timestamp feeds both X-Date and the signed payload, so the header matches the text
    // hashed into X-Auth-Token.
    Date now = new Date();
    String dateText;
    synchronized (dotDateFormat)
    {
      dateText = dotDateFormat.format(now);
    }
    // A new table per call, so callers can add entries such as content-type without touching other
    // requests.
    Hashtable<String, String> headers = new Hashtable<String, String>();

    headers.put("X-App-Key", appKey);
    headers.put("X-App-Version", appVersion);
    headers.put("X-Date", dateText);

    // auth token
    String payload = "--" + appKey + "--" + apiSecret + "--" + dateText + "--";
    // The payload has the form --appKey--apiSecret--date--, e.g. "--K--S--D--". computeAuthToken
    // turns it into 40 lowercase hex characters, two for each of SHA-1's 20 bytes.
    headers.put("X-Auth-Token", computeAuthToken(payload));

    // device infos
    headers.put("X-Device-Vendor", deviceVendor);
    headers.put("X-Device-Name", deviceName);
    headers.put("X-Device-Firmware", deviceFirmware);

    // carrier
    String carrier = "";
    // For example, {"Op", "123", "45"} gives "Op;MCC=123;MNC=45". An empty MCC or MNC drops its
    // part, so {"Op", "", "45"} gives "Op;MNC=45". A null array or fewer than three entries sends
    // an empty X-Carrier.
    if (carrierInfo != null && carrierInfo.length >= 3)
    {
      StringBuilder sb = new StringBuilder();
      sb.append(carrierInfo[0]);
      if (carrierInfo[1].length() > 0)
      {
        sb.append(";MCC=").append(carrierInfo[1]);
      }
      if (carrierInfo[2].length() > 0)
      {
        sb.append(";MNC=").append(carrierInfo[2]);
      }

      carrier = sb.toString();
    }
    headers.put("X-Carrier", carrier);
    headers.put("X-Screen-Pixels", screenPixels);
    // The language is lower-cased and the country upper-cased, so de and at give "de-AT". An empty
    // country leaves a trailing dash, as in "en-".
    headers.put("X-Locale", Locale.getDefault().getLanguage().toLowerCase(Locale.US) + "-" + Locale.getDefault().getCountry().toUpperCase(Locale.US));

    if (testMode && !productionMode)
      headers.put("X-App-Info", "Cr4cked");

    // Hashtable rejects null values, so the header is left out when no device token is known.
    if (deviceToken != null)
    {
      headers.put("X-Device-Token", deviceToken);
    }

    return headers;
  }

  /**
   * returns usertoken
   *
   * @return usertoken (may be null)
   */
  public static String getUserToken()
  {
    return userToken;
  }

  /**
   * setting user token
   *
   * @param token new user token
   */
  public static void setUserToken(String token)
  {
    // Empty strings are stored as null, so getUserToken never returns "".
    if (token == null || token.equals(""))
    {
      userToken = null;
    }
    else
    {
      userToken = token;
    }
  }

  /**
   * compute authentification token (hex encoded SHA-1 of the text)
   *
   * @return {@code null} if no digest was produced, empty on encoding errors
   */
  private static String computeAuthToken(String text)
  {
    // The class lock guards the single shared MessageDigest, so the reset, update and digest steps
    // of two threads cannot interleave.
    synchronized (WebService.class)
    {
      try
      {
        byte[] data = text.getBytes("UTF8");
        // reset discards anything left in the shared digest before the new data is fed in.
        getSha1Digest().reset();
        getSha1Digest().update(data);

        byte[] byteData = getSha1Digest().digest();
        if (byteData == null)
        {
          return null;
        }

        // Hex encoding writes each byte as its high nibble, then its low nibble. Values 0 to 9
        // become '0' to '9' by adding 48, and 10 to 15 become 'a' to 'f' via t - 10 + 97.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++)
        {
          int t = byteData[i];
          // For the byte 0xAB, which promotes to the int 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA and &
          // 0xf leaves 0xA, so 'a' is written first. The mask removes the sign-extension bits.
          t = t >>> 4;
          t = t & 0xf;
          for (int j = 0; j < 2; j++)
          {
            if (t >= 0 && t <= 9)
            {
              sb.append((char) (t + 48));
            }
            else
            {
              sb.append((char) ((t - 10) + 97));
            }

            // The second pass of the inner loop reloads the byte and keeps only its low nibble,
            // e.g. 0xAB & 0xf = 0xB, which is written as 'b'.
            t = byteData[i];
            t = t & 0xf;
          }
        }
        return sb.toString();
      }
      catch (UnsupportedEncodingException e)
      {
        Logger.tag("WebService").error(e, "WebService::authToken, unsupportedEncodingEx");
      }

      // Reached only after an UnsupportedEncodingException, so the header then carries an empty
      // token.
      return "";
    }
  }

  /**
   * register a new user
   *
   * @param request  request data object, nothing is sent if {@code null}
   * @param listener This value should never be {@code null}.
   */
  public static void registerUser(final Transformer request, final ResultListener2 listener)
  {
    // A null request returns without sending anything and without calling the listener.
    if (request == null)
    {
      return;
    }

    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.REGISTER_USER, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("registerUser::onSuccess");

        // A null parse result, from an empty body or a parse error, becomes onError with -9
        // instead of onResult.
        RegisterUserResponse his = (RegisterUserResponse) request.parseResponse(response);
        if (his != null)
          listener.onResult(statusCode, his);
        else
          listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "registerUser::onError");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * login a user, using the first request object that is not {@code null}
   *
   * @param loginRequestV3 data object
   * @param loginRequestV2 alternative data object
   * @param listener       This value should never be {@code null}.
   */
  public static void loginUser(final Transformer loginRequestV3, final Transformer loginRequestV2, final LoginResponseHandler listener)
  {
    Hashtable<String, String> headers;

    // The V3 object wins when both are given and goes to LOGIN_USER with LoginUserCallback. The V2
    // object alone goes to LOGIN_USER_ALT with LoginUserAltCallback. With both null, nothing is
    // sent and the listener is never called.
    if (loginRequestV3 != null)
    {
      headers = buildHeaders();
      headers.put("content-type", "application/json");
      RequestQueue.enqueue(buildRequest(loginRequestV3.buildRequest(), WebServiceAction.LOGIN_USER, null, "POST", headers, new LoginUserCallback(listener, loginRequestV3)));
    }
    else if (loginRequestV2 != null)
    {
      headers = buildHeaders();
      headers.put("content-type", "application/json");
      RequestQueue.enqueue(buildRequest(loginRequestV2.buildRequest(), WebServiceAction.LOGIN_USER_ALT, null, "POST", headers, new LoginUserAltCallback(listener, loginRequestV2)));
    }
  }

  /**
   * all availible login providers
   */
  public enum LoginProvider
  {
    Dradatro,
    Facebook,
    Google,
    GooglePlus,
    Docomo,
    Jawbone,
    Garmin
    ;
  }

  /**
   * login using Login V2
   *
   * @param provider login provider
   * @param request  request data object
   * @param listener Listener
   */
  public static void loginV2(LoginProvider provider, final Transformer request, final LoginResponseHandler listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");

    String providerString = null;
    // Maps the provider to the lower-case path segment handed to buildPath, e.g. GooglePlus
    // becomes "google_plus". A null provider makes the switch throw NullPointerException.
    switch (provider)
    {
      case Docomo:
        providerString = "docomo";
        break;
      case Facebook:
        providerString = "facebook";
        break;
      case Google:
        providerString = "google";
        break;
      case GooglePlus:
        providerString = "google_plus";
        break;
      case Dradatro:
        providerString = "dradatro";
        break;
      case Jawbone:
        providerString = "jawbone";
        break;
      case Garmin:
        providerString = "garmin";
        break;
    }

    WebRequest httpRequest = buildRequest(request.buildRequest(), WebServiceAction.LOGIN_V2, new String[]{providerString}, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("loginV2::onSuccess");

        // Same -9 handling as registerUser when parsing yields null.
        LoginV2Response his = (LoginV2Response) request.parseResponse(response);
        if (his != null)
          listener.onResult(statusCode, his);
        else
          listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "loginV2::onError");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(httpRequest);
  }

  /**
   * method to fetch users me request
   *
   * @param request  request data object
   * @param listener Listener
   */
  public static void fetchUsersMe(final Transformer request, final ResultListener2 listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.USERS_ME, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("usersMe succeed");
        // Unlike registerUser, a null parse result is still delivered through onResult.
        Object goldstatus = request.parseResponse(response);
        listener.onResult(statusCode, goldstatus);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "usersMe failed");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * reset password
   *
   * @param request  This value should never be {@code null}.
   * @param listener (Listener) This value should never be {@code null}.
   */
  public static void resetPassword(Transformer request, final ResultListener2 listener)
  {
    WebServiceAction action = WebServiceAction.RESET_PASSWORD;
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    WebRequest his = buildRequest(request.buildRequest(), action, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("Reset Password Succeed!");
        // The response body is dropped; the listener gets only the status code with a null result.
        listener.onResult(statusCode, null);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "Reset Password Failed!");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * upload user data
   *
   * @param request  request data object, nothing is sent if {@code null}
   * @param listener This value should never be {@code null}.
   */
  public static void uploadUserData(Transformer request, final ResultListener2 listener)
  {
    if (request == null)
    {
      return;
    }

    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    // The id path segment is read from the request object, so buildRequest must return a UserData,
    // or the cast throws ClassCastException.
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.UPLOAD_USER_DATA,
            new String[]{String.valueOf(((UserData) request.buildRequest()).getId())}, "POST", headers, new ResponseListener()
            {
              @Override
              public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
              {
                Logger.tag("WebService").debug("uploadUserData, userData upload successfull");
                listener.onResult(statusCode, null);
              }

              @Override
              public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
              {
                Logger.tag("WebService").error(ex, "uploadUserData, userData upload error");
                listener.onError(statusCode, ex, response);
              }
            });

    RequestQueue.enqueue(his);
  }

  /**
   * logs the user out and clears the user token on success
   */
  public static void logout()
  {
    // no result listener is passed on logout
    final ResultListener2 listener = null;
    // A null request object gives an empty body, and no content-type header is added.
    WebRequest his = buildRequest(null, WebServiceAction.LOGOUT, null, "POST", buildHeaders(), new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").info("logout: onsuccess: " + statusCode + ", resp: " + response);
        // The user token is cleared only on success; after a failure it stays set.
        WebService.setUserToken(null);

        if (listener != null)
          listener.onResult(statusCode, response);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "logout: onError: " + statusCode + ", resp: " + response);

        if (listener != null)
          listener.onResult(statusCode, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * post request (e.g. for redeem promocode)
   *
   * @param request  redeem request object
   * @param listener listener handler (resultHandler)
   */
  public static void redeemPromoCode(Transformer request, final ResultListener2 listener)
  {
    // The request object must be a RedeemPromoCodeRequest, or the cast throws ClassCastException
    // before anything is queued. RedeemPromoCallback then checks the reply against
    // validStatusCodes.
    RedeemPromoCodeRequest req = (RedeemPromoCodeRequest) request.buildRequest();
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    WebRequest his = buildRequest(req, WebServiceAction.REDEEM_PROMO_CODE, null, "POST", headers, new RedeemPromoCallback(request, listener));
    RequestQueue.enqueue(his);
  }

  /**
   * upload user avatar
   *
   * @param userId   the unique identifier of the user for which the avatar will be uploaded
   * @param request  request data object holding the image file
   * @param listener This value should never be {@code null}.
   */
  public static void uploadAvatar(long userId, final Transformer request, final ResultListener2 listener)
  {
    final Hashtable<String, String> headers = WebService.buildHeaders();
    // The URL is built here instead of in buildRequest because the upload carries the file from
    // UploadAvatarRequest.getFile() rather than a JSON body; the user id is the only path
    // parameter.
    String url = WebService.baseUrl + WebServiceAction.buildPath(WebServiceAction.UPLOAD_AVATAR, new String[]{String.valueOf(userId)});

    // Empty table: no extra form fields are sent with the avatar, which goes under the field name
    // "avatar" as image/jpeg.
    Hashtable<String, String> params = new Hashtable<String, String>();

    RequestQueue.enqueue(new UploadRequest(url, "avatar", "image/jpeg", headers, params, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        // The parse result goes to onResult even when it is null.
        Object avatarResp = request.parseResponse(response);
        listener.onResult(statusCode, avatarResp);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        listener.onError(statusCode, ex, response);
      }
    }, Uri.fromFile(((UploadAvatarRequest) request.buildRequest()).getFile())));
  }

  /**
   * builds an http request with the request object as json body
   *
   * @return http request
   */
  private static WebRequest buildRequest(Object requestObj, WebServiceAction action, String[] pathParams, String method, Hashtable<String, String> headers, ResponseListener listener)
  {
    String jsonData = "";
    // A null request object leaves the body empty, which logout relies on.
    if (requestObj != null)
    {
      GsonBuilder gsonBuilder = new GsonBuilder();
      // With HTML escaping off, characters such as <, > and & are written as they are instead of
      // as Unicode escapes.
      gsonBuilder.disableHtmlEscaping();
      Gson gson = gsonBuilder.create();
      if (!(gson instanceof Gson)) {
        jsonData = gson.toJson(requestObj);
      } else {
        jsonData = GsonInstrumentation.toJson(gson, requestObj);
      }
    }

    // The URL is baseUrl followed by whatever WebServiceAction.buildPath returns for the action
    // and its path parameters.
    String url = WebService.baseUrl + WebServiceAction.buildPath(action, pathParams);
    return new WebRequest(url, method, headers, jsonData, listener);
  }

  /**
   * parsing of responses
   *
   * @return null if an error occured
   */
  public static <T> T parseJson(String response, Class<T> classOfT)
  {
    // null and "" both give null without parsing. Any parsing exception is logged and also gives
    // null, so callers cannot tell a bad body from an empty one.
    if (response != null && !response.equals(""))
    {
      try
      {
        return GsonInstrumentation.fromJson(new Gson(), response, classOfT);
      }
      catch (Exception ex)
      {
        Logger.tag("WebService").error(ex, "registerUser::onSuccess::JsonSyntaxEx");
        return null;
      }
    }
    else
    {
      return null;
    }
  }

  /**
   * checks whether a user exists
   */
  public static void checkUserExists(final Transformer request, final ResultListener2 listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");

    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.CHECK_USER_EXISTS, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("checkUserExists::onSuccess!");

        CheckUserExistResponse his = (CheckUserExistResponse) request.parseResponse(response);
        if (his != null)
          listener.onResult(statusCode, his);
        else
          listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "checkUserExists::onError!");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * TestMode; together with production mode off, requests get the X-App-Info header
   */
  public static void setTestMode(boolean bTestMode)
  {
    testMode = bTestMode;
  }

  /**
   * production mode; when off in test mode, requests get the X-App-Info header
   */
  public static void setProductionMode(boolean bProductionMode)
  {
    productionMode = bProductionMode;
  }

  /**
   * has no effect
   */
  public static void reset2()
  {
  }

  /**
   * sets whether authentication is required or not
   */
  public static void setRequireAuth(boolean required)
  {
    requireAuth = required;
  }

  /**
   * facebook link builder
   *
   * @param response
   * @param accessToken
   * @return This method can return {@code null}.
   */
  private static String buildFacebookUrl(String response, String accessToken)
  {
    try
    {
      // Expects an object with a string "url" and an object "post". A missing or mistyped field
      // throws JSONException and the method returns null.
      JSONObject links = JSONObjectInstrumentation.init(response);

      StringBuilder sb = new StringBuilder();
      sb.append(links.getString("url"));
      // Only the post values below are URL-encoded; the access token and the keys are appended
      // exactly as given.
      sb.append("?access_token=").append(accessToken);

      JSONObject json = links.getJSONObject("post");
      Iterator<?> keys = json.keys();
      while (keys.hasNext())
      {
        String key = (String) keys.next();

        // Each post field becomes &key=value. For example, {"url":"U","post":{"message":"a b"}}
        // with token T gives U?access_token=T&message=a+b&format=json, since URLEncoder writes a
        // space as '+'. The field order follows JSONObject's key iteration.
        sb.append("&").append(key).append("=").append(URLEncoder.encode(json.get(key).toString(), "UTF-8"));
      }

      sb.append("&format=json");
      return sb.toString();
    }
    catch (JSONException e)
    {
      return null;
    }
    catch (UnsupportedEncodingException e)
    {
      return null;
    }
  }

  /**
   * sync heart rate measurements with the server
   *
   * @param request  request data object
   * @param listener listener for the result
   */
  public static void syncHeartRates(final Transformer request, final ResultListener2 listener)
  {
    // means a synchronisation attempt is currently running
    if (!hrSyncing.compareAndSet(false, true))
    {
      // Reached when another sync is still in flight: the caller gets -12 at once and nothing is
      // queued.
      listener.onError(-12, new Exception("hr list is currently syncing!"), "already syncing list");
      return;
    }

    hrSyncing.set(true);
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.SYNC_HEART_RATES, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        // The flag is cleared first in both callbacks, so a new sync can start even if the
        // listener throws or starts one itself.
        hrSyncing.set(false);
        Logger.tag("WebService").debug("syncHr, onSuccess");

        Object settingsResp = request.parseResponse(response);
        listener.onResult(statusCode, settingsResp);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        hrSyncing.set(false);
        Logger.tag("WebService").error(ex, "syncSessions failed!");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * uploads a heart rate measurement
   *
   * @param measurementId id of the measurement, used as path parameter
   */
  public static void uploadHrMeasurement(final Transformer request, String measurementId, final ResultListener2 listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    // measurementId is the only path segment; String.valueOf turns a null id into "null".
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.UPLOAD_HR_MEASUREMENT, new String[]{String.valueOf(measurementId)}, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("upload hr measurement succeeded");
        Object updHRMResponse = request.parseResponse(response);
        listener.onResult(statusCode, updHRMResponse);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "upload hr measurement error");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * delete a heart rate measurement
   */
  public static void deleteHrMeasurement(Transformer request, final ResultListener2 listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.DELETE_HR_MEASUREMENT, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").debug("delete hr measurement succeeded");
        // The raw response string is passed on without parsing.
        listener.onResult(statusCode, response);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        Logger.tag("WebService").error(ex, "delete hr measurement error");
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * post a request object to the given target
   */
  public static void postRequest(WebServiceAction action, final Transformer requestObj, final ResultListener2 listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    // Generic form of the JSON calls above: any action, a body from requestObj.buildRequest, and a
    // result from requestObj.parseResponse that may be null.
    WebRequest his = buildRequest(requestObj.buildRequest(), action, null, "POST", headers, new ResponseListener()
    {
      @Override
      public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
      {
        Object resp = requestObj.parseResponse(response);
        listener.onResult(statusCode, resp);
      }

      @Override
      public void onFailure(int statusCode, Exception ex, String response, Hashtable<String, String> headers)
      {
        listener.onError(statusCode, ex, response);
      }
    });

    RequestQueue.enqueue(his);
  }

  /**
   * post to facebook action
   *
   * @param response    facebook link object needed to be executed
   * @param imageUri    image uri to be sent to the facebook link
   * @param accessToken facebook access token
   * @param listener    resultListener (delivers error if exist)
   */
  public static void postToFacebook(String response, Uri imageUri, String accessToken, final ResultListener2 listener)
  {
    // Without an image, the built link is called with an empty POST body; with an image, the file
    // is uploaded under the form field "source".
    if (imageUri == null)
    {
      String url;
      try
      {
        // The "facebook" member is read as a string holding JSON, which buildFacebookUrl parses
        // again. If the member is missing, the method returns without calling the listener.
        response = JSONObjectInstrumentation.init(response).getString("facebook");
        url = buildFacebookUrl(response, accessToken);
      }
      catch (JSONException ex)
      {
        return;
      }

      // A null or empty URL means the link data could not be read; nothing is sent, and the
      // listener is not called.
      if (url != null && !url.equals(""))
      {
        // Only a fixed User-Agent is set. buildHeaders is not used, so the app key, auth token and
        // device headers are not sent to this host.
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("User-Agent", "FBAndroidSDK.3.7.0");
        RequestQueue.enqueue(new WebRequest(url, "POST", headers, "", new SharingPostCallback(listener)));
      }
    }
    else
    {
      String link;
      try
      {
        response = JSONObjectInstrumentation.init(response).getString("facebook");
        link = buildFacebookUrl(response, accessToken);
      }
      catch (JSONException ex)
      {
        return;
      }

      if (link != null && !link.equals(""))
      {
        // Same reporting as SharingPostCallback: the raw body on success, and -8 with the status
        // and body wrapped into the exception on failure.
        ResponseListener listener1 = new ResponseListener()
        {
          @Override
          public void onSuccess(int statusCode, String response, Hashtable<String, String> headers)
          {
            Logger.tag("WebService").debug("facebook post v2 successfull!");
            listener.onResult(statusCode, response);
          }

          @Override
          public void onFailure(int status, Exception ex, String response, Hashtable<String, String> headers)
          {
            listener.onError(-8, new Exception("status: " + status + ", response: " + response, ex), response);
            Logger.tag("WebService").info("facebook post v2 error!");
          }
        };

        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("User-Agent", "FBAndroidSDK.3.7.0");
        RequestQueue.enqueue(new UploadRequest(link, "source", "multipart/form-data", headers, new Hashtable<String, String>(), listener1, imageUri));
      }
    }
  }

  /**
   * helper to get sha1 digest
   *
   * @return {@code null} if SHA1 is not available
   */
  private static MessageDigest getSha1Digest()
  {
    // Created on first use. If SHA1 is unavailable, the error is logged, null is returned, and the
    // lookup runs again on the next call.
    if (sha1Digest == null)
    {
      try
      {
        sha1Digest = MessageDigest.getInstance("SHA1");
      }
      catch (NoSuchAlgorithmException ex)
      {
        Logger.tag("WebService").error(ex, "webservice::static, noSuchAlgorithmEx");
      }
    }

    return sha1Digest;
  }

  /**
   * Replaces the token init chose; a null token makes buildHeaders leave out X-Device-Token.
   */
  public static void setDeviceToken(String token)
  {
    deviceToken = token;
  }

  public static String getDeviceToken()
  {
    return deviceToken;
  }


  /**
   * purchase gold via webservice
   */
  public static void purchaseGold(Transformer request, final ResultListener2 listener)
  {
    Hashtable<String, String> headers = buildHeaders();
    headers.put("content-type", "application/json");
    // GoldPurchaseCallback handles the reply and builds its result from the status code alone.
    WebRequest his = buildRequest(request.buildRequest(), WebServiceAction.PURCHASE_GOLD, null, "POST", headers, new GoldPurchaseCallback(listener));
    RequestQueue.enqueue(his);
  }
}
