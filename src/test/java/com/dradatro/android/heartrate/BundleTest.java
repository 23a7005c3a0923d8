/*
 * Runs the content-bundle update path end to end against one BackendServer, which the app reaches
 * through the server.url system property and which holds zips built by zip() for several versions
 * and platforms. update() starts RnaUpdateService as the system would and polls the stored
 * currentBundleVersion until it changes, because the service installs on another thread. The
 * second test goes through ChooseRnaActivity, whose choice fixes a bundle so the service leaves it
 * in place until the toggle turns it off again.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.content.rna.RnaUpdateService;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.backend.BackendServer;

import app.core.BundleStore;

/**
 * React Native content bundles: RnaUpdateService asks the backend (its stand-in, BackendServer) for the bundle list
 * through AssetsService, downloads the newest zip of the app's bundle format (major version 9) and unpacks it where
 * BundleStore (and so ReactNativeManager) reads the current bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleTest
{
	/**
	 * Shared by the class, so a bundle added in one test stays there for the tests that follow.
	 */
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
		// 10.0.0 has another major version and 9.2.0 is for ios, so at first 9.0.0 is the only
		// archive this app may install.
		server.addBundle("9.0.0", "android", zip("// 9.0.0"));
		server.addBundle("10.0.0", "android", zip("// 10.0.0, another bundle format"));
		server.addBundle("9.2.0", "ios", zip("// 9.2.0 for iOS"));
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop();
	}

	@Test
	public void newestBundleOfTheFormatIsDownloadedUnpackedAndReplacesTheOldOne() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		BundleStore store = new BundleStore(app);
		// null because no bundle is current yet: update() waits until any version is stored.
		update(store, null);
		assertEquals("9.0.0", store.preferences.getString("currentBundleVersion", null));
		File first = new File(store.getCurrentBundlePath());
		assertEquals("// 9.0.0", new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8));

		// A newer minor version of the same format has to replace 9.0.0 on the next run of the
		// service.
		server.addBundle("9.1.0", "android", zip("// 9.1.0"));
		update(store, "9.0.0");
		assertEquals("9.1.0", store.preferences.getString("currentBundleVersion", null));
		assertEquals("// 9.1.0", new String(Files.readAllBytes(new File(store.getCurrentBundlePath()).toPath()), StandardCharsets.UTF_8));
		// the old bundle's directory and the downloaded zips are gone
		assertFalse(first.getParentFile().exists());
		assertEquals(1, new File(BundleStore.getBundlesDirectory(app)).list().length);
	}

	@Test
	public void chosenBundleIsInstalledAndFixedUntilSwitchedOff() throws Exception
	{
		ChooseRnaActivity screen = Robolectric.buildActivity(ChooseRnaActivity.class).setup().get();
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.activity_choose_rna_list);
		assertEquals(View.GONE, list.getVisibility());
		screen.findViewById(R.id.activity_choose_rna_toggle_row).performClick();
		// The list fills after the toggle; measure and layout then give the RecyclerView its child
		// rows, which getChildAt needs.
		AccountTest.await(() -> list.getAdapter().getItemCount() > 0);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		// only archives of the app's bundle format (major version 9) for android
		View row = null;
		for (int i = 0; i < list.getChildCount(); i++)
		{
			String version = ((TextView) list.getChildAt(i).findViewById(R.id.list_item_rna_version)).getText().toString();
			assertTrue(version, version.startsWith("9.") && !version.equals("9.2.0"));
			row = version.equals("9.0.0") ? list.getChildAt(i) : row;
		}
		row.performClick();
		BundleStore store = new BundleStore(screen);
		// fixedRnaJson appears once the chosen bundle is installed, so it marks the end of the
		// install.
		AccountTest.await(() -> store.preferences.getString("fixedRnaJson", null) != null);
		assertEquals("9.0.0", store.preferences.getString("currentBundleVersion", null));
		assertEquals("// 9.0.0", new String(Files.readAllBytes(new File(store.getCurrentBundlePath()).toPath()), StandardCharsets.UTF_8));
		// a fixed bundle is not replaced by the update service
		Robolectric.buildService(RnaUpdateService.class, new Intent()).create().startCommand(0, 1);
		// There is no version change to wait for here, so the service's thread gets a second and
		// the test then checks that nothing changed.
		Thread.sleep(1000);
		assertEquals("9.0.0", store.preferences.getString("currentBundleVersion", null));

		screen.findViewById(R.id.activity_choose_rna_toggle_row).performClick();
		// Switching the fix off leaves no current bundle path and an empty bundles directory.
		assertEquals(null, store.getCurrentBundlePath());
		assertEquals(0, new File(BundleStore.getBundlesDirectory(screen)).list().length);
		screen.findViewById(R.id.activity_choose_rna_close).performClick();
		assertTrue(screen.isFinishing());
	}

	/** Runs the service as the system would, and waits for its worker thread to change the current version. */
	static void update(BundleStore store, String before) throws Exception
	{
		Robolectric.buildService(RnaUpdateService.class, new Intent()).create().startCommand(0, 1);
		// Polls up to 100 times at 100 ms, about ten seconds, while the stored version still
		// equals before; Objects.equals covers the null start.
		for (int i = 0; i < 100 && java.util.Objects.equals(before, store.preferences.getString("currentBundleVersion", null)); i++)
			Thread.sleep(100);
		// After the wait the current path has to name an existing file, which fails the test when
		// the service installed nothing.
		assertTrue(new File(store.getCurrentBundlePath()).isFile());
	}

	static byte[] zip(String script) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			// The archive holds the script as index.android.bundle plus an empty assets/img/
			// directory entry, so unpacking meets a directory as well as a file.
			zip.putNextEntry(new ZipEntry("index.android.bundle"));
			zip.write(script.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("assets/img/"));
		}
		// Read only after the try block, when closing the ZipOutputStream has written the
		// archive's end.
		return bytes.toByteArray();
	}
}
