/*
 * Builds a promo code redemption request that adds device details to the code: the default
 * locale's language, the device token from WebService and the screen size from the given activity.
 * All of these are read when buildRequest runs. The reply is decoded as RedeemPromoCodeResponse.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import java.util.Locale;

public final class RedeemPromoCodeTransformer implements Transformer {
    final String code;
    /**
     * Holds the activity passed in, for the screen size lookup.
     */
    final Context context;

    public RedeemPromoCodeTransformer(String code, Activity context) {
        this.code = code;
        this.context = context;
    }

    @Override
    public final Object buildRequest() {
        RedeemPromoCodeRequest redeemPromoCodeRequest = new RedeemPromoCodeRequest();
        redeemPromoCodeRequest.setCode(this.code);
        redeemPromoCodeRequest.setLanguage(Locale.getDefault().getLanguage());
        redeemPromoCodeRequest.setUdid(WebService.getDeviceToken());
        redeemPromoCodeRequest.setScreenSize(DeviceInfo.getScreenSize(this.context));
        return redeemPromoCodeRequest;
    }

    @Override
    public final Object parseResponse(String resp) {
        return ApiRequests.unmarshall(resp, RedeemPromoCodeResponse.class);
    }
}
