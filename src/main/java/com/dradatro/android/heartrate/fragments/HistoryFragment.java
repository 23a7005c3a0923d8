/*
 * Shows the measurement history as an expandable list under a graph of recent heart-rate values,
 * with min and max labels and an average line, optionally filtered by session type. startLoader
 * puts the current filter into a bundle and starts or restarts a single cursor loader. Its
 * background load also reads stored stats and builds graph statistics from the last ten
 * measurements, returning everything in a MeasurementCursor. onLoadFinished switches between list
 * and empty state, creates or re-points the adapter and places the average line. Filter changes
 * from the menu, the filter header and a sticky ChangeFilterTypeEvent all go through setFilter,
 * which requires pro.
 */
package com.dradatro.android.heartrate.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.heartrate.HrConfiguration;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.MeasurementDetailActivity;
import com.dradatro.android.heartrate.event.ChangeFilterTypeEvent;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.heartrate.view.StatisticsView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.core.AppConfig2;
import app.core.Measurement;
import app.core.BaseFragment;
import app.core.FilterIconMapper;
import app.core.HrConfigHolder;
import app.core.InterpolatorFactory;
import app.core.Logger;
import app.core.MeasurementAdapter;
import app.core.MeasurementDatabase;
import app.core.MeasurementMapper;
import app.core.MeasurementResult;
import app.core.MenuIconTinter;
import app.core.ProHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment for the history content on the main page.
 */
public class HistoryFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, View.OnClickListener, LoaderManager.LoaderCallbacks {

    /**
     * Bound by ButterKnife.inject in onCreateView, so these stay null until the view exists.
     */
    @InjectView(R.id.fragment_history_statistics)
    protected StatisticsView statisticsView;
    @InjectView(R.id.fragment_history_no_measurement)
    protected View noMeasurementView;
    @InjectView(R.id.history_list)
    protected ExpandableListView measurementList;
    @InjectView(R.id.history_graph)
    protected View historyGraph;
    @InjectView(R.id.fragment_history_statistics_avg_line)
    protected View avgLine;
    @InjectView(R.id.fragment_history_statistics_avg_value)
    protected TextView txtAvgValue;
    @InjectView(R.id.fragment_history_statistics_min_value)
    protected TextView txtMinValue;
    @InjectView(R.id.fragment_history_statistics_max_value)
    protected TextView txtMaxValue;
    @InjectView(R.id.fragment_history_no_measurement_filter)
    protected View historyNoMeasurementFilterActive;

    /**
     * Id of the only loader here; startLoader checks for it to choose between init and restart.
     */
    private static final int LOADER_MEASUREMENTS = 8402;

    protected ImageView filterIcon;
    protected View filterLayout;
    protected View rootView;
    /**
     * When true, the next time the page becomes visible it is tracked as history_after_activity
     * once, and the flag is cleared.
     */
    public boolean fromActivity;

    /**
     * Set by startLoader and cleared only after a non-empty result; while true, onLoadFinished
     * builds a fresh adapter and sets it on the list instead of swapping the cursor.
     */
    private boolean loading;
    private MeasurementAdapter adapter;
    /**
     * ALL means no session-type selection; any other value shows the filter header and adds
     * sessionType to the loader bundle.
     */
    private MainActivity.FilterType currentFilter = MainActivity.FilterType.ALL;

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.forTag("dradatro.heartrate").debug("HistoryFragment::onCreateView");
        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        ButterKnife.inject(this, rootView);
        // The filter header starts hidden, since the default filter is ALL; tapping it goes to
        // onClick, which resets the filter to ALL.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_history_active_filter, null);
        filterIcon = (ImageView) view.findViewById(R.id.history_filter_type);
        filterLayout = view.findViewById(R.id.history_filter_layout);
        filterLayout.setVisibility(View.GONE);
        filterLayout.setOnClickListener(this);

