package com.dradatro.android.content.react.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import app.core.ReactManagerTaskB;
import app.core.ReactNativeManager;

/**
 * Hosts a screen of the React application in a ReactRootView, started through ReactNativeManager
 * with the intent's extras ("screenName", "navigationArgs") as launch props. Subclasses give their
 * own layout, below whose views the root view is added; without one the root view fills the
 * activity. The activity reports its lifecycle to the manager and hands Back to React Native.
 */
public class ReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private ReactRootView reactRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeManager manager = ReactNativeManager.getInstance();
        manager.currentActivity = this;
        manager.backButtonHandler = this;
        this.reactRootView = new ReactRootView(this);
        int layoutResourceId = getLayoutResourceId();
        if (layoutResourceId == 0) {
            setContentView(this.reactRootView);
        } else {
            setContentView(layoutResourceId);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(0)).addView(this.reactRootView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        manager.startReactApplication(this.reactRootView, getIntent().getExtras());
    }

    /**
     * The layout holding the screen's own views, or 0 for the root view alone.
     */
    protected int getLayoutResourceId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReactNativeManager manager = ReactNativeManager.getInstance();
        manager.currentActivity = this;
        manager.backButtonHandler = this;
        manager.lifecycleState = LifecycleState.RESUMED;
        if (manager.reactInstanceManager != null) {
            manager.reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReactNativeManager manager = ReactNativeManager.getInstance();
        manager.lifecycleState = LifecycleState.BEFORE_RESUME;
        if (manager.reactInstanceManager != null) {
            manager.reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReactNativeManager manager = ReactNativeManager.getInstance();
        this.reactRootView.unmountReactApplication();
        // Balances the count that startReactApplication raised for this root view.
        new ReactManagerTaskB(manager).run();
        if (manager.currentActivity == this) {
            if (manager.reactInstanceManager != null) {
                manager.reactInstanceManager.onHostDestroy(this);
            }
            manager.currentActivity = null;
            manager.backButtonHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        ReactNativeManager manager = ReactNativeManager.getInstance();
        if (manager.reactInstanceManager != null) {
            manager.reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
