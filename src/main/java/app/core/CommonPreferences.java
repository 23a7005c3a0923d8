package app.core;

/**
 * Settings shared by the suite's apps (PreferenceHolder.instance).
 */
public final class CommonPreferences {
    /**
     * A promo code can only be redeemed when logged in.
     */
    public final GoldPreference<Boolean> promoLoginRequired = new GoldPreference<Boolean>(Boolean.class, "promoLoginRequired", Boolean.FALSE);
}
