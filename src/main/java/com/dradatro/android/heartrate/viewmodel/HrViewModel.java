/*
 * Process-wide model holder kept in the base ViewModel.instance field and created on the first
 * getInstance call, whose constructor installs the app's settings model. It gives out the current
 * measurement model, the history model and the sharing model, creating the first two on demand.
 * destroyCurrentHrSession starts a new measurement but carries over the activity, temperature and
 * location, so values already gathered from the environment survive from one measurement to the
 * next. The sharing model is replaced each time createSocialSharingViewModel runs and stays null
 * until then.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.viewmodel.ViewModel;

public class HrViewModel extends ViewModel
{
	private HrMeasurementViewModel mCurrentHrSession;

	private HistoryViewModel historyViewModel;

	private SocialSharingViewModel socialSharingViewModel;

	private HrViewModel()
	{
		settingsViewModel = new HrSettingsViewModel();
	}

	static public HrViewModel getInstance()
	{
		if (ViewModel.instance == null)
			ViewModel.instance = new HrViewModel();

		return (HrViewModel) ViewModel.instance;
	}

	/**
	 * Every other field of the returned model starts at its default, such as the -1 bpm and the
	 * REST type; on the first call there is nothing to carry over.
	 */
	public HrMeasurementViewModel destroyCurrentHrSession()
	{
		if (mCurrentHrSession == null)
		{
			mCurrentHrSession = new HrMeasurementViewModel();
		}
		else
		{
			Activity oldActivity = mCurrentHrSession.getActivity();
			float oldTemperature = mCurrentHrSession.sessionTemperature.get();
			double oldLatitude = mCurrentHrSession.latitude.get();
			double oldLongitude = mCurrentHrSession.longitude.get();
			mCurrentHrSession = new HrMeasurementViewModel();
			mCurrentHrSession.setActivity(oldActivity);
			mCurrentHrSession.sessionTemperature.set(oldTemperature);
			mCurrentHrSession.latitude.set(oldLatitude);
			mCurrentHrSession.longitude.set(oldLongitude);
		}
		return mCurrentHrSession;
	}

	/**
	 * Creates a model on first use without an activity, so setActivity must follow before
	 * activity-dependent commands run.
	 */
	public HrMeasurementViewModel getCurrentHrSession()
	{
		if (mCurrentHrSession == null)
		{
			mCurrentHrSession = new HrMeasurementViewModel();
		}
		return mCurrentHrSession;
	}

	/**
	 * The history model of the history screen shown last, created for it on first use.
	 */
	public HistoryViewModel getHistoryViewModel()
	{
		if (historyViewModel == null)
		{
			historyViewModel = new HistoryViewModel(HistoryViewModel.activity);
		}
		return historyViewModel;
	}

	/**
	 * Starts a fresh sharing model for the sharing screen that is being created.
	 */
	public void createSocialSharingViewModel(Activity activity)
	{
		socialSharingViewModel = new SocialSharingViewModel(activity);
	}

	/**
	 * Null until createSocialSharingViewModel has been called.
	 */
	public SocialSharingViewModel getSocialSharingViewModel()
	{
		return socialSharingViewModel;
	}

	@Override
	public void setApplicationContext(Context applicationContext)
	{
		super.setApplicationContext(applicationContext);
	}

	@Override
	public HrSettingsViewModel getSettingsViewModel()
	{
		return (HrSettingsViewModel) super.getSettingsViewModel();
	}
}
