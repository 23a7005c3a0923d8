/*
 * Handles the reply to the login request that WebService.loginUser sends to LOGIN_USER when a V3
 * request object is given. On success the same Transformer that built the request parses the body,
 * and the result goes to onResult. Failures are logged and forwarded with their original status,
 * exception and body.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.Hashtable;

final class LoginUserCallback implements ResponseListener
{
  final ResultListener2 listener;
  final Transformer request;

  LoginUserCallback(LoginResponseHandler listener, Transformer request)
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
    // The cast fails with ClassCastException if parseResponse returns another type, while a null
    // result reaches onResult unchanged.
    LoginUserResponse loginResp = (LoginUserResponse) request.parseResponse(response);
    listener.onResult(statusCode, loginResp);
  }
}
