/*
 * Contract a CRM provider implements so CrmManager can forward the user id, attributes and events
 * to it; init receives the Application for setup.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface CrmTracker {

    void init(Application application);

    void setAttributes(@NonNull Map<String, Object> attributes);

    void setUserId(String userId);

    void trackEvent(Activity activity, @NonNull String action, @Nullable Map<String, Object> params);

}