        // The empty-state view has its own filter layout with the same id, so a filtered empty
        // result can also be cleared with one tap.
        historyNoMeasurementFilterActive.findViewById(R.id.history_filter_layout).setOnClickListener(this);

        // The header counts as list position 0, which the index arithmetic in onScroll relies on.
        measurementList.addHeaderView(view, null, false);
        measurementList.setOnChildClickListener(this);
        measurementList.setOnScrollListener(this);

        String adTag = "/YOUR_NETWORK_CODE/Applications/Android/Android_HeartRate/Android_Heartrate_MMA_Banner_HistoryList";
        loadAd(rootView, adTag); // Method from super class.

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering delivers any pending sticky ChangeFilterTypeEvent at once; the pairing with
        // onDestroyView keeps handlers from touching views that no longer exist.
        EventBus.getDefault().register(this);

        startLoader();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
        MenuIconTinter.tintMenu(menu, getResources().getColor(R.color.white));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Every filter item goes through setFilter, so choosing the current filter does
            // nothing and non-pro users get the pro dialog.
            case R.id.menu_history_filter_all:
                setFilter(MainActivity.FilterType.ALL);
                return true;
            case R.id.menu_main_history_before_sport:
                setFilter(MainActivity.FilterType.BEFORE_SPORT);
                return true;
            case R.id.menu_history_filter_after_sport:
                setFilter(MainActivity.FilterType.AFTER_SPORT);
                return true;
            case R.id.menu_history_filter_rest:
                setFilter(MainActivity.FilterType.REST);
                return true;
            case R.id.menu_history_filter_max:
                setFilter(MainActivity.FilterType.MAX);
                return true;
            case R.id.menu_history_filter_custom:
                setFilter(MainActivity.FilterType.CUSTOM);
                return true;
            // Only asks MainActivity to refresh its options menu, and reports the item as handled
            // even from another activity.
            case R.id.menu_history_sync:
                FragmentActivity activity = getActivity();
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).invalidateOptionsMenuOnUi();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (fromActivity) {
                ((HrConfiguration) AppConfig2.getInstance().projectConfiguration).getTrackingReporter().trackScreen(getActivity(), "history_after_activity");
                fromActivity = false;
            } else {
                ((HrConfiguration) AppConfig2.getInstance().projectConfiguration).getTrackingReporter().trackScreen(getActivity(), "history");
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        final MeasurementResult.Type sessionType;
        // The bundle holds sessionType only for filters other than ALL; without it sessionType
        // stays null and no selection is applied.
        if (args.containsKey("sessionType")) {
            sessionType = MeasurementMapper.toSessionType(args.getInt("sessionType", 0));
        } else {
            sessionType = null;
        }
        // A session id of 3, for example, gives the selection "type=3". The selectionArgs position
        // carries a query mode string, and the selection has no placeholders.
        final String selection = sessionType == null ? null : "type=" + MeasurementMapper.toSessionId(sessionType).intValue();
        return new CursorLoader(getActivity(), HrContentProvider.sessionUri, null, selection, new String[]{"measurementsSumPerMonth"}, null) {
            @Override
            public Cursor loadInBackground() {
                // Runs on the loader's background thread, so the extra queries below stay off the
                // UI thread.
                final Cursor cursor = super.loadInBackground();
                final MeasurementCursor measurementCursor = new MeasurementCursor(cursor);
                // Only indices 0 and 3 of the stats array are used, as the adapter's first and
                // last values.
                final int[] stats = MeasurementDatabase.getInstance(getContext()).getStats(sessionType);
                measurementCursor.sessionType = sessionType;
                measurementCursor.firstValue = stats[0];
                measurementCursor.lastValue = stats[3];
                measurementCursor.getCount(); // Make sure the cursor is loaded

                // If the fragment is detached or its activity is finishing, the cursor is closed
                // and null is returned, which onLoadFinished ignores.
                if (getActivity() == null || getActivity().isFinishing()) {
                    measurementCursor.close();
                    return null;
                }

                // scale the graph to the last 10 measurements
                final GraphStats stats2 = new GraphStats();
                final Cursor c = getActivity().getContentResolver().query(HrContentProvider.sessionUri, null, selection, new String[]{"measurementsLastAmount", "10"}, null);
                final List<Measurement> measurementDtos = MeasurementMapper.mapCursor(c);
                if (!measurementDtos.isEmpty()) {
                    // Reversed before copying, so the graph draws the values in the opposite order
                    // from the query result.
                    Collections.reverse(measurementDtos);
                    stats2.values = new float[measurementDtos.size()];

                    for (int i = 0; i < measurementDtos.size(); i++) {
                        Measurement measurement = measurementDtos.get(i);
                        stats2.values[i] = measurement.bpm.get().intValue();
                    }

                    // Index 0 seeds min, max and sum with count 1. Later values of 0 or below stay
                    // out of the average but still count for min and max. For 70, 0, 80: sum 150,
                    // count 2, avg 75, min 0, max 80.
                    float min = stats2.values[0];
                    float max = stats2.values[0];
                    float sum = stats2.values[0];
                    float count = 1;

                    for (int i = 1; i < stats2.values.length; i++) {
                        if (stats2.values[i] > 0) {
                            sum += stats2.values[i];
                            count++;
                        }
                        if (stats2.values[i] > max) {
                            max = stats2.values[i];
                        }
                        if (stats2.values[i] < min) {
                            min = stats2.values[i];
                        }
                    }

                    // count starts at 1, so this always holds once values exist.
                    if (count > 0) {
                        stats2.avg = sum / count;
                    }

                    // The range is padded for the graph: min drops by 3 but not below 0, and a
                    // range under 5 gets max raised by 5. For 70, 70: min 67, max 70, range 3, so
                    // max becomes 75. This keeps max minus min at 5 or more, which the
                    // average-line division relies on.
                    stats2.min = Math.max(min - 3, 0);
                    stats2.max = max;

                    if (stats2.max - stats2.min < 5) {
                        stats2.max += 5;
                    }
                }

                // With no recent measurements, values stays null and min, max and avg stay 0;
                // onLoadFinished treats null values as no graph.
                measurementCursor.stats = stats2;

                return measurementCursor;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Covers the null returned when the activity was finishing.
        if (!(cursor instanceof MeasurementCursor)) {
            return;
        }

        MeasurementCursor measurementCursor = (MeasurementCursor) cursor;
        GraphStats stats = measurementCursor.stats;

        // Empty result: list and graph fade out, and the empty view slides up from a keyline
        // offset. Its filter hint appears only when a filter other than ALL is active.
        if (cursor.getCount() == 0) {
            measurementList.animate().alpha(0);
            historyGraph.animate().alpha(0);

            noMeasurementView.setVisibility(View.VISIBLE);
            historyNoMeasurementFilterActive.setVisibility(currentFilter != MainActivity.FilterType.ALL ? View.VISIBLE : View.GONE);

            noMeasurementView.setAlpha(0.0f);
            noMeasurementView.setTranslationY(getResources().getDimensionPixelSize(R.dimen.keyline_1));
            noMeasurementView.animate().translationY(0.0f).alpha(1.0f).withEndAction(null);

        } else {
            measurementList.animate().alpha(1);
            historyGraph.animate().alpha(1);

            measurementList.setVisibility(View.VISIBLE);

            // Non-empty result: the empty view fades out while moving down, and HideViewRunnable
            // makes it INVISIBLE once the animation ends.
            noMeasurementView.setVisibility(View.VISIBLE);
            noMeasurementView.setAlpha(0.0f);
            noMeasurementView.animate().translationY(getResources().getDimensionPixelSize(R.dimen.keyline_1)).alpha(0.0f).withEndAction(new HideViewRunnable(noMeasurementView));

            // A new adapter receives the MeasurementCursor itself. A plain refresh keeps the
            // adapter and only updates its fields and group cursor to the underlying cursor.
            if (adapter == null || loading) {
                adapter = new MeasurementAdapter(getActivity(), cursor, measurementCursor.sessionType, measurementCursor.firstValue, measurementCursor.lastValue);
            } else {
                MeasurementAdapter adapter = this.adapter;
                Cursor wrappedCursor = measurementCursor.getWrappedCursor();
                MeasurementResult.Type sessionType = measurementCursor.sessionType;
                float firstValue = measurementCursor.firstValue;
                float lastValue = measurementCursor.lastValue;
                adapter.sessionType = sessionType;
                adapter.firstValue = firstValue;
                adapter.lastValue = lastValue;
                adapter.setGroupCursor(wrappedCursor);
            }

            // The first group is expanded only when the adapter is newly set, so a refresh keeps
            // the user's expansion state.
            if (measurementList.getAdapter() == null || loading) {
                measurementList.setAdapter(adapter);
                measurementList.expandGroup(0, false);
            }

            // An empty result leaves loading true, so the next non-empty result rebuilds the
            // adapter.
            loading = false;
        }

        // When values is null, the graph and min/max labels keep their previous content and only
        // the average line fades.
        if (stats.values == null) {
            avgLine.animate().alpha(0.0f);
            return;
        }

        statisticsView.setValues(stats.min, stats.max, stats.values, true);
        // US locale with no decimals turns 67.0 into "67" whatever the device locale.
        txtMinValue.setText(String.format(Locale.US, "%.0f", stats.min));
        txtMaxValue.setText(String.format(Locale.US, "%.0f", stats.max));

        // A single value draws no average line.
        if (stats.values.length < 2) {
            avgLine.animate().alpha(0.0f);
            return;
        }

        txtAvgValue.setText(getString(R.string.avg) + "\n" + String.format(Locale.US, "%.0f", stats.avg));
        // Maps avg into the graph's height, with max at the top and min at the bottom. With a
        // graph height of 200 and a line height of 20, bottom is 180 and top is 10. For min 67,
        // max 80 and avg 75, (1 - 8/13) * 180 + 10 gives about 79.
        float avgLocationY = statisticsView.getHeight() - avgLine.getHeight();
        float top = avgLine.getHeight() / 2.0f;
        float bottom = avgLocationY;
        float valueDiff = stats.max - stats.min;
        avgLocationY = (1 - (stats.avg - stats.min) / valueDiff) * bottom + top;

        // An already visible line animates to its new position; a hidden one jumps there first and
        // then fades in.
        if (avgLine.getVisibility() == View.VISIBLE) {
            avgLine.animate().setInterpolator(InterpolatorFactory.create()).alpha(1.0f).translationY(avgLocationY);
        } else {
            avgLine.setVisibility(View.VISIBLE);
            avgLine.setTranslationY(avgLocationY);
            avgLine.animate().alpha(1.0f).setInterpolator(InterpolatorFactory.create());
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // do nothing
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The detail screen opens read-only, with the child row id cast to int as measurementId.
        Intent i = new Intent(getActivity(), MeasurementDetailActivity.class);
        i.putExtra("allowEdit", false);
        i.putExtra("measurementId", (int) id);

        startActivity(i);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips scroll callbacks while the list has no rows or fewer than two are visible.
        if (measurementList.getCount() <= 0) {
            return;
        }

        if (visibleItemCount < 2) {
            return;
        }

        int indexDiff;

        // Chooses which child row the graph follows. Under ALL, first item 0 tracks child 1 and
        // first item 1 tracks child 0. Under other filters, only first item 0 tracks child 0. Any
        // later first item hides the graph.
        if (currentFilter == MainActivity.FilterType.ALL) {
            indexDiff = 1;
            if (firstVisibleItem == 1) {
                indexDiff = 0;
                firstVisibleItem = 0;
            }
        } else {
            indexDiff = 0;
        }

        // moves the graph along with the scrolled list header
        if (indexDiff >= firstVisibleItem) {
            historyGraph.setVisibility(View.VISIBLE);

            View header = measurementList.getChildAt(indexDiff);
            int diff = header.getHeight() + measurementList.getPaddingTop();

            // The graph moves up as the tracked row leaves the top padding. With padding 100 and
            // row height 50, diff is 150. A row top of 100 gives y 0, and a row top of 25 gives (1
            // - 75/150) * 100 = 50, so the graph shifts up by 50.
            float y = (1.0f - (float) (header.getTop() + header.getHeight()) / diff) * measurementList.getPaddingTop();
            historyGraph.setTranslationY(-y);
        } else {
            historyGraph.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both filter layouts share this listener, and both reset the filter to ALL.
        setFilter(MainActivity.FilterType.ALL);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeFilterTypeEvent event) {
        // Removing the sticky event makes it apply once, instead of being redelivered at the next
        // register.
        EventBus.getDefault().removeStickyEvent(event);

        // Non-pro users are ignored silently here, unlike setFilter, which shows the pro dialog.
        if (HrConfigHolder.instance == null) {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }

        if (!HrConfigHolder.instance.hrConfig.isPro()) {
            return;
        }

        setFilter(event.filterType);
    }

    private void setFilter(MainActivity.FilterType filterType) {
        // This check comes before the pro check, so choosing ALL again never shows the pro dialog.
        if (filterType == currentFilter) {
            return;
        }

        if (HrConfigHolder.instance == null) {
            HrConfigHolder.instance = new HrConfigHolder(AppConfig2.getInstance());
        }

        if (!HrConfigHolder.instance.hrConfig.isPro()) {
            ProHelper.showProFeatureDialog(getActivity());
            return;
        }

        currentFilter = filterType;

        filterLayout.setVisibility(currentFilter == MainActivity.FilterType.ALL ? View.GONE : View.VISIBLE);
        filterIcon.setImageResource(FilterIconMapper.iconFor(filterType));
        // The header's visibility and icon are updated before reloading, so they reflect the new
        // filter while the load runs.
        startLoader();
    }

    private void startLoader() {
        loading = true;
        Bundle b = new Bundle();
        // The filter maps through ProHelper.mapSharingType and MeasurementMapper.toSessionId to
        // the int that onCreateLoader reads back.
        if (currentFilter != MainActivity.FilterType.ALL) {
            b.putInt("sessionType", MeasurementMapper.toSessionId(ProHelper.mapSharingType(currentFilter)));
        }
        final LoaderManager loaderManager = getLoaderManager();
        Loader<Object> loader = loaderManager.getLoader(LOADER_MEASUREMENTS);
        // initLoader is used on the first call; after that restartLoader makes the new bundle take
        // effect. forceLoad starts the load in both cases.
        if (loader == null) {
            loaderManager.initLoader(LOADER_MEASUREMENTS, b, this).forceLoad();
        } else {
            loader = loaderManager.restartLoader(LOADER_MEASUREMENTS, b, this);
            loader.forceLoad();
        }
    }

    /**
     * Carries the background results to onLoadFinished along with the list cursor;
     * getWrappedCursor gives the plain cursor for adapter refreshes.
     */
    final class MeasurementCursor extends CursorWrapper {

        public GraphStats stats;
        public MeasurementResult.Type sessionType;
        public float firstValue;
        public float lastValue;

        public MeasurementCursor(Cursor cursor) {
            super(cursor);
        }
    }

    /**
     * Graph scale and values built in the background; null values means there are no recent
     * measurements to draw.
     */
    final class GraphStats {
        float min;
        float max;
        float avg;
        float[] values;
    }

    /**
     * Sets INVISIBLE rather than GONE, so the empty view keeps its layout space.
     */
    final class HideViewRunnable implements Runnable {
        private View view;

        public HideViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public final void run() {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
