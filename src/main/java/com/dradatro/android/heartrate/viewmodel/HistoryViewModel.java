/*
 * Backs the history screen. It queries the session content provider for the most recent sessions,
 * used for a graph, and for monthly summaries, and narrows each query by the shared filter type.
 * It also exposes bound commands for upload, share, delete, detail and starting a measurement. The
 * activity and filterType are static, so all instances, the static helpers and the nested
 * SessionSummaryViewModel use whichever activity was set last by the constructor or setActivity.
 * Monthly rows load their sessions only when onLoadChildren is called.
 */
package com.dradatro.android.heartrate.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradatro.android.webservice.ApiClient;
import com.dradatro.android.webservice.callback.ApiCallback;
import com.dradatro.android.common.ui.layout.ConfirmDialog;
import com.dradatro.android.common.ui.layout.DialogClickListener;
import com.dradatro.android.common.util.tracking.AnalyticsTracker;
import com.dradatro.android.heartrate.activities.MainActivity.FilterType;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.MeasurementDetailActivity;
import com.dradatro.android.heartrate.activities.SocialSharingActivity;
import com.dradatro.android.heartrate.binding.ObservableValue;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HeartRateSessionProvider;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.heartrate.provider.MeasurementTypeMapper;
import com.dradatro.android.heartrate.request.SessionRequestBuilder;
import com.dradatro.android.heartrate.status.HeartRateStatusListener;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.Observable;
import gueei.binding.collections.LazyLoadParent;
import gueei.binding.collections.TrackedCursorCollection;
import gueei.binding.cursor.IntegerField;
import gueei.binding.cursor.RowModel;

import java.util.LinkedList;
import java.util.List;

public class HistoryViewModel
{
	public final ObservableValue<String>	notAvailableText;
	/**
	 * noMeasurement and noGraph are flipped together by loadOverallStatistics, except when the
	 * filter is ALL.
	 */
	public final ObservableValue<Boolean>	noMeasurement;
	public final ObservableValue<Boolean>	noGraph;

	public final ObservableValue<Integer>	overallStepCount;
	public final ObservableValue<Integer>	overallSessionCount;
	public final ObservableValue<Long>		overallDistance;
	public final ObservableValue<Long>		overallDuration;

	/**
	 * Default number of recent sessions requested for the graph; the constructor copies it into
	 * mNumberOfSessionsForGraph.
	 */
	public static final int NUMBER_OF_SESSIONS_FOR_GRAPH = 10;
	
	/**
	 * Cursor currently behind items; loadList closes it before opening the next one.
	 */
	private Cursor							cursor					= null;

	/**
	 * Static and shared, so the last constructor or setActivity call decides which activity every
	 * query, dialog and intent uses.
	 */
	protected static Activity				activity;
	
	/**
	 * Filter shared by every query in this file. It starts as ALL, which adds no selection clause.
	 */
	public static final ObservableValue<FilterType>	filterType = new ObservableValue<FilterType>(FilterType.class,
	        FilterType.ALL);
    
	/**
	 * Sessions loaded by loadOverallStatistics; null or empty means nothing matched the filter.
	 */
	public HrMeasurementViewModel[] graphSessions;
	
	public int mNumberOfSessionsForGraph;

	public TrackedCursorCollection<SessionSummaryViewModel> items;

	/**
	 * Child row picked in the list; openHistoryDetail casts it to HistoryChildViewModel.
	 */
	public Observable<Object> selectedChild;


	public HistoryViewModel(Activity activity)
	{
		HistoryViewModel.activity = activity;
		
		this.mNumberOfSessionsForGraph = NUMBER_OF_SESSIONS_FOR_GRAPH;

		this.selectedChild = new Observable<Object>(Object.class);

		this.notAvailableText = new ObservableValue<String>(String.class,
				HistoryViewModel.activity.getString(R.string.history_no_measurement));
		this.noMeasurement = new ObservableValue<Boolean>(Boolean.class, true);
		this.noGraph = new ObservableValue<Boolean>(Boolean.class, true);

		this.overallStepCount = new ObservableValue<Integer>(Integer.class, 0);
		this.overallSessionCount = new ObservableValue<Integer>(Integer.class, 0);
		this.overallDistance = new ObservableValue<Long>(Long.class, 0l);
		this.overallDuration = new ObservableValue<Long>(Long.class, 0l);
		
		this.items = new TrackedCursorCollection<SessionSummaryViewModel>(SessionSummaryViewModel.class);
		
		// Commands are created before the first loads, so the bound command fields are already set
		// when the list fills.
		initCommands();
	
		loadOverallStatistics();

		loadList();
	}

