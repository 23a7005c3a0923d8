/*
 * Collects a flat map of user properties for analytics from the UserSession singleton, the default
 * time zone and the app's sharing clients. Each helper turns one session value into a fixed label,
 * with a placeholder for logged-out users: an empty string, unknown or not_logged_in.
 */
package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

public final class UserPropertiesBuilder extends AnalyticsProperties {
    /**
     * Identity fields are copied even when logged out; gender and registration date are read only
     * for a logged-in session.
     */
    public static HashMap getUserProperties(DradatroBaseApplication dradatroBaseApplication) {
        HashMap hashMap = new HashMap();
        UserSession session = UserSession.getInstance();
        hashMap.put("uidt", session.uid.get());
        hashMap.put("first_name", session.firstName.get());
        hashMap.put("last_name", session.lastName.get());
        UserSession genderSession = UserSession.getInstance();
        // Any gender value other than M, in any letter case, is reported as female.
        hashMap.put("gender", genderSession.isLoggedIn() ? genderSession.gender.get().equalsIgnoreCase("M") ? "male" : "female" : "unknown");
        UserSession registrationSession = UserSession.getInstance();
        // The stored registration time is formatted as UTC; logged-out users get an empty string.
        hashMap.put("registered_at", registrationSession.isLoggedIn() ? DateUtils2.formatUtc(registrationSession.registeredAt.get().longValue()) : "");
        hashMap.put("age_group", getAgeGroup());
        hashMap.put("account_type", getAccountType());
        hashMap.put("login_method", getLoginMethod());
        hashMap.put("connected_partner_apps", getConnectedPartnerApps());
        hashMap.put("connected_social_networks", getConnectedSocialNetworks(dradatroBaseApplication));
        HashMap timezoneProperties = new HashMap();
        TimeZone timeZone = TimeZone.getDefault();
        // offset from UTC in minutes
        int offset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis()) / 60000;
        // Example: a zone one hour ahead of UTC, counting daylight saving in effect now, gives
        // 3,600,000 ms and stores 60; a zone five hours behind gives -300.
        timezoneProperties.put("timezone_offset", Integer.valueOf(offset));
        hashMap.putAll(timezoneProperties);
        return hashMap;
    }

    /**
     * Maps the age derived from the birthday to a band; logged-out users and ages under 13 get an
     * empty string.
     */
    private static String getAgeGroup() {
        String ageGroup;
        UserSession session = UserSession.getInstance();
        if (!session.isLoggedIn()) {
            return "";
        }
        int age = AgeCalculator.getAge(session.birthday.get());
        // Each test excludes one band and falls through to the next. Example: age 30 fails 13-17
        // and 18-24 and lands in 25-34; age 60 fails every band and, being at least 13, gets 55+.
        if (age < 13 || age > 17) {
            if (age < 18 || age > 24) {
                if (age < 25 || age > 34) {
                    if (age < 35 || age > 44) {
                        if (age < 45 || age > 54) {
                            ageGroup = age < 13 ? "" : "55+";
                        } else {
                            ageGroup = "45-54";
                        }
                    } else {
                        ageGroup = "35-44";
                    }
                } else {
                    ageGroup = "25-34";
                }
            } else {
                ageGroup = "18-24";
            }
        } else {
            ageGroup = "13-17";
        }
        return ageGroup;
    }

    /**
     * Passes the three gold membership types through unchanged and reports any other value as
     * basic.
     */
    private static String getAccountType() {
        String accountType;
        if (!UserSession.getInstance().isLoggedIn()) {
            accountType = "not_logged_in";
        } else {
            String membershipType = UserSession.getInstance().membershipType.get();
            if (membershipType.equals("gold.gift")) {
                accountType = "gold.gift";
            } else if (membershipType.equals("gold.paid")) {
                accountType = "gold.paid";
            } else if (membershipType.equals("gold.trial")) {
                accountType = "gold.trial";
            } else {
                accountType = "basic";
            }
        }
        return accountType;
    }

    private static String getLoginMethod() {
        String loginMethod;
        UserSession session = UserSession.getInstance();
        Integer storedLoginMethod = session.loginMethod.get();
        // Logged-out sessions switch on -1 and so reach the default. Codes 3 and 6 both report
        // google+, and codes without a case, such as 4, also fall into not_logged_in.
        switch (!session.isLoggedIn() ? -1 : storedLoginMethod.intValue()) {
            case 1:
                loginMethod = "email";
                break;
            case 2:
                loginMethod = "facebook";
                break;
            case 3:
                loginMethod = "google+";
                break;
            case 5:
                loginMethod = "docomo";
                break;
            case 6:
                loginMethod = "google+";
                break;
            default:
                loginMethod = "not_logged_in";
                break;
        }
        return loginMethod;
    }

    /**
     * Lists connected partner apps in a fixed order; an empty string is the single entry when
     * logged out or when none are connected.
     */
    private static ArrayList getConnectedPartnerApps() {
        ArrayList arrayList = new ArrayList();
        UserSession session = UserSession.getInstance();
        if (!session.isLoggedIn()) {
            arrayList.add("");
            return arrayList;
        }
        if (session.googleFitConnected.get().booleanValue()) {
            arrayList.add("googlefit");
        }
        if (session.docomoConnected.get().booleanValue()) {
            arrayList.add("docomo");
        }
        if (session.jalriNoConnected.get().booleanValue()) {
            arrayList.add("jalrino");
        }
        if (session.jawboneConnected.get().booleanValue()) {
            arrayList.add("jawbone");
        }
        if (arrayList.size() == 0) {
            arrayList.add("");
        }
        return arrayList;
    }

    /**
     * Unlike partner apps, this does not check login: Facebook and Twitter are queried through the
     * application, and Google+ through the session flag.
     */
    private static ArrayList getConnectedSocialNetworks(DradatroBaseApplication dradatroBaseApplication) {
        ArrayList arrayList = new ArrayList();
        UserSession session = UserSession.getInstance();
        if (UserSession.isFacebookConnected(dradatroBaseApplication)) {
            arrayList.add("facebook");
        }
        TwitterClient twitterClient = ShareHelperFactory.getTwitterClient(dradatroBaseApplication);
        if (twitterClient != null) {
            // The token is reloaded from its store and the session checked before the token is
            // tested, so Twitter counts only if a token remains after checkSession.
            twitterClient.token = twitterClient.tokenStore.getToken();
            twitterClient.checkSession();
            boolean hasToken = twitterClient.token != null;
            if (hasToken) {
                arrayList.add("twitter");
            }
        }
        if (session.googlePlusConnected.get().booleanValue()) {
            arrayList.add("google_plus");
        }
        // As with partner apps, an empty string stands in for no connections.
        if (arrayList.size() == 0) {
            arrayList.add("");
        }
        return arrayList;
    }
}
