/*
 * Helpers for the gold upsell flow. They build intents for the gold screen and the
 * purchase-success screen, read and parse the bundled JSON that describes gold sections, and check
 * the installed Play Store. readGoldSectionsMetadata supplies the text that parseSections turns
 * into a GoldSectionList. In that list the sections are sorted, benefits are filtered by the
 * session country, and the section listing this app comes first. Both readers report failure by
 * returning null instead of throwing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dradatro.android.gold.activities.GoldActivity;
import com.dradatro.android.gold.activities.GoldPurchaseSuccessActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoldUtils
{
    /**
     * The gold screen gets default fragment arguments plus two extras: the calling screen name s
     * and the trigger s2.
     */
    public static Intent createGoldIntent(final FragmentActivity fragmentActivity, final String s, final String s2) {
        final Intent intent = new Intent(fragmentActivity, GoldActivity.class);
        intent.putExtra("args", GoldActivityFragment.createDefaultArguments());
        intent.putExtra("callingScreen", s);
        intent.putExtra("trigger", s2);
        return intent;
    }
    
    /**
     * The OK button text, secondary action text and secondary action intent are always sent as
     * null; b only controls the more button.
     */
    public static void showPurchaseSuccess(final FragmentActivity fragmentActivity, final String s, final String s2, final boolean b) {
        final Intent intent = new Intent(fragmentActivity, GoldPurchaseSuccessActivity.class);
        intent.putExtra("title", s);
        intent.putExtra("description", s2);
        intent.putExtra("okButtonText", (String)null);
        intent.putExtra("showMoreButton", b);
        intent.putExtra("secondaryActionText", (String)null);
        intent.putExtra("secondaryActionIntent", (Parcelable)null);
        fragmentActivity.startActivity(intent);
    }
    
    public static String readGoldSectionsMetadata(final Context context) {
        final InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(AppResources.RawRes.goldsections_metadata));
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        final StringBuilder sb = new StringBuilder();
        try {
            String line;
            // Lines are concatenated without their line breaks.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }
        catch (IOException ex) {
            // An IOException yields null, so callers must handle a missing result. The finally
            // block closes the reader in every case and ignores errors on close.
            return null;
        }
        finally {
            try {
                inputStreamReader.close();
            }
            catch (IOException ex2) {}
        }
    }
    
    /**
     * Any missing key or wrong value type raises JSONException, and then the whole result is null
     * rather than a partial list.
     */
    public static GoldSectionList parseSections(final String s, final Context context) {
        try {
            final JSONObject init = JSONObjectInstrumentation.init(s);
            // The top level must have an integer "version" and a "sections" array.
            final GoldSectionList goldSectionList = new GoldSectionList(init.getInt("version"));
            final JSONArray jsonArray = init.getJSONArray("sections");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String string = jsonObject.getString("key");
                // Each section must have key, displayName, sortOrder, appKeys and benefits.
                final GoldSection goldSection = new GoldSection(string, jsonObject.getString("displayName"), jsonObject.getInt("sortOrder"), context);
                final JSONArray jsonArray2 = jsonObject.getJSONArray("appKeys");
                int n = 0;
            // Entries whose platform is not "android" are skipped. After the first android entry's
            // values are added, the labeled break leaves the appKeys loop, so any later android
            // entries are ignored.
            Label_0176:
                while (n < jsonArray2.length()) {
                    final JSONObject jsonObject2 = jsonArray2.getJSONObject(n);
                    if (jsonObject2.getString("platform").equals("android")) {
                        final JSONArray jsonArray3 = jsonObject2.getJSONArray("values");
                        int j = 0;
                        while (true) {
                            while (j < jsonArray3.length()) {
                                final JSONObject jsonObject3 = jsonArray3.getJSONObject(j);
                                final String string2 = jsonObject3.getString("id");
                                boolean boolean1;
                                // linkToStore is optional and defaults to false, while id and
                                // launchPriority are required.
                                if (jsonObject3.has("linkToStore") && jsonObject3.getBoolean("linkToStore")) {
                                    boolean1 = true;
                                }
                                else {
                                    boolean1 = false;
                                }
                                final GoldSection.AppEntry appEntry = new GoldSection.AppEntry(string2, jsonObject3.getInt("launchPriority"), boolean1);
                                goldSection.apps.add(appEntry);
                                ++j;
                            }
                            break Label_0176;
                        }
                    }
                    ++n;
                }
                final JSONArray jsonArray4 = jsonObject.getJSONArray("benefits");
                int k = 0;
                while (k < jsonArray4.length()) {
                    final JSONObject jsonObject4 = jsonArray4.getJSONObject(k);
                    ArrayList<String> list;
                    // validRegions is optional, and a missing list becomes null. The regions are
                    // lowercased with Locale.US so that the country match does not depend on case
                    // or on the device locale.
                    if (jsonObject4.has("validRegions")) {
                        final JSONArray jsonArray5 = jsonObject4.getJSONArray("validRegions");
                        list = new ArrayList<String>();
                        for (int l = 0; l < jsonArray5.length(); ++l) {
                            list.add(jsonArray5.getString(l).toLowerCase(Locale.US));
                        }
                    }
                    else {
                        list = null;
                    }
                    final Benefit benefit = new Benefit(jsonObject4.getString("key"), string, jsonObject4.getInt("sortOrder"), list, context);
                    // The benefit is kept when its features list is null or contains the
                    // lowercased session country; otherwise it is dropped. The country must be
                    // non-null whenever features is non-null.
                    if (benefit.features == null || benefit.features.contains(UserSession.getInstance().country.getValue().toLowerCase(Locale.US))) {
                        goldSection.benefits.add(benefit);
                    }
                    ++k;
                }
                // Sections are indexed by name and appended in file order, then reordered below.
                goldSectionList.sectionsById.put(goldSection.name, goldSection);
                goldSectionList.sections.add(goldSection);
            }
            String packageName = context.getPackageName();
            GoldSection dismissedSection = null;
            // Sections are sorted by GoldSection's natural order, and each section's benefits are
            // sorted the same way.
            Collections.sort(goldSectionList.sections);
            for (final GoldSection goldSection2 : goldSectionList.sections) {
                Collections.sort(goldSection2.benefits);
                // Only the first section in sorted order whose apps include this package is marked
                // dismissed.
                if (dismissedSection == null) {
                    final Iterator<GoldSection.AppEntry> iterator2 = goldSection2.apps.iterator();
                    while (iterator2.hasNext()) {
                        if (iterator2.next().packageName.equals(packageName)) {
                            dismissedSection = goldSection2;
                            goldSection2.isDismissed = true;
                            break;
                        }
                    }
                }
                // isPremium is true for every section with at least one android app, including the
                // dismissed one.
                goldSection2.isPremium = !goldSection2.apps.isEmpty();
            }
            // The section that lists this app is moved to the front
            if (dismissedSection != null) {
                goldSectionList.sectionsById.remove(dismissedSection);
                goldSectionList.sections.remove(dismissedSection);
                goldSectionList.sectionsById.put(dismissedSection.name, dismissedSection);
                goldSectionList.sections.add(0, dismissedSection);
            }
            return goldSectionList;
        }
        catch (JSONException ex) {
            return null;
        }
    }
    
    public static boolean isPlayStoreInstalled(final Context context) {
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills packageInfo.signatures. A
            // missing package throws NameNotFoundException, which is caught below and gives false.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 64);
            if (packageInfo == null) {
                return false;
            }
            // A Play Store that is installed but disabled counts as absent.
            if (!packageInfo.applicationInfo.enabled) {
                return false;
            }
            // Accept only a Play Store signed with the expected certificate (SHA-1, Base64)
            for (final Signature signature : packageInfo.signatures) {
                final byte[] byteArray = signature.toByteArray();
                final MessageDigest instance = MessageDigest.getInstance("SHA");
                instance.update(byteArray);
                // Base64 flag 0 (DEFAULT) adds a trailing newline to the encoding, which is why
                // the compared text ends in "\n".
                if (Base64.encodeToString(instance.digest(), 0).equals("OJGKRT0HGZNU+LGa8F7GViztV4g=\n")) {
                    return true;
                }
            }
        }
        catch (Exception ex) {
            // Any failure is logged and the method falls through to return false.
            Logger.forTag("Gold").error(ex, "isPlayStoreInstalled");
        }
        return false;
    }
}
