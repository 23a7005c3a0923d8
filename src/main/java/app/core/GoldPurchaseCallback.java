/*
 * Turns the outcome of a gold purchase request into a ResultListener2 call. On success it builds a
 * PurchaseGoldResponse from the HTTP status alone. On failure it passes the status, exception and
 * body through unchanged.
 */
package app.core;

import at.dradatro.server.comm.resources.data.gold.PurchaseGoldResponse;

import java.util.Hashtable;

final class GoldPurchaseCallback implements ResponseListener
{
  final ResultListener2 listener;

  GoldPurchaseCallback(ResultListener2 listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onSuccess(final int statusCode, final String response, final Hashtable<String, String> headers)
  {
    // The response body and headers are not read, so the result carries nothing beyond the status
    // code.
    final PurchaseGoldResponse purchaseResponse = new PurchaseGoldResponse(statusCode);
    listener.onResult(statusCode, purchaseResponse);
  }

  @Override
  public final void onFailure(final int statusCode, final Exception ex, final String response, final Hashtable<String, String> headers)
  {
    listener.onError(statusCode, ex, response);
  }
}
