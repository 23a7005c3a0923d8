/*
 * About screen in the settings. It shows the app version and, when one is stored, the bundle
 * version. It offers three links: terms, help, and an external apps page. onCreateView binds the
 * views and fills the version texts. onStart reports the screen view to tracking, and onResume
 * sets the settings action bar title. The two base-class hooks are empty because this screen has
 * no preferences to load or listen to.
 */
package com.dradatro.android.heartrate.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.common.ui.activities.TermsOfServiceActivity;
import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.pro.R;

import app.core.AppConfig2;
import app.core.AppLinkUtil;
import app.core.BasePreferenceFragment;
import app.core.BundleStore;
import app.core.ServerUrls;

public class AboutPreferenceFragment extends BasePreferenceFragment {
	@InjectView(R.id.fragment_preference_about_version)
	TextView version;
	@InjectView(R.id.fragment_preference_about_rna_version)
	TextView rnaVersion;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_preference_about, container, false);
		ButterKnife.inject(this, view);

		// The configured version label is shown with a "v" prefix, so a label L displays as "vL".
		String versionText = "v" + AppConfig2.getInstance().versionInfo.label;
		this.version.setText(versionText);

		// The bundle version is read from BundleStore's preferences with a null default. When the
		// key is absent, the text view keeps its layout visibility and is made visible only when a
		// value exists.
		String bundleVersion = new BundleStore(getActivity()).preferences.getString("currentBundleVersion", null);
		if (bundleVersion != null) {
			rnaVersion.setText(String.format("RNA v%s", bundleVersion));
			rnaVersion.setVisibility(View.VISIBLE);
		}

		return view;
	}

	@OnClick(R.id.fragment_preference_about_terms_and_conditions)
	public void onTermsAndConditionsClicked() {
		startActivity(new Intent(getActivity(), TermsOfServiceActivity.class));
	}

	@Override
	public void onResume() {
		// Assumes the fragment is hosted in SettingsActivity; any other activity throws
		// ClassCastException here.
		super.onResume();
		((SettingsActivity) getActivity()).getSupportActionBar().setTitle(R.string.about);
	}

	/**
	 * Declared final and empty because this screen holds no editable preferences.
	 */
	@Override
	protected final void setupListeners() {}

	@Override
	protected final void loadPreferences() {}

	@Override
	public void onStart() {
		super.onStart();

        // Reported on every onStart, so returning to the screen counts as a new view.
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(getActivity(), "settings_about");
	}
	
	@OnClick(R.id.fragment_preference_about_help_url)
	protected void onHelpClicked() {
		// Tracking parameters for support and the about screen are appended before the help page
		// opens in whatever app handles ACTION_VIEW.
		String supportUrl = AppLinkUtil.appendTrackingParams("https://help.heartapp.example/hc", "support", "settings_about");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(supportUrl));
		startActivity(intent);
	}

	@OnClick(R.id.fragment_preference_about_visit_dradatro)
	protected void onVisitDradatroClicked() {
		// The target page is built from the configurable server base URL plus "/apps". This keeps
		// the link in line with the server the app is configured for.
		String rnaUrl = AppLinkUtil.appendTrackingParams(ServerUrls.getBaseUrl() + "/apps", "info", "settings_about");
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rnaUrl)));
	}
}
