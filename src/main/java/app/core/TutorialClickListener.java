/*
 * Click handler that starts TutorialActivity from the given activity and reports the click as
 * handled. The general settings screen and the combined settings screen both use it.
 */
package app.core;

import android.content.Intent;
import android.preference.Preference;
import android.support.v4.app.FragmentActivity;

import com.dradatro.android.heartrate.activities.TutorialActivity;

final class TutorialClickListener implements Preference.OnPreferenceClickListener {

    final FragmentActivity activity;

    TutorialClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, TutorialActivity.class));
        return true;
    }
}
