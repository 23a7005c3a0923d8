/*
 * Builds the views of a full-screen ad from a JSON payload and wires them into the hosting
 * activity. buildViews reads the payload's context, cta and text objects. It creates only the
 * views whose data is present and adds each to the container's ᐝ list. onCreate must follow
 * buildViews and setListener: it registers the back-press handler, passes the container to the
 * listener, and then positions the views. layoutForOrientation can run repeatedly, because it
 * re-adds or removes the AdChoices view as needed.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.facebook.ads.AudienceNetworkActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLayoutController extends BaseAdLayout implements AdViewContract {
    /**
     * Null when getIconIndex returned a negative index; every use in layoutForOrientation checks
     * for that.
     */
    @Nullable
    private AdIconView adIcon;
    /**
     * Created only when getAdChoicesText returns non-null; portrait layout attaches it below the
     * root, and landscape layout detaches it.
     */
    @Nullable
    private AdChoicesView adChoicesView;
    /**
     * Stays null when the payload has no cta key or cta is JSON null.
     */
    private CtaButtonView ctaButton;
    /**
     * Set in onCreate; until then the finish handler does nothing.
     */
    @Nullable
    private Activity activity;
    /**
     * Must be set through setListener before onCreate, which calls onReady on it.
     */
    @Nullable
    private Listener listener;
    /**
     * Title and subtitle views stay null when their string is missing or empty.
     */
    private AdTextView titleView;
    private AdTextView subtitleView;
    /**
     * Registered on container.ʽ in buildViews; it finishes the stored activity for each
     * FinishEvent and ignores the model's contents.
     */
    private final TypedProvider<FinishEvent> finishHandler = new TypedProvider() {
        @Override
        public final void handle(BaseModel model) {
            if (AdLayoutController.this.activity != null) {
                AdLayoutController.this.activity.finish();
            }

        }

        @Override
        public final Class<FinishEvent> getDataClass() {
            return FinishEvent.class;
        }
    };
    /**
     * Added to the activity's ˎ list in onCreate; returns true only while adIcon exists and its
     * enabled flag reads false, and returns false when there is no icon.
     */
    private AudienceNetworkActivity.u2ca backPressedHandler = new AudienceNetworkActivity.u2ca() {
        @Override
        public final boolean ˎ() {
            if (AdLayoutController.this.adIcon != null) {
                return !AdLayoutController.this.adIcon.enabled.get();
            } else {
                return false;
            }
        }
    };
    AdOrientation.Mode orientation;

    public AdLayoutController() {
        this.orientation = AdOrientation.Mode.UNSPECIFIED;
    }

    /**
     * Throws JSONException when the payload lacks a context or text object, or when cta lacks a
     * url or text string; the optString calls return empty strings instead of throwing.
     */
    @Override
    @TargetApi(17)
    protected final void buildViews() throws JSONException {
        this.container.ʽ.ˊ(this.finishHandler);
        this.container.ᐝ.add(new com.facebook.ads.internal.view.d.b.i(context));
        this.container.ᐝ.add(new ViewabilityTracker(context));
        // optString yields an empty string when orientation is absent, so the parse runs only for
        // a present value; a non-numeric value makes Integer.parseInt throw NumberFormatException.
        String orientationStr = this.payload.getJSONObject("context").optString("orientation");
        if (!orientationStr.isEmpty()) {
            // The parsed value is replaced, so the orientation stays unspecified
            this.orientation = AdOrientation.Mode.fromValue(Integer.parseInt(orientationStr));
            this.orientation = AdOrientation.Mode.UNSPECIFIED;
        }

        // generateViewId needs API 17, hence @TargetApi(17); layoutForOrientation reads this id
        // back from ॱˊ() as the anchor for its BELOW and ABOVE rules.
        int rootId = View.generateViewId();
        this.container.ॱˊ().setId(rootId);
        int iconIndex = this.getIconIndex();
        if (iconIndex >= 0) {
            this.adIcon = new AdIconView(context, iconIndex);
            this.container.ᐝ.add(this.adIcon);
        }

        // has alone is true for an explicit JSON null, so isNull is checked before getJSONObject.
        if (this.payload.has("cta") && !this.payload.isNull("cta")) {
            JSONObject cta = this.payload.getJSONObject("cta");
            this.ctaButton = new CtaButtonView(context, cta.getString("url"), cta.getString("text"));
            this.container.ᐝ.add(this.ctaButton);
        }

        JSONObject text = this.payload.getJSONObject("text");
        // The title gets size argument 18 and the subtitle 16.
        String title = text.optString("title");
        if (!title.isEmpty()) {
            this.titleView = new AdTextView(context, title, 18);
            this.container.ᐝ.add(this.titleView);
        }

        String subtitle = text.optString("subtitle");
        if (!subtitle.isEmpty()) {
            this.subtitleView = new AdTextView(context, subtitle, 16);
            this.container.ᐝ.add(this.subtitleView);
        }

        String adChoicesText = this.getAdChoicesText();
        if (adChoicesText != null) {
            this.adChoicesView = new AdChoicesView(context, adChoicesText);
            this.container.ᐝ.add(this.adChoicesView);
        }

        // The info link is added unconditionally and pinned bottom-left through rule 12
        // (ALIGN_PARENT_BOTTOM) and rule 9 (ALIGN_PARENT_LEFT), with -2 (WRAP_CONTENT) sizes.
        AdChoicesLink infoLink = new AdChoicesLink(context, "http://m.facebook.com/ads/ad_choices", "", new float[]{0.0F, 8.0F, 0.0F, 0.0F});
        LayoutParams params = new LayoutParams(-2, -2);
        params.addRule(12);
        params.addRule(9);
        infoLink.setLayoutParams(params);
        this.container.ᐝ.add(infoLink);
        // -1 is MATCH_PARENT, so the container fills its parent.
        this.container.setLayoutParams(new LayoutParams(-1, -1));
    }

    @Override
    @TargetApi(17)
    public final void onCreate(Intent intent, Bundle savedInstanceState, AudienceNetworkActivity audienceNetworkActivity) {
        // Stored so finishHandler can finish this activity later.
        this.activity = audienceNetworkActivity;
        assert this.listener != null;
        assert this.adIcon != null;
        audienceNetworkActivity.ˎ.add(this.backPressedHandler);
        this.listener.onReady(this.container);
        // layoutForOrientation skips adIcon when buildViews did not create it; 1 is
        // ORIENTATION_PORTRAIT.
        this.layoutForOrientation(this.activity.getResources().getConfiguration().orientation);
        this.attachViews();
    }

    /**
     * No work is done on pause, resume or destroy.
     */
    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDestroy() {
    }

    /**
     * Any value other than 1 takes the landscape branch. Margins are in dp scaled by display
     * density; at density 2.0 the -54 dp icon margin becomes -108 px. Only adChoicesView is
     * attached or detached; the other views just get new LayoutParams.
     */
    public final void layoutForOrientation(int orientation) {
        float density = this.context.getResources().getDisplayMetrics().density;
        int rootId = this.container.ॱˊ().getId();
        LayoutParams p;
        // Portrait anchors the views to the root view: rule 3 is BELOW, 2 is ABOVE, 14 is
        // CENTER_HORIZONTAL and 11 is ALIGN_PARENT_RIGHT.
        if (orientation == 1) {
            p = new LayoutParams(-2, -2);
            // The negative top margin pulls the icon 54 dp upward, so it overlaps the bottom edge
            // of the root view.
            p.topMargin = (int)(-54.0F * density);
            p.addRule(3, rootId);
            p.addRule(11);
            if (this.adIcon != null) {
                this.adIcon.setLayoutParams(p);
                this.adIcon.setPadding(0, 0, 0, 48);
            }
            if (this.ctaButton != null) {
                p = new LayoutParams(-2, -2);
                // The CTA sits 82 dp below the root and the subtitle 32 dp below it, so the
                // subtitle comes first.
                p.topMargin = (int)(82.0F * density);
                p.addRule(14);
                p.addRule(3, rootId);
                this.ctaButton.setLayoutParams(p);
            }

            if (this.titleView != null) {
                p = new LayoutParams(-2, -2);
                p.bottomMargin = (int)(12.0F * density);
                p.addRule(14);
                p.addRule(2, rootId);
                // Padding is reset to zero because the landscape branch sets non-zero padding on
                // the same views.
                this.titleView.setPadding(0, 0, 0, 0);
                this.titleView.setLayoutParams(p);
            }

            if (this.subtitleView != null) {
                p = new LayoutParams(-2, -2);
                p.topMargin = (int)(32.0F * density);
                p.addRule(14);
                p.addRule(3, rootId);
                this.subtitleView.setPadding(0, 0, 0, 0);
                this.subtitleView.setLayoutParams(p);
            }

            p = new LayoutParams(-2, -2);
            // The 8 dp offsets place AdChoices just below the root, at the left edge.
            p.topMargin = (int)(8.0F * density);
            p.leftMargin = (int)(8.0F * density);
            p.addRule(9);
            p.addRule(3, rootId);
            if (this.adChoicesView != null) {
                this.adChoicesView.setLayoutParams(p);
                // addView throws for a view that already has a parent, so the check lets repeated
                // portrait calls add it only once, while a call after landscape removal re-adds
                // it.
                if (this.adChoicesView.getParent() == null) {
                    this.container.addView(this.adChoicesView);
                }
            }
        } else {
            // Landscape places the icon bottom-right (12, 11), the CTA top-right (10, 11), the
            // title top-left (10, 9) and the subtitle bottom-left (12, 9).
            p = new LayoutParams(-2, -2);
            p.addRule(12);
            p.addRule(11);
            if (this.adIcon != null) {
                this.adIcon.setLayoutParams(p);
                this.adIcon.setPadding(0, 0, 0, 48);
            }
            if (this.ctaButton != null) {
                p = new LayoutParams(-2, -2);
                p.addRule(10);
                p.addRule(11);
                p.topMargin = (int)(12.0F * density);
                p.rightMargin = (int)(12.0F * density);
                this.ctaButton.setLayoutParams(p);
            }

            if (this.titleView != null) {
                p = new LayoutParams(-2, -2);
                p.topMargin = (int)(12.0F * density);
                p.addRule(10);
                p.addRule(9);
                // These padding values are raw pixels, not scaled by density like the margins.
                this.titleView.setPadding(32, 12, 16, 12);
                this.titleView.setLayoutParams(p);
            }

            if (this.subtitleView != null) {
                // The subtitle has a fixed 400 dp width; at density 3.0 that is 1200 px.
                p = new LayoutParams((int)(400.0F * density), -2);
                p.addRule(12);
                p.addRule(9);
                this.subtitleView.setPadding(32, 24, 32, 24);
                this.subtitleView.setLayoutParams(p);
            }

            if (this.adChoicesView != null) {
                // removeViewInLayout detaches the view without requesting a new layout pass; the
                // portrait branch adds it back.
                this.container.removeViewInLayout(this.adChoicesView);
            }
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Must be called before onCreate, which calls onReady on this listener.
     */
    @Override
    public final void setListener(Listener listener) {
        this.listener = listener;
    }

}
