/*
 * Shows a grid of other apps to promote, built from CrossPromotionList.getApps, and opens a store
 * link when one is tapped. onCreate reads the origin argument, falling back to "settings", then
 * loads the app list and sends screen and per-app show events. onCreateView depends on that list
 * already being set: it picks the congratulations message from the list's size and backs the grid
 * adapter and click handler with it. The options menu offers the developer's store page only on
 * the Google market, and onResume and onPause raise and then clear the action bar elevation while
 * the fragment is showing.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dradatro.android.common.ui.activities.base.DradatroEmptyFragmentActivity;
import com.dradatro.android.common.ui.layout.CardGridItem;

import java.util.List;

public class CrossPromoFragment extends MonitoredFragment {
    protected GridView gridView;
    protected TextView congratulationsView;
    /**
     * Filled once in onCreate and read by the grid adapter and the click listener, both of which
     * index it by grid position.
     */
    List<CrossPromotionList.CrossPromoApp> apps;
    /**
     * Tracking label sent with every show and click event; it comes from the "origin" argument or
     * defaults to "settings".
     */
    String origin;

    private View rootView;
    /**
     * Overwritten on each click before the store link is built, so its initial value only holds
     * until the first tap.
     */
    String promoSource = "cross_promo";

    public CrossPromoFragment() {
    }

    /**
     * Sets origin to "cross_promo_page", so events from an instance built here are tagged
     * differently from the "settings" default.
     */
    public static CrossPromoFragment newInstance() {
        CrossPromoFragment fragment = new CrossPromoFragment();
        Bundle args = new Bundle();
        args.putString("origin", "cross_promo_page");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The title is set only when the host is that activity type; other hosts keep their own
        // title.
        if (activity instanceof DradatroEmptyFragmentActivity) {
            activity.setTitle(AppResources.StringRes2.drawer_dradatro_apps);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            origin = getArguments().getString("origin");
        if (origin == null)
            origin = "settings";
        setHasOptionsMenu(true);

        // Only when the launching intent carries extraAfterSession set to true does it start an
        // EventTask, and it passes the application context, which outlives this activity.
        if (getActivity().getIntent().hasExtra("extraAfterSession")) {
            if (getActivity().getIntent().getBooleanExtra("extraAfterSession", false)) {
                Context context = getActivity();
                if (context != null) {
                    Context appContext = context.getApplicationContext();
                    new EventTask(appContext, 17196646403L).execute(new Void[0]);
                }
            }
        }

        apps = CrossPromotionList.getApps(getActivity());
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(getActivity(), "cross_promo");
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(getActivity(), "cross_promo", "show", origin, null);
        // Sends one show event per app, with an action such as "show.X.lite" for a lite app whose
        // productName is X, or "show.X.pro" for a pro one.
        for (CrossPromotionList.CrossPromoApp app : apps) {
            AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(getActivity(), "cross_promo", "show." + app.productName + "." + (app.isPro ? "pro" : "lite"), origin, null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(AppResources.menu.fragment_cross_promo, menu);
        // On any market other than Google (case-insensitive), the store item is hidden, so it can
        // only be selected on Google builds.
        if (!"GOOGLE".equalsIgnoreCase(AppConfig2.getInstance().getAppMarket())) {
            MenuItem googlePlay = menu.findItem(AppResources.id.action_play_store);
            if (menu != null)
                googlePlay.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == AppResources.id.action_play_store) {
            Context context = getActivity();
            if ("GOOGLE".equalsIgnoreCase(AppConfig2.getInstance().getAppMarket())) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")));

                } catch (ActivityNotFoundException anf) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                }
                return true;
            }
            // Reached only if the store item is selected on a non-Google market, and
            // onCreateOptionsMenu hides the item in that case.
            throw new RuntimeException("Wrong Market");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.layout.fragment_cross_promo, container, false);
        gridView = (GridView) rootView.findViewById(AppResources.id.fragment_cross_promo_gridview);
        congratulationsView = (TextView) rootView.findViewById(AppResources.id.fragment_cross_promo_congratulations);
        // An empty list shows the all-downloaded message and 1 to 4 apps show the nearly-all
        // message; with 5 or more apps the view keeps its inflated state.
        if (apps.isEmpty()) {
            congratulationsView.setText(AppResources.StringRes2.downloaded_all_apps);
            congratulationsView.setVisibility(View.VISIBLE);
        } else if (apps.size() < 5) {
            congratulationsView.setText(AppResources.StringRes2.downloaded_nearly_all_apps);
            congratulationsView.setVisibility(View.VISIBLE);
        }
        gridView.setAdapter(new GridAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrossPromotionList.CrossPromoApp app = apps.get(position);
                // Tapping the app that matches the target branch tags the link as "gopro", and any
                // other app tags it as "cross_promo"; this value is passed into the generated
                // store link.
                if (AppConfig2.getInstance().projectConfiguration.getTargetAppBranch().equals(app.productName)) {
                    promoSource = "gopro";
                } else {
                    promoSource = "cross_promo";
                }
                String url = AppLinkUtil.generateProAppStoreLink(getActivity(),
                        promoSource, origin, app.productName, app.isPro ? "pro" : "lite");
                AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackEvent(getActivity(), "cross_promo", "click" + "." + app.productName + "." + (app.isPro ? "pro" : "lite"), origin, null);

                UrlOpener.openUrl(getActivity(), url, null);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // Elevation is applied only when the host is an AppCompatActivity with a support action
        // bar; onPause sets it back to 0, so the two methods must stay paired.
        super.onResume();
        android.app.Activity activity = getActivity();
        if (activity == null || !(activity instanceof android.support.v7.app.AppCompatActivity))
            return;
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(activity.getResources().getDimensionPixelSize(R.dimen.elevation_toolbar));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        android.app.Activity activity = getActivity();
        if (activity == null || !(activity instanceof AppCompatActivity))
            return;
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    /**
     * Shows the apps list as cards; the click listener reads apps by position directly rather than
     * through getItem.
     */
    public final class GridAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // Caps the grid at CrossPromotionList.maxApps. For example, if maxApps were 6 and 8
            // apps remain, only positions 0 to 5 appear, so clicks never index past the cap.
            return Math.min(apps.size(), CrossPromotionList.maxApps);
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            CardGridItem cardGridItem;
            // Reuses a recycled CardGridItem when the grid passes one back, and otherwise creates
            // a new one for the current activity.
            if (view == null) {
                cardGridItem = new CardGridItem(getActivity());
            } else {
                cardGridItem = (CardGridItem) view;
            }

            CrossPromotionList.CrossPromoApp app = apps.get(i);
            cardGridItem.setText(app.nameRes);
            cardGridItem.setImageRessource(app.iconRes);

            return cardGridItem;
        }
    }
}
