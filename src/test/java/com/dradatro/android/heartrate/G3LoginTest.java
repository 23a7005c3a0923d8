package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.dradatro.android.common.logincomponent.additionalinfo.UserAdditionalInfoActivity;
import com.dradatro.android.common.logincomponent.termsOfService.TermsOfServiceActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AnalyticsHolder;
import app.core.AnalyticsTracker;
import app.core.AppConfig2;
import app.core.UserSession;

/** The newest login's screens (started only under the new login, so built here directly). */
@RunWith(RobolectricTestRunner.class)
public class G3LoginTest {

    /** The terms screen binds its layout, shows the terms page and ends with RESULT_OK on accept. */
    @Test
    public void termsOfServiceAcceptEndsWithOk() {
        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        // the layout's views carry binding tags, no ids: button first, then the page
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(1);
        assertEquals(AppConfig2.getInstance().projectConfiguration.getTermsUrl(), shadowOf(web).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        root.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Leaving with back accepts nothing. */
    @Test
    public void termsOfServiceBackIsNoAcceptance() {
        TermsOfServiceActivity activity = Robolectric.buildActivity(TermsOfServiceActivity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Additional info: a height typed into the dialog is stored and shown in the height unit. */
    @Test
    public void additionalInfoStoresEnteredHeight() {
        UserSession session = UserSession.getInstance();
        session.heightUnit.set(1);
        UserAdditionalInfoActivity activity = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1.8");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.8f, session.height.get(), 0.001f);
        assertFalse(session.heightIsDefault.get());
        assertEquals("180 cm", ((TextView) activity.findViewById(R.id.height_value)).getText().toString());
    }

    /** Switching the weight unit flips kg/lb, shows the weight in the new unit and keeps it stored in kg. */
    @Test
    public void additionalInfoWeightUnitSwitch() {
        UserSession session = UserSession.getInstance();
        session.weight.set(70f);
        session.weightUnit.set(0);
        session.weightIsDefault.set(false);
        UserAdditionalInfoActivity activity = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        TextView weight = (TextView) activity.findViewById(R.id.weight_value);
        assertEquals("70 kg", weight.getText().toString());
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(3).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, session.weightUnit.get().intValue());
        assertEquals("154.4 lb", weight.getText().toString());
        assertEquals(70f, session.weight.get(), 0.001f);
    }

    /** The screen name posted while a screen opens is tracked once that screen is resumed, not when it stops. */
    @Test
    public void additionalInfoScreenIsTrackedWhenResumed() {
        List<String> screens = new ArrayList<>();
        AnalyticsTracker tracker = AnalyticsHolder.instance.tracker;
        AnalyticsHolder.instance.tracker = (AnalyticsTracker) ReactTest.proxy(AnalyticsTracker.class, (proxy, method, args) -> {
            if (method.getName().equals("trackScreen")) {
                screens.add((String) args[1]);
            }
            return null;
        });
        try {
            // the terms screen opens the additional info screen, as in registration
            Robolectric.buildActivity(TermsOfServiceActivity.class).setup().pause();
            Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup();
            assertTrue(screens.toString(), screens.contains("register_additional_data"));
        } finally {
            AnalyticsHolder.instance.tracker = tracker;
        }
    }

    /** Done saves and ends the screen with RESULT_OK. */
    @Test
    public void additionalInfoDoneEndsWithOk() {
        UserAdditionalInfoActivity activity = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(4).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
