/*
 * Handles the reply to the login request that WebService.loginUser sends to LOGIN_USER_ALT when
 * only the V2 request object is given. On success the Transformer that built the request also
 * parses the body, and the result goes to onResult. Failures are logged and forwarded unchanged.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.Hashtable;

final class LoginUserAltCallback implements ResponseListener
{
  final ResultListener2 listener;
  final Transformer request;

  /**
   * A LoginResponseHandler is stored in a ResultListener2 field, so it has to be a subtype of
   * ResultListener2.
   */
  LoginUserAltCallback(LoginResponseHandler listener, Transformer request)
  {
    this.listener = listener;
    this.request = request;
  }

  @Override
  public final void onFailure(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> headers)
  {
    Logger.tag("WebService").error(ex, "Login Failed!");
    listener.onError(statusCode, ex, response);
  }

  @Override
  public final void onSuccess(final int statusCode, final String response, final Hashtable<String, String> headers)
  {
    Logger.tag("WebService").debug("Login Succeed!");
    // A parse result of another type throws ClassCastException here, while a null result is passed
    // to onResult as is.
    LoginUserResponse loginResp = (LoginUserResponse) request.parseResponse(response);
    listener.onResult(statusCode, loginResp);
  }
}
