/*
 * Drives the app's account screens under Robolectric against a BackendServer started on a free
 * port, whose address reaches the app through the "server.url" system property. Each test launches
 * the app with StartTest.launch, then moves from screen to screen with follow, clickAndFollow and
 * awaitNext. These take the intent the front activity started, pause and stop that activity
 * through AppStart.cover, and start the next one through AppStart.start. Fields and buttons are
 * found by the hint or text they show, not by id. Steps that wait on the server poll the main
 * looper with await until a condition holds.
 */
package com.dradatro.android.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.dradatro.android.common.ui.activities.LoginActivity;
import com.dradatro.android.common.ui.activities.Register1Activity;
import com.dradatro.android.common.ui.activities.Register2Activity;
import com.dradatro.android.common.ui.activities.Register3Activity;
import com.dradatro.android.common.ui.activities.Register4Activity;
import com.dradatro.android.common.viewmodel.Registration4ViewModel;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.heartrate.activities.HrLoginSelectionActivity;
import com.dradatro.android.heartrate.activities.MainActivity;
import com.dradatro.android.heartrate.activities.SettingsActivity;
import com.dradatro.android.heartrate.viewmodel.HrViewModel;
import com.dradatro.android.heartrate.pro.R;
import com.dradatro.backend.BackendServer;

import app.core.AbilitiesStore;
import app.core.UserSession;
import app.core.WebService;