	public void loadOverallStatistics()
	{
		Integer filterTypeInteger = getIntegerFromType(filterType.get());

		// For example REST maps to 2 and gives "type=2". ALL maps to null, so the selection is
		// null and every type matches.
		String selection = filterTypeInteger != null ? "type=" + filterTypeInteger
				: null;

		// The selection args carry a query name and a limit rather than values for placeholders,
		// for example {"measurementsLastAmount", "10"}. How they are read is up to the provider.
		Cursor cursor = activity.getContentResolver().query(HrContentProvider.sessionUri, null, selection,
				new String[] { "measurementsLastAmount", String.valueOf(this.mNumberOfSessionsForGraph) }, null);

		this.graphSessions = MeasurementTypeMapper.toMeasurements(cursor);

		// With sessions found, noMeasurement is false and noGraph is true. With none found,
		// noGraph becomes false unless the filter is ALL.
		if (graphSessions != null && graphSessions.length != 0)
		{
			noMeasurement.set(false);
			noGraph.set(true);
		}
		else
		{
			noMeasurement.set(true);
			noGraph.set(false);
			
			String filterName = getStringFromType(filterType.get());
			// A null name means ALL, so the plain message is shown and noGraph is set back to
			// true. Any other filter puts its label into the message.
			if (filterName == null)
			{
				notAvailableText.set(activity.getString(R.string.history_no_measurement));
				noGraph.set(true);
			}
			else
			{
				notAvailableText.set(activity.getString(R.string.history_no_measurement_filter, filterName));
			}
		}
	}

	static void doUpload(Activity activity, Long measurementId)
	{
		// Action type 2 tells the sharing screen to upload.
		startSharingActivity(activity, measurementId, 2);
	}

	static void doShare(Activity activity, long measurementId)
	{
		// Action type 1 tells the sharing screen to share.
		startSharingActivity(activity, measurementId, 1);
	}

