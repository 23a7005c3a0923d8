/*
 * Runs the sharing panel shown after a heart-rate measurement: it uploads the finished session to
 * the Dradatro server, posts it to Facebook, Twitter and Google+, sends it by mail or another app,
 * and handles the Facebook and Twitter logins. Data-binding Commands are the entry points; most
 * first take over the Activity of the clicked View, check the session state held in sessionModel,
 * and then start a request or a login flow. Network callbacks report back through showInProgress
 * and setBooleanObservableUI, which post view and observable changes to the UI thread.
 * setSessionModel must be called before initUI, the upload methods or any command that reads
 * sessionModel. A Facebook, Twitter or Google+ share needs a server session id of at least 1,
 * which doDradatroUpload stores after a successful upload.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.user.BodyMeasurements;
import at.dradatro.server.comm.resources.data.user.MeasureGroup;

import com.aarki.a_2;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.common.twitter.TwitterClient;
import com.dradatro.android.common.twitter.TwitterDialogListener;
import com.dradatro.android.common.ui.layout.ConfirmDialog;
import com.dradatro.android.common.ui.layout.DialogClickListener;
import com.dradatro.android.common.ui.layout.DialogHelper;
import com.dradatro.android.common.util.EmailIntentBuilder;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.binding.ObservableProperty;
import com.dradatro.android.common.util.network.FileUtil;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.HrLoginSelectionActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HeartRateSessionProvider;
import com.dradatro.android.heartrate.provider.MeasurementTypeMapper;
import com.dradatro.android.heartrate.tracking.HeartRateStatusListener;
import com.dradatro.android.heartrate.util.ShareTextFormatter;
import com.dradatro.android.heartrate.webservice.HeartRateRequestFactory;
import com.dradatro.android.heartrate.webservice.UploadCallback;
import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.ApiRequest;
import com.dradatro.android.webservice.callback.ApiCallback;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;
import gueei.binding.observables.BooleanObservable;

import java.util.List;

import twitter4j.TwitterException;

/**
 * Keeps per-screen sharing state across Activity changes. Callbacks read the activity field at the
 * moment they fire, not at the moment their request started, so a late response acts on whichever
 * Activity last invoked a command.
 */
public class SocialSharingViewModel
{
    /**
     * Property name that autoShareFb is created with, using true as its initial value;
     * AUTO_SHARE_TWITTER does the same for autoShareTwitter.
     */
    public static final String        AUTO_SHARE_FB                         = "autoShareFb";
    public static final String        AUTO_SHARE_TWITTER                    = "autoShareTwitter";
    /**
     * Passed with TWITTER_KEY_SECRET to the TwitterClient constructor; every Twitter login, logout
     * and status update in this class goes through that client.
     */
    public static final String        TWITTER_KEY_CONSUMER                  = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String        TWITTER_KEY_SECRET                    = "YOUR_TWITTER_CONSUMER_SECRET";
    private static final int          INTENT_CODE_NOTHING                   = 4;

    /**
     * Activity used for toasts, dialogs, resource strings, findViewById and runOnUiThread. Most
     * commands replace it with the clicked View's Activity, so it can change between the start of
     * a request and its callback.
     */
    Activity                          activity;

    /**
     * Are we recently told to start a manual activity an started it?
     */
    boolean                           isManualActivityStart                 = false;
    /**
     * Label for the Twitter connect button. It does not track the client by itself; the code
     * recomputes it with getTwitterButtonString after logout and after a completed authorization
     * dialog.
     */
    public final Observable<String>   twitterButtonString;
    /**
     * Label for the Facebook connect button, recomputed after a successful Facebook login and
     * after loginLogoutFb clears the stored token.
     */
    public final Observable<String>   facebookButtonString;
    /**
     * Starts false. It is set true by initUI for an online session and after an upload that
     * returns a server id of at least 1, and false by initUI for a stored session that is not
     * online yet.
     */
    public BooleanObservable          isContainerVisible;
    /**
     * The three upload flags start true, are set false while the matching upload or post runs, and
     * are set true again on errors; the Dradatro flag is also restored on every successful upload
     * response.
     */
    public BooleanObservable          isDradatroUploadEnabled;
    public BooleanObservable          isFbUploadEnabled;
    public BooleanObservable          isTwitterUploadEnabled;
    /**
     * Measurement being shared, set through setSessionModel. Only uploadAndShare checks it for
     * null; every other reader assumes it is set.
     */
    HrMeasurementViewModel            sessionModel;
    TwitterClient                     twitter;
    /**
     * Read only when doDradatroUpload runs with forceSharing false; onFbAutoShareCheckBoxClicked
     * writes it from the checkbox.
     */
    public final ObservableProperty<Boolean> autoShareFb;

    public final ObservableProperty<Boolean> autoShareTwitter;

    /**
     * Recomputed by DependentObservable when the user's loginType changes. Its value comes from
     * isFacebookLogin(), not from the presence of an access token, so it can differ from the
     * Facebook button label.
     */
    public DependentObservable<Boolean>      isFacebookLoggedIn;

    /**
     * Set once in the constructor and not refreshed anywhere in this class.
     */
    public BooleanObservable          isGooglePlusAvailable;

