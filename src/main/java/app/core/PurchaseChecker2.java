/*
 * Answers whether the user is premium; the main interstitial rule checks it.
 */
package app.core;

public interface PurchaseChecker2
{
    boolean isPremium();
}
