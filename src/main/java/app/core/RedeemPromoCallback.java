/*
 * Interprets the reply to a promo-code redemption sent by WebService.redeemPromoCode. A transport
 * success is parsed by the request's Transformer and then checked for a status code inside the
 * body. A code listed in WebService.validStatusCodes is reported through onError, and otherwise
 * the parsed object goes to onResult. Transport failures are logged and forwarded.
 */
package app.core;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.Hashtable;

final class RedeemPromoCallback implements ResponseListener
{
  final Transformer request;
  final ResultListener2 listener;

  RedeemPromoCallback(Transformer request, ResultListener2 listener)
  {
    this.request = request;
    this.listener = listener;
  }

  @Override
  public final void onSuccess(final int statusCode, final String response, final Hashtable<String, String> headers)
  {
    Logger.tag("WebService").debug("redeemPromo succeed");
    RedeemPromoCodeResponse rpr = (RedeemPromoCodeResponse) request.parseResponse(response);
    if (rpr != null)
    {
      Integer statusCodeResponse = rpr.getStatusCode();
      if (statusCodeResponse != null)
      {
        // Example: a body status of 2 calls onError(2, null, null) and skips onResult. A body
        // status of 0, or none at all, falls through to onResult with the HTTP status.
        for (Integer errCode : WebService.validStatusCodes)
        {
          if (statusCodeResponse.equals(errCode))
          {
            listener.onError(errCode, null, null);
            return;
          }
        }
      }

      listener.onResult(statusCode, rpr);
    }
    else
    {
      // -9 marks an empty body or a parse failure, the same code registerUser, loginV2 and
      // checkUserExists use for a null parse result.
      listener.onError(-9, new Exception("response is null or empty, or unmarshalling exception"), "response is null or empty, or unmarshalling exception");
    }
  }

  @Override
  public final void onFailure(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> headers)
  {
    Logger.tag("WebService").error(ex, "redeemPromo onError");
    listener.onError(statusCode, ex, response);
  }
}
