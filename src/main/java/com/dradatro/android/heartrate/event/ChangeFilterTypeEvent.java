/*
 * Carries a requested history filter type, which HistoryFragment receives as a sticky bus event.
 */
package com.dradatro.android.heartrate.event;

import com.dradatro.android.heartrate.activities.MainActivity;

public class ChangeFilterTypeEvent {

    public MainActivity.FilterType filterType;

    public ChangeFilterTypeEvent(MainActivity.FilterType filterType) {
        this.filterType = filterType;
    }
}
