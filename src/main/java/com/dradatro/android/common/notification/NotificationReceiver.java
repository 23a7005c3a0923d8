/*
 * Turns a broadcast whose extras describe a local notification into a posted system notification.
 * onReceive first forwards any broadcast intent embedded in the content bundle, then checks the
 * title, text and small icon, may swap the title and text for values from a provider, and builds
 * the notification with NotificationCompat. Two helpers do the repeated work: loadClassByName
 * resolves activity classes by name, and addAction attaches up to three action buttons from
 * numbered extra keys. Every notification is posted under one fixed tag and id, so a new one
 * replaces the one shown before.
 */
package com.dradatro.android.common.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import app.core.AppConfig2;
import app.core.AppResources;
import app.core.CredentialsProvider;
import app.core.LoginCredentials;
import core.Logger;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // The extras are used without a null check, and primitive reads give 0 or false for absent
        // keys, so a missing small icon id reads as 0 and is rejected below.
        Bundle extras = intent.getExtras();
        String title = extras.getString("com.dradatro.android.common.notification.Title");
        String text = extras.getString("com.dradatro.android.common.notification.Subtitle");
        long when = extras.getLong("com.dradatro.android.common.notification.When");
        int smallIconId = extras.getInt("com.dradatro.android.common.notification.SmallIconId");
        int largeIconId = extras.getInt("com.dradatro.android.common.notification.LargeIconId");
        String contentIntentClassName = extras.getString("com.dradatro.android.common.notification.ContentIntentClassName");
        boolean vibrate = extras.getBoolean("com.dradatro.android.common.notification.Vibrate");
        boolean playSound = extras.getBoolean("com.dradatro.android.common.notification.PlaySound");
        boolean bigText = extras.getBoolean("com.dradatro.android.common.notification.BigText");
        boolean replaceNotificationData = extras.getBoolean("com.dradatro.android.common.notification.updateNotificationDataOnAppearing");
        Bundle extraBundleToBeForwarded = extras.getBundle("com.dradatro.android.common.notification.ContentIntentBundle");
        // The embedded broadcast is sent before any validation, so it goes out even when the
        // notification itself is later rejected for a missing title, text, icon or class.
        if (extraBundleToBeForwarded != null) {
            Intent broadcast = (Intent) extraBundleToBeForwarded.getParcelable("com.dradatro.android.common.notification.BroadcastIntent");
            if (broadcast != null) {
                // An absent flag defaults to true, so a bundle carrying only the intent is
                // broadcast with no receiver permission.
                if (extraBundleToBeForwarded.getBoolean("com.dradatro.android.common.notification.BroadcastSendInsecure", true)) {
                    context.sendBroadcast(broadcast);
                } else {
                    PackageManager packageManager = context.getPackageManager();
                    String permission = extraBundleToBeForwarded.getString("com.dradatro.android.common.notification.BroadcastPermission");
                    String permissionPackage = extraBundleToBeForwarded.getString("com.dradatro.android.common.notification.BroadcastPermissionPackage");
                    // With the flag false but either permission string missing, the intent is
                    // still broadcast with no permission.
                    if (permission != null && permissionPackage != null) {
                        // Only sent if the permission package actually holds the permission
                        if (packageManager.checkPermission(permission, permissionPackage) == 0) {
                            context.sendBroadcast(broadcast, permission);
                        }
                    } else {
                        context.sendBroadcast(broadcast);
                    }
                }
                // The same bundle is read again by key and attached to the content intent below,
                // so removing the intent here keeps it out of what the activity receives.
                extraBundleToBeForwarded.remove("com.dradatro.android.common.notification.BroadcastIntent");
            }
        }
        // The checks run in the order title, text, small icon; the first one that fails is logged
        // and nothing is posted.
        if (title == null || title.length() <= 0) {
            Logger.forTag("NotificationReceiver").log("Cannot construct notification without title.");
            return;
        }
        if (text == null || text.length() <= 0) {
            Logger.forTag("NotificationReceiver").log("Cannot construct notification without text.");
            return;
        }
        if (smallIconId <= 0) {
            Logger.forTag("NotificationReceiver").log("Cannot construct notification without small icon.");
            return;
        }
        // If there is no provider, the original title and text are kept; if the provider returns
        // null, nothing is posted.
        if (replaceNotificationData) {
            CredentialsProvider info = AppConfig2.getInstance().projectConfiguration.getNotificationManager();
            if (info != null) {
                new LoginCredentials(title, text);
                LoginCredentials fetchedInfo = info.getCredentials();
                if (fetchedInfo == null) {
                    return;
                }
                // The shown title and text are taken from the two fields of the returned object.
                title = fetchedInfo.username;
                text = fetchedInfo.password;
            }
        }
        // A null or unknown class name yields null here and stops the notification.
        Class contentIntentClass = loadClassByName(contentIntentClassName);
        if (contentIntentClass == null) {
            Logger.forTag("NotificationReceiver").log("Cannot construct notification without content intent class.");
            return;
        }
        Intent contentIntent = new Intent(context, contentIntentClass);
        contentIntent.putExtra("com.dradatro.android.common.notification.Bundle", extras.getBundle("com.dradatro.android.common.notification.ContentIntentBundle"));
        contentIntent.putExtra("local_notification", true);
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance of the activity
        // through onNewIntent instead of stacking a new one.
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT; the request code is random in 0 to 9999,
        // e.g. Math.random() of 0.42 gives 4200, so PendingIntents from separate notifications
        // usually stay distinct.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(context, (int) (Math.random() * 10000.0d), contentIntent, 134217728);
        Bitmap largeIcon = null;
        // A resource id of 0 means no large icon.
        if (largeIconId != 0) {
            Drawable drawable = context.getResources().getDrawable(largeIconId);
            if (drawable instanceof BitmapDrawable) {
                largeIcon = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables that are not bitmaps are drawn into an ARGB bitmap at their intrinsic
                // size, e.g. a 48 by 48 drawable gives a 48 by 48 bitmap with bounds set to fill
                // it.
                largeIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(largeIcon);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setColor(context.getResources().getColor(AppResources.color.primary));
        builder.setContentTitle(title);
        builder.setContentText(text);
        // BigTextStyle repeats the text so the expanded view shows all of it instead of one
        // truncated line.
        if (bigText) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }
        builder.setContentIntent(contentPendingIntent);
        builder.setSmallIcon(smallIconId);
        builder.setWhen(when);
        builder.setAutoCancel(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // The three slots use keys numbered 1 to 3, and a slot lacking any required value is
        // skipped, so zero to three buttons appear.
        addAction(builder, context, extras, "com.dradatro.android.common.notification.Action1IconId", "com.dradatro.android.common.notification.Action1Title", "com.dradatro.android.common.notification.Action1IntentClassName", "com.dradatro.android.common.notification.Action1IntentBundle");
        addAction(builder, context, extras, "com.dradatro.android.common.notification.Action2IconId", "com.dradatro.android.common.notification.Action2Title", "com.dradatro.android.common.notification.Action2IntentClassName", "com.dradatro.android.common.notification.Action2IntentBundle");
        addAction(builder, context, extras, "com.dradatro.android.common.notification.Action3IconId", "com.dradatro.android.common.notification.Action3Title", "com.dradatro.android.common.notification.Action3IntentClassName", "com.dradatro.android.common.notification.Action3IntentBundle");
        Notification notification = builder.build();
        // In the defaults field, 2 is DEFAULT_VIBRATE and 1 is DEFAULT_SOUND; with both enabled
        // the field gains 3.
        if (vibrate) {
            notification.defaults |= 2;
        }
        if (playSound) {
            notification.defaults |= 1;
        }
        // 16 is FLAG_AUTO_CANCEL; plain assignment replaces whatever flags build() set, leaving
        // only auto-cancel.
        notification.flags = 16;
        // A fixed tag and id of 786 mean each call replaces the notification posted by the
        // previous one.
        notificationManager.notify("dradatroNotification", 786, notification);
    }

    /**
     * Reads one action slot's icon, title and class name from the extras and adds a button only
     * when the icon id is positive, the class name is non-null, the title is non-empty and the
     * class loads; it returns whether a button was added.
     */
    @TargetApi(16)
    private static boolean addAction(NotificationCompat.Builder builder, Context context, Bundle extras, String actionIconIdKey, String actionTitleKey, String actionIntentClassNameKey, String actionIntentBundleKey) {
        int actionIconId = extras.getInt(actionIconIdKey);
        String actionTitle = extras.getString(actionTitleKey);
        String actionIntentClassName = extras.getString(actionIntentClassNameKey);
        if (actionIconId <= 0 || actionIntentClassName == null || actionTitle == null || actionTitle.length() <= 0) {
            return false;
        }
        Class actionIntentClass = loadClassByName(actionIntentClassName);
        if (actionIntentClass == null) {
            return false;
        }
        Intent actionIntent = new Intent(context, actionIntentClass);
        Bundle extraBundleToBeForwarded = extras.getBundle(actionIntentBundleKey);
        if (extraBundleToBeForwarded != null) {
            // The forwarded bundle is copied, so the action intent carries its own Bundle instance
            // and not the one held in the extras.
            Bundle bundle = new Bundle(extraBundleToBeForwarded);
            bundle.keySet();
            actionIntent.putExtra("com.dradatro.android.common.notification.Bundle", bundle);
        }
        // The tag and id match the values used in notify, so the launched activity can find the
        // posted notification, e.g. to cancel it.
        actionIntent.putExtra("com.dradatro.android.common.notification.NotificationTag", "dradatroNotification");
        actionIntent.putExtra("com.dradatro.android.common.notification.NotificationId", 786);
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each action draws its own random request code in 1 to 10000, one higher than the content
        // intent's range.
        builder.addAction(actionIconId, actionTitle, PendingIntent.getActivity(context, ((int) (Math.random() * 10000.0d)) + 1, actionIntent, 134217728));
        return true;
    }

    /**
     * Returns null for a null name or for a class that cannot be found; only the second case is
     * logged, with the method name taken from a fresh stack trace, here loadClassByName.
     */
    private static Class<?> loadClassByName(String className) {
        Class cls = null;
        if (className != null) {
            try {
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Logger.forTag("NotificationReceiver").error(e, new Exception().getStackTrace()[0].getMethodName());
            }
        }
        return cls;
    }
}
