/*
 * Base activity whose onCreate reads three theme flags (toolbar shown, translucent, transparent),
 * starts a background HandlerThread and a ProducerHost, and checks the launch intent for a relogin
 * flag. Subclasses build their screen through inflateContent or initContentView, which picks one
 * of two base layouts, styles the toolbar from those flags and places the content in the shared
 * content frame. The lifecycle callbacks keep per-instance started and resumed flags and static
 * counters, turn the ProducerHost on in onStart and clear it in onStop, and attach a snackbar
 * touch helper only to the main activity class. Progress appears either as a toolbar menu item,
 * shown by rebuilding the options menu, or as a modal dialog; both are driven on the UI thread.
 * Back presses are swallowed after state is saved, while the producer is paused, or while an
 * onboarding view is open.
 */
package com.dradatro.android.common.ui.activities.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dradatro.android.common.behaviour2.queue.BehaviourReporterFragmentActivity;
import com.dradatro.android.common.ui.layout.DrawShadowFrameLayout;

import app.core.AbstractProducer;
import app.core.ActivityHost;
import app.core.AppResources;
import app.core.DeviceInfo;
import core.ErrorReporter;
import app.core.LoginNavigation;
import app.core.MenuIconTinter;
import app.core.OnboardingManager;
import app.core.ProducerHost;
import app.core.SsoSnackbarHelper;
import core.ThemeAttrs;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class DradatroBaseFragmentActivity extends BehaviourReporterFragmentActivity implements ActivityHost {

    private static final int TRANSPARENT_COLOR = Color.TRANSPARENT;
    /**
     * Black with partial alpha, used as the toolbar background when the theme asks for a
     * translucent toolbar.
     */
    private static final int TRANSLUCENT_COLOR = 0x44000000;

    public static final String EXTRA_RELOGIN = "relogin";

    /**
     * Static counters shared by all instances of all subclasses: each is raised in onCreate,
     * onStart or onResume and lowered in the matching onDestroy, onStop or onPause, so each holds
     * how many instances are in that state.
     */
    private static volatile int createdCount = 0;
    private static volatile int startedCount = 0;
    private static volatile int resumedCount = 0;

    /**
     * Set in onStart and cleared in onStop; isBubbleVisible depends on it.
     */
    private boolean started;
    private boolean resumed;
    protected ProducerHost requestManager;
    private MenuItem progressMenuItem;
    protected DrawShadowFrameLayout shadowLayout;
    public Handler unimportantHandler;
    private HandlerThread unimportantStuffThread;
    protected Handler handler;
    private SsoSnackbarHelper touchHelper;
    private boolean transparentToolbar;
    private boolean translucentToolbar;
    private Toolbar toolbar;
    private FrameLayout contentContainer;
    private boolean showToolbar;
    /**
     * Read by onCreateOptionsMenu to set the progress item's visibility, so a change only shows
     * once the menu is rebuilt.
     */
    private boolean showProgress = false;
    /**
     * True from onSaveInstanceState until the next onResume; while it is true, consumeBackPress
     * swallows back presses.
     */
    private boolean instanceStateSaved = false;
    private ProgressDialog progressDialog;

    /**
     * Starts as white and is replaced by the toolbar theme's colorControlNormal once a toolbar
     * exists.
     */
    private int navigationIconColor = Color.WHITE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread name includes the concrete class name so each subclass's thread can be told
        // apart; onDestroy quits it.
        unimportantStuffThread = new HandlerThread(getClass().getName() + ".unimportantStuffHandlerThread");
        unimportantStuffThread.start();
        unimportantHandler = new Handler(unimportantStuffThread.getLooper());
        // Bound to the thread that runs onCreate, which is the main thread.
        handler = new Handler();
        requestManager = new ProducerHost(new Handler());
        createdCount++;

        TypedValue shouldShowToolbar = new TypedValue();
        getTheme().resolveAttribute(AppResources.attr.showToolbar, shouldShowToolbar, true);
        // A boolean theme attribute counts as true when its resolved data is non-zero; the two
        // toolbar style flags below use the same test.
        showToolbar = shouldShowToolbar.data != 0;

        TypedValue shouldBeTranslucent = new TypedValue();
        getTheme().resolveAttribute(AppResources.attr.translucentToolbar, shouldBeTranslucent, true);
        translucentToolbar = shouldBeTranslucent.data != 0;

        TypedValue shouldBeTransparent = new TypedValue();
        getTheme().resolveAttribute(AppResources.attr.transparentToolbar, shouldBeTransparent, true);
        transparentToolbar = shouldBeTransparent.data != 0;

        // The launch intent is checked here, and onNewIntent checks later intents, so the relogin
        // dialog appears in both cases.
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;

        // The producer is active only between onStart and onStop; onStop clears it before marking
        // it inactive.
        requestManager.active = true;
        requestManager.startProducer();

        startedCount++;

        // Runs after the subclass has set its content in onCreate, so findContentView can find the
        // subclass's root view.
        initTouchHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Returning to the foreground means state is no longer saved, so back presses work again.
        instanceStateSaved = false;
        resumedCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        resumedCount--;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;

        requestManager.clear();
        requestManager.active = false;

        startedCount--;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        createdCount--;
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stops the looper of unimportantStuffThread; work posted to unimportantHandler after this
        // does not run.
        unimportantStuffThread.quit();
    }

    @Override
    public ProducerHost getPresenter() {
        return requestManager;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The tint comes from the toolbar's own themed context, so icons match the toolbar rather
        // than the activity theme; without a toolbar the last color is kept.
        if (toolbar != null) {
            Context toolbarCtx = toolbar.getContext();
            int colorControlNormal = ThemeAttrs.attr.colorControlNormal;
            TypedValue outValue = new TypedValue();
            toolbarCtx.getTheme().resolveAttribute(colorControlNormal, outValue, true);
            navigationIconColor = outValue.data;
        }
        MenuIconTinter.tintMenu(menu, navigationIconColor);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper only sees the event; it is always passed on to the normal dispatch as well.
        if (touchHelper != null)
            touchHelper.dismissOnOutsideTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Deprecated
    @Override
    public void setContentView(@LayoutRes int resId) {
        // initContentView calls this overload to install the base layouts.
        super.setContentView(resId);
    }

    // use this if you want / need to add the base_fragment root to your view
    public View inflateContent(int layout) {
        // contentContainer is only assigned inside initContentView. The inflated layout always
        // comes back unattached and initContentView then places it.
        View rootView = LayoutInflater.from(this).inflate(layout, contentContainer, false);
        initContentView(rootView);
        return rootView;
    }

    // use this if you want / need to add the content view to base_fragment by yourself
    public void initContentView(View contentResView) {
        // Only the toolbar layout sets toolbar and shadowLayout; with the plain layout both stay
        // null.
        if (isToolbarShown()) {
            setContentView(AppResources.layout.activity_base_fragment_toolbar);
            toolbar = (Toolbar) findViewById(AppResources.id.activity_base_fragment_toolbar);

            shadowLayout = (DrawShadowFrameLayout) findViewById(AppResources.id.activity_base_fragment_content);

            toolbar.setNavigationIcon(AppResources.drawable.ic_arrow_back);

            // For a translucent or transparent toolbar the content frame drops its BELOW rule so
            // it runs under the toolbar; if both flags are set, transparent wins.
            if (translucentToolbar || transparentToolbar) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((FrameLayout) findViewById(AppResources.id.activity_base_fragment_content)).getLayoutParams();
                int color = transparentToolbar ? TRANSPARENT_COLOR : TRANSLUCENT_COLOR;
                toolbar.setBackgroundColor(color);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    layoutParams.removeRule(RelativeLayout.BELOW);
                } else {
                    // removeRule needs API 17, so older versions clear the anchor by setting it to
                    // 0.
                    layoutParams.addRule(RelativeLayout.BELOW, 0);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Zero elevation removes the toolbar's shadow over the content beneath it.
                    toolbar.setElevation(0);
                }

                // With a translucent status bar the window draws under it, so the toolbar is
                // pushed down by the status bar height.
                if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
                    RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                    int topPadding = DeviceInfo.getStatusBarHeight(this);
                    toolbarLayoutParams.topMargin = topPadding;
                }
            }

            // The override below also stores the toolbar in the field.
            setSupportActionBar(toolbar);
        } else {
            setContentView(AppResources.layout.activity_base_fragment);
        }

        // Both base layouts use the same id for the content frame.
        contentContainer = (FrameLayout) findViewById(AppResources.id.activity_base_fragment_content);

        // A null view lets the subclass fill contentContainer itself.
        if (contentResView != null) {
            contentContainer.addView(contentResView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean isToolbarShown() {
        return showToolbar;
    }

    public void setShadowVisible(boolean visible) {
        shadowLayout.setShadowVisible(visible, false);
    }

    public void updateToolbarElevation() {
        // Lollipop and later flatten the elevation; older versions hide the shadow drawn by
        // shadowLayout.
        if (showToolbar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0);
            } else {
                setShadowVisible(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every subclass gets menu_base; its progress item is found again each time the menu is
        // rebuilt.
        getMenuInflater().inflate(AppResources.Menus.menu_base, menu);
        progressMenuItem = menu.findItem(AppResources.id.menu_base_progress);
        progressMenuItem.setVisible(showProgress);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean isBubbleVisible() {
        // True only between onStart and onStop, and never while the activity is finishing.
        return started && (!isFinishing());
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public void showProgress() {
        showProgress = true;
        // Menu changes must happen on the UI thread, so the flag is set at once but the rebuild is
        // posted.
        invalidateOptionsMenuOnUi();
    }

    public void hideProgress() {
        showProgress = false;
        invalidateOptionsMenuOnUi();
    }

    /**
     * Shows a modal progress dialog over the screen; may be called from any thread.
     */
    public void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is made once and reused; it cannot be canceled, so only
                // hideProgressDialog dismisses it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(DradatroBaseFragmentActivity.this);
                    progressDialog.setCancelable(false);
                }
                // Showing a dialog for a finishing activity is skipped.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows that the screen is loading; the same as showProgressDialog.
     */
    public void showLoadingView() {
        showProgressDialog();
    }

    public void hideLoadingView() {
        hideProgressDialog();
    }

    private void invalidateOptionsMenuOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Checks in consumeBackPress run first; if one takes the press, the default handling is
        // never reached.
        if (consumeBackPress()) return;
        // Any exception from the default back handling is dropped, so a back press cannot crash
        // the activity.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     * Handles the hardware menu key on LG devices up to API 16
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On LGE devices at API 16 or lower, the menu key press is consumed here and the menu
        // opens on key up instead.
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_MENU) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) && (Build.MANUFACTURER.compareTo("LGE") == 0)) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A null intent is reported and dropped rather than passed on, so no activity starts and
        // no result arrives.
        if (intent == null) {
            logActivityResultError(requestCode);
            return;
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (intent == null) {
            logActivityResultError(requestCode);
            return;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font handling to views inflated by
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }

    protected boolean consumeBackPress() {
        // Order: saved state, then a paused producer, then an open onboarding view, which is
        // dismissed and counts as handled.
        if (instanceStateSaved) {
            return true;
        } else if (hasBlockingDialog()) {
            return true;
        }
        OnboardingManager onboardingManager = OnboardingManager.getInstance();
        if (onboardingManager.view != null) {
            onboardingManager.view.dismiss();
            return true;
        }
        return false;
    }

    protected boolean hasBlockingDialog() {
        // Blocking means a producer exists and is paused; with no producer there is never a
        // blocking dialog.
        AbstractProducer producer = requestManager.producer;
        if (producer == null) {
            return false;
        }
        return producer.isPaused();
    }

    protected boolean hasCreatedActivities() {
        return createdCount > 0;
    }

    @Deprecated
    protected boolean hasStartedActivities() {
        return startedCount > 0;
    }

    @Deprecated
    protected boolean hasResumedActivities() {
        return resumedCount > 0;
    }

    @Override
    protected boolean shouldReportBehaviour() {
        return false;
    }

    private void initTouchHelper() {
        Class mainActivityClass = LoginNavigation.getMainActivityClass();
        // Matches only the exact main activity class, not its subclasses, and creates the helper
        // once per instance.
        if (getClass() == mainActivityClass && touchHelper == null) {
            View contentView = findContentView(this);
            touchHelper = new SsoSnackbarHelper(this, contentView);
        }
    }

    private void logActivityResultError(int requestCode) {
        ErrorReporter.logException("start_activity_for_result_error", new IllegalArgumentException("Intent is null: " + getClass().getSimpleName() + ", requestcode: " + requestCode));
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The extra must be present and true; a missing or false value shows nothing.
        if (extras != null && extras.containsKey(EXTRA_RELOGIN) && extras.getBoolean(EXTRA_RELOGIN)) {
            SsoSnackbarHelper.showReloginDialog(this);
        }
    }

    private View findContentView(Activity activity) {
        // Returns the first child of the system content frame, which is the layout the subclass
        // set; if that frame is empty or not a ViewGroup, the frame itself is returned, or null if
        // none is found.
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            if (contentView instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) contentView;
                if (vg.getChildCount() > 0) {
                    return vg.getChildAt(0);
                }
            }
        }
        return contentView;
    }

}
