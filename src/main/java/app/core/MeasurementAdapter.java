/*
 * Backs an expandable history list. The group cursor given to the constructor supplies one row per
 * month, and CursorTreeAdapter asks getChildrenCursor for each group's measurements. New views
 * store a view holder in their tag; the bind methods only hand the current cursor row and the
 * shared formatters to that holder.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;

import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.heartrate.view.GroupViewHolder;
import com.dradatro.android.heartrate.view.MeasurementViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The history list: one group per month (rows of the provider's measurementsSumPerMonth query)
 * with that month's measurements as children, newest first. sessionType restricts the children
 * to one type (null: all). firstValue and lastValue are the ends of the scale each row shows.
 */
public final class MeasurementAdapter extends CursorTreeAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Full month name and year in the default locale, fixed when the adapter is built and passed
     * to every group holder.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final DateFormat timeFormat;
    /**
     * One Calendar handed to every group bind instead of a new one per row.
     */
    private final Calendar calendar = Calendar.getInstance();

    /**
     * Read on each getChildrenCursor call, so a change only affects child cursors queried after
     * it.
     */
    public MeasurementResult.Type sessionType;
    public float firstValue;
    public float lastValue;

    public MeasurementAdapter(Context context, Cursor groupCursor, MeasurementResult.Type sessionType, float firstValue, float lastValue) {
        super(groupCursor, context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.timeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        this.sessionType = sessionType;
        this.firstValue = firstValue;
        this.lastValue = lastValue;
    }

    @Override
    protected Cursor getChildrenCursor(Cursor groupCursor) {
        // The group row's year and month columns are read as ints and passed on as strings, as
        // selection arguments must be.
        final String year = String.valueOf(groupCursor.getInt(groupCursor.getColumnIndex("year")));
        final String month = String.valueOf(groupCursor.getInt(groupCursor.getColumnIndex("month")));
        // For example REST maps to id 2 and gives "type=2"; null leaves the selection empty so
        // every type is returned.
        final String selection = sessionType == null ? null : "type=" + MeasurementMapper.toSessionId(sessionType);
        // The provider receives "sessionsPerMonth", then year and month, as selection arguments;
        // no sort order is given here.
        return context.getContentResolver().query(HrContentProvider.sessionUri, null, selection, new String[]{"sessionsPerMonth", year, month}, null);
    }

    @Override
    protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.list_item_measurement_group, parent, false);
        // bindGroupView casts this tag back to GroupViewHolder, so every group view it binds must
        // come from this method.
        view.setTag(new GroupViewHolder(view));
        return view;
    }

    @Override
    protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        ((GroupViewHolder) view.getTag()).bind(context, monthFormat, calendar, isExpanded, cursor);
    }

    @Override
    protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.list_item_measurement, parent, false);
        view.setTag(new MeasurementViewHolder(view));
        return view;
    }

    /**
     * firstValue and lastValue are read at bind time, so new values show on rows bound after they
     * change.
     */
    @Override
    protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        ((MeasurementViewHolder) view.getTag()).bind(context, timeFormat, cursor, firstValue, lastValue);
    }
}