/**
 * The account jobs from the app's start, against the stand-in backend (BackendServer) on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
	/**
	 * Shared by every test of the class, so accounts persist from test to test; each test
	 * therefore uses its own e-mail address, and logIn registers only when the address is missing.
	 */
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port; url() then reports the address actually
		// bound.
		server = BackendServer.start(0);
		System.setProperty("server.url", server.url());
	}

	/**
	 * Runs after each test so that no test starts with the token or abilities the previous one
	 * left in static state.
	 */
	@After
	public void forgetTheSession()
	{
		// what the app keeps in memory beyond the test's preferences
		WebService.setUserToken(null);
		AbilitiesStore.getInstance().clearAbilities();
	}

	/**
	 * Clearing the property keeps later test classes from reaching a server that is no longer
	 * running.
	 */
	@AfterClass
	public static void stopServer()
	{
		server.stop();
		server = null;
		System.clearProperty("server.url");
	}

	@Test
	public void registerWithEmailInTheOldFlow() throws Exception
	{
		Activity selection = follow(StartTest.launch());
		assertEquals(HrLoginSelectionActivity.class, selection.getClass());
		Activity step1 = clickAndFollow(selection, R.id.login_selection_register);
		assertEquals(Register1Activity.class, step1.getClass());

		// the code's validators: bad e-mail, short password
		type(step1, R.string.email, "no-mail");
		// "no-mail" has no "@", so the e-mail check fails before any password check.
		click(step1, R.string.registration_next);
		assertDialog(R.string.error_invalid_email);
		// a top-level domain of more than four letters
		type(step1, R.string.email, "new@example.travel");
		type(step1, R.string.password, "abc");
		type(step1, R.string.registration_confirm_password, "abc");
		click(step1, R.string.registration_next);
		assertDialog(R.string.passwords_length);

		type(step1, R.string.password, "secret1");
		type(step1, R.string.registration_confirm_password, "secret1");
		click(step1, R.string.registration_next);
		// awaitNext, not follow: the next step may start only after the server has answered, as
		// the duplicate e-mail test shows.
		Activity step2 = awaitNext(step1);
		assertEquals(Register2Activity.class, step2.getClass());
		type(step2, R.string.registration_first_name, "Ann");
		type(step2, R.string.registration_last_name, "Lee");
		click(step2, R.string.registration_next);
		Activity step3 = awaitNext(step2);
		assertEquals(Register3Activity.class, step3.getClass());
		// "Male" in the end; the birthday comes from the date picker
		step3.findViewById(R.id.register3_rbtn_female).performClick();
		step3.findViewById(R.id.register3_rbtn_male).performClick();
		click(step3, R.string.settings_birthday);
		// The birthday click opened this picker, so it is the latest dialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, Calendar.MAY, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the picker's date callback run on the main looper before Next reads the birthday.
		AppStart.idle();
		click(step3, R.string.registration_next);

		MainActivity main = (MainActivity) awaitNext(step3);
		BackendServer.Account account = server.account("new@example.travel");
		Calendar birthday = Calendar.getInstance();
		birthday.setTimeInMillis(account.data.getBirthday());
		// Calendar.MONTH counts from zero, so the May picked above reads back as 4, giving
		// "1990-4-17"; the gender is stored as "m".
		assertEquals("m Ann Lee 1990-4-17", account.data.getGender() + " " + account.data.getFirstName() + " " + account.data.getLastName()
				+ " " + birthday.get(Calendar.YEAR) + "-" + birthday.get(Calendar.MONTH) + "-" + birthday.get(Calendar.DAY_OF_MONTH));
		assertTrue(account.hasPassword("secret1"));

		// the main screen stops under the settings: the user stays logged in
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
		// follow starts the settings screen and pauses and stops the main screen, which is the
		// moment a logout on stop would happen.
		follow(main);
		assertTrue(UserSession.getInstance().isLoggedIn());
		assertFalse("no login screen replaces it", main.isFinishing());
		// the next start logs in again
		WebService.setUserToken(null);
		// The token is gone but the stored user remains, so the launch goes straight to
		// MainActivity instead of the login selection.
		assertEquals(MainActivity.class.getName(), shadowOf(StartTest.launch()).getNextStartedActivity().getComponent().getClassName());
		// The new start's login brings the account's session count to 2.
		await(() -> server.sessions("new@example.travel") == 2);
	}

	@Test
	public void anExistingEmailCannotRegisterAgain() throws Exception
	{
		registerOnServer("taken@example.com", "secret1");
		Activity step1 = clickAndFollow(follow(StartTest.launch()), R.id.login_selection_register);
		type(step1, R.string.email, "taken@example.com");
		type(step1, R.string.password, "secret1");
		type(step1, R.string.registration_confirm_password, "secret1");
		click(step1, R.string.registration_next);
		// The dialog appears only after the server's answer, so the test polls for it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertDialog(R.string.user_already_exists);
	}

	@Test
	public void storedLoginIsRepeatedAtTheNextStart() throws Exception
	{
		registerOnServer("back@example.com", "secret1");
		int sessions = server.sessions("back@example.com");
		// Stores id, e-mail and password as an earlier login on this device would have left them.
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		user.id.set((long) server.account("back@example.com").id);
		user.email.set("back@example.com");
		user.password.set("secret1");
		WebService.setUserToken(null);

		Intent next = shadowOf(StartTest.launch()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Exactly one new session: the start logged in once with the stored credentials.
		await(() -> server.sessions("back@example.com") == sessions + 1);
		// The token is set only when the login answer has been handled.
		await(() -> WebService.getUserToken() != null);
	}

	@Test
	public void logInWithEmail() throws Exception
	{
		registerOnServer("ann@example.com", "secret1");
		int sessions = server.sessions("ann@example.com");
		Activity login = clickAndFollow(follow(StartTest.launch()), R.id.login_selection_login);
		assertEquals(LoginActivity.class, login.getClass());
		type(login, R.string.email, "ann@example.com");
		type(login, R.string.password, "secret1");
		click(login, R.string.login);

		Activity main = awaitNext(login);
		assertEquals(MainActivity.class, main.getClass());
		User user = ViewModel.getInstance().getSettingsViewModel().getUserSettings();
		assertEquals(Long.valueOf(server.account("ann@example.com").id), user.id.get());
		// One login, one session; the count was read before logging in.
		assertEquals(sessions + 1, server.sessions("ann@example.com"));

		// the main screen stops under the settings: the user stays logged in
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
		follow(main);
		assertTrue(UserSession.getInstance().isLoggedIn());
		assertFalse("no login screen replaces it", main.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheError() throws Exception
	{
		registerOnServer("bob@example.com", "secret1");
		int sessions = server.sessions("bob@example.com");
		Activity login = clickAndFollow(follow(StartTest.launch()), R.id.login_selection_login);
		type(login, R.string.email, "bob@example.com");
		type(login, R.string.password, "wrong-password");
		click(login, R.string.login);

		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertDialog(R.string.error_login_failed);
		// A refused login opens no session and starts no activity.
		assertEquals(sessions, server.sessions("bob@example.com"));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetThePassword() throws Exception
	{
		registerOnServer("forgot@example.travel", "secret1");
		Activity login = clickAndFollow(follow(StartTest.launch()), R.id.login_selection_login);
		click(login, R.string.forgot_password_button_text);
		Activity reset = follow(login);

		// no dot in the domain: refused before the server is asked
		type(reset, R.string.email, "forgot@example");
		click(reset, R.string.forgot_password_screen_button);
		assertDialog(R.string.error_invalid_email);

		// A well-formed address without an account passes the local check, so the server answers
		// "not found".
		type(reset, R.string.email, "nobody@example.com");
		click(reset, R.string.forgot_password_screen_button);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertDialog(R.string.forgot_password_email_not_found);

		type(reset, R.string.email, "forgot@example.travel");
		click(reset, R.string.forgot_password_screen_button);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertDialog(R.string.forgot_password_email_successful);
		// Only the successful request is recorded; the unknown address and the malformed one added
		// nothing.
		assertEquals(java.util.Arrays.asList("forgot@example.travel"), server.resetMails);
	}

	@Test
	public void logOutFromTheSettings() throws Exception
	{
		MainActivity main = logIn("out@example.com", "secret1");
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
		SettingsActivity settings = (SettingsActivity) follow(main);
		// The settings fragment's view is the list of preferences.
		ListView list = (ListView) settings.getSupportFragmentManager().findFragmentById(R.id.activity_settings_content).getView();
		int row = 0;
		// Walks the rows until the preference with the login key; rows that are not Preferences
		// are skipped by the instanceof test.
		while (!(list.getAdapter().getItem(row) instanceof Preference
				&& settings.getString(R.string.pref_key_login).equals(((Preference) list.getAdapter().getItem(row)).getKey())))
			row++;
		// For a logged-in user that row's title reads the logout text.
		assertEquals(settings.getString(R.string.logout), ((Preference) list.getAdapter().getItem(row)).getTitle().toString());
		// Clicking the row at its position runs the preference's click, which logs out.
		list.performItemClick(null, row, row);
		AppStart.idle();

		assertTrue(settings.isFinishing());
		assertEquals(null, WebService.getUserToken());
		// With no token, a new start goes to the login selection again.
		assertEquals(HrLoginSelectionActivity.class.getName(), shadowOf(StartTest.launch()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theStartTakesTheServersAppSettings() throws Exception
	{
		// The server is shared, so the finally block restores the value for the other tests.
		server.setAppSetting("enableCrossPromoScreen", false);
		try
		{
			StartTest.launch();
			// The app takes the setting from the server's answer asynchronously, hence the wait.
			await(() -> !HrViewModel.getInstance().getSettingsViewModel().getAppSettings().enableCrossPromoScreen.get());
		}
		finally
		{
			server.setAppSetting("enableCrossPromoScreen", true);
		}
	}

	@Test
	public void syncTheMeasurementsFromTheHistory() throws Exception
	{
		MainActivity main = logIn("sync@example.com", "secret1");
		HistoryTest.save(70, HistoryTest.REST, 2023, Calendar.NOVEMBER, 2);
		HistoryTest.save(81, HistoryTest.MAX, 2023, Calendar.NOVEMBER, 20);
		HistoryTest.showHistory(main);
		shadowOf(main).clickMenuItem(R.id.menu_history_sync);

		BackendServer.Account account = server.account("sync@example.com");
		// Polls until both measurements from the history have reached the account.
		await(() -> account.measurements.size() == 2);
		// measurements is a sorted map: the check expects the 2 Nov value of 70 first and the 20
		// Nov value of 81 last.
		assertEquals(70, account.measurements.firstEntry().getValue().get("heartRate").getAsInt());
		assertEquals(81, account.measurements.lastEntry().getValue().get("heartRate").getAsInt());
	}

	@Test
	public void theServersProfileAndAbilitiesReachTheSession() throws Exception
	{
		registerOnServer("me@example.com", "secret1");
		BackendServer.Account account = server.account("me@example.com");
		// The profile and abilities are changed on the server before the login, so only the
		// login's answers can carry them into the session.
		account.data.setFirstName("Mia");
		account.data.setWeight(61.5f);
		account.abilities.add("pro");
		logIn("me@example.com", "secret1");

		await(() -> AbilitiesStore.getInstance().abilities.contains("pro"));
		assertEquals("Mia", UserSession.getInstance().firstName.get());
		// Float comparison with a tolerance of 0.01.
		assertEquals(61.5f, UserSession.getInstance().weight.get(), 0.01f);
	}

	@Test
	public void aChangedProfileIsSentWhenTheSettingsClose() throws Exception
	{
		MainActivity main = logIn("weight@example.com", "secret1");
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_settings));
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Built by hand instead of with follow, so the test holds the controller and can pause the
		// screen itself.
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		ViewModel.getInstance().getSettingsViewModel().getUserSettings().weight.set(72.5f);
		// Pausing the settings screen is what sends the changed profile.
		settings.pause();

		// Float.valueOf(...).equals compares the boxed value, so the poll simply returns false
		// until the upload has arrived.
		await(() -> Float.valueOf(72.5f).equals(server.account("weight@example.com").data.getWeight()));
	}

	@Test
	public void registrationRefusesABadHeightOrWeight() throws Exception
	{
		// no screen starts the G1 step 4 (units, weight, height) and its layout binds no button: its "next"
		// runs as the layout's next button would run it
		Register4Activity step4 = Robolectric.buildActivity(Register4Activity.class).setup().get();
		Registration4ViewModel model = ViewModel.getInstance().getRegistrationViewModel().getRegistration4ViewModel();
		// Metric units make the limits below read in cm and kg.
		step4.findViewById(R.id.register4_rbtn_metric).performClick();
		View next = find(step4.getWindow().getDecorView(), step4.getString(R.string.registration_next), false);
		try
		{
			// 2.25 lies outside the allowed 120 to 220 cm, so Next shows the wrong-height dialog.
			model.height.set(2.25f);
			model.next.Invoke(next);
			AppStart.idle();
			assertEquals(step4.getString(R.string.wrong_height, "120 cm", "220 cm"), dialogMessage());
			model.weight.set(29f); // the weight's error comes first
			model.next.Invoke(next);
			AppStart.idle();
			assertEquals(step4.getString(R.string.wrong_weight, "30 kg", "350 kg"), dialogMessage());
		}
		finally
		{
			// The registration view model is a shared instance, so the valid values are restored
			// for later tests.
			model.height.set(1.8f);
			model.weight.set(75f);
		}
	}

	// ---- helpers

	/** Registers the user on the server, logs in with the login screen and opens the main screen. */
	static MainActivity logIn(String email, String password) throws Exception
	{
		// An existing account is reused, so calling logIn twice with one address does not register
		// again.
		if (server.account(email) == null)
			registerOnServer(email, password);
		Activity login = clickAndFollow(follow(StartTest.launch()), R.id.login_selection_login);
		type(login, R.string.email, email);
		type(login, R.string.password, password);
		click(login, R.string.login);
		return (MainActivity) awaitNext(login);
	}

	/** Registers a user straight on the server, as another device would have. */
	static void registerOnServer(String email, String password) throws Exception
	{
		// setDoOutput turns the request into a POST to the server's register endpoint.
		java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/auth/register").openConnection();
		connection.setDoOutput(true);
		// The values are inserted into the JSON unescaped, so they must contain no quote or
		// backslash.
		connection.getOutputStream().write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}").getBytes("UTF-8"));
		// Reading the response code sends the request; anything other than 200 fails the test.
		assertEquals(200, connection.getResponseCode());
	}

	/** Starts the activity that this one started, over this one. */
	static Activity follow(Activity activity) throws Exception
	{
		// The shadow hands out each started intent only once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started from " + activity.getClass().getName(), next);
		// Pauses and stops the current screen first, unless it is finishing, as Android does when
		// another screen comes over it.
		AppStart.cover(activity);
		return AppStart.start(next);
	}

	static Activity clickAndFollow(Activity activity, int id) throws Exception
	{
		// The click's handlers may post work to the main looper; idle runs it before the started
		// intent is read.
		activity.findViewById(id).performClick();
		AppStart.idle();
		return follow(activity);
	}

	/** Waits (for the server's answer) until the activity starts another one, and starts that. */
	static Activity awaitNext(Activity activity) throws Exception
	{
		// An array, because the lambda cannot assign a local, and the intent must be kept the
		// first time it is seen since reading it consumes it.
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		AppStart.cover(activity);
		return AppStart.start(next[0]);
	}

	static void await(BooleanSupplier condition)
	{
		// At most 200 tries 25 ms apart, about 5 seconds plus idling time, before the test fails.
		for (int i = 0; i < 200; i++)
		{
			// Server answers arrive as work posted to the main looper; idling runs it before the
			// condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try
			{
				Thread.sleep(25);
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the waiting, and the test fails as timed out.
				break;
			}
		}
		fail("timed out");
	}

	static String dialogMessage()
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		// Reset so that a later wait for a dialog sees only a new one.
		ShadowAlertDialog.reset();
		return shadowOf(dialog).getMessage().toString();
	}

	static void assertDialog(int message)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", dialog);
		assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage().toString());
		// Dismissing clears the screen for the next step; the reset below makes the next check see
		// only a new dialog.
		dialog.dismiss();
		ShadowAlertDialog.reset();
	}

	/** Types into the field that shows this hint. */
	static void type(Activity activity, int hint, String text)
	{
		((TextView) find(activity.getWindow().getDecorView(), activity.getString(hint), true)).setText(text);
	}

	static void click(Activity activity, int text)
	{
		find(activity.getWindow().getDecorView(), activity.getString(text), false).performClick();
		AppStart.idle();
	}

	static View find(View view, String label, boolean hint)
	{
		// Only shown views count, so fields of a covered screen or a hidden view are skipped; a
		// missing hint becomes the text "null" and never matches.
		if (view instanceof TextView && view.isShown()
				&& label.equals(String.valueOf(hint ? ((TextView) view).getHint() : ((TextView) view).getText())))
			return view;
		// Depth first: the first matching child in layout order wins.
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), label, hint);
				if (found != null)
					return found;
			}
		}
		// Only the decor view is its own root, so only the outermost call fails; nested calls
		// return null and the search goes on.
		if (view == view.getRootView())
			throw new AssertionError("no view shows " + label);
		return null;
	}
}