	/**
	 * Opens the sharing screen only for a logged-in user. Otherwise it posts a toast through
	 * runOnUiThread, so the toast reaches the UI thread from any caller. measurementId must not be
	 * null, and it is passed on as an int.
	 */
	public static void startSharingActivity(final Activity activity, Long measurementId, int actionType)
	{
		if (HrViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn())
		{
			Intent intent = new Intent(activity, SocialSharingActivity.class);
			intent.putExtra("socialSharingSessionId", measurementId.intValue());
			intent.putExtra("socialSharingUploadType", actionType);
			
			// set Flag that share or upload is started manually
			intent.putExtra("socialSharingManualClick", true);
			activity.startActivity(intent);
		}
		else
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(activity, R.string.user_not_logged_in, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Asks for confirmation before deleting one session. On yes it shows a progress dialog, sends
	 * a delete request to the API, deletes the session locally and reloads the statistics. Only
	 * the static activity is used; the context argument is not read.
	 */
	static void doDelete(final Context context, final int measurementId)
	{
		try
		{

			String message = activity.getString(R.string.please_wait);
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(message);
			// The progress dialog cannot be cancelled, so the user waits until it is closed.
			dialog.setCancelable(false);
			final ProgressDialog mDialog = dialog;

			ConfirmDialog mConfirmDialog = new ConfirmDialog(activity);
			DialogClickListener yesListener = new DialogClickListener()
			{
				public void onClicked(ConfirmDialog cd)
				{
					cd.close();
					mDialog.show();


					List<Integer> ids = new LinkedList<Integer>();
					ids.add(measurementId);

					// The request is built from the stored session with this id. Both callbacks
					// ignore the result, and the local delete below runs at once without waiting
					// for the API.
					ApiClient.deleteSessions(SessionRequestBuilder.build(
						HeartRateSessionProvider.getInstance(activity).getSessions(ids)),
											
					new ApiCallback()
					{

						public void onSuccess(int statusCode, Object response)
						{
							// do nothing
						}

						public void onError(int statusCode, Exception ex, String errorMessage)
						{
						}

					});
					HeartRateSessionProvider.getInstance(null).deleteSession(measurementId, mDialog);

					// Only the statistics are reloaded here; loadList registered items to track
					// sessionUri.
					HrViewModel.getInstance().getHistoryViewModel().loadOverallStatistics();

				}
			};
			DialogClickListener noListener = new DialogClickListener()
			{
				public void onClicked(ConfirmDialog cd)
				{
					cd.close();

				}
			};

			mConfirmDialog.setContent(activity.getString(R.string.delete),
								activity.getString(R.string.history_delete),
								activity.getString(R.string.delete),
								activity.getString(R.string.cancel),
								yesListener, noListener);
			mConfirmDialog.display();
		}
		catch (Exception e)
		{
			new StringBuilder("doDelete, ex: ").append(e.getMessage());
			AnalyticsTracker.logError();

			// the confirmation could not be shown, so delete directly
			HeartRateSessionProvider.getInstance(null).deleteSession(measurementId, null);

			// On this path no API request is sent; only the local copy is deleted and the
			// statistics reloaded.
			HrViewModel.getInstance().getHistoryViewModel().loadOverallStatistics();
		}

	}

	private void initCommands()
	{
		this.openHistoryDetail = new Command()
		{
			public void Invoke(View view, Object... args)
			{
				// selectedChild must hold a HistoryChildViewModel or this cast throws.
				HistoryChildViewModel vm = (HistoryChildViewModel) HistoryViewModel.this.selectedChild.get();
				Intent intent = new Intent(view.getContext(), MeasurementDetailActivity.class);
				intent.putExtra("allowEdit", false);
				intent.putExtra("measurementId", vm.fieldInternalID.get().intValue());
				view.getContext().startActivity(intent);
			}
		};

		this.upload = new Command()
		{
			public void Invoke(View source, Object... params)
			{
				// The first param must be the context menu item. The id in its menu info is the
				// row id of the long-pressed list entry and is used as the measurement id.
				if ((params != null) && (params.length > 0) && (params[0] != null))
				{
					MenuItem item = (MenuItem) params[0];
					ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();

					// The cast assumes the context menu was opened on an ExpandableListView.
					long measurementId = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).id;
					doUpload(activity, measurementId);
				}

			}
		};

		this.share = new Command()
		{
			public void Invoke(View source, Object... params)
			{
				if ((params != null) && (params.length > 0) && (params[0] != null))
				{
					MenuItem item = (MenuItem) params[0];
					ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();

					long measurementId = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).id;

					HeartRateStatusListener.getInstance();
					
					// Turns the status listener off before the share screen starts.
					HeartRateStatusListener.setEnabled(false);	
					
					doShare(activity, measurementId);
				}

			}
		};

		this.delete = new Command()
		{
			public void Invoke(View source, Object... params)
			{
				if ((params != null) && (params.length > 0) && (params[0] != null))
				{
					MenuItem item = (MenuItem) params[0];
					ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();

					// The row id is narrowed to int because doDelete takes an int id.
					int measurementId = (int) ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).id;

					doDelete(activity, measurementId);
				}

			}
		};
		
