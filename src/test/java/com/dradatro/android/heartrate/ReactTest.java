package com.dradatro.android.heartrate;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.ui.NotificationInboxActivity;
import com.dradatro.android.content.react.ui.ReactActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.ReactNativeManager;

/**
 * The notification inbox (a ReactActivity) opens with its toolbar and title though no JavaScript runs here (React
 * Native's JavaScript engine is native code), and ContentModule.openScreen, called as the bridge calls it, starts
 * a ReactActivity with the screen name and the map turned into a Bundle (numbers as doubles).
 */
@RunWith(RobolectricTestRunner.class)
public class ReactTest {
    @Test
    public void inboxOpensAndContentModuleOpensAScreen() {
        NotificationInboxActivity a = Robolectric.buildActivity(NotificationInboxActivity.class).setup().get();
        assertEquals(a.getString(shared.ContentR.string.content_notification_inbox_title), a.getTitle().toString());
        assertSame(a, ReactNativeManager.getInstance().currentActivity);
        JavaOnlyMap args = new JavaOnlyMap();
        args.putString("id", "7");
        args.putDouble("n", 3);
        new ContentModule(new ReactApplicationContext(RuntimeEnvironment.application), ReactNativeManager.getInstance()).openScreen("Inbox", args);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Inbox", next.getStringExtra("screenName"));
        assertEquals(3.0, next.getBundleExtra("navigationArgs").getDouble("n"), 0);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
