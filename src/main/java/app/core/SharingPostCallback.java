/*
 * Reports the outcome of the sharing post that WebService.postToFacebook sends when no image is
 * attached. Success hands the raw response string to onResult. Every failure is reported as code
 * -8, with a new exception that carries the original status and body and wraps the cause.
 */
package app.core;

import java.util.Hashtable;

final class SharingPostCallback implements ResponseListener
{
  final ResultListener2 listener;

  SharingPostCallback(ResultListener2 listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onSuccess(final int statusCode, final String response, final Hashtable<String, String> headers)
  {
    Logger.tag("WebService").debug("facebook post v2 successfull!");
    listener.onResult(statusCode, response);
  }

  @Override
  public final void onFailure(final int status, final Exception ex, final String response, final Hashtable<String, String> headers)
  {
    listener.onError(-8, new Exception("status: " + status + ", response: " + response, ex), response);
    Logger.tag("WebService").info("facebook post v2 error!");
  }
}