		this.startmeasurement = new Command()
		{
			public void Invoke(View source, Object... params)
			{
				((MainActivity)activity).startMeasurement();
			}
		};
	}

	public Command										upload;

	public Command										share;

	public Command										delete;
	
	public Command openHistoryDetail;
	
	public Command startmeasurement;

	/**
	 * Maps a filter to the value stored in the type column, 1 through 5. ALL gives null, which
	 * callers treat as no filter. A null filter makes the switch throw NullPointerException.
	 */
	static Integer getIntegerFromType(FilterType f)
	{
		switch (f)
		{
			case CUSTOM:
				return new Integer(1);
			case REST:
				return new Integer(2);
			case BEFORE_SPORT:
				return new Integer(3);
			case AFTER_SPORT:
				return new Integer(4);
			case MAX:
				return new Integer(5);
			case ALL:
				return null;
		}
		return null;
	}

	/**
	 * Returns the display label for each filter, in the same order as getIntegerFromType. ALL
	 * gives null, and loadOverallStatistics uses that null to choose the unfiltered message.
	 */
	private static String getStringFromType(FilterType f)
	{
		switch (f)
		{		
			case CUSTOM:
				return activity.getString(R.string.menu_filter_custom);	
			case REST:
				return activity.getString(R.string.menu_filter_rest);
			case BEFORE_SPORT:
				return activity.getString(R.string.menu_filter_before_sport);
			case AFTER_SPORT:
				return activity.getString(R.string.menu_filter_after_sport);
			case MAX:
				return activity.getString(R.string.menu_filter_max);
			case ALL:
				return null;
		}
		return null;
	}

	/**
	 * Re-queries the monthly summaries for the current filter and hands the new cursor to items,
	 * closing the old cursor first. Call it again after changing filterType to refresh the list.
	 */
	public void loadList()
	{
		if (cursor != null)
		{
			cursor.close();
		}

		Integer filterTypeInteger = getIntegerFromType(filterType.get());

		String selection = filterTypeInteger != null ? "type=" + filterTypeInteger : null;

		// The only selection arg is the query name "measurementsSumPerMonth"; the provider decides
		// how to group the rows.
		cursor = activity
				.getContentResolver().query(HrContentProvider.sessionUri, null, selection,
				        new String[] { "measurementsSumPerMonth" }, null);
		// Tracking is set again on every call, together with the new cursor.
		items.setContentObserverTrackingUri(activity, HrContentProvider.sessionUri, true);
		items.setCursor(cursor);
		items.notifyChanged();
	}


	public void setActivity(Activity activity) 
	{
		// Every later query, dialog and intent in this class uses this activity.
		HistoryViewModel.activity = activity;		
	}

	/**
	 * One month of sessions. The count, month, year and BPM sum are read from the summary cursor,
	 * and the month's sessions load into childItems only when onLoadChildren is called.
	 */
	public static class SessionSummaryViewModel extends RowModel implements LazyLoadParent
	{
		public IntegerField								sessionCount= new IntegerField("sessionCount");			
		public IntegerField								month		= new IntegerField("month");

		public IntegerField								year		= new IntegerField("year");

		public IntegerField								sumbpm		= new IntegerField("sumBPM");
		public TrackedCursorCollection<HistoryChildViewModel>	childItems;

		/**
		 * The count and sum fields are declared above these formatters, so they already exist when
		 * the formatters are built; the average formatter also reads sessionCount through its
		 * owner.
		 */
		public DependentObservable<String> sessionCountString = new SessionCountFormatter(this, String.class,sessionCount);
		public DependentObservable<String>	sessionAVGBPM	= new SessionAverageBpmFormatter(this, String.class, sumbpm);
		
		public void onLoadChildren(Context context)
		{
			// The collection is created once and then reused, so later loads only swap its cursor.
			if (childItems == null)
			{
				childItems = new TrackedCursorCollection<HistoryChildViewModel>(HistoryChildViewModel.class);
			}

			Integer filterTypeInteger = HistoryViewModel.getIntegerFromType(HistoryViewModel.filterType.get());

			String selection = filterTypeInteger != null ? "type=" + filterTypeInteger : null;
			// Uses the same filter selection as the list. The args name the query and pass this
			// row's year and month as strings.
			Cursor cursor = HistoryViewModel.activity.getContentResolver().query(
				HrContentProvider.sessionUri,
				null,
				selection,
				new String[] { "sessionsPerMonth", String.valueOf(year.get()),
						String.valueOf(month.get()) }, null);

			childItems.setContentObserverTrackingUri(HistoryViewModel.activity, HrContentProvider.sessionUri, true);
			childItems.setCursor(cursor);
			childItems.notifyChanged();
		}


	}
}
