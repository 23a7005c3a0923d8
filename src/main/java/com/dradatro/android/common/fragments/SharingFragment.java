/*
 * Shows a compose screen that shares content described by SharingOptions and SharingInfo, either
 * to Facebook and Twitter through SharingService or to another installed app through an
 * ACTION_SEND intent. onAttach creates the SharingApiClient and wires apiListener. onCreateView
 * binds the views and reads the options from saved state or arguments. It then fills in the image,
 * subtitle, message and mood, builds the target buttons and preselects the switches from
 * GeneralSettings. CharCountFilter recounts characters on every edit and switch change, and its
 * overLimit flag gates the Done and Cancel menu items and the back-press publish. A ShareSummary
 * survives recreation and is reported on an explicit finish or, failing that, in onDestroy.
 */
package com.dradatro.android.common.fragments;

import java.util.List;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradatro.android.common.AppResources;
import com.dradatro.android.common.MarketInfo;
import com.dradatro.android.common.data.SharingTypes;
import com.dradatro.android.common.facebook.FacebookCallback;
import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.sharing.SharingTarget;
import com.dradatro.android.common.sharing.data.SharingInfo;
import com.dradatro.android.common.sharing.data.SharingOptions;
import com.dradatro.android.common.sharing.mood.MoodResources;
import com.dradatro.android.common.sharing.twitter.api.SharingApiClient;
import com.dradatro.android.common.tracking.share.events.ShareSummary;
import com.dradatro.android.common.tracking.share.events.ShareSummaryEvent;
import com.dradatro.android.common.ui.layout.FlowLayout;
import com.dradatro.android.common.util.NetworkUtils;
import com.dradatro.android.common.util.analytics.AnalyticsTracker;
import com.dradatro.android.common.util.events.EventTracker;
import com.dradatro.android.common.util.log.Logger;
import com.dradatro.android.common.view.ColoredImageView;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.common.viewmodel.ViewModel;

import de.greenrobot.event.EventBus;

/**
 * Sharing to Facebook and Twitter as well as to other installed apps.
 * <br>
 * Optional image, subtitle, message and mood
 */
@SuppressLint("NewApi")
public class SharingFragment extends DradatroFragment
{
	ImageView										moodIcon;
	View											sendingIndicator;
	ViewGroup										moodContainer;
	EditText										messageEdit;
	Switch											facebookSwitch;
	Switch											twitterSwitch;
	FlowLayout										shareTargetsLayout;

	private TextView								charCountText;
	TextView										moodText;
	TextView										facebookUserText;
	TextView										sendText;
	private TextView								subtitleText;
	private TextView								twitterHandleText;
	private ProgressBar								progressBar;
	
	/**
	 * Pending intent for an external app: shareToTarget stores it, and
	 * apiListener.onShareSuccessful launches it once and sets it back to null.
	 */
	private Intent									shareIntent;

	/**
	 * Written to the saved state so that a recreated view shows the progress bar again.
	 */
	private boolean									showProgress;

	/**
	 * Set by submitShare and passed into the ShareSummary result by trackSummary.
	 */
	private boolean									sharedToFacebook;
	private boolean									sharedToTwitter;
	/**
	 * Created in onAttach for each attach, with apiListener as its listener; onDetach clears that
	 * listener.
	 */
	SharingApiClient								socialApi;
	/**
	 * Latest verified response from the API client. Every edit to the message sets it back to null
	 * through the filter, and submitShare hands it to SharingService only when it is present.
	 */
	private CombinedSocialMediaPostResponse			socialPostResponse;
	private View									cancelButton;
	View											headerView;
	private View									rootView, imageContainer, imageFrame, sendingOverlay;
	private ColoredImageView						previewImage;
	private SharingInfo								sharingInfo;
	SharingOptions									sharingOptions;
	/**
	 * Restored in onCreate from the saved state, otherwise created anew, and reported by
	 * trackSummary.
	 */
	private ShareSummary							shareSummary;

	/**
	 * A single instance is shared by the EditText, both switch listeners and the options menu, so
	 * overLimit always reflects the most recent updateCounter call.
	 */
	final CharCountFilter							lengthFilter	= new CharCountFilter();

	/**
	 * Fixed layout buttons that all get shareTargetClickListener; they are separate from the
	 * dynamic target buttons added to shareTargetsLayout.
	 */
	static final int[]								shareButtonIds	= new int[] { AppResources.ViewIds.share_button_first, AppResources.ViewIds.share_button_second, AppResources.ViewIds.share_button_third, AppResources.ViewIds.share_button_fourth,
																			AppResources.ViewIds.share_button_fifth, AppResources.ViewIds.share_button_sixth };

