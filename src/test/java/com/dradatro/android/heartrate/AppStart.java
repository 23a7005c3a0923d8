package com.dradatro.android.heartrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.dradatro.backend.BackendServer;

/**
 * Starts the app under Robolectric as Android starts it: the Application, then the manifest's launcher activity, then
 * each activity that the one in front starts. After each step it prints the activity in front and writes a screenshot
 * to target/screens. Where a screen waits for the user, it taps what a first-time user taps: "remind me later" on the
 * login selection and "accept" on the terms. The app's web service is its stand-in (stubs/), started on this machine.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	static final String[] USER_TAPS = { "login_selection_btn_remind_me_later", "terms_and_conditions_btn_accept" };

	public static void main(String[] args) throws Exception
	{
		// the app's web service: its stand-in on this machine, where ServerUrls looks for it
		BackendServer server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
		Result result = new JUnitCore().run(AppStart.class);
		server.stop();
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception
	{
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		installProviders();
		Intent next = launcherIntent();
		Activity front = null;
		int step = 0;
		while (next != null && step < 10)
		{
			Activity activity = start(next);
			step++;
			if (!activity.isFinishing())
			{
				front = activity;
			}
			System.out.println("step " + step + ": " + describe(activity));
			screenshot(activity, step);
			next = nextActivity(activity);
			if (next == null && front != null)
			{
				next = tap(front);
			}
			if (next != null && front != null)
			{
				cover(front);
			}
		}
		System.out.println("in front: " + (front == null ? "nothing" : front.getClass().getName()));
	}

	// the manifest's launcher activity, as the home screen starts it
	static Intent launcherIntent()
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		return launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
	}

	// Android creates the manifest's content providers when the app's process starts; Robolectric does it on request
	static void installProviders() throws Exception
	{
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
		for (ProviderInfo provider : info.providers)
		{
			Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
		}
	}

	static Activity start(Intent intent) throws ClassNotFoundException
	{
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	// another screen of the app comes over this one: Android pauses and stops it (unless it is finishing)
	static void cover(Activity activity)
	{
		ActivityController<? extends Activity> controller = controllers.remove(activity);
		if (controller != null && !activity.isFinishing())
		{
			controller.pause().stop();
			idle();
		}
	}

	// taps the first of USER_TAPS that the activity shows; returns what that starts
	static Intent tap(Activity activity)
	{
		for (String name : USER_TAPS)
		{
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = id == 0 ? null : activity.findViewById(id);
			if (view != null && view.isShown())
			{
				System.out.println("tap: " + name);
				view.performClick();
				idle();
				return nextActivity(activity);
			}
		}
		return null;
	}

	// the next activity of the app that this one started (system requests, such as for a permission, are skipped)
	static Intent nextActivity(Activity activity)
	{
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null)
		{
			System.out.println("system request: " + next.getAction());
		}
		return next;
	}

	static void idle()
	{
		for (int i = 0; i < 20; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}

	static String describe(Activity activity)
	{
		return activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : " (in front)");
	}

	static void screenshot(Activity activity, int step) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.getHeight() == 0)
		{
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", step + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
