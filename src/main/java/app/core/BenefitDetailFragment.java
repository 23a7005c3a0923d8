/*
 * Builds its view in code from the arguments that newInstance stores in a Bundle: a padded
 * vertical LinearLayout inside a ScrollView, holding the optional image, the optional icon, the
 * title, the description and the optional more button. onCreate sets trigger and sku. The button's
 * MoreClickListener reads both from the fragment only when clicked, so the values current at click
 * time are the ones sent to the gold screen.
 */
package app.core;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * One gold benefit: its image, icon, title and description. With showMore a button leads to the
 * gold screen.
 */
public class BenefitDetailFragment extends MonitoredFragment {

    /**
     * Passed on to the gold screen by the more button (calling screen and trigger).
     */
    String trigger;
    /**
     * Read from the "sku" argument in onCreate; Bundle.getString gives null when that key is
     * absent.
     */
    String sku;

    public static BenefitDetailFragment newInstance(int imageRes, int iconRes, String title, String description, boolean showMore, Boolean showPurchaseDialog, Boolean isYearPurchase, boolean showIcon, boolean useSmallInline) {
        final Bundle args = new Bundle();
        args.putInt("imageRes", imageRes);
        args.putInt("iconRes", iconRes);
        args.putString("title", title);
        args.putString("description", description);
        args.putBoolean("showMore", showMore);
        // A null Boolean is stored as false, so the Bundle holds only primitives; for example,
        // showPurchaseDialog null becomes false.
        args.putBoolean("showPurchaseDialog", showPurchaseDialog != null && showPurchaseDialog);
        args.putBoolean("isYearPurchase", isYearPurchase != null && isYearPurchase);
        args.putBoolean("showIcon", showIcon);
        args.putBoolean("useSmallInline", useSmallInline);
        final BenefitDetailFragment fragment = new BenefitDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trigger = "gold_benefit_detail";
        sku = getArguments().getString("sku");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // 16 dp converted to pixels and truncated to an int; for example, a density of 1.5 gives
        // 24 px of padding on each side.
        final int padding = (int) (16 * getResources().getDisplayMetrics().density);
        final LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        // The large image is left out when imageRes is 0, which is also what getInt returns for a
        // missing key, or when useSmallInline is set.
        if (args.getInt("imageRes") != 0 && !args.getBoolean("useSmallInline")) {
            final ImageView image = new ImageView(getActivity());
            image.setAdjustViewBounds(true);
            image.setImageResource(args.getInt("imageRes"));
            content.addView(image);
        }
        // The icon appears only with both a non-zero iconRes and showIcon set.
        if (args.getInt("iconRes") != 0 && args.getBoolean("showIcon")) {
            final ImageView icon = new ImageView(getActivity());
            icon.setImageResource(args.getInt("iconRes"));
            content.addView(icon);
        }
        final TextView title = new TextView(getActivity());
        title.setText(args.getString("title"));
        // The one-argument setTextSize takes scaled pixels, so the title follows the user's font
        // size setting.
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        final TextView description = new TextView(getActivity());
        description.setText(args.getString("description"));
        description.setGravity(Gravity.CENTER);
        content.addView(description);
        if (args.getBoolean("showMore")) {
            final Button more = new Button(getActivity());
            more.setText(AppResources.string.gold_learn_more);
            more.setOnClickListener(new MoreClickListener(this));
            content.addView(more);
        }
        // The ScrollView becomes the fragment's root, so a long description can scroll instead of
        // being cut off.
        final ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(content);
        return scroll;
    }

    /**
     * Opens the gold intent from GoldUtils for the fragment's trigger and sku when the view is
     * clicked.
     */
    static final class MoreClickListener implements View.OnClickListener {
        final BenefitDetailFragment fragment;

        MoreClickListener(BenefitDetailFragment benefitDetailFragment) {
            this.fragment = benefitDetailFragment;
        }

        @Override
        public final void onClick(View view) {
            FragmentActivity activity = this.fragment.getActivity();
            // Trigger and sku are read from the fragment at click time and passed to GoldUtils to
            // build the intent.
            activity.startActivity(GoldUtils.createGoldIntent(activity, this.fragment.trigger, this.fragment.sku));
        }
    }
}