	/**
	 * Set by every explicit exit path, and by trackSummary itself, so that onDestroy does not
	 * report the summary a second time.
	 */
	private boolean									finishRequested	= false;

	/**
	 * The extras become the fragment arguments; onCreateView reads "sharingOptions" and
	 * "sharingInfo" from them when the saved state does not carry those keys.
	 */
	public static SharingFragment newInstance(final Bundle extras)
	{
		final SharingFragment fragment = new SharingFragment();
		fragment.setArguments(extras);
		return fragment;
	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);
		// The client id and secret come from the project configuration and are passed to
		// SharingApiClient with the secret first, then the id.
		String clientId = MarketInfo.getInstance().getProjectConfiguration().getClientId();
		String clientSecret = MarketInfo.getInstance().getProjectConfiguration().getClientSecret();
		socialApi = new SharingApiClient(activity, clientSecret, clientId);
		socialApi.setListener(apiListener);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		socialApi.setListener((SharingApiClient.SharingApiListener) null);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		EventTracker.track(17196647425L, this.getActivity());

        // A saved summary is kept across recreation; otherwise a new one is seeded with whether
        // Facebook is currently logged in.
        if (savedInstanceState != null && savedInstanceState.getSerializable("shareSummaryEvent") != null) {
            shareSummary = (ShareSummary) savedInstanceState.getSerializable("shareSummaryEvent");
        } else {
            shareSummary = new ShareSummary(FacebookHelper.isLoggedIn(getActivity()));
        }
	}

	/**
	 * Restored after the message text, whose length filter clears the response.
	 */
	@Override
	public void onViewStateRestored(final Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null)
		{
			socialPostResponse = (CombinedSocialMediaPostResponse) savedInstanceState.getSerializable("sharingResponse");
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// registerSticky delivers any sticky events as soon as the fragment registers; it is
		// paired with unregister in onStop.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getTracker().reportScreenView("Share");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Persists both switch states, so the next onCreateView preselects them, subject to login
		// and authorization.
		GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		generalSettings.autoShareTwitter.set(twitterSwitch.isChecked());
		generalSettings.autoShareFacebook.set(facebookSwitch.isChecked());
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(AppResources.MenuIds.menu_sharing, menu);
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu)
	{
		super.onPrepareOptionsMenu(menu);

		final MenuItem done = menu.findItem(AppResources.ViewIds.menu_sharing_done);
		final MenuItem cancel = menu.findItem(AppResources.ViewIds.menu_sharing_cancel);
		// rootView stays null until onCreateView has run, so both items are hidden until then.
		// After that, exactly one of Done and Cancel is visible, depending on whether any network
		// switch is on.
		final View view = rootView;
		if (view == null)
		{
			done.setVisible(false);
			cancel.setVisible(false);
		}
		else
		{
			final boolean anySelected = twitterSwitch.isChecked() || facebookSwitch.isChecked();
			done.setVisible(anySelected);
			cancel.setVisible(!anySelected);
		}
		// Both items are disabled while the message is over a limit, regardless of which one is
		// visible.
		done.setEnabled(!lengthFilter.isOverLimit());
		cancel.setEnabled(!lengthFilter.isOverLimit());

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final int itemId = item.getItemId();
		if (itemId == AppResources.ViewIds.menu_sharing_done)
		{
			publishPost();
		}
		else if (itemId == AppResources.ViewIds.menu_sharing_cancel)
		{
			getActivity().finish();
			// Reports the summary as completed; trackSummary also sets finishRequested, so
			// onDestroy skips its own report.
			trackSummary(true);
			finishRequested = true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{

		rootView = inflater.inflate(AppResources.LayoutIds.fragment_sharing, container, false);
		final View result = rootView;

		imageContainer = result.findViewById(AppResources.ViewIds.sharing_image_container);
		imageFrame = result.findViewById(AppResources.ViewIds.sharing_image_frame);
		previewImage = (ColoredImageView) result.findViewById(AppResources.ViewIds.sharing_preview_image);
		shareTargetsLayout = (FlowLayout) result.findViewById(AppResources.ViewIds.sharing_targets);
		headerView = result.findViewById(AppResources.ViewIds.sharing_header);
		sendText = (TextView) result.findViewById(AppResources.ViewIds.sharing_send_text);
		subtitleText = (TextView) result.findViewById(AppResources.ViewIds.sharing_subtitle);
		progressBar = (ProgressBar) result.findViewById(AppResources.ViewIds.sharing_progress);

		messageEdit = (EditText) result.findViewById(AppResources.ViewIds.sharing_message);

		cancelButton = result.findViewById(AppResources.ViewIds.sharing_cancel_button);
		moodContainer = (ViewGroup) result.findViewById(AppResources.ViewIds.sharing_mood_container);
		moodText = (TextView) result.findViewById(AppResources.ViewIds.sharing_mood_text);
		moodIcon = (ImageView) result.findViewById(AppResources.ViewIds.sharing_mood_icon);
		twitterSwitch = (Switch) result.findViewById(AppResources.ViewIds.sharing_twitter_switch);
		facebookSwitch = (Switch) result.findViewById(AppResources.ViewIds.sharing_facebook_switch);

		sendingOverlay = result.findViewById(AppResources.ViewIds.sharing_sending_overlay);
		sendingIndicator = result.findViewById(AppResources.ViewIds.sharing_sending_indicator);
		charCountText = (TextView) result.findViewById(AppResources.ViewIds.sharing_char_count);

		facebookUserText = (TextView) result.findViewById(AppResources.ViewIds.sharing_facebook_user);
		twitterHandleText = (TextView) result.findViewById(AppResources.ViewIds.sharing_twitter_handle);
		// add interaction listeners.
		facebookSwitch.setOnCheckedChangeListener(facebookCheckedListener);
		twitterSwitch.setOnCheckedChangeListener(twitterCheckedListener);
		cancelButton.setOnClickListener(doneClickListener);
		sendText.setOnClickListener(sendClickListener);

		MarketInfo.getInstance().getProjectConfiguration();
		for (final int buttonId : shareButtonIds)
		{
			// Every fixed button gets the same listener, which only hides the sending indicator.
			result.findViewById(buttonId).setOnClickListener(shareTargetClickListener);
		}

		// handle Intent Extras
		Bundle arguments = savedInstanceState;
		// Saved state is preferred, but only when it contains "sharingOptions"; otherwise the
		// fragment arguments are used. Both keys are read together under that single check.
		if (arguments == null || !arguments.containsKey("sharingOptions"))
		{
			arguments = getArguments();
		}

		if (arguments != null && arguments.containsKey("sharingOptions"))
		{
			sharingInfo = (SharingInfo) arguments.getSerializable("sharingInfo");
			sharingOptions = (SharingOptions) arguments.getSerializable("sharingOptions");
		}

		// Precondition: one of the two bundles carried "sharingOptions"; every block below
		// dereferences it.
		if (sharingOptions.showImage)
		{
			imageContainer.setVisibility(View.VISIBLE);
			previewImage.setScaleType(sharingOptions.imageScaleType);

			previewImage.setDoColorFill(sharingOptions.doColorFill);
			// Any resource id other than the value compared here is shown directly; that value
			// makes the image load from imageUrl through ImageLoader instead.
			if (sharingOptions.imageResourceId != 16777215)
			{
				previewImage.setImageResource(sharingOptions.imageResourceId);
			}
			else
			{
				ImageLoader.getInstance().displayImage(sharingOptions.imageUrl, previewImage);
			}
			imageFrame.setVisibility(sharingOptions.showImageFrame ? View.VISIBLE : View.GONE);
		}
		else
		{
			imageContainer.setVisibility(View.GONE);
		}
		
		if (sharingOptions.showSubtitle)
		{
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(sharingOptions.subtitle);
		}
		else
		{
			subtitleText.setVisibility(View.GONE);
		}

		if (sharingOptions.showMessage)
		{
			messageEdit.setVisibility(View.VISIBLE);
			messageEdit.setEnabled(sharingOptions.messageEditable);
			messageEdit.setText(sharingOptions.message);
		}
		else
		{
			messageEdit.setVisibility(View.GONE);
		}

		if (sharingOptions.showMood)
		{
			moodContainer.setVisibility(View.VISIBLE);
			final int iconResourceId = MoodResources.getIconResource(sharingOptions.mood);
			moodIcon.setImageResource(iconResourceId);
			final int textResourceId = MoodResources.getTextResource(sharingOptions.mood);
			// A text resource of 0 means the mood has no label, so the text is cleared rather than
			// passed to setText.
			if (textResourceId != 0)
			{
				moodText.setText(textResourceId);
			}
			else
			{
				moodText.setText("");
			}
		}
		else
		{
			moodContainer.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(sharingOptions.messageHint))
		{
			messageEdit.setHint(sharingOptions.messageHint);
		}

		// Each target button is a square of a 48dp icon plus 8dp padding on each side. At a
		// density of 2.0, padding is 16px and size is 16*2+96 = 128px.
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		final int shareButtonSize = padding * 2 + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
		shareTargetsLayout.removeAllViews();

		new Intent(Intent.ACTION_SEND, null).setType("text/plain");
		// One ImageView is added per installed target; each one's click captures its own
		// SharingTarget and calls shareToTarget.
		final List<SharingTarget> shareTargets = SharingTarget.getTargets(getActivity());
		for (final SharingTarget shareTarget : shareTargets)
		{
			final ImageView btn = new ImageView(getActivity());
			btn.setBackgroundResource(AppResources.Drawables.sharing_target_background);
			btn.setImageDrawable(shareTarget.getIcon());
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(shareButtonSize, shareButtonSize);
			btn.setPadding(padding, padding, padding, padding);
			btn.setLayoutParams(lp);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					shareToTarget(shareTarget);
				}
			});
			shareTargetsLayout.addView(btn);
		}

		// The indicator starts out INVISIBLE, so hideSendingIndicator skips its animation until
		// showSendingIndicator has made it visible.
		sendingIndicator.setVisibility(View.INVISIBLE);

		final GeneralSettings generalSettings = ViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
		
		// Facebook is preselected only when the saved preference is on and a session is already
		// logged in.
		if (generalSettings.autoShareFacebook.get() && FacebookHelper.isLoggedIn(getActivity()))
		{
			facebookSwitch.setChecked(true);
		}
		// Called explicitly so that shareFacebook, the mood visibility, the profile name and the
		// counter match the switch even when setChecked did not change its state and so fired
		// nothing.
		facebookCheckedListener.onCheckedChanged(this.facebookSwitch, this.facebookSwitch.isChecked());

		// Twitter is preselected only when the preference is on and the client is authorized; a
		// real change fires twitterCheckedListener.
		if (generalSettings.autoShareTwitter.get() && socialApi.isAuthorized())
		{
			twitterSwitch.setChecked(true);
		}

		MarketInfo.getInstance().getProjectConfiguration();
		// Copies the final switch states into the options that are later sent to SharingService.
		sharingOptions.shareFacebook = facebookSwitch.isChecked();
		sharingOptions.shareTwitter = twitterSwitch.isChecked();

		loadFacebookProfile();
		updateTwitterHandle();
		// Installed after setText(sharingOptions.message), so the initial message is not trimmed.
		// Text restored later by view state does pass through the filter, which clears
		// socialPostResponse.
		messageEdit.setFilters(new InputFilter[] { lengthFilter });

		// Rebuilds the menu now that rootView and both switches exist, so onPrepareOptionsMenu
		// takes its non-null branch.
		getActivity().supportInvalidateOptionsMenu();

		// One-shot listener: it removes itself on the first layout pass and then sets end
		// ellipsizing on the switch label.
		facebookSwitch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				facebookSwitch.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				facebookSwitch.setEllipsize(TextUtils.TruncateAt.END);
			}
		});
		

		// The saved flag decides after recreation; on first creation there is no saved key, so the
		// progress bar is always shown.
		if (savedInstanceState != null && savedInstanceState.containsKey("showProgress"))
		{
			showProgress = savedInstanceState.getBoolean("showProgress");
			if (showProgress)
			{
				showProgressBar();
			}
		}
		else
		{
			showProgressBar();
		}
		
		return result;

	}

	/**
	 * With any network switch on, this publishes unless the text is over a limit, in which case
	 * the user stays on the screen. With no switch on, it just finishes without trackSummary,
	 * leaving onDestroy to report the summary as not completed.
	 */
	public final void handleBackPress()
	{
		final boolean autoShare = twitterSwitch.isChecked() || facebookSwitch.isChecked();
		if (autoShare)
		{
			if (!lengthFilter.isOverLimit())
			{
				publishPost();
			}
		}
		else
		{
			getActivity().finish();
		}
	}

	private void showProgressBar()
	{
		// The flag is set even before the view exists so that onSaveInstanceState records it.
		this.showProgress = true;
		if (progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		// Keys match those read back in onCreate, onCreateView and onViewStateRestored.
		if (sharingOptions != null)
		{
			outState.putSerializable("sharingOptions", sharingOptions);
		}

		if (sharingInfo != null)
		{
			outState.putSerializable("sharingInfo", sharingInfo);
		}
		if (socialPostResponse != null)
		{
			outState.putSerializable("sharingResponse", socialPostResponse);
		}
		outState.putBoolean("showProgress", showProgress);
		if (shareSummary != null)
		{
			outState.putSerializable("shareSummaryEvent", shareSummary);
		}
		
	}
	
	/**
	 * Enforces the Twitter length limit on input and records whether either network's limit is
	 * exceeded.
	 */
	final class CharCountFilter implements InputFilter
	{
		private boolean overLimit;

		@Override
		public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend)
		{
			// Returning null keeps the edit as typed; returning an empty string rejects the
			// inserted text.
			CharSequence result = null;
			final int current = dest.length();
			// Predicts the length after the edit as the current length minus the replaced span
			// plus the inserted span. Example: with 115 characters, typing 5 gives 120, which is
			// over 117, so the counter stays at 115 and the insertion is rejected.
			final int delta = (end - start) - (dend - dstart);
			final int result1 = current + delta;
			CharSequence resultNew = result;
			int resultCount = result1;
			// Any edit invalidates a previously verified response, so a stale one is never sent
			// with changed text.
			socialPostResponse = null;
			if (twitterSwitch.isChecked() && sharingInfo.isTwitterSharingAllowed())
			{ // Twitter character limit.
				if (result1 > 117)
				{
					resultCount = current;
					updateCounter(resultCount);
					// Only growth is rejected; deletions and same-length replacements pass even
					// while the text is over the limit, so the user can shorten it.
					if (delta > 0)
					{
						resultNew = "";
					}
				}
				else
				{
					updateCounter(result1);
				}
			}
			else
			{
				updateCounter(result1);
			}
			return resultNew;
		}

		/**
		 * Checks the Facebook limit of 10000 first and the Twitter limit of 117 second. When both
		 * apply, the Twitter text overwrites the Facebook one, and overLimit is reset on every
		 * call, then set if either limit is exceeded.
		 */
		public final void updateCounter(final int count)
		{
			try
			{
				boolean cleared = false;
				overLimit = false;
				if (facebookSwitch.isChecked() && sharingInfo.isFacebookSharingAllowed())
				{
					// Example: count 9995 leaves rem 5, which is at most 10, so "5 left" is shown;
					// above 10 remaining, the text is blank.
					final int rem = 10000 - count;
					if (count == 10000)
					{
						charCountText.setText(getString(AppResources.CoreStrings.characters_left, "0"));
					}
					else if (count > 10000)
					{
						charCountText.setText(AppResources.CoreStrings.message_too_long);
						overLimit = true;
					}
					else if (rem <= 10)
					{
						charCountText.setText(getString(AppResources.CoreStrings.characters_left, String.valueOf(rem)));
					}
					else
					{
						charCountText.setText("");
					}
				}
				else
				{
					charCountText.setText("");
					cleared = true;
				}

				if (twitterSwitch.isChecked() && sharingInfo.isTwitterSharingAllowed())
				{
					// Example: count 110 gives rem 7 and shows the characters-left text with "7";
					// exactly 117 shows "0", and 118 shows the too-long message and sets
					// overLimit.
					final int rem = 117 - count;
					if (count == 117)
					{
						charCountText.setText(getString(AppResources.CoreStrings.characters_left, "0"));
					}
					else if (count > 117)
					{
						charCountText.setText(AppResources.CoreStrings.message_too_long);
						overLimit = true;
					}
					else if (rem <= 10)
					{
						charCountText.setText(getString(AppResources.CoreStrings.characters_left, String.valueOf(rem)));
					}
					else
					{
						charCountText.setText("");
					}
				}
				else if (cleared)
				{
					charCountText.setText("");
				}
				// The filter can run while the fragment has no activity, so the menu refresh is
				// skipped then.
				if (getActivity() != null)
				{
					getActivity().supportInvalidateOptionsMenu();
				}
			}
			catch (final NullPointerException e)
			{
				e.printStackTrace();
			}

		}

		public final boolean isOverLimit()
		{
			return overLimit;
		}

	}

	/**
	 * Receives API client callbacks; it is set in onAttach and cleared in onDetach.
	 */
	private final SharingApiClient.SharingApiListener			apiListener					= new SharingApiClient.SharingApiListener()
	{
		@Override
		public void onProgressChanged(final int progress)
		{
			progressBar.setProgress(progress);
		}

		@Override
		public void onErrorOccurred(String message)
		{
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			hideSendingIndicator();
		}

		@Override
		public void onShareSuccessful(CombinedSocialMediaPostResponse verifiedSocialMediaResponse)
		{
			// Stored so that submitShare can pass the verified response to SharingService.
			socialPostResponse = verifiedSocialMediaResponse;
			if (shareIntent != null)
			{
				// Launches the external-app intent prepared by shareToTarget exactly once, then
				// drops it.
				getActivity().startActivity(shareIntent);
				shareIntent = null;
			}
			hideSendingIndicator();
		}

		@Override
		public void onAuthenticationSuccess()
		{
			// Authentication only shows the progress bar; it does not itself submit anything.
			startSharing();
		}
	};

	/**
	 * Used for the login that starts when the Facebook switch is turned on without a session.
	 */
	final FacebookCallback										facebookLoginCallback		= new FacebookCallback()
	{
		@Override
		public void onSessionOpened(final String accessToken)
		{
			loadFacebookProfile();
		}

		@Override
		public void onSessionFailed(Exception exception)
		{
			// Unchecking fires facebookCheckedListener again, which resets shareFacebook, hides
			// the mood and hides the profile name.
			facebookSwitch.setChecked(false);
		}
	};

	/**
	 * Used when publishPost must first obtain the publish permission; once it is granted, the
	 * share is submitted.
	 */
	final FacebookCallback										facebookPublishCallback		= new FacebookCallback()
	{
		@Override
		public void onSessionOpened(final String accessToken)
		{
			submitShare();
		}

		@Override
		public void onSessionFailed(Exception exception)
		{
			// On failure the screen stays open with the indicator hidden, so the user can retry or
			// cancel.
			hideSendingIndicator();
		}
	};

	private final View.OnClickListener							doneClickListener			= new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			showSendingIndicator();
		}
	};

	private final CompoundButton.OnCheckedChangeListener		twitterCheckedListener		= new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
		{
			// The options are updated before the counter, because the limit that applies depends
			// on the Twitter switch.
			sharingOptions.shareTwitter = isChecked;
			updateTwitterHandle();
			lengthFilter.updateCounter(messageEdit.getText().length());
		}
	};

	private final CompoundButton.OnCheckedChangeListener		facebookCheckedListener		= new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
		{
			// Order matters: updateFacebookSharing sets shareFacebook, which loadFacebookProfile
			// then reads.
			updateFacebookSharing();
			loadFacebookProfile();
		}
	};

	private final View.OnClickListener							shareTargetClickListener	= new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			hideSendingIndicator();
		}
	};

	private final View.OnClickListener							sendClickListener			= new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			// The send text takes the same path as the back key.
			handleBackPress();
		}
	};

	private void startSharing()
	{
		try
		{
			AnalyticsTracker.getInstance().startTiming("Start");
			// Posted through runOnUiThread so the progress bar is touched on the UI thread,
			// whichever thread delivers onAuthenticationSuccess.
			getActivity().runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showProgressBar();
				}
			});
		}
		catch (final Exception e)
		{
			Logger.error("SharingFragment", e.getMessage(), e);
		}
	}

	private void showSendingIndicator()
	{
		// Only acts when the indicator is not already visible, so repeated clicks do not restart
		// the fade. The mood is hidden while it shows.
		if (sendingIndicator.getVisibility() != View.VISIBLE)
		{
			sendingIndicator.setVisibility(View.VISIBLE);
			moodText.setVisibility(View.INVISIBLE);
			moodIcon.setVisibility(View.INVISIBLE);
			sendingIndicator.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
		}
	}

	private void updateFacebookSharing()
	{
		if (facebookSwitch.isChecked())
		{
			sharingOptions.shareFacebook = true;
			if (sharingOptions.showMood)
			{
				moodContainer.setVisibility(View.VISIBLE);
			}
			// Starts a login only when there is no session; facebookLoginCallback then loads the
			// profile or unchecks the switch.
			if (!FacebookHelper.isLoggedIn(getActivity()))
			{
				FacebookHelper.login(getActivity(), facebookLoginCallback);
			}
		}
		else
		{
			sharingOptions.shareFacebook = false;
			moodContainer.setVisibility(View.GONE);
			hideSendingIndicator();
		}
		// Recounts, because the Facebook limit only applies while the switch is checked.
		lengthFilter.updateCounter(messageEdit.getText().length());
	}

	final void loadFacebookProfile()
	{
		if (sharingOptions.shareFacebook)
		{
			FacebookHelper.requestUser(new GraphUserCallback()
			{
				@Override
				public void onCompleted(final GraphUser graphUser, final Response paramResponse)
				{
					// A null user leaves the name view in whatever state it was in before.
					if (graphUser != null)
					{
						final String userName = graphUser.getName();
						facebookUserText.setVisibility(View.VISIBLE);
						facebookUserText.setText(userName);
					}
				}
			});
		}
		else
		{
			facebookUserText.setVisibility(View.GONE);
		}
	}

    final void updateTwitterHandle()
	{
		// The handle appears only when Twitter sharing is selected and the client is authorized;
		// it is prefixed with "@".
		if (sharingOptions.shareTwitter && socialApi.isAuthorized())
		{
			twitterHandleText.setVisibility(View.VISIBLE);
			twitterHandleText.setText("@" + socialApi.getUserName());
		}
		else
		{
			twitterHandleText.setVisibility(View.GONE);
		}
	}
	
	protected final void shareToTarget(final SharingTarget shareTarget)
	{
		// Without a network nothing is prepared and only a toast is shown.
		if (NetworkUtils.isNetworkAvailable(getActivity()))
		{
			final String packageName = shareTarget.getPackageName();
			this.getTracker().reportEvent(new ShareSummaryEvent(packageName));
			String targetName = null;
			// Known package names map to short channel labels; a null package gives a null label,
			// and any other package is used as its own label.
			if (packageName == null)
				{
					targetName = null;
				}
				else if (packageName.equals("com.facebook.katana"))
				{
					targetName = "facebook";
				}
				else if (packageName.equals("com.whatsapp"))
				{
					targetName = "whatsapp";
				}
				else if (packageName.equals("com.twitter.android"))
				{
					targetName = "twitter";
				}
				else if (packageName.equals("com.google.android.apps.plus"))
				{
					targetName = "gplus";
				}
				else if (packageName.equals("com.google.android.gm")
						|| packageName.equals("com.google.android.exchange"))
				{
					targetName = "mail";
				}
				else if (packageName.equals("com.android.mms"))
				{
					targetName = "sms";
				}
				else
				{
					targetName = packageName;
				}

				// The analytics event is sent only when the content has a type.
				if (sharingInfo.getContentType() != null)
				{
					AnalyticsTracker.getInstance().trackEvent(getActivity(), "social_sharing",
							targetName, "share_explicit." + sharingInfo.getContentType(), null);
				}

				// Only three of the labels set a share channel on the summary; the others leave it
				// unchanged.
				if ("whatsapp".equals(targetName))
				{
					shareSummary.setShareChannel("Shared via WhatsApp");
				}
				else if ("mail".equals(targetName))
				{
					shareSummary.setShareChannel("Shared via Email");
				}
				else if ("sms".equals(targetName))
				{
					shareSummary.setShareChannel("Shared via Message");
				}

			shareTarget.prepare(getActivity());

			// The intent is aimed at the target's package and carries the message and subtitle
			// joined by CRLF. It is stored rather than started here, and
			// apiListener.onShareSuccessful launches it.
			Intent shareIntent = new Intent();
			shareIntent.setAction("android.intent.action.SEND");
			shareIntent.setPackage(packageName);
			shareIntent.putExtra(Intent.EXTRA_TEXT, messageEdit.getText().toString() + "\r\n" + subtitleText.getText().toString());
			shareIntent.putExtra(Intent.EXTRA_SUBJECT,
					MarketInfo.getInstance().getProjectConfiguration().getShareSubject(getActivity()));
			shareIntent.setType("text/plain");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendingOverlay.setVisibility(View.VISIBLE);
			this.shareIntent = shareIntent;

			// Asks SharingService to run task 0 only when sharingInfo is not already marked as
			// tracked.
			if (!sharingInfo.isAlreadyTracked())
			{
				final Intent intent = new Intent(getActivity(), SharingService.class);
				intent.putExtra("intent_extra_sharing_data", sharingInfo);
				intent.putExtra("intent_extra_sharing_options", sharingOptions);
				intent.putExtra("intent_extra_task", 0);
				getActivity().startService(intent);
			}

			EventTracker.track(1027L, getActivity());
			getTracker().reportScreenView("Share - Email");

		}
		else
		{
			Toast.makeText(getActivity(), AppResources.CoreStrings.network_unavailable, Toast.LENGTH_SHORT).show();

		}
	}

	

	private void publishPost()
	{

		// The message is copied from the editor at send time, so SharingService receives the final
		// text.
		sharingInfo.setMessage(messageEdit.getText().toString());

		// A mood of 0 is treated as no mood and is not set on sharingInfo.
		if (sharingOptions.mood != 0)
		{
			sharingInfo.setMood(sharingOptions.mood);
		}

		// The publish permission is requested only for Facebook; with it already granted, or with
		// Facebook off, the share is submitted at once.
		if (facebookSwitch.isChecked() && !FacebookHelper.hasPermission("publish_actions"))
		{
			FacebookHelper.requestPermission(getActivity(), "publish_actions", facebookPublishCallback);
		}
		else
		{
			submitShare();
		}
		EventTracker.track(1027L, getActivity());
	}

	final void submitShare()
	{
		// The shared-to flags and the events are recorded only when the content has a type, so
		// without one the summary reports neither network as shared.
		if (sharingInfo.getContentType() != null)
		{
			if (sharingOptions.shareFacebook)
			{
				AnalyticsTracker.getInstance().trackEvent(getActivity(), "social_sharing",
						"facebook", "share." + sharingInfo.getContentType(), null);
				this.getTracker().reportEvent(new ShareSummaryEvent("facebook"));
				sharedToFacebook = true;
			}

			if (sharingOptions.shareTwitter)
			{
				sharedToTwitter = true;
				AnalyticsTracker.getInstance().trackEvent(getActivity(), "social_sharing",
						"twitter", "share." + sharingInfo.getContentType(), null);
				this.getTracker().reportEvent(new ShareSummaryEvent("twitter"));
			}
		}

		// Task 2 carries the options, the data and, if present, the verified response; the service
		// does the posting after the activity finishes.
		final Intent intent = new Intent(getActivity(), SharingService.class);
		intent.putExtra("intent_extra_sharing_options", sharingOptions);
		intent.putExtra("intent_extra_sharing_data", sharingInfo);
		intent.putExtra("intent_extra_task", 2);
		if (socialPostResponse != null)
		{
			intent.putExtra("intent_extra_combined_social_media_response", socialPostResponse);
		}
		Toast.makeText(getActivity(), AppResources.CoreStrings.sharing_in_progress, Toast.LENGTH_SHORT).show();
		getActivity().startService(intent);
		
		this.trackSummary(true);
		this.finishRequested = true;
		
		getActivity().finish();
	}

	final void hideSendingIndicator()
	{
		
		// Guarded on visibility so repeated calls do not replay the animation. The view is made
		// INVISIBLE before the animation starts, so the next call sees the new state.
		if (sendingIndicator.getVisibility() != View.INVISIBLE)
		{
			final int mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
			AnimationSet set = new AnimationSet(false);
			// Shrinks to half size around the left-center pivot with an overshooting start,
			// combined with the platform fade-out, all lasting the short animation time.
			ScaleAnimation scaleAnim = new ScaleAnimation(1f, .5f, 1f, .5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, .5f);
			scaleAnim.setInterpolator(new AnticipateInterpolator(1.5f));
			set.addAnimation(scaleAnim);
			set.addAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			set.setDuration(mShortAnimationDuration);
			sendingIndicator.setVisibility(View.INVISIBLE);
			sendingIndicator.startAnimation(set);
			// After the same delay, the cancel button is made visible at alpha 0 and faded in to
			// 1.
			cancelButton.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					cancelButton.setVisibility(View.VISIBLE);
					cancelButton.setAlpha(0f);
					ObjectAnimator.ofFloat(cancelButton, "alpha", 0f, 1f).setDuration(mShortAnimationDuration).start();
				}
			}, mShortAnimationDuration);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Reports the summary as not completed only on a real destroy that no explicit exit path
		// already reported; configuration changes are skipped, because the summary is saved and
		// restored instead.
		if(!getActivity().isChangingConfigurations() && !finishRequested) {
			this.trackSummary(false);
		}
	}
	
	private void trackSummary(final boolean completed) {
		// Mood codes 1 to 4 map to fixed labels and any other code, including 0, to "No Mood". The
		// tracking name comes from the sharing type, alongside the content type.
		this.shareSummary.setResult(this.sharedToFacebook, this.sharedToTwitter, this.sharingOptions.mood != 1 ? (this.sharingOptions.mood != 2 ? (this.sharingOptions.mood != 3 ? (this.sharingOptions.mood != 4 ? "No Mood" : "Injured") : "Sluggish") : "SoSo") : "Awsoome", completed, this.getTracker().getTrackingName(SharingTypes.toTrackingType(this.sharingOptions.getType())), this.sharingInfo.getContentType());
		this.getTracker().reportSummary(this.shareSummary);
		finishRequested = true;
	}

}
