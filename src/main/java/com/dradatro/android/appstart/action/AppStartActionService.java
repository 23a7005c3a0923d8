/*
 * Runs a chain of start-up actions on IntentService's worker thread once the application has been
 * set up. onHandleIntent first requires the Application to implement AppStartConfigProvider and
 * calls initConfig on it. It then fills a queue with the initial action and starts the first one.
 * Each action reports back through this service as its callback, and completion or cancellation
 * starts the next queued action.
 */
package com.dradatro.android.appstart.action;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import shared.AppStartAction;
import shared.AppStartActionCallback;
import shared.AppStartActions;
import shared.AppStartConfigProvider;
import shared.LoginConfigProvider;

public class AppStartActionService extends IntentService implements AppStartActionCallback {
    /**
     * Created in onHandleIntent, so both callbacks expect that method to have run first.
     */
    private Queue<AppStartAction> pendingActions;

    public AppStartActionService() {
        super("AppStartActionService");
    }

    @Override
    public final void onActionCompleted() {
        // Completion and cancellation both just advance the chain, so a cancelled action does not
        // stop later ones.
        if (!pendingActions.isEmpty()) {
            pendingActions.poll().execute(this);
        }
    }

    @Override
    public final void onActionCancelled() {
        if (!pendingActions.isEmpty()) {
            pendingActions.poll().execute(this);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Application application = (Application) getApplicationContext();
        if (application instanceof AppStartConfigProvider) {
            ((LoginConfigProvider) application).initConfig();
        } else {
            // Start-up cannot go on without the config, so a wrongly set-up Application fails
            // right away.
            throw new RuntimeException("Application does not implement AppStartConfigProvider interface");
        }
        List<AppStartAction> actions = new ArrayList<>(1);
        actions.add(AppStartActions.INITIAL_ACTION);
        pendingActions = new LinkedBlockingQueue<>();
        pendingActions.addAll(actions);
        // Only the head is started here; the callbacks start each later action.
        if (!pendingActions.isEmpty()) {
            pendingActions.poll().execute(this);
        }
    }
}
