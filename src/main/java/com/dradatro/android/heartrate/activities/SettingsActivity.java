/*
 * Hosts the settings screen in a toolbar activity, placing either the fragment class named by the
 * "showFragment" intent extra or a default SettingsPreferenceFragment into the content container
 * on first creation. Preferences that name a fragment class are created by reflection and swapped
 * into the same container on the back stack, while preferences carrying an intent start it. On
 * pause, a logged-in user's changed settings are marked clean, turned into JSON and sent through
 * Webservice.updateUser, with the outcome only logged. Activity results go to the social sharing
 * manager, and a settingsRoot flag is carried across instance state.
 */
package com.dradatro.android.heartrate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.support.preference.fragment.PreferenceFragment;
import com.dradatro.android.common.sharing.social.SocialSharingManager;
import com.dradatro.android.common.util.json.UserJsonConverter;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import app.core.AppConfig2;
import app.core.SettingsPreferenceFragment;

public class SettingsActivity extends ActionBarActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback
{
	/**
	 * Written to and read from instance state under the key "isSettingsRoot".
	 */
	private boolean settingsRoot = false;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		this.toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(this, "settings");
		// Only on a fresh start: after recreation the fragment manager restores the fragment
		// tagged "f" itself, so adding here too would stack a second copy.
		if (savedInstanceState == null)
		{
			Fragment fragment = null;
			if (getIntent().hasExtra("showFragment"))
				fragment = createFragment(getIntent().getStringExtra("showFragment"));

			// Falls back when the extra is absent, names a missing class, cannot be created, or is
			// not a support Fragment.
			if (fragment == null)
				fragment = new SettingsPreferenceFragment();

			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.activity_settings_content, fragment, "f")
					.commit();
		}
	}

	/**
	 * Loads the class by name and calls its public no-argument constructor; any exception is
	 * printed and yields null, as does an object that is not a support Fragment.
	 */
	private Fragment createFragment(String className)
	{
		try{
			Object obj = Class.forName(className).newInstance();
			if (obj instanceof Fragment) {
				return (Fragment)obj;
			}
		}catch(Exception  ex){
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		final User settings = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		// Uploads only for a logged-in user with unsaved changes; the flag is cleared before the
		// request starts, so a later pause does not resend the same changes.
		if (settings.isUserLoggedIn() && settings.isDirty())
		{
			//reset dirty flag
			settings.setClean();

			settings.birthday.get();
			settings.countryCode.get();
			settings.firstName.get();
			settings.lastName.get();
			settings.weight.get();
			settings.height.get();
			settings.gender.get();

			final String jsonString = UserJsonConverter.toJson(settings);
			// Either callback only writes a log line; neither retries nor changes the settings.
			Webservice.updateUser(jsonString, new NetworkListener() {
				@Override
				public void onSuccess(int i, Object o) {
					Logger.debug("dradatro.heartrate", "SettingsActivity::onPause, userUpdate onSuccess!");
				}

				@Override
				public void onError(int i, Exception e, String s) {
					Logger.error("dradatro.heartrate", "SettingsActivity::onPause, userUpdate error!", e);
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch ( item.getItemId() )
		{
			// The toolbar's up arrow acts as Back, so a child fragment on the back stack is popped
			// before the activity itself closes.
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				result = super.onOptionsItemSelected( item );
				break;
		}

		return result;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super so the sharing manager can finish sharing flows it started from
		// this activity.
		SocialSharingManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("isSettingsRoot", settingsRoot);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		this.settingsRoot = savedInstanceState.getBoolean("isSettingsRoot");
	}

	@Override
	public boolean onPreferenceStartFragment(PreferenceFragment preferenceFragment, Preference preference)
	{
		// A non-empty fragment class name wins over an intent; the new fragment replaces the
		// current one under tag "f" and goes on the back stack as "child", so Back returns to the
		// previous preference screen.
		if (!TextUtils.isEmpty(preference.getFragment())) {
			try {
				Fragment fragment = (Fragment) Class.forName(preference.getFragment()).newInstance();
				getSupportFragmentManager().beginTransaction().addToBackStack("child").replace(R.id.activity_settings_content, fragment, "f").commit();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reports the preference as handled even if creating the fragment threw, so nothing
			// else handles the click.
			return true;
		} else if (preference.getIntent() != null) {
			startActivity(preference.getIntent());
			return true;
		}
		// False lets the preference framework handle a preference with neither a fragment nor an
		// intent.
		return false;
	}
}
