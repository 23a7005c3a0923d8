package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.heartrate.activities.HrDeepLinkingActivity;

import java.text.ParseException;
import java.util.Arrays;

/**
 * Hands the link an activity was started with to a DeepLinkEngine that calls the activity's
 * annotated methods. Methods without their own schemes accept both schemes and need no login.
 */
public final class DeepLinkRegistrar {

    private DeepLinkRegistrar() {
    }

    public static void register(HrDeepLinkingActivity activity, DeepLinkRouter2 router) {
        final DeepLinkEngine engine = new DeepLinkEngine(activity, activity, router);
        engine.schemes = Arrays.asList(DeepLinkScheme.PACKAGE, DeepLinkScheme.HTTPS);
        engine.defaultLoginType = DeepLinkLoginType.NOT_REQUIRED;
        try {
            engine.handle(activity.getIntent() != null ? activity.getIntent().getData() : null);
        } catch (ParseException e) {
            Logger.forTag("DeepLinkRegistrar").error(e, "malformed deep link");
            router.onUnhandled();
        }
    }
}
