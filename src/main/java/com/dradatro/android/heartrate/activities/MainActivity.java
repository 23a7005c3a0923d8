/*
 * Hosts a tab pager whose page 0 is history, page 1 is measuring and page 2 is reached by a go-pro
 * link. It routes launch extras, notification intents, user-session changes and saved-measurement
 * events to the right page. onCreate sets up the pager, then chooses among the tutorial, a
 * deep-link page, a promo, queued whiteboard messages, an interstitial rule and a usage
 * disclaimer. The handlerEnabled flag ties these together: a step that shows its own dialog or
 * page clears it. Only while it stays set do ad callbacks and a login result post the delayed
 * message that shows the main page's overlay.
 */
package com.dradatro.android.heartrate.activities;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.dradatro.android.common.ui.activities.MessageWhiteBoardActivity;
import com.dradatro.android.heartrate.HrConfiguration;
import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;
import com.dradatro.android.heartrate.event.ChangeFilterTypeEvent;
import com.dradatro.android.heartrate.event.MeasurementSavedEvent;
import com.dradatro.android.heartrate.fragments.HistoryFragment;
import com.dradatro.android.heartrate.fragments.MainFragment;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;

import java.util.LinkedList;
import java.util.Locale;

import app.core.AbilitiesStore;
import app.core.ActionTask;
import app.core.AdAdapter;
import app.core.AppConfig2;
import app.core.AppContextHolder;
import app.core.ContextCallback;
import app.core.CredentialStore;
import app.core.DevBuildCheck;
import app.core.DeviceInfo;
import core.DismissCallback;
import app.core.GoldTracker;
import app.core.GoldUtils;
import app.core.HrConfigHolder;
import app.core.InterstitialCallback;
import core.Logger;
import app.core.MainInterstitialRule;
import app.core.MeasurementDatabase;
import app.core.MeasurementResult;
import core.MeasurementSyncTask;
import app.core.MessageWhiteBoard;
import app.core.PermissionDispatcher;
import app.core.PrefKeys;
import app.core.PrefsHolder;
import app.core.PreferenceHolder;
import app.core.PromoDialog;
import app.core.ProHelper;
import app.core.PurchaseChecker2;
import app.core.SessionCleaner;
import core.ShowMessageRunnable;
import app.core.TabPagerAdapter2;
import app.core.TaskParam;
import app.core.TypefaceCache;
import core.UsageDisclaimerListener;
import app.core.UserHelper;
import app.core.UserPreferences;
import app.core.UserSession;
import app.core.WebService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainActivity extends HeartRateBaseActivity implements ViewPager.OnPageChangeListener, PurchaseChecker2 {
	@InjectView(R.id.activity_main_pager) protected ViewPager viewPager;
	@InjectView(R.id.activity_main_page_indicator) protected PagerSlidingTabStrip viewPagerIndicator;
	@InjectView(R.id.activity_main_toolbar) protected Toolbar toolbar;
	@InjectView(R.id.activity_main_coordinator_layout) protected CoordinatorLayout coordinatorLayout;

	/**
	 * Built in onCreate and then used to fetch page fragments by index, so every method that uses
	 * it assumes onCreate has run.
	 */
	private TabPagerAdapter2 pagerAdapter;
	/**
	 * Session-update subscription made at the end of onCreate and released in onDestroy.
	 */
	private Subscription subscription;
	/**
	 * Stays false until the first onPageScrolled callback, and until then onPageSelected leaves
	 * the main page's visibility alone.
	 */
	private boolean pageScrolled = false;

	/**
	 * Cleared by each onCreate branch that shows its own dialog or page (deep link, promo,
	 * disclaimer, first-login merge, gold welcome); while it is false no overlay message is
	 * posted.
	 */
	boolean handlerEnabled = true;
	/**
	 * Receives the empty message posted with a 1600 ms delay by the ad callbacks and the login
	 * result; the message's contents are not read.
	 */
	Handler pagerHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Page 1 is the main page, and its overlay is shown only when that fragment has one,
			// the overlay preference is on and the user has not dismissed it.
			final MainFragment mf = (MainFragment) pagerAdapter.instantiateItem(viewPager, 1);
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefKeys();
			}
			final boolean overlayEnabled = PrefsHolder.instance.overlayEnabled.get();
			if (PrefsHolder.instance == null) {
				PrefsHolder.instance = new PrefKeys();
			}
			final boolean overlayWasDismissed = PrefsHolder.instance.overlayDismissed.get();
			if (mf.overlay != null && overlayEnabled && !overlayWasDismissed) {
				mf.showOverlay();
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefKeys prefs;

		if (PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefKeys();
		prefs = PrefsHolder.instance;
		// On first launch this reports the tutorial screen, records the installed version code and
		// opens the tutorial over this activity. It then sets the flag so the tutorial is not
		// shown again, and setup of this activity continues underneath.
		if (!prefs.tutorialShown.get().booleanValue()) {
			((HrConfiguration) AppConfig2.getInstance().projectConfiguration).getTrackingReporter().trackScreen(this, "tutorial");

			try {
				if (PreferenceHolder.userPreferences == null) {
					PreferenceHolder.userPreferences = new UserPreferences();
				}
				PreferenceHolder.userPreferences.versionCode.set(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
			}
			startActivity(new Intent(getApplicationContext(), TutorialActivity.class));
			prefs.tutorialShown.set(true);
		}
		setContentView(R.layout.activity_main);
		// Must follow setContentView so the injected ids resolve in the inflated layout.
		ButterKnife.inject(this);
		setSupportActionBar(toolbar);

		pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), this);
		// The pager keeps up to three pages alive on each side of the current one.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		// Opens on the measuring page by default.
		viewPager.setCurrentItem(1);
		// Tabs stretch to fill the strip in the pro configuration or on a tablet in landscape.
		viewPagerIndicator.setShouldExpand(AppConfig2.getInstance().projectConfiguration.isPro() || DeviceInfo.isTabletLandscape(this));
		viewPagerIndicator.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"), 0);
		viewPagerIndicator.setViewPager(viewPager);
		viewPagerIndicator.setOnPageChangeListener(this);

		AppContextHolder.getInstance().currentActivity = this;
		HrDeepLinkingActivity.DeepLinkSection dls;
		int page = 1;
		// Runs before the deep-link section below, so a section in the extras overrides the
		// history switch that a notification may ask for.
		handleIntent2(getIntent());
		final Intent in = getIntent();
		if (in != null && in.getExtras() != null) {
			dls = (HrDeepLinkingActivity.DeepLinkSection) getIntent().getSerializableExtra("extra_deep_link_section");
			// A missing section is treated as DEFAULT but leaves the page (a notification's may be set).
			switch (dls == null ? HrDeepLinkingActivity.DeepLinkSection.DEFAULT : dls) {
				case GO_PRO:
					handlerEnabled = false;
					// Example: a go-pro link with a pro adapter gives -1, which the page >= 0
					// check below turns into no page change; otherwise page 2 opens.
					page = pagerAdapter.isPro ? -1 : 2;
					break;
				case HISTORY:
					handlerEnabled = false;
					page = 0; // history is the first tab
					break;
				case MEASURE:
					page = 1; // same as default
					break;
				// OPEN only disables the overlay message, then falls through to the default page.
				case OPEN:
					handlerEnabled = false;
				default:
					page = 1; // same as MEASURE
					break;
			}
			if (viewPager != null && page >= 0 && dls != null) {
				viewPager.setCurrentItem(page, false);
			}
		}
		// Runs only on a fresh start, not on recreation (rotation or the recreate() below), so the
		// promo, messages and ads are not repeated.
		if (savedInstanceState == null) {
			if (UserSession.getInstance().isLoggedIn()) {
				if (PreferenceHolder.userPreferences == null) {
					PreferenceHolder.userPreferences = new UserPreferences();
				}
				// A pending promo code for a logged-in user shows its dialog in place of the
				// overlay.
				if (!PreferenceHolder.userPreferences.promoCode.get().isEmpty()) {
					handlerEnabled = false;
					PromoDialog.show(this);
				}
			}
			if (MessageWhiteBoard.instance == null) {
				MessageWhiteBoard.instance = new MessageWhiteBoard();
			}
			if (!MessageWhiteBoard.instance.messages.isEmpty()) {
				if (MessageWhiteBoard.instance == null) {
					MessageWhiteBoard.instance = new MessageWhiteBoard();
				}
				final MessageWhiteBoard board = MessageWhiteBoard.instance;
				if (!board.messages.isEmpty()) {
					// Nothing new is shown while a whiteboard dialog holder exists whose dialog is
					// showing or not yet created; otherwise the oldest message is taken off the
					// list and shown on the UI thread.
					if (board.messageDialog != null && (board.messageDialog.dialog == null || board.messageDialog.dialog.isShowing())) {
						Logger.tag("MessageWhiteBoard").d("MessageWhiteBoard::showMessages, dialog already created");
					} else {
						final MessageWhiteBoard.WhiteBoardMessage message = board.messages.remove(0);
						final DismissCallback dismissCallback = new DismissCallback(board, this, MessageWhiteBoardActivity.class);
						runOnUiThread(new ShowMessageRunnable(board, message, this, dismissCallback, MessageWhiteBoardActivity.class));
					}
				}
			} else {
				// With no queued messages the interstitial rule runs instead, and every ad outcome
				// except a load schedules the overlay 1600 ms later if it is still enabled.
				final MainInterstitialRule mir = new MainInterstitialRule(this, new InterstitialCallback() {
					@Override
					public final void onAdLoaded(final AdAdapter adapter) {
					}


					@Override
					public final void onAdFailed(final int count, final String errorMessage, final Exception exception) {
						if (handlerEnabled) {
							pagerHandler.sendEmptyMessageDelayed(0, 1600);
						}
					}


					@Override
					public final void onAdShown() {
						if (handlerEnabled) {
							pagerHandler.sendEmptyMessageDelayed(0, 1600);
						}
					}


					@Override
					public final void onAdDismissed() {
						if (handlerEnabled) {
							pagerHandler.sendEmptyMessageDelayed(0, 1600);
						}
					}


					@Override
					public final void onAdClosed() {
						if (handlerEnabled) {
							pagerHandler.sendEmptyMessageDelayed(0, 1600);
						}
					}
				}, this);
				// The rule is handed to ActionTask as its only parameter, and the task is started
				// with no arguments.
				new ActionTask(17196646401L, new TaskParam[]{
						mir
				}, this).execute(new Void[] {


				});
			}
		}
		if (PrefsHolder.instance == null) {
			PrefsHolder.instance = new PrefKeys();
		}
		final boolean disclaimerShown = PrefsHolder.instance.disclaimerShown.get();
		if (PreferenceHolder.userPreferences == null) {
			PreferenceHolder.userPreferences = new UserPreferences();
		}
		final boolean versionUpdated = PreferenceHolder.userPreferences.isUpgrade.get();
		final String locale = Locale.getDefault().getCountry();
		// Example: country US, not an upgrade and not yet shown gives true and a non-cancelable
		// dialog; any other country, or an upgrade, skips the dialog and leaves handlerEnabled as
		// it was.
		final boolean shouldShowDisclaimer = !versionUpdated && locale.equalsIgnoreCase(Locale.US.getCountry()) && !disclaimerShown;

		if (shouldShowDisclaimer) {
			new AlertDialog.Builder(this).setTitle(R.string.usage_disclaimer_headline).setMessage(R.string.usage_disclaimer_text).setPositiveButton(android.R.string.ok, new UsageDisclaimerListener()).setCancelable(false).show();
		}
		handlerEnabled &= !shouldShowDisclaimer;

		final boolean userLoggedIn = UserSession.getInstance().isLoggedIn();
		if (PreferenceHolder.userPreferences == null) {
			PreferenceHolder.userPreferences = new UserPreferences();
		}
		// Runs once after login, and only when the first-view flag is set, a user is logged in and
		// the database holds at least one measurement; the flag is cleared afterwards.
		if (PreferenceHolder.userPreferences.isFirstViewAfterLogin.get() && userLoggedIn && MeasurementDatabase.getInstance(this).getCount() > 0) {
			handlerEnabled = false;
			// measurements stored with user id -1 are assigned to the logged-in user
			final MeasurementDatabase database = MeasurementDatabase.getInstance(this);
			final ContentValues values = new ContentValues();
			values.put("userid", UserSession.getInstance().userId.get());
			database.context.getContentResolver().update(HrContentProvider.sessionUri, values, "userid=-1", null);
			// Observers of the database learn about the reassigned rows before the upload started
			// by invalidateOptionsMenuOnUi.
			database.notifyDataChanged();
			if (PreferenceHolder.userPreferences == null) {
				PreferenceHolder.userPreferences = new UserPreferences();
			}
			PreferenceHolder.userPreferences.isFirstViewAfterLogin.set(false);
			invalidateOptionsMenuOnUi();
		}
		// A logged-in user's data is refreshed; otherwise leftover session data is cleared.
		if (userLoggedIn) {
			new UserHelper().fetchUserData(this, null);
		} else {
			SessionCleaner.clean();
		}
		// User-session updates are delivered on the main thread (asObservable, then observeOn with
		// the default buffer size).
		final Action1<Integer> onUserChanged = new Action1<Integer>() {
			@Override
			public final void call(final Integer obj) {
				// Only the values 0 and 1 are acted on, and any other value is ignored.
				if (obj.intValue() == 0 || obj.intValue() == 1) {
					final boolean isProApp = getPackageName().contains("pro");
					final boolean userLoggedIn = UserSession.getInstance().loggedIn.get().booleanValue();
					if (PreferenceHolder.userPreferences == null) {
						PreferenceHolder.userPreferences = new UserPreferences();
					}
					final boolean showGoldWelcomeDialog = PreferenceHolder.userPreferences.showGoldUserDialog.get();
					final boolean hasAbility = AbilitiesStore.getInstance().abilities.contains("pro");
					if (PrefsHolder.instance == null) {
						PrefsHolder.instance = new PrefKeys();
					}
					final boolean tutorialAlreadyShown = PrefsHolder.instance.tutorialShown.get();
					// The gold welcome appears only in a build whose package name lacks "pro", for
					// a logged-in user holding the "pro" ability, after the tutorial has been seen
					// and while the show flag is set.
					if (!isProApp && userLoggedIn && hasAbility && showGoldWelcomeDialog && tutorialAlreadyShown) {
						final String userName = UserSession.getInstance().userName.get();
						final String appname = AppConfig2.getInstance().projectConfiguration.getAppname(MainActivity.this);
						GoldUtils.showPurchaseSuccess(MainActivity.this, getResources().getString(R.string.gold_welcome_dialog_title, userName), getResources().getString(R.string.gold_welcome_dialog_description, appname), false);
						GoldTracker.getInstance().trackConversionTrigger(MainActivity.this, "gold_welcome_existing");

						if (PreferenceHolder.userPreferences == null) {
							PreferenceHolder.userPreferences = new UserPreferences();
						}
						// Clearing the flag keeps the welcome from showing again, and the activity
						// is then recreated unless it is finishing.
						PreferenceHolder.userPreferences.showGoldUserDialog.set(false);
						handlerEnabled = false;
						if (!isFinishing())
							recreate();
					}
					// For both values the options-menu method runs (a sync when logged in) and the
					// pager adapter is told its data changed.
					invalidateOptionsMenuOnUi();
					pagerAdapter.notifyDataSetChanged();
				}
			}
		};
		subscription = UserSession.getInstance().userObservable.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(onUserChanged);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initialized is true only between onStart and onStop.
		if (HrConfigHolder.instance == null) {
			HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
		}
		HrConfigHolder.instance.initialized = true;
		// Must stay paired with the unregister in onStop, because EventBus rejects registering the
		// same object twice; registering also delivers any pending sticky MeasurementSavedEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppContextHolder.getInstance().currentActivity = this;
		// 0 is ViewPager.SCROLL_STATE_IDLE, so resuming fetches the current page's item just as
		// the end of a swipe does.
		this.onPageScrollStateChanged(0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (HrConfigHolder.instance == null) {
			HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
		}
		HrConfigHolder.instance.initialized = false;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops session updates from reaching this activity after it is destroyed.
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleIntent2(intent);
	}

	/**
	 * Called from onCreate and onNewIntent, and does nothing for an intent without extras.
	 */
	private void handleIntent2(final Intent intent) {
		final String pushMessageExtra = "switchToHistory";
		if (intent != null && intent.getExtras() != null) {
			// A notification bundle whose switchToHistory flag is true moves the pager to the
			// history page without animation.
			if (intent.getExtras().getBundle("com.dradatro.android.common.notification.Bundle") != null && intent.getExtras().getBundle("com.dradatro.android.common.notification.Bundle").getBoolean(pushMessageExtra, false)) {
				if (viewPager != null) {
					viewPager.setCurrentItem(0, false);
				}
			}

			final Bundle b = intent.getExtras();
			final String tag = b.getString("com.dradatro.android.common.notification.NotificationTag");
			final int id = b.getInt("com.dradatro.android.common.notification.NotificationId");
			// Only the notification with exactly this tag and id is cancelled.
			if (786 == id && "dradatroNotification".equals(tag)) {
				final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(tag, id);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		switch (itemId) {
			case R.id.menu_main_settings:
				((MainFragment) pagerAdapter.instantiateItem(viewPager, 1)).openSettings();
				final Intent intent = new Intent(this, SettingsActivity.class);
				this.startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// Work is done only once the pager is idle, so the dragging and settling states return at
		// once.
		if (state != ViewPager.SCROLL_STATE_IDLE) {
			return;
		}
		final int currentPage = viewPager.getCurrentItem();
		// The item returned for the current page is discarded.
		pagerAdapter.instantiateItem(viewPager, currentPage);
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		if (!pageScrolled) {
			pageScrolled = true;
		}
	}

	@Override
	public void onPageSelected(final int pos) {
		if (pageScrolled) {
			// Once scrolling has begun, the main page's root view is visible only while page 1 is
			// selected and is gone on every other page.
			final MainFragment mainFragment = (MainFragment) pagerAdapter.instantiateItem(viewPager, 1);
			if (pos == 1) {
				if (mainFragment.rootView != null) {
					mainFragment.rootView.setVisibility(View.VISIBLE);
				}
			} else {
				if (mainFragment.rootView != null) {
					mainFragment.rootView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back on any page other than the main page returns to the main page with
				// animation and consumes the key.
				final int page = viewPager.getCurrentItem();
				if (page != 1) {
					viewPager.setCurrentItem(1, true);
					return true;
				}
				if (PrefsHolder.instance == null) {
					PrefsHolder.instance = new PrefKeys();
				}
				// On the main page, back clears the dismissed flag so the overlay can appear
				// again, then the superclass handles the key.
				PrefsHolder.instance.overlayDismissed.set(false);
				break;
		}

		DevBuildCheck.isDevelopmentBuild();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A page's request carries the page's index above the low 16 bits; when the page was made
		// anew meanwhile, only this answers the page that waits now.
		PermissionDispatcher.getInstance().handleResult(requestCode & 0xffff);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(final MeasurementSavedEvent event) {
		// Removing the sticky event first keeps it from being delivered again the next time
		// onStart registers.
		EventBus.getDefault().removeStickyEvent(event);
		final MeasurementResult.Type type = event.type;
		final FilterType filterType;
		// A null type maps to ALL, and a type outside the five listed maps to a null filter.
		if (type == null) {
			filterType = FilterType.ALL;
		} else {
			switch (type) {
				case AFTER_SPORT:
					filterType = FilterType.AFTER_SPORT;
					break;
				case BEFORE_SPORT:
					filterType = FilterType.BEFORE_SPORT;
					break;
				case CUSTOM:
					filterType = FilterType.CUSTOM;
					break;
				case MAX:
					filterType = FilterType.MAX;
					break;
				case REST:
					filterType = FilterType.REST;
					break;
				default:
					filterType = null;
					break;
			}
		}
		// Posted sticky so the history page receives the filter even if it subscribes after this
		// call.
		EventBus.getDefault().postSticky(new ChangeFilterTypeEvent(filterType));
		// The history page is fetched and flagged with fromActivity before the pager moves to it
		// with animation.
		final HistoryFragment hf = (HistoryFragment) pagerAdapter.instantiateItem(viewPager, 0);
		if (hf != null) {
			hf.fromActivity = true;
		}
		if (viewPager != null) {
			viewPager.setCurrentItem(0, true);
		}

		// After 100 ms, unless the activity is finishing, the saved session is shared when
		// auto-share is on.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (PrefsHolder.instance == null) {
					PrefsHolder.instance = new PrefKeys();
				}
				if (PrefsHolder.instance.autoShareWorkout.get().booleanValue()) {
					ProHelper.shareWorkout(MainActivity.this, event.sessionId);
				}
			}
		}, 100);
	}

	/**
	 * Shows the measure page.
	 */
	public final void startMeasurement() {
		if (viewPager != null) {
			viewPager.setCurrentItem(1, true);
		}
	}

	/**
	 * Locks to the orientation that matches the display's current rotation, or hands the choice
	 * back to the system when unlocking.
	 */
	public final void setOrientationLocked(final boolean locked) {
		// lock the screen orientation to the current rotation
		if (locked) {
			final int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			switch (rotation) {
				case Surface.ROTATION_90:
					// Landscape left
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case Surface.ROTATION_180:
					// Portrait inverse
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					break;
				case Surface.ROTATION_270:
					// Landscape right
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					break;
				default:
					// Portrait
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
			}
		} else {
			// unlock the screen rotation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The credential store sees every activity result, whatever its request code.
		CredentialStore.getInstance(this).onActivityResult(this, requestCode, resultCode, data);

		final int rvrLoginRequestCode = 8126;
		// Only the login request code schedules the overlay, and only while it is enabled.
		if (requestCode == rvrLoginRequestCode && handlerEnabled) {
			pagerHandler.sendEmptyMessageDelayed(0, 1600);
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Does nothing while finishing or when no user is logged in. Otherwise it uploads every stored
	 * measurement under the user's id, with progress shown until the service answers.
	 */
	public final void invalidateOptionsMenuOnUi() {
		if (isFinishing()) {
			return;
		}
		final Context context = getApplicationContext();
		final UserSession session = UserSession.getInstance();

		if (! session.isLoggedIn()) {
			return;
		}

		final LinkedList measurements = MeasurementDatabase.getInstance(this).getMeasurements();
		final MeasurementSyncTask task = new MeasurementSyncTask(session.userIdValue.get().longValue(), context, measurements);
		showProgress();
		WebService.syncHeartRates(task, new ContextCallback() {
			@Override
			public void onSuccess(int requestId, Object result) {
				// Progress is hidden on both success and error.
				super.onSuccess(requestId, result);
				hideProgress();
			}

			@Override
			public void onError(int requestId, Exception error, String dataString) {
				hideProgress();
			}

			@Override
			protected final Context getContext() {
				return context;
			}
		});
	}

	/**
	 * Returns whether the main page's overlay is visible, and false when the main fragment or its
	 * overlay is absent.
	 */
	@Override
	public final boolean isPremium() {
		boolean showAds = false;
		final MainFragment mainFragment = (MainFragment) pagerAdapter.instantiateItem(viewPager, 1);
		if (mainFragment != null) {
			if (mainFragment.overlay != null) {
				showAds = mainFragment.overlay.visible;
			}
		}
		return showAds;
	}


	/**
	 * Targets of the history filter; ALL is used when a saved measurement has no type.
	 */
	public enum FilterType {
		CUSTOM, REST, BEFORE_SPORT, AFTER_SPORT, MAX, ALL
	}
}
