/*
 * Pro-version helpers. They schedule the daily reminder notification from stored preferences,
 * offer pro through a dialog and a store link, map list filters to measurement types, and share a
 * workout. scheduleNotification always cancels the existing notification of the project's type,
 * then reschedules it only if reminders are enabled. It relies on the lazily created PrefsHolder
 * and HrConfigHolder singletons. shareWorkout reads the stored settings for one measurement, may
 * start an upload, then starts the sharing service and opens the sharing screen.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;
import com.dradatro.android.heartrate.pro.R;

import java.util.Calendar;

public final class ProHelper extends CommonUtils
{
    public static void scheduleNotification(final ContextWrapper contextWrapper) {
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefKeys();
        }
        final PrefKeys prefKeys = PrefsHolder.instance;
        final ReminderNotificationScheduler reminderNotificationScheduler = new ReminderNotificationScheduler(contextWrapper.getApplicationContext());
        if (HrConfigHolder.instance == null) {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }
        // Because the cancel comes first, turning reminders off removes the earlier notification
        // and schedules nothing new.
        reminderNotificationScheduler.cancelNotification(HrConfigHolder.instance.appConfig.projectConfiguration.getAppNotificationType());
        if (prefKeys.reminderEnabled.get()) {
            final Calendar reminderTime = prefKeys.reminderTime.get();
            final Calendar firstReminder = Calendar.getInstance();
            // This gives today at the stored hour and minute, on the exact minute.
            firstReminder.set(Calendar.HOUR_OF_DAY, reminderTime.get(Calendar.HOUR_OF_DAY));
            firstReminder.set(Calendar.MINUTE, reminderTime.get(Calendar.MINUTE));
            firstReminder.set(Calendar.SECOND, 0);
            firstReminder.set(Calendar.MILLISECOND, 0);
            // A time already past rolls over to tomorrow: 08:00 set at 09:30 first fires the next
            // day at 08:00.
            if (System.currentTimeMillis() > firstReminder.getTimeInMillis()) {
                firstReminder.add(Calendar.DAY_OF_MONTH, 1);
            }
            final Bundle bundle = new Bundle();
            if (HrConfigHolder.instance == null) {
                HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
            }
            reminderNotificationScheduler.setNotificationContent(MainActivity.class, bundle, HrConfigHolder.instance.appConfig.projectConfiguration.getAppNotificationType());
            // The vibrate extra is added only when setNotificationContent produced
            // notificationIntent. Otherwise a log line records it and scheduling goes on without
            // vibration.
            if (prefKeys.vibrateEnabled.get()) {
                if (reminderNotificationScheduler.notificationIntent != null) {
                    reminderNotificationScheduler.notificationIntent.putExtra("com.dradatro.android.common.notification.Vibrate", true);
                }
                else {
                    LogUtil.logWithCaller(reminderNotificationScheduler, "init() has not been called before!");
                }
            }
            // The start action opens MainActivity with no extras, while the history action passes
            // switchToHistory=true.
            reminderNotificationScheduler.setStartAction(MainActivity.class, new Bundle());
            final Bundle historyExtras = new Bundle();
            historyExtras.putBoolean("switchToHistory", true);
            reminderNotificationScheduler.setHistoryAction(MainActivity.class, historyExtras);
            // The repeats begin at the computed first reminder time.
            reminderNotificationScheduler.scheduleRepeating(firstReminder.getTimeInMillis());
        }
    }
    
    public static void showProFeatureDialog(final FragmentActivity fragmentActivity) {
        // Both buttons dismiss the dialog only while the activity is alive and the dialog exists,
        // and an IllegalArgumentException from dismiss is swallowed. Confirm then goes on to
        // startProPurchase.
        final Dialog confirmDialog = DialogFactory.createConfirmDialog(fragmentActivity, R.string.main_dialog_profeature_title, R.string.main_dialog_profeature_msg, new ConfirmDialog.OnConfirmListener() {
            @Override
            public final void onConfirm(final ConfirmDialog confirmDialog) {
                final Activity activity = fragmentActivity;
                if (activity != null && !activity.isFinishing() && confirmDialog != null) {
                    try {
                        confirmDialog.dialog.dismiss();
                    }
                    catch (IllegalArgumentException ex) {}
                }
                startProPurchase(activity);
            }
        }, new ConfirmDialog.OnCancelListener() {
            @Override
            public final void onCancel(final ConfirmDialog confirmDialog) {
                final Activity activity = fragmentActivity;
                if (activity != null && !activity.isFinishing() && confirmDialog != null) {
                    try {
                        confirmDialog.dialog.dismiss();
                    }
                    catch (IllegalArgumentException ex) {}
                }
            }
        });
        // The dialog is shown only when the factory returned one and the activity is not
        // finishing.
        if (confirmDialog != null && !fragmentActivity.isFinishing()) {
            confirmDialog.show();
        }
    }
    
    public static final void startProPurchase(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // The store link carries "gopro", "pro" and the target branch. A null or finishing
            // activity does nothing.
            UrlOpener.openUrl(activity, AppLinkUtil.generateProAppStoreLink(activity, "gopro", null, AppConfig2.getInstance().projectConfiguration.getTargetAppBranch(), "pro"), null);
        }
    }
    
    /**
     * Filters map one to one to measurement types, ALL maps to null, and any filter not listed
     * becomes CUSTOM. A null filter throws NullPointerException at the switch.
     */
    public static MeasurementResult.Type mapSharingType(final MainActivity.FilterType filter) {
        MeasurementResult.Type custom = null;
        switch (filter) {
            default: {
                custom = MeasurementResult.Type.CUSTOM;
                break;
            }
            case MAX: {
                custom = MeasurementResult.Type.MAX;
                break;
            }
            case REST: {
                custom = MeasurementResult.Type.REST;
                break;
            }
            case BEFORE_SPORT: {
                custom = MeasurementResult.Type.BEFORE_SPORT;
                break;
            }
            case AFTER_SPORT: {
                custom = MeasurementResult.Type.AFTER_SPORT;
                break;
            }
            case ALL: {
                custom = null;
                break;
            }
        }
        return custom;
    }
    
    public static void shareWorkout(final HeartRateBaseActivity context, final int n) {
        // n selects the stored measurement settings. The first two values from getRange become the
        // last two SharingInfo arguments.
        final HrSettings settings = HrRepository.getInstance(context).getSettings(n);
        final long longValue = settings.startTime.get();
        final int intValue = settings.sportIndex.get();
        final MeasurementResult.Type sharingType = settings.measurementType.get();
        final int intValue2 = settings.sportType.get();
        final long longValue2 = settings.sessionId.get();
        final int[] range = HrRepository.getInstance(context).getRange();
        final int n2 = range[0];
        final int n3 = range[1];
        // An upload starts only for a logged-in user whose startTime is zero or negative, and its
        // callback receives the current unsynced list. Sharing goes on without waiting for the
        // upload.
        if (UserSession.getInstance().isLoggedIn() && longValue <= 0L) {
            final HrUploadRequest hrUploadRequest = new HrUploadRequest(context.getApplicationContext(), n, longValue2);
            WebService.uploadHrMeasurement(new HrSyncCallback(hrUploadRequest.context, HrRepository.getInstance(hrUploadRequest.context).getUnsyncedList()), String.valueOf(UserSession.getInstance().user.getValue()), hrUploadRequest);
        }
        final SharingInfo sharingInfo = new SharingInfo(intValue, sharingType, n2, n3);
        final SharingOptions sharingOptions = new SharingOptions();
        sharingOptions.enabled = true;
        sharingOptions.caption = "";
        sharingOptions.includeMap = false;
        sharingOptions.message = context.getString(R.string.share_a_facebook_message);
        sharingOptions.showFacebook = true;
        sharingOptions.sportType = intValue2;
        sharingOptions.showTwitter = true;
        sharingOptions.showLink = false;
        // The service and the activity receive the same SharingInfo object.
        context.startService(SharingService.createIntent(context, sharingInfo));
        final Intent intent = new Intent(context, SharingActivity.class);
        intent.putExtra("sharingInfo", sharingInfo);
        intent.putExtra("sharingOptions", sharingOptions);
        context.startActivity(intent);
    }
}
