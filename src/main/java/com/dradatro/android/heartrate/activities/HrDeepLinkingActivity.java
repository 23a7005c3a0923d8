/*
 * Receives deep links and turns each one into the launch of another screen. onCreate registers
 * this activity with the registrar, together with a DeepLinkRouter2 built on it. The annotated
 * public methods each declare the path, sub-path and scheme they handle. Most handlers open
 * MainActivity with a DeepLinkSection extra that names the screen to show. The debug link opens
 * DebugUserJourneyActivity instead.
 */
package com.dradatro.android.heartrate.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.heartrate.activities.base.HeartRateBaseActivity;

import app.core.AppConfig2;
import app.core.DeepLinkPath;
import app.core.DeepLinkRegistrar;
import app.core.DeepLinkRouter2;
import app.core.DeepLinkSchemes;
import app.core.DeepLinkSubPath;
import app.core.Logger;

public class HrDeepLinkingActivity extends HeartRateBaseActivity {
    public static final String TAG = "HRDeepLinkAct";

    /**
     * Key under which openSection stores the chosen DeepLinkSection, passed as a Serializable enum
     * extra.
     */
    public static final String EXTRA_DEEP_LINK_SECTION = "extra_deep_link_section";

    /**
     * Screens MainActivity can be asked to open. DEFAULT is chosen when a go-pro link arrives in a
     * pro build.
     */
    public enum DeepLinkSection {
        DEFAULT, OPEN, HISTORY, GO_PRO, MEASURE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkRegistrar.register(this, new DeepLinkRouter2(this));
    }

    /**
     * Starts MainActivity in a fresh task. CLEAR_TASK together with NEW_TASK removes the
     * activities already in that task, and NO_ANIMATION skips the transition. finish then drops
     * this routing activity so Back does not return to it.
     */
    private void openSection(DeepLinkSection section) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(EXTRA_DEEP_LINK_SECTION, section);
        startActivity(intent);
        finish();
    }

    @DeepLinkPath(path = "apps")
    @DeepLinkSubPath(path = "heartrate/open")
    @DeepLinkSchemes(schemes = DeepLinkScheme.PACKAGE)
    public void openHeartRateApp() {
        openSection(DeepLinkSection.OPEN);
    }

    @DeepLinkPath(path = "go-pro")
    @DeepLinkSubPath(path = "heart-rate")
    @DeepLinkSchemes(schemes = DeepLinkScheme.PACKAGE)
    public void openGoProApp() {
        // A pro build gets DEFAULT instead of GO_PRO, so the upgrade screen is requested only in
        // non-pro builds.
        openSection(
                AppConfig2.getInstance().projectConfiguration
                        .isPro() ? DeepLinkSection.DEFAULT : DeepLinkSection.GO_PRO
        );
    }

    @DeepLinkPath(path = "history")
    @DeepLinkSubPath(path = "heart-rate")
    @DeepLinkSchemes(schemes = DeepLinkScheme.PACKAGE)
    public void openHistoryApp() {
        openSection(DeepLinkSection.HISTORY);
    }

    @DeepLinkPath(path = "measure")
    @DeepLinkSubPath(path = "heart-rate")
    @DeepLinkSchemes(schemes = DeepLinkScheme.PACKAGE)
    public void openMeasureApp() {
        openSection(DeepLinkSection.MEASURE);
    }

    /**
     * Unlike the other package-scheme handlers, this one has no sub-path and bypasses
     * MainActivity, using the same fresh-task flags.
     */
    @DeepLinkPath(path = "debug-user-journey")
    @DeepLinkSchemes(schemes = DeepLinkScheme.PACKAGE)
    public void openDebugUserJourney() {
        Logger.tag(TAG).d("onDebugUserJourneyDeepLink");
        Intent intent = new Intent(this, DebugUserJourneyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * The HTTPS handlers mirror the package-scheme ones: the host is the path, the rest of the URL
     * is the sub-path, and each maps to the same section.
     */
    @DeepLinkPath(path = "www.vendor.example")
    @DeepLinkSubPath(path = "apps/heartrate/open")
    @DeepLinkSchemes(schemes = DeepLinkScheme.HTTPS)
    public void openHeartRateWebLink() {
        openSection(DeepLinkSection.OPEN);
    }

    @DeepLinkPath(path = "www.vendor.example")
    @DeepLinkSubPath(path = "go-pro/heart-rate")
    @DeepLinkSchemes(schemes = DeepLinkScheme.HTTPS)
    public void openGoProWebLink() {
        // Same pro check as openGoProApp.
        openSection(
                AppConfig2.getInstance().projectConfiguration
                        .isPro() ? DeepLinkSection.DEFAULT : DeepLinkSection.GO_PRO
        );
    }

    @DeepLinkPath(path = "www.vendor.example")
    @DeepLinkSubPath(path = "history/heart-rate")
    @DeepLinkSchemes(schemes = DeepLinkScheme.HTTPS)
    public void openHistoryWebLink() {
        openSection(DeepLinkSection.HISTORY);
    }

    @DeepLinkPath(path = "www.vendor.example")
    @DeepLinkSubPath(path = "measure/heart-rate")
    @DeepLinkSchemes(schemes = DeepLinkScheme.HTTPS)
    public void openMeasureWebLink() {
        openSection(DeepLinkSection.MEASURE);
    }
}
