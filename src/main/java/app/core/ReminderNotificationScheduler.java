/*
 * Builds a broadcast intent to the notification receiver and registers it as a daily repeating
 * alarm. Calls must go in order: setNotificationContent creates the shared notificationIntent with
 * title, subtitle, icon and tap target; setStartAction and setHistoryAction then add the first and
 * second action button extras; scheduleRepeating hands the intent to AlarmManager and clears it.
 * The MIME type tells one reminder's alarm from another, since every pending intent uses request
 * code 0. cancelNotification rebuilds an intent with that type to find and cancel the alarm.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.common.notification.NotificationReceiver;
import com.dradatro.android.heartrate.pro.R;

public final class ReminderNotificationScheduler {
    private AlarmManager alarmManager;
    private Context context;
    public Intent notificationIntent;

    public ReminderNotificationScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService("alarm");
    }

    /**
     * Replaces any intent being built, so extras from earlier action calls are lost. The tap
     * target is stored as a class name plus a bundle, for the receiver to rebuild.
     */
    public final void setNotificationContent(Class<?> cls, Bundle bundle, String type) {
        String title = context.getString(R.string.settings_notification_dialog_title);
        String subtitle = context.getString(R.string.settings_notification_dialog_msg);
        notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra("com.dradatro.android.common.notification.Title", title);
        notificationIntent.putExtra("com.dradatro.android.common.notification.Subtitle", subtitle);
        notificationIntent.putExtra("com.dradatro.android.common.notification.SmallIconId", R.drawable.ic_stat_notification);
        notificationIntent.putExtra("com.dradatro.android.common.notification.ContentIntentClassName", cls.getName());
        notificationIntent.putExtra("com.dradatro.android.common.notification.ContentIntentBundle", bundle);
        notificationIntent.setType(type);
    }

    public final void setStartAction(Class<?> cls, Bundle bundle) {
        String actionTitle = context.getString(R.string.settings_notification_dialog_action_start);
        // Without prior content the extras are not added and only a log line is written.
        if (notificationIntent != null) {
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IconId", R.drawable.notification_measure);
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action1Title", actionTitle);
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IntentClassName", cls.getName());
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action1IntentBundle", bundle);
            return;
        }
        LogUtil.logWithCaller(this, "init() has not been called before!");
    }

    public final void setHistoryAction(Class<?> cls, Bundle bundle) {
        String actionTitle = context.getString(R.string.settings_notification_dialog_action_history);
        if (notificationIntent != null) {
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IconId", R.drawable.notification_history);
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action2Title", actionTitle);
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IntentClassName", cls.getName());
            notificationIntent.putExtra("com.dradatro.android.common.notification.Action2IntentBundle", bundle);
            return;
        }
        LogUtil.logWithCaller(this, "init() has not been called before!");
    }

    /**
     * Repeats once a day. The intent is cleared afterwards, so the next schedule needs
     * setNotificationContent again.
     */
    public final void scheduleRepeating(long triggerAtMillis) {
        if (notificationIntent != null) {
            // The alarm first fires at triggerAtMillis in wall-clock time and then once every day;
            // with RTC it does not wake a sleeping device.
            this.alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 0, notificationIntent, 134217730));
            notificationIntent = null;
            return;
        }
        LogUtil.logWithCaller(this, "init() has not been called before!");
    }

    public final void cancelNotification(String type) {
        Context context = this.context;
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setType(type);
        // Pending intent matching ignores extras, so a bare intent with the same receiver and type
        // finds the scheduled alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 134217730);
        ((AlarmManager) context.getSystemService("alarm")).cancel(broadcast);
        // This leaves notificationIntent non-null afterwards, so later action setters add extras
        // to this bare intent instead of logging.
        if (notificationIntent == null) {
            notificationIntent = new Intent(this.context, NotificationReceiver.class);
        }
        notificationIntent.setType(type);
        broadcast = PendingIntent.getBroadcast(this.context, 0, notificationIntent, 134217730);
        this.alarmManager.cancel(broadcast);
    }
}
