/*
 * Base activity for the login screens: it holds a pager of login pages with a progress overlay and
 * hands the login work to a LoginHelper it creates in onCreate. onCreate reads the start
 * configuration and intent extras, and may leave at once, forwarding to the start activity when
 * forceSkipLogin is set or starting the post-login flow when a session already exists.
 * showProgress and hideProgress toggle the overlay together with the pager's paging lock, and back
 * presses dismiss progress first, then step through pages. Progress visibility, the last shown
 * screen and two helper flags survive recreation through the saved bundle. Subclasses must set
 * viewPager before progress is shown or hidden, since both write to it unchecked.
 */
package com.dradatro.android.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.view.OffsetImageView;
import com.dradatro.android.common.ui.view.DradatroViewPager;

import java.util.ArrayList;

import app.core.AnalyticsTracker2;
import app.core.AppConfig2;
import app.core.AppResources;
import app.core.AppStartConfig;
import app.core.EmailAdapterFactory;
import app.core.LoginHelper;
import app.core.Logger;
import app.core.PermissionCallbacks;
import app.core.PostLoginFlowHelper;
import app.core.PreferenceHolder;
import app.core.SsoUtil;
import app.core.TabPagerAdapter;
import app.core.UserPreferences;
import app.core.UserSession;

@Deprecated
public abstract class BaseLoginActivity extends DradatroBaseFragmentActivity
  implements EmailAdapterFactory.ProgressCallbacks, PermissionCallbacks, LoginHelper.LoginListener
{
  private static final int SPLASH_LAYOUT = AppResources.drawable.splash;
  final Handler mainHandler = new Handler(Looper.getMainLooper());
  protected boolean allowTryApp = true;
  protected ImageView backgroundImage;
  protected View loadingView;
  protected OffsetImageView offsetImage;
  protected TabPagerAdapter pagerAdapter;
  protected View progressContainer;
  protected ProgressBar progressBar;
  /**
   * True only when the start configuration supplies a non-empty startup list.
   */
  private boolean hasStartupData = false;
  private boolean isFirstLaunch = false;
  private boolean isResumed = false;
  protected LoginHelper loginHelper;
  private int loginAttempts = 0;
  private ArrayList<Object> startupData;
  private boolean startMainActivityAfterLogin = true;
  private float touchStartX = 0.0F;
  private float touchStartY = 0.0F;
  protected DradatroViewPager viewPager;
  /**
   * Kept in step with loginHelper.lastShownScreen; updated from activity results and from restored
   * state.
   */
  private String lastShownScreen = "0.direct_login";
  private boolean progressVisible = false;

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    Intent localIntent = getIntent();
    boolean bool = false;
    AppStartConfig localAppStartConfig = AppConfig2.getInstance().projectConfiguration.getAppStartConfiguration();
    this.startupData = localAppStartConfig.getStartupData();
    this.hasStartupData = ((this.startupData != null) && (this.startupData.size() > 0));
    // Without startup data the welcome tour counts as seen, which onResume requires before it
    // tries account login.
    if (!this.hasStartupData)
    {
      // The shared preferences holder is created on first use, as at the other accesses in this
      // class.
      if (PreferenceHolder.userPreferences == null)
        PreferenceHolder.userPreferences = new UserPreferences();
      PreferenceHolder.userPreferences.hasSeenWelcomeTour.set(Boolean.valueOf(true));
    }
    if (localIntent != null)
    {
      // Missing extras default to starting the main activity afterwards, allowTryApp true and no
      // forced skip.
      this.startMainActivityAfterLogin = localIntent.getBooleanExtra("startMainActivityAfterLoginProcess", true);
      this.allowTryApp = localIntent.getBooleanExtra("allowTryApp", true);
      bool = localIntent.getBooleanExtra("forceSkipLogin", false);
    }
    this.loginHelper = new LoginHelper(this, this);
    this.loginHelper.isSsoLogin = this.startMainActivityAfterLogin;
    if (bool)
    {
      // The launch intent's extras and data URI are copied so the start activity sees the same
      // request; returning here skips the login-state checks below.
      Intent localIntent2 = new Intent(this, localAppStartConfig.getStartActivityClass());
      if (localIntent != null)
      {
        localIntent2.putExtras(localIntent);
        if (localIntent.getData() != null)
          localIntent2.setData(localIntent.getData());
      }
      startActivity(localIntent2);
      finish();
      return;
    }
    LoginHelper localLoginHelper = this.loginHelper;
    // The running state is cached in loginRunning, which onResume reads again.
    localLoginHelper.loginRunning = localLoginHelper.isLoginRunning();
    // An already logged-in user skips the login screens
    if ((!localLoginHelper.loginRunning) && (UserSession.getInstance().isLoggedIn()))
    {
      new PostLoginFlowHelper(localLoginHelper.activity).startPostLoginActivities(true, false);
      localLoginHelper.activity.finish();
    }
  }

  @Override
  protected void onDestroy()
  {
    // Dropping the bitmaps releases the image references held by these views.
    if (this.backgroundImage != null)
      this.backgroundImage.setImageBitmap(null);
    if (this.offsetImage != null)
      this.offsetImage.setImageBitmap(null);
    Logger.getLogger("BaseLoginActivity").debug("SLH onDestroy SmartLock is still resolving: " + this.loginHelper.credentialHelper.resolving);
    // If credential resolution is still marked as running when the activity is destroyed, an
    // exception is logged and a preference flag marks that feature incompatible and disabled.
    if (this.loginHelper.credentialHelper.resolving)
    {
      AnalyticsTracker2.logException("SmartLock.Disabled.As.It.Killed.App", new Exception("Smart Lock disabled as it looks like it killed the app!"));
      if (PreferenceHolder.userPreferences == null)
        PreferenceHolder.userPreferences = new UserPreferences();
      PreferenceHolder.userPreferences.isSmartLockIncompatibleAndDisabled.set(Boolean.valueOf(true));
      Logger.getLogger("BaseLoginActivity").debug("SLH onDestroy isSmartLockIncompatibleAndDisabled options is set to true!");
    }
    // A NullPointerException from the base onDestroy is logged and swallowed so teardown does not
    // crash.
    try
    {
      super.onDestroy();
      return;
    }
    catch (NullPointerException localNullPointerException)
    {
      AnalyticsTracker2.logException("LOGIN.NPE.CAUGHT.ON.DESTROY", new Exception("BaseLoginActivity.onDestroy NPE (LoginPagerAdapter.count could be the cause!)"));
      Logger.getLogger("BaseLoginActivity").warn("NPE: Bug workaround");
      return;
    }
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // Replacing the stored intent makes later getIntent calls see the newest launch.
    setIntent(paramIntent);
  }

  @Override
  public void hideProgress()
  {
    this.progressVisible = false;
    if (this.progressContainer != null)
    {
      this.progressContainer.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
    }
    // Paging is unlocked even when there is no progress container.
    this.viewPager.pagingLocked = false;
    this.viewPager.pagingEnabled = true;
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Every result goes to the login helper first; only request code 1 is handled further here.
    this.loginHelper.onActivityResult2(paramInt1, paramInt2, paramIntent);
    switch (paramInt1)
    {
    default:
      return;
    case 1:
    }
    // Success finishes this screen and starts the post-login flow, passing along
    // startMainActivityAfterLogin.
    if (paramInt2 == RESULT_OK)
    {
      finish();
      new PostLoginFlowHelper(this).startPostLoginActivities(this.startMainActivityAfterLogin, false);
      return;
    }
    // A cancelled result (code 0) may report which screen was last shown, which both this activity
    // and the helper keep.
    if ((paramInt2 == 0) && (paramIntent != null) && (paramIntent.hasExtra("last_shown_screen")))
    {
      this.lastShownScreen = paramIntent.getStringExtra("last_shown_screen");
      this.loginHelper.lastShownScreen = this.lastShownScreen;
    }
  }

  @Override
  public void onBackPressed()
  {
    // Back first just dismisses a visible progress overlay.
    if (this.progressVisible)
    {
      hideProgress();
      return;
    }
    if ((this.viewPager != null) && (this.pagerAdapter != null) && (this.viewPager.getCurrentItem() == this.pagerAdapter.getDefaultPage()))
    {
      // On the default page a locked pager is unlocked before any navigation.
      if (this.viewPager.pagingLocked)
      {
        this.viewPager.pagingLocked = false;
        this.viewPager.pagingEnabled = true;
      }
      final EmailAdapterFactory localEmailAdapterFactory = this.pagerAdapter.createPage();
      // The current page handles back itself when it can step back
      if ((localEmailAdapterFactory != null) && (localEmailAdapterFactory.canGoBack))
      {
        localEmailAdapterFactory.getActivity().runOnUiThread(new Runnable()
        {
          public void run()
          {
            localEmailAdapterFactory.goToPreviousPage();
          }
        });
        return;
      }
      // Otherwise the pager moves to position getPageCount() instead of closing the activity.
      this.viewPager.setCurrentItem(this.pagerAdapter.getPageCount());
      return;
    }
    // Any other page, or a missing pager or adapter, falls through to the normal back handling.
    super.onBackPressed();
  }

  @Override
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
    // The request code is forwarded to the configured permission helper.
    AppConfig2.getInstance().projectConfiguration.getPermissionHelper().handlePermissionResult(paramInt);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Logger.getLogger("BaseLoginActivity").debug("onResume called!");
    LoginHelper localLoginHelper = this.loginHelper;
    // Automatic account login runs on resume only if no login is running, SsoUtil reports support
    // and the welcome tour was seen; isLoginRunning is checked again just before starting.
    if ((!localLoginHelper.loginRunning) && (SsoUtil.isSupported(localLoginHelper.activity)))
    {
      if (PreferenceHolder.userPreferences == null)
        PreferenceHolder.userPreferences = new UserPreferences();
      if ((PreferenceHolder.userPreferences.hasSeenWelcomeTour.get().booleanValue()) && (!localLoginHelper.isLoginRunning()))
        localLoginHelper.loginWithAccount();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // These keys must match the ones read in onRestoreInstanceState.
    paramBundle.putBoolean("isProgressVisible", this.progressVisible);
    paramBundle.putString("lastShownScreen", this.lastShownScreen);
    paramBundle.putBoolean("keyIsFacebookLoginRunning", this.loginHelper.facebookLoginRunning);
    paramBundle.putBoolean("smartLockIsResolving", this.loginHelper.credentialHelper.resolving);
  }

  @Override
  protected void onRestoreInstanceState(Bundle paramBundle)
  {
    super.onRestoreInstanceState(paramBundle);
    this.progressVisible = paramBundle.getBoolean("isProgressVisible", false);
    // showProgress rebuilds the overlay and the paging lock that were lost with the old views.
    if (this.progressVisible)
      showProgress();
    this.lastShownScreen = paramBundle.getString("lastShownScreen");
    this.loginHelper.lastShownScreen = this.lastShownScreen;
    LoginHelper localLoginHelper = this.loginHelper;
    if (paramBundle != null)
    {
      localLoginHelper.facebookLoginRunning = paramBundle.getBoolean("keyIsFacebookLoginRunning");
      localLoginHelper.credentialHelper.resolving = paramBundle.getBoolean("smartLockIsResolving", false);
    }
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    if (this.loadingView != null)
      this.loadingView.setVisibility(View.GONE);
  }

  @Override
  public void showProgress()
  {
    // The flag is set before the view check so it is saved even without a progress container.
    this.progressVisible = true;
    if (this.progressContainer != null)
    {
      this.progressContainer.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.VISIBLE);
    }
    this.viewPager.pagingLocked = true;
    this.viewPager.pagingEnabled = false;
  }
}
