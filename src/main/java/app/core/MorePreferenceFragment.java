/*
 * Builds the "more" settings section. bindPrefs looks up the rate, promo-code, like and shop
 * entries, and bindActions gives each one a click handler. Rate and shop open URLs taken from the
 * HrConfiguration in HrConfigHolder. Like opens a page through an app URI, or a web URL if that
 * fails. Promo code either asks a logged-out user to log in or shows PromoDialog, and the entry is
 * removed when pro is already available. Both helpers are static and are also used by
 * SettingsPreferenceFragment on its combined screen.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.heartrate.HrConfiguration;
import com.dradatro.android.heartrate.pro.R;

public final class MorePreferenceFragment extends BasePreferenceFragment {

    private final MorePrefs prefs = new MorePrefs();

    public static final class MorePrefs {
        public Preference rateUsPref;
        public Preference promoCodePref;
        public Preference likePref;
        public Preference shopPref;
    }

    /**
     * Needs bindPrefs to have run on the same holder first, because the rate, like and shop fields
     * are dereferenced without checks. HrConfigHolder is created here if absent, and each URL
     * handler repeats that null check before it reads hrConfig.
     */
    public static void bindActions(MorePrefs prefs, PreferenceScreen preferenceScreen,
            final FragmentActivity activity) {
        if (HrConfigHolder.instance == null) {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }
        prefs.rateUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                Activity target = activity;
                if (HrConfigHolder.instance == null) {
                    HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
                }
                UrlOpener.openUrl(target, HrConfigHolder.instance.hrConfig.getAppMarketUrl(), null);
                return true;
            }
        });

        prefs.likePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public final boolean onPreferenceClick(Preference preference) {
                try {
                    // Newer Facebook app versions open the page through a facewebmodal link
                    String str = "fb://page/10000000000";
                    Activity packageOwner = (Activity) activity;
                    PackageManager manager = packageOwner.getPackageManager();
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. Control then goes to the catch, which opens the web page instead
                    // of the app URI.
                    PackageInfo packageInfo = manager.getPackageInfo("com.facebook.katana", 0);
                    if (packageInfo.versionCode >= 3002850) {
                        StringBuilder builder = new StringBuilder("fb://facewebmodal/f?href=");
                        String pageUrl = "https://www.facebook.com/exampleapp";
                        builder.append(pageUrl);
                        str = builder.toString();
                    }
                    Activity launcher = (Activity) activity;
                    // A failure to start the view intent is also caught, for example when no
                    // activity can handle the URI, and the web URL is opened in its place.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                    launcher.startActivity(intent);
                } catch (Exception e) {
                    Activity fallback = (Activity) activity;
                    String s = "https://www.facebook.com/exampleapp";
                    UrlOpener.openUrl(fallback, s, null);
                }
                // Unlike the other handlers, this one returns false and so reports the click as
                // not handled.
                return false;
            }
        });

        PurchaseChecker checker = PurchaseChecker.getInstance(activity);
        String str = activity.getPackageName();
        // Any package name that contains "pro" counts as the paid build. For example, a package
        // ending in ".pro" matches and hides the promo entry.
        boolean hide = str.contains("pro");
        boolean purchased = checker.isPurchased();
        boolean proUnlocked = UserSession.getInstance().proUnlocked.getValue().booleanValue();
        boolean proAbility = AbilitiesStore.getInstance().abilities.contains("pro");
        // Any one of build name, purchase, session flag or stored "pro" ability removes the promo
        // entry. Its handler is attached only when all four are false.
        if (hide || purchased || proUnlocked || proAbility) {
            preferenceScreen.removePreference(prefs.promoCodePref);
        } else {
            prefs.promoCodePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    ((HrConfiguration) AppConfig2.getInstance().projectConfiguration).getTrackingReporter().trackScreen((Activity) activity, "promotion_code");
                    UserSession session = UserSession.getInstance();
                    // Only a logged-out user can get the login prompt, and only when
                    // promoLoginRequired in CommonPreferences (created on first use) is true. In
                    // every other case, control falls through to the promo dialog.
                    boolean notLoggedIn = !session.isLoggedIn();
                    if (notLoggedIn) {
                        if (PreferenceHolder.instance == null) {
                            PreferenceHolder.instance = new CommonPreferences();
                        }
                        if (PreferenceHolder.instance.promoLoginRequired.get().booleanValue()) {
                            // Confirm logs out and starts the login screen, and cancel only
                            // dismisses. Either way the promo dialog is not shown for this click,
                            // because the handler returns right after showing the prompt.
                            ConfirmDialog dialog = new ConfirmDialog((Activity) activity);
                            String title = ((Activity) activity).getString(R.string.login);
                            String message = ((Activity) activity).getString(R.string.login_first);
                            String positive = ((Activity) activity).getString(R.string.login);
                            String negative = ((Activity) activity).getString(R.string.cancel);

                            dialog.configure(title, message, positive, negative,
                                    new ConfirmDialog.PositiveListener() {
                                        @Override
                                        public final void onPositive(ConfirmDialog dialog) {
                                            dialog.alertDialog.dismiss();
                                            new UserHelper().logout2((Activity) activity, true);
                                            ((Activity) activity).startActivity(
                                                    LoginNavigation.createLoginIntent(((Activity) activity)));
                                        }
                                    },
                                    new ConfirmDialog.NegativeListener() {
                                        @Override
                                        public final void onNegative(ConfirmDialog dialog) {
                                            dialog.alertDialog.dismiss();
                                        }
                                    });

                            dialog.alertDialog.show();
                            return true;
                        }
                    }
                    Dialog promoDialog = new PromoDialog((Activity) activity);
                    // The dialog is shown only while the activity is not finishing, so no window
                    // is attached to an activity that is going away. The click still counts as
                    // handled.
                    if (!((Activity) activity).isFinishing()) {
                        promoDialog.show();
                    }
                    return true;
                }
            });
        }

        prefs.shopPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                Activity target = activity;
                if (HrConfigHolder.instance == null) {
                    HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
                }
                // Reads the shop URL the same way the rate handler reads the market URL.
                UrlOpener.openUrl(target, HrConfigHolder.instance.hrConfig.getDradatroShopUrl(), null);
                return true;
            }
        });
    }

    /**
     * Keys come from string resources. The screen must already contain pref_dradatro.
     */
    public static void bindPrefs(MorePrefs prefs, PreferenceScreen preferenceScreen) {
        // A key that is not on the screen leaves its field null. bindActions dereferences rate,
        // like and shop without a check, so those entries must be present.
        Context context = preferenceScreen.getContext();
        prefs.rateUsPref = preferenceScreen.findPreference(context.getString(R.string.pref_key_rate_us));
        prefs.promoCodePref = preferenceScreen.findPreference(context.getString(R.string.pref_key_promocode));
        prefs.likePref = preferenceScreen.findPreference(context.getString(R.string.pref_key_like_button));
        prefs.shopPref = preferenceScreen.findPreference(context.getString(R.string.pref_key_shop));
    }

    @Override
    protected final void setupListeners() {
        // Runs after loadPreferences in the base onCreate, so the holder is already filled.
        bindActions(prefs, PreferenceManagerHelper.getPreferenceScreen(preferenceManager), getActivity());
    }

    @Override
    protected final void loadPreferences() {
        // Inflates the section's XML first, so that the lookups below find its entries on the
        // screen.
        addPreferencesFromResource(R.xml.pref_dradatro);
        bindPrefs(prefs, PreferenceManagerHelper.getPreferenceScreen(preferenceManager));
    }
}
