/*
 * Empty class marked for API level 9 that nests a plain, mutable options holder.
 */
package app.core;

import android.annotation.TargetApi;

@TargetApi(9)
public final class ApiLevel9Holder {
	public static final class Options {
		public boolean enabled;
		public int size;
	}
}
