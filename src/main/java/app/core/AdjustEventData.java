/*
 * Mutable holder of per-event values that AdjustTracker.createEventData fills and trackEvent turns
 * into Adjust callback parameters and revenue; trackEvent never sends schemaVersion, even though
 * it is set.
 */
package app.core;

public final class AdjustEventData
{

    public String clientVersion = "1.0";
    public int schemaVersion;
    public String userId;
    public String timezoneOffset;
    public String appVersion;
    public boolean isPro;
    public Boolean phpEnabled;
    public String deviceModel;
    public int deviceConnectionId;
    public String iapProductType;
    public String paymentTier;
    public String userCampaign;
    public String userSource;
    public String userMedium;
    public String userContent;
    public String userTerm;

    public double revenue;
    public String revenueCurrency;
}
