/*
 * Forwards CRM tracking to the Pushwoosh SDK: init registers the device for push notifications,
 * and the other methods send the user id, tag attributes and in-app events. The pushManager field
 * doubles as the initialized flag, so every other method logs a warning and does nothing until
 * init has succeeded. The first trackEvent call also runs the SDK startup once.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;
import com.pushwoosh.inapp.InAppFacade;

import java.util.HashMap;
import java.util.Map;

public final class PushwooshCrmProvider implements CrmTracker {

    private PushManager pushManager;
    private Context context;

    /**
     * Set once the SDK startup call has succeeded.
     */
    private boolean started = false;

    @Override
    public final void init(final Application application) {

            // Repeated init calls are ignored, so registration happens only once.
            if (pushManager != null) {
                Logger.forTag("CrmPushwooshProvider").debug("Ignoring CrmPushwooshProvider.init() as it is already initialized");
                return;
            }


            if (application == null) {
                Logger.forTag("CrmPushwooshProvider").warning("Passed context is null! PushManager can not be not initialized!");
                return;
            }

            // Only the application context is kept, so the provider holds no activity.
            context = application.getApplicationContext();
            pushManager = PushManager.getInstance(context);
            PushManager.setMultiNotificationMode(context);
            pushManager.registerForPushNotifications();
    }

    @Override
    public final void setUserId(String userId) {
        if (pushManager == null) {
            Logger.forTag("CrmPushwooshProvider").warning("PushManager is not initialized! Setting user id for tracking failed...");
            return;
        }

        // A null or empty id counts as logged out, and the device's Pushwoosh hardware id is then
        // used as the user id.
        boolean isUserLoggedIn = !TextUtils.isEmpty(userId);
        if (isUserLoggedIn) {
            pushManager.setUserId(context, userId);
            Logger.forTag("CrmPushwooshProvider").info("User id for tracking is set to: " + userId);
        } else {
            Logger.forTag("CrmPushwooshProvider").info("User id for tracking is set to: <HWID> (not logged in)");
            final String HWID = PushManager.getPushwooshHWID(context);
            pushManager.setUserId(context, HWID);
        }
    }

    @Override
    public final void setAttributes(@NonNull final Map<String, Object> attributes) {
        if (pushManager == null) {
            Logger.forTag("CrmPushwooshProvider").warning("PushManager is not initialized! Sending attributes failed...");
            return;
        }

        // Sending is asynchronous: results reach only the log, through the callback, and
        // exceptions thrown while starting the send are caught and logged.
        try {
            PushManager.sendTags(context, attributes, new SendPushTagsCallBack() {
                @Override
                public void taskStarted() {
                }

                @Override
                public void onSentTagsSuccess(final Map<String, String> result) {
                    Logger.forTag("CrmPushwooshProvider").info("Attributes " + attributes.toString() + " sent successfully");
                }

                @Override
                public void onSentTagsError(final Exception exception) {
                    Logger.forTag("CrmPushwooshProvider").error(exception, "Attributes could not be sent! ");
                }
            });
        } catch (final Exception e) {
            Logger.forTag("CrmPushwooshProvider").error(e, "Exception while sending attributes! ");
        }
    }

    @Override
    public final void trackEvent(final Activity sourceActivity, @NonNull String action, Map<String, Object> data) {
        if (pushManager == null) {
            Logger.forTag("CrmPushwooshProvider").warning("PushManager is not initialized! Sending event with action '" + action + "' failed...");
            return;
        }

        // Startup runs on the first event; if it throws, started stays false and the next event
        // tries again, while this event is still posted.
        if(!started) {
            try {
                Logger.forTag("CrmPushwooshProvider").debug("Calling pushManager.onStartup(appContext)");
                pushManager.onStartup(context);
                started = true;
            } catch (Exception e) {
                Logger.forTag("CrmPushwooshProvider").warning("Couldn't initialize PushWoosh " + e);
            }
        }
        // A null data map is replaced with an empty one.
        InAppFacade.postEvent(sourceActivity, action, data != null ? data : new HashMap<String, Object>());
    }
}