    /**
     * Manual retry of the server upload. It acts only while the session is not yet online and
     * passes forceUpdate true, so uploadDradatro skips its already-online shortcut and calls
     * doDradatroUpload with forceSharing false and both networks flagged; the auto-share toggles
     * and logins then decide what gets posted.
     */
    public Command                    commandRtUpload                       = new Command()
                                                                            {

                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    // The View's Context replaces the stored activity
                                                                                    // only when it is an Activity; any other View, or a
                                                                                    // null one, keeps the previous activity in use.
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    // isOnline true means the server already holds the
                                                                                    // session, so the command does nothing.
                                                                                    if (!sessionModel.isOnline.get())
                                                                                    {
                                                                                        uploadDradatro(true);
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Posts the session to Facebook. Without a server id below 1 it shows a toast and resets the
     * Facebook indicator to OUTSTANDING. With a valid Facebook session it posts at once if
     * publish_actions is granted, or requests that permission and posts when the grant succeeds; a
     * failed or cancelled grant does nothing. Without a valid session it calls loginLogoutFb,
     * which logs out if a token is stored and otherwise starts authorization, and no post follows
     * in that path.
     */
    public Command                    shareOnFacebook                       = new Command()
                                                                            {

                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    // The request built by startFacebookPosting names
                                                                                    // the server session, so nothing can be posted
                                                                                    // before an upload has stored a server id.
                                                                                    if (sessionModel.serverSessionId.get() < 1)
                                                                                    {
                                                                                        toastHandler.sendEmptyMessage(R.string.uploadsession_share_tw_error_tiny);
                                                                                        showInProgress(activity, SharingTool.FACEBOOK, SharingState.OUTSTANDING);
                                                                                    }
                                                                                    else if (FacebookHelper.isSessionValid(activity))
                                                                                    {
                                                                                        if (FacebookHelper.hasPermission("publish_actions"))
                                                                                        {
                                                                                            // args is passed on unchanged; when args[0] is a
                                                                                            // Boolean, startFacebookPosting forwards it to the
                                                                                            // share tracking call. uploadAndShare and
                                                                                            // doDradatroUpload pass true.
                                                                                            startFacebookPosting(args);
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            FacebookLoginListener listener = new FacebookLoginListener()
                                                                                            {

                                                                                                @Override
                                                                                                public void onLoginSucceeded(String accessToken, long expirationTime)
                                                                                                {
                                                                                                    startFacebookPosting(args);
                                                                                                }

                                                                                                @Override
                                                                                                public void onLoginFailed(boolean userCancelled, Exception error)
                                                                                                {
                                                                                                }
                                                                                            };
                                                                                            // The listener captures args, so a post started
                                                                                            // after a granted permission is tracked the same way
                                                                                            // as a direct post.
                                                                                            FacebookHelper.requestPermission(activity, "publish_actions", listener);
                                                                                        }
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        loginLogoutFb();
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Posts the session to Twitter. It checks the network first and shows an error dialog when
     * offline. A logged-in client disables the button, shows progress and calls postOnTwitter.
     * Otherwise it installs twitterSharingDialogListener and starts authorization, and that
     * listener posts once the dialog completes. The server id check happens later, on
     * postOnTwitter's worker thread.
     */
    public Command                    shareOnTwitter                        = new Command()
                                                                            {

                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    // Unlike the other commands, this one reads the
                                                                                    // device network state directly instead of relying
                                                                                    // on the upload state stored in sessionModel.
                                                                                    ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                                                                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                                                                                    // No active network, a network that is neither
                                                                                    // connected nor connecting, or a roaming network all
                                                                                    // count as offline. Example: a connected roaming
                                                                                    // phone still gets the network error dialog.
                                                                                    boolean isOnline = netInfo != null && netInfo.isConnectedOrConnecting() && !netInfo.isRoaming();

                                                                                    if (!isOnline)
                                                                                    {
                                                                                        activity.runOnUiThread(new Runnable()
                                                                                        {
                                                                                            public void run()
                                                                                            {
                                                                                                DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_share_twitter_title, R.string.network_error));
                                                                                            }
                                                                                        });
                                                                                    }
                                                                                    else if (twitter.isLoggedIn() == true)
                                                                                    {
                                                                                        // The button is disabled and the indicator set to
                                                                                        // IN_PROGRESS before the worker thread starts; the
                                                                                        // thread resets the indicator to OUTSTANDING if the
                                                                                        // server id turns out to be missing.
                                                                                        setBooleanObservableUI(isTwitterUploadEnabled, false);
                                                                                        showInProgress(activity, SharingTool.TWITTER, SharingState.IN_PROGRESS);
                                                                                        new StringBuilder().append("Already logged in with twitter user ").append(twitter.getUserName());
                                                                                        AnalyticsTracker.debug();
                                                                                        postOnTwitter(activity, args);
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        // This command installs the sharing listener and
                                                                                        // twitterLoginLogout installs the login-only
                                                                                        // listener; the authorize result goes to whichever
                                                                                        // listener was set last.
                                                                                        twitter.setDialogListener(twitterSharingDialogListener);
                                                                                        twitter.authorize(activity);
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Receives the result of the authorize dialog started by shareOnTwitter. On completion it
     * refreshes the button label and posts with no args, so postOnTwitter tracks the share as
     * false. On error it logs a warning and shows the Twitter error dialog on the UI thread.
     */
    final TwitterDialogListener       twitterSharingDialogListener          = new TwitterDialogListener()
                                                                            {

                                                                                @Override
                                                                                public void onComplete(String values)
                                                                                {
                                                                                    twitterButtonString.set(getTwitterButtonString(activity));
                                                                                    String userNname = twitter.getUserName();
                                                                                    userNname = userNname.equals("") ? "No Name" : userNname;
                                                                                    new StringBuilder().append("Connected to Twitter as ").append(userNname).append(". ").append(values);
                                                                                    AnalyticsTracker.debug();

                                                                                    // logged in via dialog
                                                                                    postOnTwitter(twitter.getContext());
                                                                                }

                                                                                @Override
                                                                                public void onError(String error)
                                                                                {
                                                                                    AnalyticsTracker.warn();
                                                                                    activity.runOnUiThread(new Runnable()
                                                                                    {

                                                                                        @Override
                                                                                        public void run()
                                                                                        {
                                                                                            showTwitterError(activity);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            };
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this view model. msg.what carries a string resource id, which lets
     * postOnTwitter's worker thread raise a toast on that thread.
     */
    final Handler                     toastHandler                          = new Handler()
                                                                            {
                                                                                public void handleMessage(Message msg)
                                                                                {
                                                                                    Toast.makeText(activity, msg.what, Toast.LENGTH_LONG).show();
                                                                                }
                                                                            };

    /**
     * Shares the session text by mail through EmailIntentBuilder. It needs only a local session
     * id, not a server upload, so it also works for sessions that were never uploaded.
     */
    public Command                    shareByMail                           = new Command()
                                                                            {
                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    // Any internal id of 0 or less is rejected here,
                                                                                    // while uploadDradatro rejects only -1.
                                                                                    if (sessionModel.internalSessionId.get() <= 0)
                                                                                    {
                                                                                        Toast.makeText(activity, R.string.app_internal_error, Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        // getHeartRateRanges is read as at least two
                                                                                        // entries; fewer would throw
                                                                                        // ArrayIndexOutOfBoundsException. The text formatter
                                                                                        // gets ranges[0] then ranges[1], while the social
                                                                                        // post requests get them as ranges[1], ranges[0].
                                                                                        int[] ranges = HeartRateSessionProvider.getInstance(activity).getHeartRateRanges();
                                                                                        String subject = activity.getString(R.string.hr_mail_subject);
                                                                                        String body = ShareTextFormatter.formatSessionText(activity, activity.getString(R.string.hr_mail_body), sessionModel,
                                                                                                ranges[0], ranges[1]);
                                                                                        String chooserTitle = activity.getString(R.string.uploadsession_share_mail);
                                                                                        EmailIntentBuilder mailBuilder = new EmailIntentBuilder(activity);
                                                                                        mailBuilder.setChooserTitle(chooserTitle);
                                                                                        mailBuilder.setBody(body);
                                                                                        mailBuilder.setSubject(subject);
                                                                                        mailBuilder.build().send();

                                                                                        ApplicationStatus.getInstance().getProjectConfiguration();
                                                                                        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();

                                                                                        // isManualActivityStart picks the manual tracking
                                                                                        // variant; it is read at this point, so
                                                                                        // setManualActivityStart must run before the share
                                                                                        // to affect it.
                                                                                        if (isManualActivityStart)
                                                                                        {
                                                                                            HeartRateStatusListener.trackManualTextShare();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            HeartRateStatusListener.trackTextShare();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Same subject and text as shareByMail, but sent as a plain-text ACTION_SEND through a chooser
     * so the user can pick any app that accepts text.
     */
    public Command                    shareOther                            = new Command()
                                                                            {

                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    if (sessionModel.internalSessionId.get() <= 0)
                                                                                    {
                                                                                        Toast.makeText(activity, R.string.app_internal_error, Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        int[] ranges = HeartRateSessionProvider.getInstance(activity).getHeartRateRanges();
                                                                                        String title = activity.getString(R.string.hr_mail_subject);
                                                                                        String message = ShareTextFormatter.formatSessionText(activity, activity.getString(R.string.hr_mail_body), sessionModel,
                                                                                                ranges[0], ranges[1]);

                                                                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                                                                        sendIntent.setType("text/plain");
                                                                                        // With this flag the chosen app's activity is
                                                                                        // cleared from the task when the task is reset, so
                                                                                        // returning to the app from the launcher comes back
                                                                                        // to this screen instead of the share target.
                                                                                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                                                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                                                                                        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                                                                                        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.choose_app)));

                                                                                        ApplicationStatus.getInstance().getProjectConfiguration();
                                                                                        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();

                                                                                        if (isManualActivityStart)
                                                                                        {
                                                                                            HeartRateStatusListener.trackManualTextShare();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            HeartRateStatusListener.trackTextShare();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Shares to Google+. Like Facebook, it needs a server id of at least 1. It then asks the
     * server for post content through ApiClient.shareOnGooglePlus. A SocialMediaPostResponse's
     * message and URL are passed on, and the indicator stays IN_PROGRESS; in this class only
     * onActivityResultGplus moves it to SHARED. On error a dialog is shown and the indicator falls
     * back according to isSharedGooglePlus.
     */
    public Command                    shareByGooglePlus                     = new Command()
                                                                            {
                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    // if we couldn't upload yet
                                                                                    if (sessionModel.serverSessionId.get() < 1)
                                                                                    {
                                                                                        toastHandler.sendEmptyMessage(R.string.uploadsession_share_tw_error_tiny);
                                                                                        showInProgress(activity, SharingTool.GPLUS, SharingState.OUTSTANDING);
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        showInProgress(activity, SharingTool.GPLUS, SharingState.IN_PROGRESS);
                                                                                        int[] ranges = HeartRateSessionProvider.getInstance(activity).getHeartRateRanges();
                                                                                        // The request carries the server id, an empty text,
                                                                                        // the last BPM value, the mapped measurement type id
                                                                                        // and the ranges in swapped order, the same as the
                                                                                        // Facebook and Twitter requests.
                                                                                        ApiRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse> request = FileUtil.createSocialMediaPostRequest(
                                                                                                sessionModel.serverSessionId.get().intValue(), "", sessionModel.oLastSessionBpmValue.get(), MeasurementTypeMapper.getTypeId(sessionModel.oLastSessionType.get()),
                                                                                                ranges[1], ranges[0]);
                                                                                        ApiClient.shareOnGooglePlus(request, new ApiCallback()
                                                                                        {

                                                                                            @Override
                                                                                            public void onSuccess(int statusCode, Object data)
                                                                                            {
                                                                                                // A response of any other type is ignored, which
                                                                                                // leaves the indicator at IN_PROGRESS.
                                                                                                if (data instanceof SocialMediaPostResponse)
                                                                                                {
                                                                                                    a_2.a(activity, ((SocialMediaPostResponse)data).getMessage(), ((SocialMediaPostResponse)data).getUrl());
                                                                                                }
                                                                                            }

                                                                                            @Override
                                                                                            public void onError(final int status, Exception e, String errorMessage)
                                                                                            {
                                                                                                activity.runOnUiThread(new Runnable()
                                                                                                {

                                                                                                    @Override
                                                                                                    public void run()
                                                                                                    {
                                                                                                        switch (status)
                                                                                                        {
                                                                                                        // Status -500 selects the network_error text and
                                                                                                        // every other status selects network_error_server.
                                                                                                        case -500:
                                                                                                            DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_share_gplus_title, R.string.network_error));
                                                                                                            break;

                                                                                                        default:
                                                                                                            DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_share_gplus_title, R.string.network_error_server));
                                                                                                        }
                                                                                                    }
                                                                                                });

                                                                                                // An earlier successful Google+ share keeps the
                                                                                                // indicator at SHARED despite this failure;
                                                                                                // otherwise it returns to OUTSTANDING.
                                                                                                SharingState state = (sessionModel.isSharedGooglePlus.get()) ? SharingState.SHARED
                                                                                                        : SharingState.OUTSTANDING;
                                                                                                showInProgress(activity, SharingTool.GPLUS, state);
                                                                                                AnalyticsTracker.error();
                                                                                            }
                                                                                        });

                                                                                        ApplicationStatus.getInstance().getProjectConfiguration();
                                                                                        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
                                                                                        // Tracking runs as soon as the request is handed to
                                                                                        // ApiClient, before any answer arrives, so failed
                                                                                        // attempts are counted as well.
                                                                                        if (isManualActivityStart)
                                                                                        {
                                                                                            HeartRateStatusListener.trackManualGooglePlusShare();
                                                                                        }
                                                                                        else
                                                                                        {
                                                                                            HeartRateStatusListener.trackGooglePlusShare();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Toggles the Twitter connection. A logged-in client is logged out and the label is updated at
     * once. Otherwise authorization starts with twitterLoginDialogListener, which only refreshes
     * the label and posts nothing.
     */
    public Command                    twitterLoginLogout                    = new Command()
                                                                            {

                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    if (view != null && view.getContext() != null && view.getContext() instanceof Activity)
                                                                                    {
                                                                                        activity = (Activity)view.getContext();
                                                                                    }

                                                                                    if (twitter.isLoggedIn() == true)
                                                                                    {
                                                                                        twitter.logout();
                                                                                        twitterButtonString.set(getTwitterButtonString(activity));
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                        twitter.setDialogListener(twitterLoginDialogListener);
                                                                                        twitter.authorize(activity);
                                                                                    }
                                                                                }
                                                                            };

    /**
     * Login-only result handler. Unlike the sharing listener, it updates the label on the UI
     * thread and reports failure with a toast instead of a dialog.
     */
    final TwitterDialogListener       twitterLoginDialogListener            = new TwitterDialogListener()
                                                                            {

                                                                                @Override
                                                                                public void onComplete(String values)
                                                                                {
                                                                                    activity.runOnUiThread(new Runnable()
                                                                                    {

                                                                                        @Override
                                                                                        public void run()
                                                                                        {
                                                                                            twitterButtonString.set(getTwitterButtonString(activity));
                                                                                        }
                                                                                    });
                                                                                }

                                                                                @Override
                                                                                public void onError(String error)
                                                                                {
                                                                                    AnalyticsTracker.warn();
                                                                                    // show login error
                                                                                    activity.runOnUiThread(new Runnable()
                                                                                    {
                                                                                        @Override
                                                                                        public void run()
                                                                                        {
                                                                                            Toast.makeText(activity, R.string.error_twitter_not_available, Toast.LENGTH_LONG).show();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            };

    /**
     * Does not take over the View's Activity, so loginLogoutFb works with whatever activity was
     * stored last.
     */
    public Command                    facebookLoginLogout                   = new Command()
                                                                            {
                                                                                @Override
                                                                                public void Invoke(View view, Object... args)
                                                                                {
                                                                                    loginLogoutFb();
                                                                                }
                                                                            };

    /**
     * Used by loginLogoutFb and passed to the Facebook error dialog for status -8. Success
     * refreshes the button label on the UI thread and starts no post; failure shows the
     * login-failed dialog.
     */
    final FacebookLoginListener facebookAuthorizeListener             = new FacebookLoginListener()
                                                                            {

                                                                                @Override
                                                                                public void onLoginSucceeded(String accessToken, long expirationTime)
                                                                                {
                                                                                    activity.runOnUiThread(new Runnable()
                                                                                    {
                                                                                        @Override
                                                                                        public void run()
                                                                                        {
                                                                                            facebookButtonString.set(getFacebookButtonString(activity));
                                                                                        }
                                                                                    });
                                                                                }

                                                                                @Override
                                                                                public void onLoginFailed(boolean userCancelled, Exception error)
                                                                                {
                                                                                    activity.runOnUiThread(new Runnable()
                                                                                    {
                                                                                        @Override
                                                                                        public void run()
                                                                                        {
                                                                                            DialogHelper.showLoginFailedDialog(activity);
                                                                                        }
                                                                                    });
                                                                                }
                                                                            };

    /**
     * Copies the CheckBox state into autoShareFb; a View of any other type leaves the setting as
     * it was. The value matters only when doDradatroUpload runs without forceSharing.
     */
    public Command                     onFbAutoShareCheckBoxClicked      = new Command()
                                                                             {
                                                                                 @Override
                                                                                 public void Invoke(View view, Object... args)
                                                                                 {
                                                                                     AnalyticsTracker.warn();
                                                                                     if (view instanceof CheckBox)
                                                                                     {
                                                                                         autoShareFb.set(((CheckBox)view).isChecked());
                                                                                     }
                                                                                 }
                                                                             };

    /**
     * Same as the Facebook checkbox command, but for autoShareTwitter; the new value is read at
     * the next upload that runs without forceSharing.
     */
    public Command                     onTwitterAutoShareCheckBoxClicked = new Command()
                                                                             {
                                                                                 @Override
                                                                                 public void Invoke(View view, Object... args)
                                                                                 {
                                                                                     AnalyticsTracker.warn();
                                                                                     if (view instanceof CheckBox)
                                                                                     {
                                                                                         autoShareTwitter.set(((CheckBox)view).isChecked());
                                                                                     }
                                                                                 }
                                                                             };

    /**
     * The Twitter client is built first because the Twitter label is computed from its login
     * state. The Facebook label and isFacebookLoggedIn read user settings through HrViewModel, so
     * that singleton must be ready before construction. The enabled flags start true and the
     * container starts hidden. sessionModel is not set here, so setSessionModel has to follow.
     */
    public SocialSharingViewModel(Activity activity)
    {
        this.activity = activity;
        twitter = new TwitterClient(activity, TWITTER_KEY_CONSUMER, TWITTER_KEY_SECRET);
        twitterButtonString = new Observable<String>(String.class, getTwitterButtonString(activity));
        facebookButtonString = new Observable<String>(String.class, getFacebookButtonString(activity));
        isContainerVisible = new BooleanObservable(false);
        isDradatroUploadEnabled = new BooleanObservable(true);
        isFbUploadEnabled = new BooleanObservable(true);
        isTwitterUploadEnabled = new BooleanObservable(true);
        autoShareFb = new ObservableProperty<Boolean>(Boolean.class, AUTO_SHARE_FB, true);
        autoShareTwitter = new ObservableProperty<Boolean>(Boolean.class, AUTO_SHARE_TWITTER, true);

        // Depends on the loginType observable; each change to it makes DependentObservable call
        // calculateValue again.
        this.isFacebookLoggedIn = new DependentObservable<Boolean>(Boolean.class,
                HrViewModel.getInstance().getSettingsViewModel().getUserSettings().loginType)
        {
            @Override
            public Boolean calculateValue(Object... args)
            {
                // The dependency values in args are ignored; the result is read fresh from the
                // user settings.
                return HrViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin();
            }
        };
        this.isGooglePlusAvailable = new BooleanObservable(a_2.a(activity));
    }

    public void setSessionModel(HrMeasurementViewModel sessionModel)
    {
        this.sessionModel = sessionModel;
    }

    /**
     * Restores the indicators for a session that already has a local id. An online session shows
     * the container, marks Dradatro SHARED and marks each network SHARED whose flag is set;
     * networks not shared yet keep their current view state instead of being reset. An offline
     * session hides the container.
     */
    public void initUI(Activity activity)
    {
        if (this.activity != null)
        {
            this.activity = activity;
        }
        // -1 marks a session without a local id, the same sentinel uploadDradatro checks; every
        // other id, including 0, goes on.
        if (sessionModel.internalSessionId.get() != -1)
        {
            boolean isOnline = sessionModel.isOnline.get();
            boolean isSharedFb = sessionModel.isSharedFB.get();
            boolean isSharedTwitter = sessionModel.isSharedTwitter.get();
            boolean isSharedGplus = sessionModel.isSharedGooglePlus.get();
            if (isOnline)
            {
                setBooleanObservableUI(isContainerVisible, true);
                showInProgress(this.activity, SharingTool.DRADATRO, SharingState.SHARED);
                if (isSharedFb)
                {
                    showInProgress(this.activity, SharingTool.FACEBOOK, SharingState.SHARED);
                }
                if (isSharedTwitter)
                {
                    showInProgress(this.activity, SharingTool.TWITTER, SharingState.SHARED);
                }
                if (isSharedGplus)
                {
                    showInProgress(this.activity, SharingTool.GPLUS, SharingState.SHARED);
                }
            }
            else
            {
                setBooleanObservableUI(isContainerVisible, false);
            }
        }
    }

    /**
     * Upload without forcing: an already-online session only has its Dradatro indicator set to
     * SHARED and sends no request.
     */
    public void uploadDradatro()
    {
        uploadDradatro(false);
    }

    /**
     * Chooses one of three outcomes. Internal id -1 means no stored session, so a toast appears
     * and the indicator goes to OUTSTANDING. An online session that is not forced gets SHARED
     * without a request. Anything else uploads with forceSharing false and both networks flagged.
     * Example: forceUpdate true on an online session still uploads again.
     */
    final void uploadDradatro(boolean forceUpdate)
    {
        if (sessionModel.internalSessionId.get() == -1)
        {
            Toast.makeText(activity, R.string.app_internal_error, Toast.LENGTH_SHORT).show();
            showInProgress(activity, SharingTool.DRADATRO, SharingState.OUTSTANDING);
        }
        else if (sessionModel.isOnline.get() && !forceUpdate)
        {
            showInProgress(activity, SharingTool.DRADATRO, SharingState.SHARED);
        }
        else
        {
            // upload the session to the server
            doDradatroUpload(false, true, true);
        }
    }

    /**
     * Runs only for an offline session with the general autoUpload setting on. Each network is
     * flagged only if it was not shared before, and forceSharing stays false so the toggles still
     * apply. Example: isSharedFB true and isSharedTwitter false lead to doDradatroUpload(false,
     * false, true).
     */
    public void autoUpload()
    {
        if (!sessionModel.isOnline.get() && HrViewModel.getInstance().getSettingsViewModel().getGeneralSettings().autoUpload.get())
        {
            // upload the session to the server
            doDradatroUpload(false, !sessionModel.isSharedFB.get(), !sessionModel.isSharedTwitter.get());
        }
    }

    /**
     * Explicit request to share everywhere. An online session posts to Facebook if it was not
     * shared there yet, and to Twitter only if the client is logged in and the session was not
     * shared there. An offline session uploads first with forceSharing true. A null sessionModel
     * does nothing.
     */
    public void uploadAndShare()
    {
        if (sessionModel != null)
        {
            boolean shareFb = sessionModel.isSharedFB.get();
            boolean shareTwitter = sessionModel.isSharedTwitter.get();

            if (sessionModel.isOnline.get())
            {
                // new View(activity) has the stored activity as its Context, so the commands
                // invoked with it keep using that same activity.
                View view = new View(activity);
                if (!shareFb)
                {
                    // true is passed as args[0] and ends up in the Facebook share tracking call.
                    shareOnFacebook.Invoke(view, true);
                }
                if (twitter != null && twitter.isLoggedIn() == true && !shareTwitter)
                {
                    shareOnTwitter.Invoke(view, true);
                }
            }
            else
            {
                // forceSharing true means the shares after the upload ignore the auto-share
                // toggles; only the two flags computed above decide.
                doDradatroUpload(true, !shareFb, !shareTwitter);
            }
        }
    }

    /**
     * Uploads every session the provider reports as pending (getSessionIdsForUpload), not only the
     * current one. The current session is then found in the response by matching a measure group's
     * date against oLastSessionTimeStamp. The first match wins. With no match, or a response that
     * is not BodyMeasurements, the Dradatro indicator falls back to OUTSTANDING.
     * forceSharing=true shares to every network whose flag is set, ignoring the auto-share
     * toggles. forceSharing=false also requires the toggle and a login. The shareFb/shareTwitter
     * flags let callers skip networks already shared.
     */
    private void doDradatroUpload(final boolean forceSharing, final boolean shareFb, final boolean shareTwitter)
    {
        // The button is disabled and the progress indicator shown before the request leaves, so
        // the button stays disabled while the upload runs.
        setBooleanObservableUI(isDradatroUploadEnabled, false);
        showInProgress(activity, SharingTool.DRADATRO, SharingState.IN_PROGRESS);
        // The pending id list goes to createUploadRequest without a check, so an empty list is
        // still sent as a request.
        List<Integer> list = HeartRateSessionProvider.getInstance(activity).getSessionIdsForUpload();
        // The user id from the settings is sent as a string. getContext, overridden at the end of
        // this callback, returns the activity that is current when UploadCallback asks for it.
        ApiClient.uploadBodyMeasurements(HeartRateRequestFactory.createUploadRequest(activity, list), String.valueOf(HrViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get()), new UploadCallback()
        {
            @Override
            public void onSuccess(int statusCode, Object data)
            {
                // super.onSuccess runs first, so any handling in UploadCallback happens before the
                // session model is updated below.
                super.onSuccess(statusCode, data);
                // Re-enabled for every successful response, including one that matches no session.
                setBooleanObservableUI(isDradatroUploadEnabled, true);

                if (data != null && data instanceof BodyMeasurements)
                {
                    boolean allOkay = false;
                    BodyMeasurements measurements = (BodyMeasurements)data;
                    long sessionRemoteId = 0;
                    long updatedAt = 0;

                    for (MeasureGroup measureGroup : measurements.getMeasureGroups())
                    {
                        if (measureGroup.getDate().equals(sessionModel.oLastSessionTimeStamp.get()))
                        {
                            allOkay = true;
                            sessionRemoteId = measureGroup.getId();
                            updatedAt = measureGroup.getUpdatedAt();
                            break;
                        }
                    }

                    if (allOkay)
                    {
                        // isOnline, serverSessionId and serverUpdatedTime are set together; the
                        // share commands read serverSessionId and initUI reads isOnline.
                        sessionModel.serverSessionId.set(sessionRemoteId);
                        sessionModel.isOnline.set(true);
                        sessionModel.serverUpdatedTime.set(updatedAt);
                        ApplicationStatus.getInstance().getProjectConfiguration();
                        ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
                        HeartRateStatusListener.trackDradatroUpload();
                        setBooleanObservableUI(isDradatroUploadEnabled, true);

                        // If the matched group has id 0 or less, the container stays hidden and
                        // the Dradatro indicator stays IN_PROGRESS, since neither branch below
                        // resets it.
                        if (sessionModel.serverSessionId.get() > 0)
                        {
                            setBooleanObservableUI(isContainerVisible, true);
                            AnalyticsTracker.info();
                            // The shares run through runOnUiThread because the share commands
                            // create Views, show dialogs and start authorization flows.
                            activity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // forceSharing ignores the toggles and the login state.
                                    // Twitter is invoked even when logged out, which opens its
                                    // authorization dialog, and Facebook without a valid session
                                    // goes to loginLogoutFb.
                                    if (forceSharing)
                                    {
                                        AnalyticsTracker.info();
                                        if (shareFb)
                                        {
                                            shareOnFacebook.Invoke(new View(activity), true);
                                        }
                                        if (shareTwitter)
                                        {
                                            shareOnTwitter.Invoke(new View(activity), true);
                                        }
                                    }
                                    else
                                    {
                                        // Without forceSharing, Facebook needs its toggle, a
                                        // stored access token and its flag, and Twitter needs its
                                        // toggle, a logged-in client and its flag. Example: both
                                        // toggles on, token stored, Twitter logged out and both
                                        // flags true means only Facebook is posted.
                                        if (autoShareFb.get()
                                                && HrViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken() && shareFb)
                                        {
                                            shareOnFacebook.Invoke(new View(activity), true);
                                            AnalyticsTracker.info();
                                        }
                                        if (autoShareTwitter.get() && twitter.isLoggedIn() == true && shareTwitter)
                                        {
                                            shareOnTwitter.Invoke(new View(activity), true);
                                            AnalyticsTracker.info();
                                        }
                                    }
                                }
                            });
                            // SHARED is set right after the shares are scheduled, without waiting
                            // for them to finish.
                            showInProgress(activity, SharingTool.DRADATRO, SharingState.SHARED);
                        }
                    }
                    else
                    {
                        showInProgress(activity, SharingTool.DRADATRO, SharingState.OUTSTANDING);
                    }
                }
                else
                {
                    showInProgress(activity, SharingTool.DRADATRO, SharingState.OUTSTANDING);
                }
            }

            @Override
            public void onError(final int status, Exception e, String errorMessage)
            {
                // Errors re-enable the button and reset the indicator before the dialog is queued
                // on the UI thread.
                setBooleanObservableUI(isDradatroUploadEnabled, true);
                showInProgress(activity, SharingTool.DRADATRO, SharingState.OUTSTANDING);

                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        switch (status)
                        {
                        // Statuses -7 and 402 both show a confirm dialog asking to log in again;
                        // -500 selects the network_error text and every other status the server
                        // error text.
                        case -7:
                        case 402:
                            DialogHelper.showDialog(
                                    activity,
                                    DialogHelper.createConfirmDialog(activity, activity.getString(R.string.error_upload_title), activity.getString(R.string.error_invalid_user_or_password_relogin), activity
                                            .getString(R.string.ok), new DialogClickListener()
                                    {
                                        @Override
                                        public void onClicked(ConfirmDialog dialog)
                                        {
                                            // finish() after startActivity takes this screen out
                                            // of the back stack, so the login selection screen
                                            // takes its place.
                                            activity.startActivity(new Intent(activity, HrLoginSelectionActivity.class));
                                            activity.finish();
                                        }
                                    }));
                            break;
                        case -500:
                            DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_upload_title, R.string.network_error));
                            break;

                        default:
                            DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_upload_title, R.string.network_error_server));
                        }
                    }
                });

            }

            @Override
            protected Context getContext()
            {
                return activity;
            }
        });
    }

    /**
     * Returns true only when a non-null, non-empty access token is stored and the user settings
     * also report a Facebook login; a token by itself is not enough.
     */
    public static boolean isFacebookLogIn()
    {
        String token = HrViewModel.getInstance().getSettingsViewModel().getUserSettings().fbAccessToken.get();
        if (token != null && !token.equals(""))
        {
            return HrViewModel.getInstance().getSettingsViewModel().getUserSettings().isFacebookLogin();
        }
        return false;
    }

    /**
     * Callers check the server id before calling; this method does not. It builds the post request
     * from the server id, the last BPM value, the mapped measurement type and the ranges in
     * swapped order, and posts it through FacebookHelper. Success records the share with provider
     * code 1 and sets isSharedFB; an error restores the indicator from isSharedFB.
     */
    final void startFacebookPosting(Object... args)
    {
        setBooleanObservableUI(isFbUploadEnabled, false);
        showInProgress(activity, SharingTool.FACEBOOK, SharingState.IN_PROGRESS);
        int[] ranges = HeartRateSessionProvider.getInstance(activity).getHeartRateRanges();

        ApiRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse> request = FileUtil.createSocialMediaPostRequest(sessionModel.serverSessionId.get().intValue(), "",
                sessionModel.oLastSessionBpmValue.get(), MeasurementTypeMapper.getTypeId(sessionModel.oLastSessionType.get()), ranges[1], ranges[0]);
        FacebookHelper.postActivity(activity, request, new ApiCallback()
        {

            @Override
            public void onSuccess(int statusCode, Object data)
            {
                // After success the Facebook button stays disabled; only onError sets it true
                // again.
                setBooleanObservableUI(isFbUploadEnabled, false);
                showInProgress(activity, SharingTool.FACEBOOK, SharingState.SHARED);

                // Provider code 1 records the Facebook share for the internal session id;
                // postOnTwitter uses 2 and onActivityResultGplus uses 3.
                HeartRateSessionProvider.getInstance(activity).markSessionShared(1, sessionModel.internalSessionId.get().intValue());
                sessionModel.isSharedFB.set(true);
                ApplicationStatus.getInstance().getProjectConfiguration();
                ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();

                // A Boolean first argument goes to the tracker; a missing, null or non-Boolean one
                // is tracked as false. Example: uploadAndShare passes true and gets true; a
                // binding call with no args gets false.
                if (args != null && args.length > 0 && args[0] != null && args[0] instanceof Boolean)
                {
                    if (isManualActivityStart)
                    {
                        HeartRateStatusListener.trackManualFacebookShare(((Boolean)args[0]).booleanValue());
                    }
                    else
                    {
                        HeartRateStatusListener.trackFacebookShare(((Boolean)args[0]).booleanValue());
                    }
                }
                else
                {
                    ApplicationStatus.getInstance().getProjectConfiguration();
                    if (isManualActivityStart)
                    {
                        HeartRateStatusListener.trackManualFacebookShare(false);
                    }
                    else
                    {
                        HeartRateStatusListener.trackFacebookShare(false);
                    }
                }
            }

            @Override
            public void onError(final int status, Exception e, String errorMessage)
            {
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        switch (status)
                        {
                        // Status -8 shows the Facebook error dialog with the general share error
                        // text and hands it facebookAuthorizeListener; -500 and all other statuses
                        // show plain error dialogs.
                        case -8:
                            String dialogMessage = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.facebook));
                            ViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn();
                            DialogHelper.showFacebookErrorDialog(activity, dialogMessage, R.string.error_share_facebook_title, facebookAuthorizeListener);
                            break;
                        case -500:
                            DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_share_facebook_title, R.string.network_error));
                            break;

                        default:
                            DialogHelper.showDialog(activity, DialogHelper.createErrorDialog(activity, R.string.error_share_facebook_title, R.string.network_error_server));
                        }
                    }
                });
                // The button is re-enabled, and the indicator shows SHARED if an earlier post
                // succeeded, otherwise OUTSTANDING.
                setBooleanObservableUI(isFbUploadEnabled, true);
                SharingState state = (sessionModel.isSharedFB.get()) ? SharingState.SHARED : SharingState.OUTSTANDING;
                showInProgress(activity, SharingTool.FACEBOOK, state);
                AnalyticsTracker.error();
            }
        });
    }

    /**
     * Posts to Twitter on a new thread, so the server request and the blocking twitter4j
     * updateStatus call stay off the UI thread. The server supplies the post text through
     * ApiClient.shareOnTwitter, and that text is then posted through the user's Twitter client. UI
     * changes from this thread go through showInProgress, setBooleanObservableUI, showTwitterError
     * and toastHandler, which hand them to a Looper thread.
     */
    final void postOnTwitter(final Context context, final Object... args)
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // This check runs on the worker thread, so the toast goes through toastHandler
                // instead of being shown directly.
                if (sessionModel.serverSessionId.get() < 1)
                {
                    toastHandler.sendEmptyMessage(R.string.uploadsession_share_tw_error_tiny);
                    showInProgress(activity, SharingTool.TWITTER, SharingState.OUTSTANDING);
                    return;
                }

                int[] ranges = HeartRateSessionProvider.getInstance(activity).getHeartRateRanges();

                ApiRequest<SocialMediaPostActivityRequest, SocialMediaPostResponse> request = FileUtil.createSocialMediaPostRequest(sessionModel.serverSessionId.get().intValue(), "",
                        sessionModel.oLastSessionBpmValue.get(), MeasurementTypeMapper.getTypeId(sessionModel.oLastSessionType.get()), ranges[1], ranges[0]);

                ApiClient.shareOnTwitter(request, new ApiCallback()
                {

                    @Override
                    public void onSuccess(int statusCode, Object data)
                    {
                        AnalyticsTracker.warn();
                        if (data instanceof SocialMediaPostResponse)
                        {
                            SocialMediaPostResponse responseData = (SocialMediaPostResponse)data;
                            try
                            {
                                // updateStatus can throw TwitterException. The indicator, the
                                // provider record and isSharedTwitter change only after it
                                // returns, so a failed tweet leaves isSharedTwitter as it was.
                                twitter.updateStatus(responseData.getMessage());
                                showInProgress(activity, SharingTool.TWITTER, SharingState.SHARED);
                                // Provider code 2 records the Twitter share for the internal
                                // session id.
                                HeartRateSessionProvider.getInstance(activity).markSessionShared(2, sessionModel.internalSessionId.get().intValue());
                                sessionModel.isSharedTwitter.set(true);
                                setBooleanObservableUI(isTwitterUploadEnabled, false);
                                showInProgress(activity, SharingTool.TWITTER, SharingState.SHARED);

                                ApplicationStatus.getInstance().getProjectConfiguration();
                                ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter();
                                // Same rule as the Facebook path: a Boolean first argument is
                                // tracked as given, anything else as false. The sharing dialog
                                // listener passes no args, so a share after login is tracked as
                                // false.
                                if (args != null && args.length > 0 && args[0] != null && args[0] instanceof Boolean)
                                {
                                    if (isManualActivityStart)
                                    {
                                        HeartRateStatusListener.trackManualTwitterShare(((Boolean)args[0]).booleanValue());
                                    }
                                    else
                                    {
                                        HeartRateStatusListener.trackTwitterShare(((Boolean)args[0]).booleanValue());
                                    }
                                }
                                else
                                {
                                    if (isManualActivityStart)
                                    {
                                        HeartRateStatusListener.trackManualTwitterShare(false);
                                    }
                                    else
                                    {
                                        HeartRateStatusListener.trackTwitterShare(false);
                                    }
                                }

                            }
                            catch (TwitterException e)
                            {
                                // Both catch blocks restore the indicator from isSharedTwitter,
                                // show the error dialog and re-enable the button. A response that
                                // is not a SocialMediaPostResponse does none of this, so the
                                // indicator and button can stay as shareOnTwitter left them.
                                SharingState state = (sessionModel.isSharedTwitter.get()) ? SharingState.SHARED : SharingState.OUTSTANDING;
                                AnalyticsTracker.error();
                                showInProgress(activity, SharingTool.TWITTER, state);
                                showTwitterError(activity);
                                setBooleanObservableUI(isTwitterUploadEnabled, true);
                            }
                            catch (Exception ex)
                            {
                                SharingState state = (sessionModel.isSharedTwitter.get()) ? SharingState.SHARED : SharingState.OUTSTANDING;
                                AnalyticsTracker.error();
                                showInProgress(activity, SharingTool.TWITTER, state);
                                showTwitterError(activity);
                                setBooleanObservableUI(isTwitterUploadEnabled, true);
                            }
                        }
                    }

                    @Override
                    public void onError(final int status, Exception e, String errorMessage)
                    {
                        new StringBuilder().append("error while posting on twitter! ").append(e);
                        AnalyticsTracker.debug();
                        // A server error before the tweet sets OUTSTANDING even if an earlier
                        // share succeeded, unlike the catch blocks, which keep SHARED in that
                        // case.
                        showInProgress(activity, SharingTool.TWITTER, SharingState.OUTSTANDING);
                        showTwitterError(activity);
                        setBooleanObservableUI(isTwitterUploadEnabled, true);
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a message dialog from the general share error text with the Twitter name inserted. It
     * posts itself to the UI thread, so callers on any thread may use it.
     */
    final void showTwitterError(final Activity activity)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                String dialogMessage = activity.getString(R.string.error_share_social_networks_general, activity.getString(R.string.twitter));
                DialogHelper.showDialog(activity,
                        DialogHelper.createMessageDialog(activity, activity.getString(R.string.error_share_twitter_title), dialogMessage, activity.getString(R.string.ok)));
            }
        });
    }

    /**
     * Maps a network and a state to the visibility of that network's progress and done views. The
     * views are looked up on the given Activity inside the UI-thread Runnable, so that Activity's
     * layout must contain both ids. Example: (TWITTER, IN_PROGRESS) makes twitter_progress VISIBLE
     * and twitter_done GONE, and (GPLUS, OUTSTANDING) hides both G+ views.
     */
    final void showInProgress(final Activity activity, final SharingTool item, final SharingState state)
    {
        int progressId, doneId, progressState, doneState;
        switch (item)
        {
        case FACEBOOK:
            progressId = R.id.social_sharing_facebook_progress;
            doneId = R.id.social_sharing_facebook_done;
            break;
        case TWITTER:
            progressId = R.id.social_sharing_twitter_progress;
            doneId = R.id.social_sharing_twitter_done;
            break;
        case GPLUS:
            progressId = R.id.social_sharing_gplus_progress;
            doneId = R.id.social_sharing_gplus_done;
            break;
        // Any tool without its own case, including DRADATRO, maps to the Dradatro views, so a
        // new SharingTool constant needs its own case here.
        default:
            progressId = R.id.social_sharing_dradatro_progress;
            doneId = R.id.social_sharing_dradatro_done;
            break;
        }
        switch (state)
        {
        case SHARED:
            doneState = View.VISIBLE;
            progressState = View.GONE;
            break;
        case IN_PROGRESS:
            progressState = View.VISIBLE;
            doneState = View.GONE;
            break;
        // OUTSTANDING takes this branch, as would any state added later, and hides both views.
        default:
            progressState = View.GONE;
            doneState = View.GONE;
            break;
        }
        // Copied into final locals so the anonymous Runnable can capture them.
        final int progressStateFinal = progressState, doneStateFinal = doneState, progressIdFinal = progressId, doneIdFinal = doneId;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // findViewById returns null for an id missing from the layout, which would throw
                // here on the UI thread.
                activity.findViewById(progressIdFinal).setVisibility(progressStateFinal);
                activity.findViewById(doneIdFinal).setVisibility(doneStateFinal);
            }
        });
    }

    /**
     * Reads the live client state, so the label is right only if it is recomputed after each login
     * change.
     */
    final String getTwitterButtonString(Context context)
    {
        return (twitter.isLoggedIn()) ? context.getString(R.string.disconnect) : context.getString(R.string.connect);
    }

    /**
     * Based on whether an access token is stored, not on isFacebookLogin, so the label and
     * isFacebookLoggedIn can disagree.
     */
    final String getFacebookButtonString(Context context)
    {
        return (HrViewModel.getInstance().getSettingsViewModel().getUserSettings().hasFacebookAccessToken()) ? context.getString(R.string.disconnect) : context.getString(R.string.connect);
    }

    /**
     * Toggles the Facebook connection. With a stored token it clears the token and its expiration,
     * calls FacebookHelper.logout and updates the label at once. Without a token it starts
     * authorization unless the activity is finishing; the label is then updated by
     * facebookAuthorizeListener.
     */
    final void loginLogoutFb()
    {
        User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (user.hasFacebookAccessToken())
        {
            user.fbAccessToken.set("");
            user.fbAccessTokenExpirationTime.set(0l);
            FacebookHelper.logout();
            facebookButtonString.set(getFacebookButtonString(activity));
        }
        else if (!activity.isFinishing())
        {
            // isFinishing prevents an authorization flow from being started on an Activity that is
            // closing.
            FacebookHelper.authorize(activity, facebookAuthorizeListener);
        }
    }

    /**
     * wrap the Observable.set() call in a runOnUIThread;
     */
    final void setBooleanObservableUI(final BooleanObservable Observable, final boolean value)
    {
        // The parameter named Observable hides the imported gueei Observable type inside this
        // method. runOnUiThread sets the value at once when called on the UI thread and queues it
        // otherwise.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Observable.set(value);
            }
        });
    }

    /**
     * Completes a Google+ share. RESULT_OK shows SHARED, records the share with provider code 3
     * and sets isSharedGooglePlus. Any other result restores the indicator from the earlier flag,
     * so a cancelled share after an earlier success still shows SHARED.
     */
    public void onActivityResultGplus(int resultCode)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            showInProgress(activity, SharingTool.GPLUS, SharingState.SHARED);
            HeartRateSessionProvider.getInstance(activity).markSessionShared(3, sessionModel.getInternalSessionId());
            sessionModel.isSharedGooglePlus.set(true);
        }
        else
        {
            SharingState state = (sessionModel.isSharedGooglePlus.get()) ? SharingState.SHARED : SharingState.OUTSTANDING;
            showInProgress(activity, SharingTool.GPLUS, state);
        }
    }

    /**
     * Switches the share tracking calls in this class to their manual variants. The flag is read
     * when a share happens, so it must be set before the shares it should affect.
     */
    public void setManualActivityStart(boolean isManualActivityStart)
    {
        this.isManualActivityStart = isManualActivityStart;
    }

    /**
     * Picks which pair of progress and done views showInProgress changes; DRADATRO is handled by
     * its default branch.
     */
    enum SharingTool
    {
        DRADATRO, FACEBOOK, TWITTER, GPLUS
    }

    /**
     * OUTSTANDING hides both views, IN_PROGRESS shows only the progress view and SHARED shows only
     * the done view.
     */
    enum SharingState
    {
        OUTSTANDING, IN_PROGRESS, SHARED
    }

}
