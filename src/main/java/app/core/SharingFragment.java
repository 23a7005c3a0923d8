/*
 * Runs a share screen where the user edits a message, picks a feeling, toggles automatic posting
 * to Facebook and Twitter, and sends the content either to another app or to the background
 * SharingService. SharingOptions and SharingInfo arrive serialized, from the saved state or the
 * arguments. The switches, the emotion icons and the message filter change both objects in place
 * before they are handed to the service. Tapping an app builds an ACTION_SEND intent and parks it
 * in pendingIntent; it is launched only when a sticky PostResponseEvent arrives, which supplies
 * the final text and URL. Login callbacks feed back into the switch states and the stored
 * auto-share preferences.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;

import com.facebook.FacebookAuthorizationException;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.ui.activities.SharingActivity;
import com.dradatro.android.common.view.ShareAppsLayout;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class SharingFragment extends MonitoredFragment
{
    /**
     * Made visible when a share to an app starts, and hidden again by either PostResponseEvent or
     * PostFailedEvent.
     */
    View loadingContainer;
    private TextView remainingCharacters;
    private TextView facebookAccountName;
    private TextView twitterAccountName;
    private TwitterClient twitterHelper;
    private View rootView;
    private View userMessageContainer;
    private ShareAppsLayout shareAppsLayout;
    private ProgressBar progressBar;
    /**
     * Taken from the activity first, then from the parent fragment. When it is non-null, the
     * app-click handler skips its whole built-in share flow.
     */
    SharingListener listener;
    private View imageDivider;
    private View emotionOptionsContainer;
    /**
     * Holds the send intent built by an app click until a PostResponseEvent completes and launches
     * it. Non-null therefore means a share is waiting for the server response; it is reset to null
     * after startActivity.
     */
    Intent pendingIntent;
    /**
     * Set only by shareContent, and only when sharingInfo has a tracking name and the matching
     * network is enabled.
     */
    private boolean twitterPosted;
    private boolean facebookPosted;
    /**
     * Cleared by MessageLengthFilter on every edit, so it only survives while the message is
     * unchanged. It is saved and restored with the instance state and passed to the service by
     * shareContent when present.
     */
    private CombinedSocialMediaPostResponse combinedResponse;
    /**
     * Saved with the instance state so a rotated screen keeps the predefined-message spinner
     * visible until a post event hides it.
     */
    private boolean showProgress;
    /**
     * Defaults to true when the arguments lack the key, but stays false when there are no
     * arguments at all. When true, the bubble hint task runs once after layout and the message
     * field is not auto-focused.
     */
    private boolean hideBubbleOnboarding;

    TextView predefinedMessage;
    /**
     * Must be non-null after onCreateView restores it, because the view setup, the check listeners
     * and the emotion handler all dereference it without a check.
     */
    SharingOptions options;
    EditText userMessage;
    SharingInfo sharingInfo;
    public SwitchCompat twitterSwitch;
    public SwitchCompat facebookSwitch;

    private ImageView awesomeIcon, goodIcon, sosoIcon, sluggishIcon, injuredIcon;

    /**
     * A single filter instance, so the Twitter and Facebook check listeners can call its
     * updateRemainingCharacters when a limit is toggled.
     */
    public final MessageLengthFilter messageFilter = new MessageLengthFilter();

    public static SharingFragment newInstance(Bundle bundle)
    {
        SharingFragment result = new SharingFragment();
        result.setArguments(bundle);

        return result;
    }

    /**
     * Obtains the Twitter client and registers shareCallback as its auth callback; onDetach
     * removes that callback again, so the client never calls into a detached fragment.
     */
    public
    @Override
    void onAttach(Activity activity)
    {
        super.onAttach(activity);
        twitterHelper = ShareHelperFactory.getTwitterClient(activity);
        twitterHelper.setAuthCallback(shareCallback);

        if (activity instanceof SharingListener)
        {
            this.listener = (SharingListener)activity;
        }
        else if (getParentFragment() instanceof SharingListener)
        {
            this.listener = (SharingListener)getParentFragment();
        }
    }

    public
    @Override
    void onDetach()
    {
        super.onDetach();
        twitterHelper.removeAuthCallback();
        this.listener = null;
    }

    public
    @Override
    void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        if (activity != null)
        {
            Context applicationContext = activity.getApplicationContext();

            // Fires an EventTask with an unexplained numeric id, using the application context so
            // the task does not hold the activity.
            EventTask eventTask = new EventTask(applicationContext, 17196647425L);
            eventTask.execute();
        }

        // Keeps the keyboard hidden on entry; onViewCreated may still open it explicitly when
        // autoFocusUserMessage is set.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Registration here delivers any sticky post or callback events that were posted while the
     * fragment was stopped, as soon as it starts again.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Dismisses the Twitter client's dialogs before unregistering, so no login dialog outlives the
     * visible fragment.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        twitterHelper.dismissDialogs();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Persists the current switch states as auto-share preferences. onCreateView reads them back,
     * but re-checks a switch only when its session is still valid.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        UserPreferences preferences = PreferenceHolder.getUserPreferences();
        preferences.autoShareTwitter.set(twitterSwitch.isChecked());
        preferences.autoShareFacebook.set(facebookSwitch.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        rootView = inflater.inflate(R.layout.fragment_sharing, container, false);

        imageDivider = rootView.findViewById(R.id.fragment_sharing_image_divider);
        shareAppsLayout = (ShareAppsLayout)rootView.findViewById(R.id.fragment_sharing_apps_container);
        predefinedMessage = (TextView)rootView.findViewById(R.id.fragment_sharing_predefined_message);
        progressBar = (ProgressBar)rootView.findViewById(R.id.fragment_sharing_predefined_message_loading);
        userMessage = (EditText)rootView.findViewById(R.id.fragment_sharing_user_message);
        // Only reports the click when hosted by SharingActivity; other hosts get no notification.
        userMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (getActivity() instanceof SharingActivity)
                {
                    ((SharingActivity)getActivity()).interactionListener.onUserMessageClicked();
                }
            }
        });
        userMessageContainer = rootView.findViewById(R.id.fragment_sharing_user_message_container);
        twitterSwitch = (SwitchCompat)rootView.findViewById(R.id.fragment_sharing_switch_twitter);
        facebookSwitch = (SwitchCompat)rootView.findViewById(R.id.fragment_sharing_switch_facebook);
        loadingContainer = rootView.findViewById(R.id.fragment_sharing_loading_container);
        emotionOptionsContainer = rootView.findViewById(R.id.fragment_sharing_emotion_options_container);
        remainingCharacters = (TextView)rootView.findViewById(R.id.fragment_sharing_remaining_characters);
        facebookAccountName = (TextView)rootView.findViewById(R.id.fragment_sharing_facebook_account_name);
        twitterAccountName = (TextView)rootView.findViewById(R.id.fragment_sharing_twitter_account_name);
        facebookSwitch.setOnCheckedChangeListener(facebookCheckListener);
        twitterSwitch.setOnCheckedChangeListener(twitterCheckListener);

        awesomeIcon = (ImageView) rootView.findViewById(R.id.fragment_sharing_emotion_awesome);
        goodIcon    = (ImageView) rootView.findViewById(R.id.fragment_sharing_emotion_good);
        sosoIcon    = (ImageView) rootView.findViewById(R.id.fragment_sharing_emotion_soso);
        sluggishIcon= (ImageView) rootView.findViewById(R.id.fragment_sharing_emotion_sluggish);
        injuredIcon = (ImageView) rootView.findViewById(R.id.fragment_sharing_emotion_injured);

        awesomeIcon.setOnClickListener(emotionClickListener);
        goodIcon.setOnClickListener(emotionClickListener);
        sosoIcon.setOnClickListener(emotionClickListener);
        sluggishIcon.setOnClickListener(emotionClickListener);
        injuredIcon.setOnClickListener(emotionClickListener);

        // In screenshot mode the cursor is hidden, and later both switches are forced on while
        // their listeners return early.
        if (AppConfig2.getInstance().projectConfiguration.isScreenshotMode())
        {
            userMessage.setCursorVisible(false);
        }

        // Saved state wins over the arguments. Both branches key their check on "sharingOptions"
        // but also read "sharingInfo", so the two values are expected to be stored together.
        if (savedInstance != null && savedInstance.containsKey("sharingOptions"))
        {
            sharingInfo = (SharingInfo)savedInstance.getSerializable("sharingInfo");
            options = (SharingOptions)savedInstance.getSerializable("sharingOptions");
        }
        else if (getArguments() != null && getArguments().containsKey("sharingOptions"))
        {
            sharingInfo = (SharingInfo)getArguments().getSerializable("sharingInfo");
            options = (SharingOptions)getArguments().getSerializable("sharingOptions");
        }
        if (null != getArguments())
        {
            hideBubbleOnboarding = getArguments().getBoolean("hideBubbleOnboarding", true);
        }
        if (options.showPredefinedMessage)
        {
            predefinedMessage.setVisibility(View.VISIBLE);
            predefinedMessage.setText(options.predefinedMessageText);
        }
        else
        {
            predefinedMessage.setVisibility(View.GONE);
        }
        if (options.showUserMessage)
        {
            userMessageContainer.setVisibility(View.VISIBLE);
            userMessage.setEnabled(options.userMessageEditable);
            userMessage.setText(options.userMessageText);
            // Moves the cursor to the end of the prefilled text. The filter set further down is
            // not yet installed, so this setText runs without the length check.
            userMessage.setSelection(userMessage.getText().length());
        }
        else
        {
            userMessageContainer.setVisibility(View.GONE);
        }
        if (options.showEmotionOptions)
        {
            emotionOptionsContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            emotionOptionsContainer.setVisibility(View.GONE);
        }
        // Without a configured hint the layout's own hint stays in place.
        if (!TextUtils.isEmpty(options.userMessageHint))
        {
            userMessage.setHint(options.userMessageHint);
        }

        // The MIME type passed to the app list is chosen from options.shareImage, the same type
        // the intent built on a click will carry.
        shareAppsLayout.setup(options.shareImage ? "image/png" : "text/plain", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ShareTarget target = (ShareTarget)view.getTag();
                // The built-in share flow runs only when no SharingListener is attached; with a
                // listener the click only reaches the SharingActivity notification below.
                if (listener != null)
                {
                    // the listener interface declares no callbacks
                }
                else
                {
                    // Checks connectivity up front and shows a toast instead of starting a share
                    // that needs the server response.
                    ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                    if (activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting())
                    {
                        Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        updateSharingInfo();
                        Context context = getActivity();

                        // The user text comes first, then the predefined text, joined by CRLF.
                        // PostResponseEvent later replaces this EXTRA_TEXT with the
                        // server-formatted message.
                        String sharedMessage = userMessage.getText().toString() + "\r\n" + predefinedMessage.getText().toString();
                        SharingInfo info = sharingInfo;
                        SharingOptions opts = options;
                        ShareTarget shareTarget = target;

                        // Maps known package names to short tracking labels and uses the raw
                        // package name for any other app; a null package leaves actionSource null.
                        String packageName = shareTarget.packageName;
                        String actionSource = null;
                        if (packageName != null)
                        {
                            if (packageName.equals("com.facebook.katana"))
                            {
                                actionSource = "facebook";
                            }
                            else if (packageName.equals("com.whatsapp"))
                            {
                                actionSource = "whatsapp";
                            }
                            else if (packageName.equals("com.twitter.android"))
                            {
                                actionSource = "twitter";
                            }
                            else if (packageName.equals("com.google.android.apps.plus"))
                            {
                                actionSource = "gplus";
                            }
                            else if (packageName.equals("com.google.android.gm") || packageName.equals("com.google.android.exchange"))
                            {
                                actionSource = "mail";
                            }
                            else if (packageName.equals("com.android.mms"))
                            {
                                actionSource = "sms";
                            }
                            else
                            {
                                actionSource = packageName;
                            }
                        }

                        // An explicit share is tracked only when sharingInfo carries a tracking
                        // name.
                        if (info != null && info.trackingName != null)
                        {
                            AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(context, "social_sharing", actionSource, "share_explicit." + info.trackingName, null);
                        }

                        // Raises the stored usage count of this app by 10 under "ShareAppUsage."
                        // plus the package. Example: a usageCount of 3 is stored as 13.
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putInt("ShareAppUsage." + shareTarget.packageName, shareTarget.usageCount + 10)
                                .commit();

                        Uri uri = null;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setPackage(packageName);

                        // The subject falls back to the configured app name when sharingInfo is
                        // null or its subject is empty.
                        String appName = (info != null && !TextUtils.isEmpty(info.subject)) ?
                                info.subject : AppConfig2.getInstance().projectConfiguration.getAppname(context);

                        intent.putExtra(Intent.EXTRA_TEXT, sharedMessage);
                        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        if (opts.shareImage)
                        {
                            uri = Uri.parse(opts.imageUri);

                            // Except for the WhatsApp package, a timestamp query parameter is
                            // appended, so each share hands the target a distinct URI for the same
                            // image.
                            if (!packageName.contains("whatsapp"))
                            {
                                uri = uri.buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();
                            }
                            intent.setType("image/png");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // Read access is granted both through the intent flag and explicitly
                            // to the target package, so the receiving app can open the image URI.
                            intent.setFlags(intent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        else
                        {
                            intent.setType("text/plain");
                        }
                        // NEW_TASK lets the intent be started from a non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (context != null)
                        {
                            Context applicationContext = context.getApplicationContext();

                            EventTask eventTask = new EventTask(applicationContext, 1027L);
                            eventTask.execute();
                        }
                        loadingContainer.setVisibility(View.VISIBLE);

                        // The intent is not started here; it waits in pendingIntent for the
                        // PostResponseEvent handler.
                        pendingIntent = intent;
                        // The service is started with task 0 only when useSharingService is false;
                        // otherwise the SharingCallbackEvent handler performs the same check
                        // later.
                        if (!sharingInfo.useSharingService)
                        {
                            startSharingService();
                        }
                    }
                }

                // Runs for every app click, whether or not the built-in flow ran.
                if (getActivity() instanceof SharingActivity)
                {
                    ((SharingActivity)getActivity()).interactionListener.onShareAppClicked();
                }
            }
        });

        // INVISIBLE rather than GONE keeps the divider's space in the layout when it is hidden.
        boolean showDivider = options.showImageDivider;
        imageDivider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
        // The emotion row starts hidden; the Facebook check listener shows it only when Facebook
        // is enabled and options allow emotions.
        emotionOptionsContainer.setVisibility(View.GONE);
        updateEmotionIcons();

        // check if the facebook auto share option is activated and the user has a valid facebook session
        if (PreferenceHolder.getUserPreferences().autoShareFacebook.get())
        {
            // A saved auto-share choice re-checks the switch only with a valid Facebook session,
            // so no login flow starts just from opening the screen.
            if (CredentialStore.getInstance(getActivity()).hasValidSession(getActivity()))
            {
                facebookSwitch.setChecked(true);
            }
        }

        // Runs the listener once even when the switch did not change, so options.facebookEnabled,
        // the emotion row and the character counter match the initial switch state.
        facebookCheckListener.onCheckedChanged(facebookSwitch, facebookSwitch.isChecked());

        // check if the twitter auto share option is activated and there is a valid twitter session
        if (PreferenceHolder.getUserPreferences().autoShareTwitter.get())
        {
            if (twitterHelper.hasValidSession())
            {
                twitterSwitch.setChecked(true);
            }
        }
        // The check listeners return early in screenshot mode, so forcing both switches on starts
        // no login and leaves options untouched until the next two assignments.
        if (AppConfig2.getInstance().projectConfiguration.isScreenshotMode())
        {
            facebookSwitch.setChecked(true);
            twitterSwitch.setChecked(true);
        }

        // Copies the final switch states into options, covering the Twitter switch, whose listener
        // has not been run manually.
        options.facebookEnabled = facebookSwitch.isChecked();
        options.twitterEnabled = twitterSwitch.isChecked();
        updateFacebookName();
        updateTwitterName();

        // Installed after the initial text is set; from here on every edit goes through
        // MessageLengthFilter.
        userMessage.setFilters(new InputFilter[] {messageFilter});

        getActivity().supportInvalidateOptionsMenu();

        // Waits for the first layout pass so the hint can be anchored to the measured switches.
        if (hideBubbleOnboarding)
        {
            facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    ActivityHost host = (ActivityHost)getActivity();
                    TaskParam[] taskParams = new TaskParam[] {new ShareBubbleHint(getActivity().getWindow(), facebookSwitch, getActivity(), facebookSwitch, twitterSwitch)};
                    ActionTask task = new ActionTask(1025L, taskParams, host);
                    task.execute();

                    // The listener removes itself after its first call, so the hint task runs once
                    // per view creation.
                    if (facebookSwitch.getViewTreeObserver().isAlive())
                    {
                        // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                        {
                            facebookSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        else
                        {
                            facebookSwitch.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }

        // A saved flag restores the spinner only when it was true. Without saved state, an empty
        // predefined text means it is still loading, so the spinner is shown until a post event
        // arrives.
        if (savedInstance != null && savedInstance.containsKey("showProgress"))
        {
            showProgress = savedInstance.getBoolean("showProgress");
            if (showProgress)
            {
                showProgress = true;
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            if (TextUtils.isEmpty(options.predefinedMessageText))
            {
                showProgress = true;
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        return rootView;
    }

    /**
     * The keyboard is opened here rather than in onCreateView, because the view must be attached
     * before it can take focus.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (options.autoFocusUserMessage && !hideBubbleOnboarding)
        {
            userMessage.requestFocus();
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(userMessage, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Copies the current message and feeling into sharingInfo.extras before sharing. An empty
     * message removes the "message" key, so stale text is not sent.
     */
    public final void updateSharingInfo()
    {
        String message = this.userMessage.getText().toString();
        if (TextUtils.isEmpty(message))
        {
            sharingInfo.extras.remove("message");
        }
        else
        {
            sharingInfo.extras.put("message", message);
        }

        // A feelingId of 0 means no feeling is selected, so the key is only written for a real
        // choice.
        if (options.feelingId != 0)
        {
            sharingInfo.extras.put("subjectiveFeelingId", options.feelingId);
        }
    }

    /**
     * Sticky delivery means a failure posted while the fragment was stopped still clears the
     * spinner and the loading overlay once it starts again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostFailedEvent event)
    {
        showProgress = false;
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }

        loadingContainer.setVisibility(View.INVISIBLE);

        // The network toast is shown only for a SocketException whose message equals "no
        // connection", ignoring case; other failures only hide the progress views.
        if (event.e instanceof SocketException && "no connection".equalsIgnoreCase(event.e.getMessage()))
        {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Completes a waiting app share, or, with no intent pending, only refreshes the predefined
     * message text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostResponseEvent event)
    {
        showProgress = false;

        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }

        // combinedResponse is kept so it survives state saving and can be handed to the service by
        // shareContent.
        if (pendingIntent != null)
        {
            combinedResponse = event.response;

            loadingContainer.setVisibility(View.INVISIBLE);
            SocialMediaPostResponse gplusPostResponse = event.response.getGplus();

            String preMsg = userMessage.getText().toString();
            // Example: user text "Hi", a formatted message "M" and URL "u" give "Hi\r\n\r\nM
            // \r\n\r\nu"; with empty user text and no URL, only "M".
            String messageAndUrl = TextUtils.isEmpty(preMsg) ? "" : (preMsg + "\r\n\r\n");
            if (TextUtils.isEmpty(gplusPostResponse.getUrl()))
            {
                messageAndUrl += TextFormatter.format(gplusPostResponse.getMessage(), sharingInfo.messageTemplate);
            }
            else
            {
                messageAndUrl += TextFormatter.format(gplusPostResponse.getMessage(), sharingInfo.messageTemplate) + " \r\n\r\n" + gplusPostResponse.getUrl();
            }

            // Both extras overwrite what the click handler put in; the TEXT key is the same as
            // Intent.EXTRA_TEXT.
            pendingIntent.putExtra("com.google.android.apps.plus.CONTENT_URL", gplusPostResponse.getUrl());
            pendingIntent.putExtra("android.intent.extra.TEXT", messageAndUrl);

            startActivity(pendingIntent);
            // Clearing the intent makes later deliveries of this sticky event take the
            // predefined-message branch instead of launching the share twice.
            pendingIntent = null;
        }
        else
        {
            // The new text is also stored in options, so it is saved with the instance state.
            if (options != null && options.showPredefinedMessage)
            {
                options.predefinedMessageText = event.predefinedMessage;
                predefinedMessage.setText(event.predefinedMessage);
            }
        }
    }

    /**
     * The event is removed from the sticky cache first, so re-registering in onStart does not run
     * its callback a second time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharingCallbackEvent event)
    {
        EventBus.getDefault().removeStickyEvent(event);

        if (event.callback != null)
        {
            event.callback.onResult(sharingInfo);
        }
        // Starts the service only when an app share is waiting and useSharingService is false, the
        // same condition the click handler uses.
        if (pendingIntent != null)
        {
            if (!sharingInfo.useSharingService)
            {
                startSharingService();
            }
        }
    }

    /**
     * Restored after the message text, whose length filter clears the response.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Stays null when no response was saved, since onSaveInstanceState writes this key
            // only for a non-null response.
            combinedResponse = (CombinedSocialMediaPostResponse) savedInstanceState.getSerializable("sharingResponse");
        }
    }

    /**
     * The options and info keys are written only when non-null, while showProgress is always
     * written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (options != null)
        {
            outState.putSerializable("sharingOptions", options);
        }

        if (sharingInfo != null)
        {
            outState.putSerializable("sharingInfo", sharingInfo);
        }

        if (combinedResponse != null)
        {
            outState.putSerializable("sharingResponse", combinedResponse);
        }
        outState.putBoolean("showProgress", showProgress);
    }

    /**
     * Looks up the account name asynchronously; on error, or with Facebook disabled, the name view
     * is hidden.
     */
    private void updateFacebookName()
    {
        if (options.facebookEnabled)
        {
            CredentialStore.getInstance(getActivity()).requestMe(new FacebookApp.MeResponseListener()
            {
                @Override
                public void onSuccess(FacebookMeResponse response)
                {
                    facebookAccountName.setVisibility(View.VISIBLE);
                    facebookAccountName.setText(String.format("%s %s", response.getFirstName(), response.getLastName()));
                }

                @Override
                public void onError(int error)
                {
                    facebookAccountName.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            facebookAccountName.setVisibility(View.GONE);
        }
    }
    /**
     * The name shows only with Twitter enabled and a valid session, and is prefixed with "@".
     */
    private void updateTwitterName()
    {
        if (options.twitterEnabled && twitterHelper.hasValidSession())
        {
            twitterAccountName.setVisibility(View.VISIBLE);
            twitterAccountName.setText("@" + twitterHelper.getTwitterUserName());
        }
        else
        {
            twitterAccountName.setVisibility(View.GONE);
        }
    }

    /**
     * Any exception thrown while scheduling the dialog, for instance with no activity, is caught
     * and logged.
     */
    private void showFacebookReloginDialog()
    {
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isAdded() && getActivity() != null)
                    {
                        // The user session is reset before the dialog opens, and its OK action
                        // feeds back into facebookLoginListener.
                        UserSession session = UserSession.getInstance();
                        FragmentActivity activity = getActivity();
                        String message = getString(R.string.facebook_relogin_message);
                        session.reset();
                        DialogFactory.showReloginDialog(activity, activity.getString(R.string.facebook_login_expired), message, activity.getString(R.string.ok), facebookLoginListener);
                    }
                }
            });
        }
        catch (Exception e)
        {
            Logger.forTag("SharingFragment").error(e, e.getMessage());
        }
    }

    /**
     * Drives the Facebook switch from the login result. With no activity attached, only the
     * auto-share preference is stored, so the next onCreateView picks up the result.
     */
    final FacebookLoginListener facebookLoginListener = new FacebookLoginListener()
    {
        @Override
        public void onLoginSucceeded(String result, long millisBeforeExpiration)
        {
            if (getActivity() == null)
            {
                UserPreferences prefs = PreferenceHolder.getUserPreferences();
                prefs.autoShareFacebook.set(true);
            }
            else
            {
                facebookSwitch.setChecked(true);
                options.facebookEnabled = true;
                updateFacebookName();
            }
            EventBus.getDefault().post(new FacebookConnectedEvent());
        }

        @Override
        public void onLoginFailed(boolean canceled, Exception exception)
        {
            if (getActivity() ==null)
            {
                UserPreferences prefs = PreferenceHolder.getUserPreferences();
                prefs.autoShareFacebook.set(false);
            }
            else
            {
                facebookSwitch.setChecked(false);
                options.facebookEnabled = false;
                updateFacebookName();
                getActivity().supportInvalidateOptionsMenu();

                // For login type 2 the relogin dialog replaces any further authorization attempt.
                if (UserSession.getInstance().loginType.get().equals(2))
                {
                    showFacebookReloginDialog();
                    return;
                }

                // A failure that was not canceled and left no valid session starts authorization
                // again with this same listener.
                if (!canceled)
                {
                    if (!CredentialStore.getInstance(getActivity()).hasValidSession(getActivity()))
                    {
                        CredentialStore.getInstance(getActivity()).authorize(getActivity(), facebookLoginListener);
                    }
                }
            }
        }
    };

    /**
     * Used when publishing needs more permissions: success goes straight to shareContent, and
     * failure decides between asking for permissions again and a full authorization.
     */
    public final FacebookLoginListener extendedPermissionListener = new FacebookLoginListener()
    {
        @Override
        public void onLoginSucceeded(String result, long millisBeforeExpiration)
        {
            if (getActivity() == null)
            {
                UserPreferences prefs = PreferenceHolder.getUserPreferences();
                prefs.autoShareFacebook.set(true);
            }
            else
            {
                updateFacebookName();
                // shareContent finishes the activity, so this is the last step of the screen.
                shareContent();
            }
        }

        @Override
        public void onLoginFailed(boolean canceled, Exception exception)
        { 
            if (getActivity() ==null)
            {
                UserPreferences prefs = PreferenceHolder.getUserPreferences();
                prefs.autoShareFacebook.set(false);
            }
            else
            {
                facebookSwitch.setChecked(false);
                options.facebookEnabled = false;
                updateFacebookName();
                getActivity().supportInvalidateOptionsMenu();

                // Unlike facebookLoginListener, the relogin dialog here also requires that no
                // valid session remains.
                if (UserSession.getInstance().loginType.get().equals(2) && !CredentialStore.getInstance(getActivity()).hasValidSession(getActivity()))
                {
                    showFacebookReloginDialog();
                    return;
                }

                if (!canceled)
                {
                    boolean ignoreExtended = false;

                    // Example: an exception containing "ask for a basic_info" forces a full
                    // authorization even when the read permissions are held.
                    boolean extendedPermissions = CredentialStore.getInstance(getActivity()).hasPermissions(FacebookApp.READ_PERMISSIONS);
                    // a token missing the basic_info permission is authorized again instead of asked for extended permissions
                    if ((exception instanceof FacebookAuthorizationException)
                            && exception.getMessage() != null && exception.getMessage().contains("ask for a basic_info"))
                    {
                        ignoreExtended = true;
                    }
                    // The extended publish permission is asked for again only when the read
                    // permissions are present and the basic_info case did not apply.
                    if (!ignoreExtended && extendedPermissions)
                    {
                        CredentialStore.getInstance(getActivity()).requestExtendedPermission(getActivity(), "publish_actions", false, extendedPermissionListener);
                    }
                    else
                    {
                        CredentialStore.getInstance(getActivity()).authorize(getActivity(), facebookLoginListener);
                    }
                }
            }
        }
    };

    /**
     * Any status change from the Twitter client turns the switch and option off; a callback URL
     * only refreshes the shown account name.
     */
    private final TwitterLoginDialog.AuthCallback shareCallback = new TwitterLoginDialog.AuthCallback()
    {
        @Override
        public void onStatusChanged(boolean status)
        {
            twitterSwitch.setChecked(false);
            options.twitterEnabled = false;

            getActivity().supportInvalidateOptionsMenu();

            updateTwitterName();
        }

        @Override
        public void onCallbackUrl(String url)
        {
            updateTwitterName();
        }
    };

    /**
     * Sends the current options and info to SharingService as task 2, then finishes the hosting
     * activity, so it must be called while an activity is attached.
     */
    public final void shareContent()
    {
        if (sharingInfo.trackingName != null)
        {
            if (options.facebookEnabled)
            {
                AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(getActivity(), "social_sharing", "facebook", "share." + sharingInfo.trackingName, null);
                facebookPosted = true;
            }
            if (options.twitterEnabled)
            {
                twitterPosted = true;

                AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(getActivity(), "social_sharing", "twitter", "share." + sharingInfo.trackingName, null);
            }
        }

        Intent sharingIntent = new Intent(getActivity(), SharingService.class);
        sharingIntent.putExtra("intent_extra_sharing_options", options);
        sharingIntent.putExtra("intent_extra_sharing_data", sharingInfo);
        sharingIntent.putExtra("intent_extra_task", 2);
        // The cached server response is attached only while the message is unchanged, because
        // MessageLengthFilter clears it on every edit.
        if (combinedResponse != null)
        {
            sharingIntent.putExtra("intent_extra_combined_social_media_response", combinedResponse);
        }

        Toast.makeText(getActivity(), R.string.sharing_started_in_background, Toast.LENGTH_SHORT).show();
        getActivity().startService(sharingIntent);
        getActivity().finish();
    }

    /**
     * Enforces the Twitter length limit on edits and updates the remaining-characters label for
     * whichever limits are active.
     */
    public final class MessageLengthFilter implements InputFilter
    {
        /**
         * Set by updateRemainingCharacters when any active limit is exceeded, and reset at the
         * start of every update.
         */
        public boolean tooLong;

        /**
         * Private, so only the fragment's own messageFilter instance exists.
         */
        private MessageLengthFilter()
        {
        }

        /**
         * Runs on every edit, including text restored into the field, which is why
         * combinedResponse is restored only afterwards in onViewStateRestored.
         */
        public
        @Override
        final CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd)
        {
            // New length after replacing dest[destStart, destEnd) with source[sourceStart,
            // sourceEnd]. Example: 110 characters plus a 10-character insert replacing nothing
            // gives 120.
            int newLength = dest.length() + (sourceEnd - sourceStart) - (destEnd - destStart);
            // Any edit makes the cached server response stale, so it is dropped.
            combinedResponse = null;
            if (twitterSwitch.isChecked() && sharingInfo.hasTwitterLimit)
            {
                // Only the Twitter limit of 117 rejects input; the Facebook limit of 10000 only
                // changes the label.
                if (newLength > 117)
                {
                    updateRemainingCharacters(dest.length());
                    // An edit that would grow past 117 is rejected whole with ""; an edit that
                    // shrinks or keeps the length is accepted with null, so over-long text can
                    // still be deleted. Example: 120 from 110 is rejected and the label shows 110.
                    return (newLength - dest.length() > 0) ? "" : null;
                }
                else
                {
                    updateRemainingCharacters(newLength);
                }
            }
            else
            {
                updateRemainingCharacters(newLength);
            }

            return null;
        }

        /**
         * The Twitter block runs second and overwrites the Facebook label when both limits are
         * active, while tooLong keeps the result of either block.
         */
        public final void updateRemainingCharacters(int newLength)
        {
            try
            {
                tooLong = false;
                boolean remainingSet = false;
                // Example: a Facebook length of 9995 leaves 5, which is at most 10 and is shown;
                // 9980 leaves 20 and clears the label.
                if (facebookSwitch.isChecked() && sharingInfo.hasFacebookLimit)
                {
                    int remaining = 10000 - newLength;
                    remainingSet = true;

                    if (newLength == 10000)
                    {
                        remainingCharacters.setText(getString(R.string.n_characters_remaining, "0"));
                    }
                    else if (newLength > 10000)
                    {
                        remainingCharacters.setText(R.string.user_message_too_long);
                        tooLong = true;
                    }
                    else if (remaining <= 10)
                    {
                        remainingCharacters.setText(getString(R.string.n_characters_remaining, String.valueOf(remaining)));
                    }
                    else
                    {
                        remainingCharacters.setText("");
                    }
                }
                else
                {
                    remainingCharacters.setText("");
                }

                // Example: a length of 112 leaves 5 characters and shows the count; exactly 117
                // shows "0"; above 117 shows the too-long message.
                if (twitterSwitch.isChecked() && sharingInfo.hasTwitterLimit)
                {
                    int remaining = 117 - newLength;

                    if (newLength == 117)
                    {
                        remainingCharacters.setText(getString(R.string.n_characters_remaining, "0"));
                    }
                    else if (newLength > 117)
                    {
                        remainingCharacters.setText(R.string.user_message_too_long);
                        tooLong = true;
                    }
                    else if (remaining <= 10)
                    {
                        remainingCharacters.setText(getString(R.string.n_characters_remaining, String.valueOf(remaining)));
                    }
                    else
                    {
                        remainingCharacters.setText("");
                    }
                }
                else if(!remainingSet)
                {
                    // Clears the label only when the Facebook block did not set it, so its count
                    // is kept when Twitter has no limit.
                    remainingCharacters.setText("");
                }

                // Invalidates the options menu after each update, so the menu is rebuilt from the
                // new state.
                if(getActivity()!=null)
                {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
            catch(NullPointerException e) {
                // A null view or null sharingInfo only logs the error and leaves the label as it
                // was.
                Logger.forTag("SharingFragment").error(e, "onUserTextChanged");
            }
        }
    }

    /**
     * Keeps options.twitterEnabled in step with the switch and opens the Twitter login through
     * init when no valid session exists.
     */
    private final CompoundButton.OnCheckedChangeListener twitterCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
        {
            // In screenshot mode the switches are set without touching options or starting any
            // login.
            if (AppConfig2.getInstance().projectConfiguration.isScreenshotMode())
            {
                return;
            }

            if (twitterSwitch.isChecked())
            {
                options.twitterEnabled = true;

                if (!twitterHelper.hasValidSession())
                {
                    twitterHelper.init(getActivity());
                }
            }
            else
            {
                options.twitterEnabled = false;
            }

            // Recomputes the label because the Twitter limit applies only while this switch is on.
            messageFilter.updateRemainingCharacters(userMessage.getText().length());
            updateTwitterName();
        }
    };

    /**
     * Keeps options.facebookEnabled and the emotion row in step with the switch and starts
     * authorization when no valid session exists.
     */
    private final CompoundButton.OnCheckedChangeListener facebookCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b)
        {
            if (AppConfig2.getInstance().projectConfiguration.isScreenshotMode())
            {
                return;
            }

            if (facebookSwitch.isChecked())
            {
                options.facebookEnabled = true;

                // The emotion row is shown only with Facebook enabled and showEmotionOptions set;
                // turning Facebook off always hides it.
                if (options.showEmotionOptions)
                {
                    emotionOptionsContainer.setVisibility(View.VISIBLE);
                }
                if (!CredentialStore.getInstance(getActivity()).hasValidSession(getActivity()))
                {
                    CredentialStore.getInstance(getActivity()).authorize(getActivity(), facebookLoginListener);
                }
            }
            else
            {
                options.facebookEnabled = false;

                emotionOptionsContainer.setVisibility(View.GONE);
            }

            // Recomputes the label because the Facebook limit applies only while this switch is
            // on.
            messageFilter.updateRemainingCharacters(userMessage.getText().length());
            updateFacebookName();
        }
    };

    /**
     * Maps the tapped icon to a feeling id and toggles it in options; an unknown view id maps to
     * 0.
     */
    private final View.OnClickListener emotionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int feelingId = 0;

            // Ids are not in icon order: awesome 1, so-so 2, sluggish 3, injured 4, good 5.
            if(view.getId() == R.id.fragment_sharing_emotion_awesome)
            {
                feelingId = 1;
            }
            else if(view.getId() == R.id.fragment_sharing_emotion_good)
            {
                feelingId = 5;
            }
            else if(view.getId() == R.id.fragment_sharing_emotion_soso)
            {
                feelingId = 2;
            }
            else if(view.getId() == R.id.fragment_sharing_emotion_sluggish)
            {
                feelingId = 3;
            }
            else if(view.getId() == R.id.fragment_sharing_emotion_injured)
            {
                feelingId = 4;
            }

            // Tapping the selected icon again clears the choice. Example: with 5 selected, tapping
            // good sets 0 and no feeling is sent.
            if(feelingId == options.feelingId)
            {
                options.feelingId = 0;
            }
            else
            {
                options.feelingId = feelingId;
            }

            updateEmotionIcons();
        }
    };

    /**
     * The selected feeling gets its "_multi" drawable and the others their plain one; a feelingId
     * of 0 shows all five plain.
     */
    private void updateEmotionIcons()
    {
        int selectedFeelingId = options.feelingId;

        awesomeIcon.setImageResource(selectedFeelingId == 1 ? R.drawable.ic_feeling_1_multi : R.drawable.ic_feeling_1);
        goodIcon.setImageResource(selectedFeelingId == 5 ? R.drawable.ic_feeling_5_multi : R.drawable.ic_feeling_5);
        sosoIcon.setImageResource(selectedFeelingId == 2 ? R.drawable.ic_feeling_2_multi : R.drawable.ic_feeling_2);
        sluggishIcon.setImageResource(selectedFeelingId == 3 ? R.drawable.ic_feeling_3_multi : R.drawable.ic_feeling_3);
        injuredIcon.setImageResource(selectedFeelingId == 4 ? R.drawable.ic_feeling_4_multi : R.drawable.ic_feeling_4);
    }

    /**
     * Sends the current info and options to SharingService as task 0; it needs an attached
     * activity.
     */
    final void startSharingService()
    {
        Intent intent = new Intent(getActivity(), SharingService.class);
        intent.putExtra("intent_extra_sharing_data", this.sharingInfo);
        intent.putExtra("intent_extra_sharing_options", this.options);
        intent.putExtra("intent_extra_task", 0);
        getActivity().startService(intent);
    }

    /**
     * Declares no methods; a host that implements it only turns off the built-in app-share flow in
     * the click handler.
     */
    public interface SharingListener
    {
    }
}
