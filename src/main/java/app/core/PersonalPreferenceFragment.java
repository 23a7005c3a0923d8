/*
 * Account section of the settings. findPrefs looks up the login and notification entries.
 * bindAccountPrefs shows the signed-in user or a login title and attaches the login click handler.
 * It also routes the notification entry to NotificationPreferenceFragment on pro builds and to
 * GoProActivity otherwise. Both helpers are static and are also applied by
 * SettingsPreferenceFragment to its combined screen.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.heartrate.activities.GoProActivity;
import com.dradatro.android.heartrate.pro.R;

public final class PersonalPreferenceFragment extends BasePreferenceFragment {

    private final PersonalPrefs prefs = new PersonalPrefs();

    public static final class PersonalPrefs {
        public Preference loginPref;
        public Preference notificationPref;
    }

    /**
     * Needs findPrefs to have filled both fields on the same holder first.
     */
    public static void bindAccountPrefs(PersonalPrefs prefs, PreferenceScreen preferenceScreen,
            final FragmentActivity activity) {
        final UserHelper userHelper = new UserHelper();

        final UserSession userSession = UserSession.getInstance();
        if (userSession.isLoggedIn()) {
            prefs.loginPref.setTitle(R.string.logout);

            // The summary is the first name, a space and the last name, then a detail in
            // parentheses. The detail is the email for email logins, the facebook string for login
            // type 2, the google_plus string for a Google login, and the email in any other case.
            StringBuilder summaryBuilder = new StringBuilder();
            summaryBuilder.append(userSession.firstName.getValue()).append(" ").append(userSession.lastName.getValue());
            summaryBuilder.append(" (");

            if (userSession.isEmailLogin()) {
                summaryBuilder.append(userSession.email.getValue());
            } else if (userSession.loginType.getValue().equals(2)) {
                summaryBuilder.append(activity.getString(R.string.facebook));
            } else if (userSession.isGoogleLogin()) {
                summaryBuilder.append(activity.getString(R.string.google_plus));
            } else {
                summaryBuilder.append(userSession.email.getValue());
            }

            summaryBuilder.append(")");

            preferenceScreen.findPreference(activity.getString(R.string.pref_key_partners));

            prefs.loginPref.setSummary(summaryBuilder);

        } else {
            prefs.loginPref.setTitle(R.string.login);
            // When logged out, no text appears under the login title.
            prefs.loginPref.setSummary("");
        }

        // The same handler serves both states. It always logs out, sets RESULT_OK, finishes, and
        // then starts the login screen.
        prefs.loginPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                userHelper.logout2(activity, true);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.startActivity(LoginNavigation.createLoginIntent(activity));
                return true;
            }
        });

        if (HrConfigHolder.instance == null) {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }

        // On non-pro builds the title T becomes T + " - " + the pro string. The fragment is
        // cleared and an intent is set, so tapping opens GoProActivity instead of the reminder
        // settings.
        if (!HrConfigHolder.instance.hrConfig.isPro()) {
            String updatedTitle = prefs.notificationPref.getTitle() + " - " + activity.getString(R.string.pro);
            prefs.notificationPref.setTitle(updatedTitle);
            prefs.notificationPref.setFragment(null);
            prefs.notificationPref.setIntent(new Intent(activity, GoProActivity.class));
        } else {
            String fragmentName = NotificationPreferenceFragment.class.getName();
            prefs.notificationPref.setFragment(fragmentName);
        }
    }

    public static void findPrefs(PersonalPrefs prefs, PreferenceScreen preferenceScreen) {
        Context context = preferenceScreen.getContext();
        // Keys are string resources read through the screen's context. An entry that is missing
        // leaves its field null.
        prefs.loginPref = preferenceScreen.findPreference(context.getString(R.string.pref_key_login));
        prefs.notificationPref = preferenceScreen.findPreference(context.getString(R.string.pref_key_notification));
    }

    @Override
    protected final void setupListeners() {
        // The base onCreate calls this after loadPreferences, so both fields are already looked
        // up.
        bindAccountPrefs(prefs, PreferenceManagerHelper.getPreferenceScreen(preferenceManager), getActivity());
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_personal);
        findPrefs(prefs, PreferenceManagerHelper.getPreferenceScreen(preferenceManager));
    }
}
