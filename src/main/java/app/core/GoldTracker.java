/*
 * Reports gold and premium purchase-funnel events to analytics through one shared tracker built on
 * CommonTracker. The page, trigger and click methods check ensureGoogleTracker and then call
 * trackEvent with a value of 0. trackPurchase first hands the purchase to the parent class. It
 * then derives a product name and SKU from the purchased id, logs them, and sends a Google
 * Analytics transaction hit followed by an item hit. When the project enables Apptimize, it also
 * fires named events chosen by product type and by days since first launch.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.dradatro.android.gold.service.GoldPurchaseService;

import java.util.Map;

public class GoldTracker extends CommonTracker
{
    /**
     * Created by the first getInstance call and returned on every later call.
     */
    private volatile static GoldTracker instance;
    private static final String TAG;
    
    static {
        // Used as the logger tag in trackPurchase; it holds the simple class name "GoldTracker".
        TAG = GoldTracker.class.getSimpleName();
    }
    
    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private GoldTracker() {
    }
    
    public static GoldTracker getInstance() {
        if (GoldTracker.instance == null) {
            GoldTracker.instance = new GoldTracker();
        }
        return GoldTracker.instance;
    }
    
    /**
     * Passes s and s2 through to trackEvent unchanged; nothing is sent when ensureGoogleTracker
     * returns false.
     */
    public final void trackPageConversion(final GoldPurchaseService goldPurchaseService, final String s, final String s2) {
        if (this.ensureGoogleTracker(goldPurchaseService)) {
            this.trackEvent(goldPurchaseService, "inapp_gold_page_conversion", s, s2, 0L);
        }
    }
    
    public final void trackConversionTrigger(final ContextWrapper contextWrapper, final String s) {
        // Only non-premium users are counted, so a premium user's trigger produces no event at
        // all.
        if (!UserSession.getInstance().premium.getValue()) {
            if (this.ensureGoogleTracker(contextWrapper)) {
                // The GoldState singleton is created lazily so isNewGoldUser can be read even if
                // nothing has built it yet.
                if (GoldState.instance == null) {
                    GoldState.instance = new GoldState();
                }
                // The last text argument records whether the user is a new gold user as "yes" or
                // "no".
                this.trackEvent(contextWrapper, "inapp_gold_conversion_trigger", s, GoldState.instance.isNewGoldUser.get() ? "yes" : "no", 0L);
            }
        }
    }
    
    @Override
    public final void trackPurchase(final Context context, final String s, final double n, final String s2, final String s3) {
        super.trackPurchase(context, s, n, s2, s3);
        AppConfig2.getInstance().projectConfiguration.isPro();
        String s4;
        // Strips the package name and one separator character from the id. For package
        // "com.example.app" and id "com.example.app.gold_1month", s4 becomes "gold_1month". An id
        // that does not start with the package name is kept as it is.
        if (s2.startsWith(context.getPackageName())) {
            s4 = s2.substring(1 + context.getPackageName().length());
        }
        else {
            s4 = s2;
        }
        String generalValueForAppId;
        if (s2.startsWith(context.getPackageName())) {
            // Builds the SKU as target branch + "PRO" or "Lite" + "_" + the stripped suffix. For
            // branch "hr" in a pro build, "com.example.app.gold_1month" gives "hrPRO_gold_1month".
            generalValueForAppId = AppConfig2.getInstance().projectConfiguration.getTargetAppBranch() + (AppConfig2.getInstance().projectConfiguration.isPro() ? "PRO" : "Lite") + "_" + s2.substring(1 + context.getPackageName().length());
        }
        else {
            generalValueForAppId = s2;
        }
        // The same text serves as the on-screen debug message and the info log line.
        final StringBuilder append = new StringBuilder("purchase: currencyCode: ").append(s).append(" price: ").append(n).append(" sku: ").append(generalValueForAppId).append(" productName: ").append(s4).append(" category: ").append("iap.android").append(" transactionId: ").append(s3);
        this.showDebugMessage(context, append.toString());
        Logger.forTag(GoldTracker.TAG).info(append.toString());
        // Google hits are skipped when context is null or the tracker cannot be prepared, but the
        // Apptimize events below still run.
        if (context != null && this.ensureGoogleTracker(context)) {
            // The transaction's revenue is the full price n, with tax and shipping at zero and
            // affiliation "iap.android".
            final Map<String, String> build = new HitBuilders.TransactionBuilder().setTransactionId(s3).setAffiliation("iap.android").setRevenue(1.0 * n).setTax(0.0).setShipping(0.0).setCurrencyCode(s).build();
            // The item shares the transaction id and has quantity 1 at price n, so the item total
            // equals the transaction revenue.
            final Map<String, String> build2 = new HitBuilders.ItemBuilder().setTransactionId(s3).setName(s4).setSku(generalValueForAppId).setCategory("iap.android").setPrice(n).setQuantity(1L).setCurrencyCode(s).build();
            this.googleTracker.send(build);
            this.googleTracker.send(build2);
        }
        // The events depend on days since first launch. Day 0 sends the base events, day 1 adds
        // the "_ex0" variants, and day 2 or later adds both "_ex0" and "_ex1". A negative day
        // count sends nothing.
        if (AppConfig2.getInstance().projectConfiguration.isApptimizeEnabled()) {
            final int days = CommonUtils.getDaysSinceFirstLaunch();
            if (days == 0) {
                // The product type comes from substring matching. "_1month" is tested before
                // "_1year", so an id containing both counts as monthly. An id with neither sends
                // only the "any" events.
                if (s2.contains("_1month")) {
                    // ApptimizeUtil.instance is created lazily before each sendEvent, so each call
                    // works even if nothing has built it yet.
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_1m");
                }
                else if (s2.contains("_1year")) {
                    // A yearly id containing "_rtpt4" is reported as the offer variant and any
                    // other yearly id as regular. Both then also send "premium_purchased_12m".
                    if (s2.contains("_rtpt4")) {
                        if (ApptimizeUtil.instance == null) {
                            ApptimizeUtil.instance = new ApptimizeUtil();
                        }
                        ApptimizeUtil.instance.sendEvent("premium_purchased_12m_offer");
                    }
                    else {
                        if (ApptimizeUtil.instance == null) {
                            ApptimizeUtil.instance = new ApptimizeUtil();
                        }
                        ApptimizeUtil.instance.sendEvent("premium_purchased_12m_regular");
                    }
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_12m");
                }
                if (ApptimizeUtil.instance == null) {
                    ApptimizeUtil.instance = new ApptimizeUtil();
                }
                ApptimizeUtil.instance.sendEvent("premium_purchased_any");
                // The return skips the later day branches. For example, a regular yearly purchase
                // on day 0 sends exactly three events: 12m_regular, 12m and any.
                return;
            }
            // On day 1 a monthly purchase sends four events: 1m, 1m_ex0, any and any_ex0.
            if (days == 1) {
                if (s2.contains("_1month")) {
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_1m");
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_1m_ex0");
                }
                else if (s2.contains("_1year")) {
                    if (s2.contains("_rtpt4")) {
                        if (ApptimizeUtil.instance == null) {
                            ApptimizeUtil.instance = new ApptimizeUtil();
                        }
                        ApptimizeUtil.instance.sendEvent("premium_purchased_12m_offer");
                    }
                    else {
                        if (ApptimizeUtil.instance == null) {
                            ApptimizeUtil.instance = new ApptimizeUtil();
                        }
                        ApptimizeUtil.instance.sendEvent("premium_purchased_12m_regular");
                    }
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_12m");
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_12m_ex0");
                }
                if (ApptimizeUtil.instance == null) {
                    ApptimizeUtil.instance = new ApptimizeUtil();
                }
                ApptimizeUtil.instance.sendEvent("premium_purchased_any");
                if (ApptimizeUtil.instance == null) {
                    ApptimizeUtil.instance = new ApptimizeUtil();
                }
                ApptimizeUtil.instance.sendEvent("premium_purchased_any_ex0");
                return;
            }
            // For example, a yearly "_rtpt4" purchase on day 5 sends seven events: 12m_offer, 12m,
            // 12m_ex0, 12m_ex1, any_ex1, any_ex0 and any.
            if (days >= 2) {
                if (s2.contains("_1month")) {
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_1m");
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_1m_ex0");
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_1m_ex1");
                }
                else if (s2.contains("_1year")) {
                    if (s2.contains("_rtpt4")) {
                        if (ApptimizeUtil.instance == null) {
                            ApptimizeUtil.instance = new ApptimizeUtil();
                        }
                        ApptimizeUtil.instance.sendEvent("premium_purchased_12m_offer");
                    }
                    else {
                        if (ApptimizeUtil.instance == null) {
                            ApptimizeUtil.instance = new ApptimizeUtil();
                        }
                        ApptimizeUtil.instance.sendEvent("premium_purchased_12m_regular");
                    }
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_12m");
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_12m_ex0");
                    if (ApptimizeUtil.instance == null) {
                        ApptimizeUtil.instance = new ApptimizeUtil();
                    }
                    ApptimizeUtil.instance.sendEvent("premium_purchased_12m_ex1");
                }
                if (ApptimizeUtil.instance == null) {
                    ApptimizeUtil.instance = new ApptimizeUtil();
                }
                ApptimizeUtil.instance.sendEvent("premium_purchased_any_ex1");
                if (ApptimizeUtil.instance == null) {
                    ApptimizeUtil.instance = new ApptimizeUtil();
                }
                ApptimizeUtil.instance.sendEvent("premium_purchased_any_ex0");
                if (ApptimizeUtil.instance == null) {
                    ApptimizeUtil.instance = new ApptimizeUtil();
                }
                ApptimizeUtil.instance.sendEvent("premium_purchased_any");
            }
        }
    }
    
    /**
     * Uses the same pattern as trackPageConversion, but with the premium click event name.
     */
    public final void trackPremiumConversionClick(final FragmentActivity fragmentActivity, final String s, final String s2) {
        if (this.ensureGoogleTracker(fragmentActivity)) {
            this.trackEvent(fragmentActivity, "inapp_premium_conversion_click", s, s2, 0L);
        }
    }
}
