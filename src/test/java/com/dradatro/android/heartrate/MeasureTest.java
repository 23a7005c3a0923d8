package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.android.heartrate.provider.HrContentProvider;
import com.dradatro.android.heartrate.view.BeatValueView;
import com.dradatro.backend.BackendServer;

import com.google.gson.JsonObject;

import app.core.UserSession;

/**
 * Measuring from the Measure tab: the camera is Robolectric's shadow camera, fed with preview
 * frames of a fingertip (red) whose brightness pulses at a known rate. The frame clock of
 * HeartRateMonitor follows Robolectric's clock (instrumented), so the frames come at 30 a second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureTest.FedCamera.class, instrumentedPackages = "app.core.HeartRateMonitor")
public class MeasureTest
{
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
	}

	@AfterClass
	public static void stopServer()
	{
		System.clearProperty("server.url");
		server.stop();
	}

	@Test
	public void pulseOnTheLensIsMeasuredSavedAndListedFirstInTheHistory() throws Exception
	{
		MainActivity main = openMeasureTab(true);
		feed(pulse(60), 40);
		assertNear(60, waitForSaved(1));
		assertNear(60, value(main));
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_pager);
		assertEquals("the history is shown", 0, pager.getCurrentItem());

		// back on the Measure tab the next measurement starts at once
		pager.setCurrentItem(1, false);
		AppStart.idle();
		feed(pulse(100), 40);
		assertNear(100, waitForSaved(2));
		assertEquals(0, pager.getCurrentItem());
		assertNear(100, firstInHistory(main));
	}

	@Test
	public void noFingerOnTheLensShowsTheHintAndSavesNothing() throws Exception
	{
		MainActivity main = openMeasureTab(true);
		feed(NO_FINGER, 5);
		assertEquals(main.getString(R.string.main_hint_finger_off), hint(main));
		// the measurement ends when its time is up
		feed(NO_FINGER, 120);
		AppStart.idle();
		assertFalse(previewing());
		assertEquals(0, count());
		assertEquals(main.getString(R.string.main_hint_start), hint(main));
	}

	@Test
	public void refusedCameraShowsTheCameraError() throws Exception
	{
		MainActivity main = openMeasureTab(false);
		assertEquals(main.getString(R.string.main_hint_camera_error), hint(main));
		assertNull("no camera is opened", FedCamera.camera);
	}

	@Test
	public void theCameraAllowedWhileTheProfileArrivesMeasures() throws Exception
	{
		// logged in: the main screen fetches the user's profile, which refreshes its pages, while the camera is asked for
		JsonObject user = FriendsTest.register(server, "cam@example.com", "Cam", "Era");
		FriendsTest.signIn(user);
		MainActivity main;
		ShadowActivity.PermissionsRequest asked;
		synchronized (server)
		{
			// the server answers once the camera is asked for
			main = startMain(FriendsTest.id(user));
			asked = shadowOf(main).getLastRequestedPermission();
		}
		AccountTest.await(() -> "Cam".equals(UserSession.getInstance().firstName.get()));
		AppStart.idle();
		assertSame("the camera is asked for once", asked, shadowOf(main).getLastRequestedPermission());
		answer(main, asked, true);
		assertTrue(previewing());
	}

	@Test
	public void aPreviewThatFailsToStartLeavesNoMeasurementRunning() throws Exception
	{
		MainActivity main;
		FedCamera.refusePreview = true;
		try
		{
			main = openMeasureTab(true);
			assertFalse(previewing());
			assertEquals(main.getString(R.string.main_hint_start), hint(main));
		}
		finally
		{
			FedCamera.refusePreview = false;
		}
		// a tap on the circle starts the measurement again
		main.findViewById(R.id.fragment_main_progress_container).performClick();
		AppStart.idle();
		assertTrue("a tap starts the measurement", previewing());
		feed(pulse(80), 10);
		assertNear(80, value(main));
	}

	// signal rules

	@Test
	public void theSecondWaveOfEachPulseIsNoBeat() throws Exception
	{
		openMeasureTab(true);
		feed(t -> fingertip(72, t, true), 40);
		assertNear(72, waitForSaved(1));
	}

	@Test
	public void liftingTheFingerStartsTheMeasurementAfresh() throws Exception
	{
		MainActivity main = openMeasureTab(true);
		feed(pulse(75), 10);
		assertNear(75, value(main));
		feed(NO_FINGER, 2);
		assertEquals(0, value(main));
		assertEquals(main.getString(R.string.main_hint_finger_off), hint(main));
		assertEquals(0, count());
		feed(pulse(90), 40);
		assertNear(90, waitForSaved(1));
	}

	@Test
	public void anIrregularPulseGivesNoResult() throws Exception
	{
		openMeasureTab(true);
		// beats 0.5 to 1.1 s apart at random, as with atrial fibrillation
		Random random = new Random(7);
		long[] beats = new long[200];
		beats[0] = FedCamera.fed;
		for (int i = 1; i < beats.length; i++)
		{
			beats[i] = beats[i - 1] + 500 + random.nextInt(600);
		}
		feed(t -> {
			int i = 0;
			while (beats[i + 1] <= t)
			{
				i++;
			}
			return frame(luma((t - beats[i]) / (double) (beats[i + 1] - beats[i]), false));
		}, 120);
		AppStart.idle();
		assertFalse(previewing());
		assertEquals(0, count());
	}

	// ---- the user's side: app start, Measure tab, camera permission

	static MainActivity openMeasureTab(boolean allowCamera) throws Exception
	{
		MainActivity main = startMain(7);
		// the measure page asks for the camera; the user answers
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		assertNotNull("the camera is asked for", request);
		assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
		answer(main, request, allowCamera);
		return main;
	}

	static MainActivity startMain(long userId) throws Exception
	{
		FedCamera.camera = null;
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set(userId);
		user.email.set("runner@example.com");
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

		Intent next = shadowOf(StartTest.launch()).getNextStartedActivity();
		rowsBefore = rows();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppStart.idle();
		return main;
	}

	static void answer(MainActivity main, ShadowActivity.PermissionsRequest request, boolean allowCamera)
	{
		if (allowCamera)
		{
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		}
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { allowCamera ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		AppStart.idle();
	}

	// ---- the camera's side: preview frames

	static int rowsBefore;
	static final int FRAME_MS = 33;
	static byte[] buffer;
	/** the lens uncovered: a grey room */
	static final Frames NO_FINGER = t -> frame(Double.NaN);

	interface Frames
	{
		byte[] at(long millis);
	}

	static Frames pulse(double bpm)
	{
		return t -> fingertip(bpm, t, false);
	}

	/**
	 * A fingertip over the lit lens: red, its brightness dropping with each beat. With a second
	 * wave, each pulse has the smaller wave that follows the closing of the aortic valve.
	 */
	static byte[] fingertip(double bpm, long millis, boolean secondWave)
	{
		double phase = (millis * bpm / 60000.0) % 1.0;
		return frame(luma(phase, secondWave));
	}

	static double luma(double phase, boolean secondWave)
	{
		double blood = Math.exp(-Math.pow((phase - 0.15) / 0.08, 2));
		if (secondWave)
		{
			blood += 0.35 * Math.exp(-Math.pow((phase - 0.5) / 0.1, 2));
		}
		return 180 - 3 * blood;
	}

	/**
	 * An NV21 frame of the preview size: luma at the given level (dithered, so that its mean is
	 * exact), chroma red (V 200, U 100) for a finger, else grey.
	 */
	static byte[] frame(double luma)
	{
		Camera.Size size = FedCamera.camera.getParameters().getPreviewSize();
		int pixels = size.width * size.height;
		if (buffer == null || buffer.length != pixels * 3 / 2)
		{
			buffer = new byte[pixels * 3 / 2];
		}
		if (Double.isNaN(luma))
		{
			for (int i = 0; i < buffer.length; i++)
			{
				buffer[i] = (byte) (i < pixels ? 90 : 128);
			}
			return buffer;
		}
		for (int i = 0; i < pixels; i++)
		{
			buffer[i] = (byte) (int) (luma + (i * 0.6180339887) % 1.0);
		}
		for (int i = pixels; i < buffer.length; i++)
		{
			buffer[i] = (byte) ((i - pixels) % 2 == 0 ? 200 : 100);
		}
		return buffer;
	}

	/**
	 * Feeds frames for the given seconds, 30 a second, while the camera previews. The feeding
	 * holds FEED, and so does stopping the preview: a measurement that ends stops the frames at
	 * once, as a camera does.
	 */
	static void feed(Frames frames, int seconds)
	{
		long start = FedCamera.fed;
		while (FedCamera.fed - start < seconds * 1000L)
		{
			synchronized (FedCamera.FEED)
			{
				if (!previewing())
				{
					return;
				}
				ShadowCamera camera = Shadow.extract(FedCamera.camera);
				camera.invokePreviewCallback(frames.at(FedCamera.fed));
			}
			FedCamera.fed += FRAME_MS;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}
	}

	static boolean previewing()
	{
		return FedCamera.camera != null && ((ShadowCamera) Shadow.extract(FedCamera.camera)).isPreviewing();
	}

	@Implements(Camera.class)
	public static class FedCamera extends ShadowCamera
	{
		static final Object FEED = new Object();
		static Camera camera;
		static long fed;
		/** the preview fails to start, as when the camera is busy */
		static boolean refusePreview;

		@Implementation
		protected static Camera open(int cameraId)
		{
			camera = ShadowCamera.open(cameraId);
			return camera;
		}

		@Implementation
		protected void startPreview()
		{
			if (refusePreview)
			{
				throw new RuntimeException("startPreview failed");
			}
			super.startPreview();
		}

		@Implementation
		protected void stopPreview()
		{
			synchronized (FEED)
			{
				super.stopPreview();
			}
		}
	}

	// ---- what the user sees, and what is stored

	static int waitForSaved(int expected) throws InterruptedException
	{
		for (int i = 0; i < 100 && count() < expected; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		AppStart.idle();
		assertEquals("measurements saved", expected, count());
		return savedBpm();
	}

	/** measurements saved since the app was opened (the provider keeps its database in a static field) */
	static int count()
	{
		return rows() - rowsBefore;
	}

	static int rows()
	{
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(HrContentProvider.sessionUri, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static int savedBpm()
	{
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(HrContentProvider.sessionUri, null, null, new String[] { "lastMeasurement" }, null);
		assertTrue(c.moveToFirst());
		int bpm = c.getInt(c.getColumnIndex("bpm"));
		c.close();
		return bpm;
	}

	static int firstInHistory(MainActivity main)
	{
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) main.findViewById(R.id.history_list);
		list.expandGroup(0);
		AppStart.idle();
		return ((BeatValueView) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.list_item_measurement_heartrate)).getValue();
	}

	static String hint(MainActivity main)
	{
		return ((TextView) main.findViewById(R.id.fragment_main_bpm_hint)).getText().toString();
	}

	static int value(MainActivity main)
	{
		return ((BeatValueView) main.findViewById(R.id.fragment_main_bpm_value_new)).getValue();
	}

	static void assertNear(int expected, int bpm)
	{
		assertEquals(expected, bpm, 2);
	}

	@Test
	public void withKeepScreenOnOffTheScreenMayTurnOffWhileMeasuring() throws Exception
	{
		new app.core.PrefKeys().keepScreenOnSetting.set(false);
		MainActivity main = openMeasureTab(true);
		assertTrue(previewing());
		assertEquals(0, main.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
