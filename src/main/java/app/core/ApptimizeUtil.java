/*
 * Wraps Apptimize. getTestSuffix turns an enrolled test into a name suffix. sendEvent tracks an
 * event. On its first call for an instance, sendEvent also pushes the user's gender, age, account
 * status, app start count and Facebook login as user attributes. The method is synchronized, so at
 * most one call per instance sends these attributes.
 */
package app.core;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTestInfo;

import java.util.Map;

public final class ApptimizeUtil
{
    public static ApptimizeUtil instance;

    private boolean enabledFlag = false;
    private boolean userAttributesSent = false;
    private ApptimizeSession sessionHandle;

    /**
     * Returns "" for a null campaign or when nothing matches; otherwise it uses the first test
     * key, in map iteration order, that contains the campaign, e.g. campaign "onb" matching key
     * "onb_v2" with test "Onboarding" and variant "B" gives ".Onboarding.B".
     */
    public static String getTestSuffix(final String androidTestCampaign)
    {
        if (androidTestCampaign == null)
        {
            return "";
        }
        Map<String, ApptimizeTestInfo> tests = Apptimize.getTestInfo();

        for (String key : tests.keySet())
        {
            if (key.contains(androidTestCampaign))
            {
                ApptimizeTestInfo info = tests.get(key);
                return "." + info.getTestName() + "." + info.getEnrolledVariantName();
            }
        }

        return "";
    }

    public final void sendEvent(String event)
    {
        synchronized (this)
        {
            try
            {
                if (!this.userAttributesSent)
                {
                    // The flag is raised before any attribute is sent, so if a call below throws,
                    // the attributes are not retried and this event is not tracked.
                    this.userAttributesSent = true;
                    UserSession s = UserSession.getInstance();

                    String genderStr;
                    if (!s.isLoggedIn())
                    {
                        genderStr = "unknown";
                    } else
                    {
                        String gender = s.gender.get();

                        // Case-insensitive: "M" and "m" both map to male; any other value is
                        // unknown.
                        if (gender.equalsIgnoreCase("m"))
                        {
                            genderStr = "male";
                        } else if (gender.equalsIgnoreCase("f"))
                        {
                            genderStr = "female";
                        } else
                        {
                            genderStr = "unknown";
                        }
                    }

                    Apptimize.setUserAttribute("gender", genderStr);
                    UserSession bd = UserSession.getInstance();
                    // Logged-out users get "unknown"; otherwise the age is computed from the
                    // stored birthdate.
                    Apptimize.setUserAttribute("age", !bd.isLoggedIn() ? "unknown" : String.valueOf(AgeCalculator.getAge(bd.birthdate.get())));
                    UserSession session = UserSession.getInstance();
                    Apptimize.setUserAttribute("status", !session.isLoggedIn() ? "logged_out" : session.accountType.get());
                    if (PreferenceHolder.userPreferences == null)
                    {
                        PreferenceHolder.userPreferences = new UserPreferences();
                    }
                    Apptimize.setUserAttribute("appsessioncount", PreferenceHolder.userPreferences.appStartCount.get().intValue());
                    // True only when the stored login method is 2, the code
                    // PushNotificationHelper.collectUserProperties labels Facebook.
                    Apptimize.setUserAttribute("facebookconnected", String.valueOf(UserSession.getInstance().loginMethod.get().equals(Integer.valueOf(2))));
                    if (sessionHandle != null)
                    {
                        sessionHandle = null;
                    }
                }

                Apptimize.track(event);
            } catch (Exception e)
            {
                // Failures are only logged, so callers never see an exception from tracking.
                Logger.withTag("ApptimizeUtil").warning(e, "sendEvent");
            }

        }
    }

    public interface ApptimizeSession
    {
    }
}
