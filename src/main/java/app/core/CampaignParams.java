/*
 * Declares six shared string preferences for the premium trigger and the user campaign, content,
 * medium, source and term. Each has its own stored key and a default such as "not_set", "none" or
 * "direct".
 */
package app.core;

public final class CampaignParams {
    public static GoldPreference<String> premiumTrigger = new GoldPreference<>(String.class, "premiumTrigger", "");
    public static GoldPreference<String> userCampaign = new GoldPreference<>(String.class, "ucam", "not_set");
    public static GoldPreference<String> userContent = new GoldPreference<>(String.class, "ucon", "not_set");
    public static GoldPreference<String> userMedium = new GoldPreference<>(String.class, "umed", "none");
    public static GoldPreference<String> userSource = new GoldPreference<>(String.class, "usrc", "direct");
    public static GoldPreference<String> userTerm = new GoldPreference<>(String.class, "uter", "not_set");

}
