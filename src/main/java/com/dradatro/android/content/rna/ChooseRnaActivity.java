/*
 * Keeps one Rx subscription at a time: loading the archive list and installing an archive each
 * cancel the previous request before starting their own, and onDestroy cancels the last one.
 * Network and install work run on the io scheduler, and results come back on the main thread to
 * the adapter and views. The stored fixed rna JSON is read in three places: to set the switch's
 * starting state, to tell RnaListUpdater which archive is fixed, and, written after an install
 * succeeds, for the next start of the screen and for RnaUpdateService.
 */
package com.dradatro.android.content.rna;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.network.assets.data.bundles.BundlesStructure;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveFilter;
import com.dradatro.android.network.base.data.Resource;

import java.util.List;

import app.core.AssetsService;
import app.core.BundleListMapper;
import app.core.BundleStore;
import app.core.ChooseRnaCheckedListener;
import app.core.ChooseRnaCloseListener;
import app.core.ErrorToastHandler;
import app.core.RnaListUpdater;
import app.core.RnaUtils;
import app.core.RnaVersionAdapter;
import app.core.ToggleClickListener;
import app.core.VersionMatcher;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Developer screen that fixes the React Native archive (rna): with the switch on, it lists the archives of the
 * app's bundle format that the assets backend offers, the fixed one selected. Choosing one downloads and unpacks
 * it as the current bundle and keeps its attributes as the fixed rna JSON. Switching off clears the current bundle.
 */
public class ChooseRnaActivity extends AppCompatActivity implements RnaVersionAdapter.OnVersionSelectedListener {
    /**
     * The same preference key RnaUpdateService checks; while it holds a value, that service
     * returns without updating.
     */
    private static final String KEY_FIXED_RNA_JSON = "fixedRnaJson";

    public BundleStore bundleStore;
    public RnaVersionAdapter adapter;
    public CompoundButton toggleView;
    private RecyclerView listView;
    /**
     * Each of loadArchives and onVersionSelected calls unsubscribe() before assigning here, so a
     * list result and an install result from older requests are not delivered.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_rna);
        bundleStore = new BundleStore(this);
        adapter = new RnaVersionAdapter();
        adapter.listener = this;
        listView = (RecyclerView) findViewById(R.id.activity_choose_rna_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        toggleView = (CompoundButton) findViewById(R.id.activity_choose_rna_toggle);
        // A stored JSON string means a fixed archive exists; null means none, so the switch starts
        // off.
        toggleView.setChecked(bundleStore.preferences.getString(KEY_FIXED_RNA_JSON, null) != null);
        toggleView.setOnCheckedChangeListener(ChooseRnaCheckedListener.create(this));
        findViewById(R.id.activity_choose_rna_toggle_row).setOnClickListener(ToggleClickListener.create(this));
        findViewById(R.id.activity_choose_rna_close).setOnClickListener(ChooseRnaCloseListener.create(this));
        // Runs once with the switch's starting state, so a screen opened with a fixed archive
        // shows the list and starts fetching right away.
        updateViews();
    }

    /**
     * The list shows while the switch is on; the archives are fetched the first time it shows.
     */
    public void updateViews() {
        listView.setVisibility(toggleView.isChecked() ? View.VISIBLE : View.GONE);
        // The fetch starts only while the adapter has no rows; once rows are present, toggling the
        // switch off and on just changes visibility.
        if (toggleView.isChecked() && adapter.getItemCount() == 0) {
            loadArchives();
        }
    }

    /**
     * Scrolls to the selected row, if one of the rows is selected.
     */
    public void refreshSelection() {
        // A negative position, or one at or past the row count, would not be a valid row, so
        // nothing scrolls.
        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.getItemCount()) {
            listView.scrollToPosition(adapter.selectedPosition);
        }
    }

    public static List<Resource<ReactNativeArchiveAttributes>> toArchiveList(BundlesStructure bundles) {
        return bundles.getData();
    }

    @SuppressWarnings("unchecked")
    private void loadArchives() {
        ReactNativeArchiveFilter filter = new ReactNativeArchiveFilter();
        filter.setRnaPlatform("android");
        // Read before the request, so RnaListUpdater receives the parsed fixed attributes, or null
        // when none is fixed.
        String fixedJson = bundleStore.preferences.getString(KEY_FIXED_RNA_JSON, null);
        unsubscribe();
        // Unwraps the response through BundleListMapper, emits each archive, keeps those
        // VersionMatcher accepts, and delivers them as one list; the raw List cast is why the
        // method suppresses unchecked warnings.
        subscription = AssetsService.getInstance().getBundlesObservableV4(filter.toMap())
                .map(BundleListMapper.getInstance())
                .flatMap(list -> Observable.from((List) list))
                .filter(new VersionMatcher(this))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RnaListUpdater(this, fixedJson == null ? null : RnaUtils.fromJson(fixedJson)), new ErrorToastHandler(this));
    }

    /**
     * Installs the chosen archive off the main thread; the row shows a spinner meanwhile.
     */
    @Override
    public void onVersionSelected(final Resource<ReactNativeArchiveAttributes> resource) {
        // Set and redrawn before the install request starts, so the spinner is already showing
        // while the download runs.
        adapter.downloading = true;
        adapter.notifyDataSetChanged();
        unsubscribe();
        // Returning the resource hands it to the success handler, which stores its attributes.
        subscription = Observable.fromCallable(() -> {
                    RnaUpdateService.install(getApplicationContext(), resource);
                    return resource;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(installed -> {
                    // Written only after install finished without throwing; a failed download
                    // leaves any earlier fixed value in place.
                    bundleStore.preferences.edit().putString(KEY_FIXED_RNA_JSON, RnaUtils.toJson(installed.getAttributes())).commit();
                    adapter.downloading = false;
                    adapter.notifyDataSetChanged();
                }, error -> {
                    // The error path clears the flag as well, so the spinner does not stay after a
                    // failure.
                    adapter.downloading = false;
                    adapter.notifyDataSetChanged();
                    ((Action1<Throwable>) new ErrorToastHandler(this)).call(error);
                });
    }

    private void unsubscribe() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels delivery first, so no late result reaches the adapter or views of a destroyed
        // activity.
        unsubscribe();
        super.onDestroy();
    }
}
