package com.dradatro.android.heartrate;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;

@RunWith(RobolectricTestRunner.class)
public class LiteProbeTest
{
	@Test
	public void settingsInPro() throws Exception
	{
		app.core.HrConfigHolder.instance = null;
		MainActivity main = LiteTest.startLoggedIn();
		shadowOf(main).clickMenuItem(R.id.menu_main_settings);
		AppStart.start(shadowOf(main).getNextStartedActivity());
	}
}
