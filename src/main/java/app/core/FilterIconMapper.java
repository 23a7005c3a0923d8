/*
 * Picks the medium drawable that stands for the history filter chosen in the main activity.
 */
package app.core;

import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;

/**
 * Icon of the active history filter.
 */
public final class FilterIconMapper {

    private FilterIconMapper() {
    }

    public static int iconFor(MainActivity.FilterType filterType) {
        switch (filterType) {
            case AFTER_SPORT:
                return R.drawable.ic_hr_type_after_sport_medium;
            case BEFORE_SPORT:
                return R.drawable.ic_hr_type_before_sport_medium;
            case MAX:
                return R.drawable.ic_hr_type_max_medium;
            // The rest filter is shown with the sleep icon.
            case REST:
                return R.drawable.ic_hr_type_sleep_medium;
            // Every other filter type falls back to the custom icon.
            default:
                return R.drawable.ic_hr_type_custom_medium;
        }
    }
}
