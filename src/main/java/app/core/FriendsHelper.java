/*
 * Static helpers for the friends screens: finding the first highlighted list item, computing a
 * pixel offset from the display metrics, posting a sticky friends-loaded event with friend and
 * open-request counts, and opening a friend's profile in the in-app web view with analytics
 * tracking. The methods keep no state of their own. Counts come from the friends content provider,
 * and the web view gets an access token from the session or from the device account.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dradatro.android.common.contentProvider.BaseContentProviderManager;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.ui.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class FriendsHelper {
    /**
     * Returns the index of the first item that is Highlightable and currently highlighted, or -1
     * when no item is, including for an empty list.
     */
    public static int indexOfFirstExpandable(List<ListItem> list) {
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) instanceof Highlightable && ((Highlightable)list.get(i)).getHighlighted()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns half of desiredX minus 56dp converted to pixels; at density 2.0, desiredX 400 gives
     * 200 - 112 = 88. The result can be negative and is truncated toward zero.
     */
    public static int computeOffset(final FragmentActivity context, final float desiredX) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final float offsetHalf = desiredX / 2f;
        final float judgeContentOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, metrics);
        return (int) (offsetHalf - judgeContentOffset);
    }

    public static void postFriendsLoaded(Context context, String networkToken, boolean success) {
        final FriendsLoadedEvent event = new FriendsLoadedEvent();

        final FriendsProviderManager contentProviderManager1 = FriendsProviderManager.getInstance(context);
        final BaseContentProviderManager.ContentProviderManagerOperation<Integer> oper1 = new CountFriendsOperation(contentProviderManager1, networkToken);
        oper1.execute();
        event.friendsCount = oper1.getResult();

        final FriendsProviderManager contentProviderManager2 = FriendsProviderManager.getInstance(context);
        final BaseContentProviderManager.ContentProviderManagerOperation<Integer> oper2 = new CountReceivedRequestsOperation(contentProviderManager2, networkToken);
        oper2.execute();
        event.openRequestsCount = oper2.getResult();

        event.success = success;
        // Posting the event as sticky keeps it, so subscribers that register later still receive
        // the latest counts.
        EventBus.getDefault().postSticky(event);
    }

    public static void openProfile(Context paramContext, FriendsUser paramFriendsUser, String uiType) {
        // Does nothing, without tracking, when the context or user is missing or the user has no
        // profile URL.
        if ((paramContext == null) || (paramFriendsUser == null) || (TextUtils.isEmpty(paramFriendsUser.profileUrl))) {
            return;
        }
        HashMap localHashMap = new HashMap();
        localHashMap.put("ui_type", uiType);
        // The shared analytics holder is created on first use.
        if (AnalyticsHolder.instance == null) {
            AnalyticsHolder.instance = new AnalyticsHolder();
        }
        AnalyticsHolder.instance.tracker.trackUsageInteraction(paramContext, "visit.profile_social", "social_friend_mgmt", localHashMap);
        // Appends in_app=true to the profile URL's query so the page knows it is opened inside the
        // app.
        String str = Uri.parse(paramFriendsUser.profileUrl).buildUpon().appendQueryParameter("in_app", "true").build().toString();
        WebViewActivity.IntentBuilder localIf = new WebViewActivity.IntentBuilder(paramContext);
        localIf.title = paramFriendsUser.getName();
        localIf.url = str;
        UserSession userSession = UserSession.getInstance();
        // fall back to the device account token when no session token is available
        localIf.accessToken = !TextUtils.isEmpty(userSession.accessToken.get())
                ? userSession.accessToken.get()
                : DeviceAccountHandler.getInstance(paramContext).getAuthToken();
        localIf.showLoadingAnimation = true;
        // The intent is built here from the builder's fields; the title and accessToken extras are
        // added only when they are set.
        Intent intent = new Intent(localIf.context, WebViewActivity.class);
        if (localIf.title != null) {
            intent.putExtra("title", localIf.title);
        }
        if (localIf.url == null) {
            throw new IllegalArgumentException("No URL passed");
        }
        intent.putExtra("url", localIf.url);
        if (localIf.accessToken != null) {
            intent.putExtra("accessToken", localIf.accessToken);
        }
        intent.putExtra("showLoadingAnimation", localIf.showLoadingAnimation);
        intent.putExtra("loadingDesc", localIf.loadingDesc);
        paramContext.startActivity(intent);
    }
}
