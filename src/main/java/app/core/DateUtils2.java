/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm" in UTC; for example, 0 gives "1970-01-01
 * 00:00".
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils2 {

	protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	public static String formatUtc(long timestampMillis) {
		Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		instance.setTimeInMillis(timestampMillis);
		// Working on a clone leaves the shared formatter's time zone unchanged and gives each call
		// its own SimpleDateFormat instance, since that class is not thread-safe.
		SimpleDateFormat utcFormat = (SimpleDateFormat) dateFormat.clone();
		utcFormat.setTimeZone(instance.getTimeZone());
		return utcFormat.format(instance.getTime());
	}
}
