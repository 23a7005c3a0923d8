/*
 * Builds the content of a SharingService notification on a NotificationCompat.Builder tinted with
 * the primary color. On API 16 and later, fields and actions go straight into the builder. On
 * older versions, a custom RemoteViews layout with a title, text, icon and two buttons is filled
 * instead. Callers set fields through notificationImpl, then call build(), which attaches the
 * layout in the older path, before creating the notification from builder.
 */
package app.core;

import android.app.PendingIntent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.dradatro.android.common.sharing.SharingService;

public final class SharingNotification {
    /**
     * Shared with both implementations, which are inner classes and write into this builder
     * directly.
     */
    public NotificationCompat.Builder builder;
    public NotificationImpl notificationImpl;

    public SharingNotification(final SharingService service) {
        builder = new NotificationCompat.Builder(service);
        builder.setColor(service.getResources().getColor(AppResources.color.primary));
        // The version check picks one implementation at construction, and it is kept for the
        // object's lifetime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationImpl = new CompatNotificationImpl();
        } else {
            notificationImpl = new RemoteViewsNotificationImpl(service);
        }
    }

    public interface NotificationImpl {
        public void setText(final String text);

        public void build();

        public void addAction(final int drawable, final String label, final PendingIntent intent);

        public void setContentIntent(final PendingIntent intent);

        public void setTitle(final String title);

        public void setIcon(final int drawable);
    }

    /**
     * Writes each field directly into the builder.
     */
    final class CompatNotificationImpl implements NotificationImpl {
        private CompatNotificationImpl() {
        }

        /**
         * The icon is ignored here, and no icon field of the builder is changed.
         */
        @Override
        public final void setIcon(final int icon) {
        }

        @Override
        public final void addAction(final int icon, final String title, final PendingIntent intent) {
            builder.addAction(icon, title, intent);
        }

        @Override
        public final void setTitle(final String title) {
            builder.setContentTitle(title);
        }

        @Override
        public final void setContentIntent(final PendingIntent intent) {
            builder.setContentIntent(intent);
        }

        @Override
        public final void setText(final String text) {
            builder.setContentText(text);
        }

        /**
         * Nothing to do, because every setter has already written into the builder.
         */
        @Override
        public final void build() {
        }
    }

    final class RemoteViewsNotificationImpl implements NotificationImpl {
        /**
         * Counts addAction calls and picks the next of the two button slots in the layout.
         */
        private int buttonIndex = 0;
        private int[] buttonIds = {
                AppResources.id.notification_button1,
                AppResources.id.notification_button2
        };
        private RemoteViews remoteViews;

        public RemoteViewsNotificationImpl(final SharingService service) {
            remoteViews = new RemoteViews(service.getPackageName(), AppResources.layout.notification);
        }

        @Override
        public final void setIcon(final int icon) {
            remoteViews.setImageViewResource(AppResources.id.notification_icon, icon);
        }

        @Override
        public final void addAction(final int icon, final String title, final PendingIntent intent) {
            if (buttonIndex < buttonIds.length) {
                remoteViews.setOnClickPendingIntent(buttonIds[buttonIndex], intent);
                remoteViews.setImageViewResource(buttonIds[buttonIndex], icon);
                remoteViews.setViewVisibility(buttonIds[buttonIndex], View.VISIBLE);
            }
            buttonIndex++;
        }

        @Override
        public final void setTitle(final String title) {
            remoteViews.setTextViewText(AppResources.id.notification_title, title);
            remoteViews.setViewVisibility(AppResources.id.notification_title, View.VISIBLE);
        }

        @Override
        public final void setContentIntent(final PendingIntent intent) {
            // The tap intent goes on the builder itself, because the layout has no slot for it.
            builder.setContentIntent(intent);
        }

        @Override
        public final void setText(final String text) {
            remoteViews.setTextViewText(AppResources.id.notification_text, text);
            remoteViews.setViewVisibility(AppResources.id.notification_text, View.VISIBLE);
        }

        /**
         * The filled layout reaches the notification only through this call.
         */
        @Override
        public final void build() {
            builder.setContent(remoteViews);
        }
    }
}
