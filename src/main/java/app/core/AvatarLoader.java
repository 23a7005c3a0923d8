/*
 * Picks the image source from the shared UserSession. A non-empty avatar URL is loaded as a
 * String; otherwise a drawable id is chosen by gender and loaded as an Integer. Both paths use the
 * same circle transform into the given view.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows the logged-in user's avatar as a circle; without one, the placeholder for the user's
 * gender.
 */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    public static void load(Activity activity, ImageView imageView) {
        final UserSession session = UserSession.getInstance();
        final String avatarUrl = session.avatarUrl.get();
        final ImageRequestManager requestManager = ImageLoader.with(activity);
        if (!TextUtils.isEmpty(avatarUrl)) {
            requestManager.as(String.class).load(avatarUrl)
                    .transform(new CircleImageTransformation(activity)).into(imageView);
        } else {
            // Only "f", in any letter case, picks the female drawable; any other value, null
            // included, picks the male one.
            final int placeholder = "f".equalsIgnoreCase(session.gender.get())
                    ? R.drawable.img_user_female : R.drawable.img_user_male;
            requestManager.as(Integer.class).load(placeholder)
                    .transform(new CircleImageTransformation(activity)).into(imageView);
        }
    }
}
