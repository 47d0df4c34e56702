/*
 * Tests MainPageLoggedIn with a user registered on the server: the Home tab's figures, the
 * handling of an unknown key, logging out, and the Log Activity tab. open stores the key and
 * builds the page. home() and logTab() take the embedded tab activities by their tags from its
 * LocalActivityManager. The log tests drive the spinners, the date picker dialog and the Add
 * button, then read the results from the alert text and from MainPage.myUser, which the app
 * refreshes from the server's reply.
 */
package com.selrerio.lfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The logged-in home, logging out, and logging an activity. */
public class LoggedInTest extends ChallengeTest {

	/**
	 * The M/d/yyyy form matches the pattern the server parses dates with, so an entry logged
	 * directly counts toward today and this week.
	 */
	private static final String TODAY = new SimpleDateFormat("M/d/yyyy").format(new Date());

	private MainPageLoggedIn page;

	private void open(UserData user) {
		prefs().edit().putString("client_key", user.api_key).commit();
		page = Robolectric.buildActivity(MainPageLoggedIn.class).setup().get();
	}

	private UserHomePage home() {
		// Tabs are looked up by tag, which matches the tab's label.
		return (UserHomePage) page.getLocalActivityManager().getActivity("Home");
	}

	@Test
	public void storedKeyLoadsTheHomeFiguresUnderFourTabs() {
		UserData user = register("home");
		// 1 h 15 min of moderate walking: 75 minutes at 4 points a minute, one successful day.
		new WSCall().LogActivity(user.api_key, TODAY, 2, 1, 15, 0, 0);
		open(user);
		TabWidget tabs = page.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] labels = { "Home", "Log Activity", "Groups", "Prizes" };
		for (int i = 0; i < 4; i++)
			assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tabsText)).getText().toString());
		UserHomePage home = home();
		assertEquals("Welcome " + user.username + "!", text(home, R.id.welcome_label));
		// 75 minutes comes back as 1 hour and 15 minutes, and the app shows them as "01" and "
		// 15".
		assertEquals("01", text(home, R.id.total_hours));
		assertEquals(" 15", text(home, R.id.total_minutes));
		// 75 minutes at 4 points a minute gives 300.
		assertEquals("300", text(home, R.id.total_points));
		// In the week the user registered, no week is complete, so the server sends a 0 success
		// percent.
		assertEquals("0.0%", text(home, R.id.percent));
		assertEquals("WEEK 1", text(home, R.id.week_label));
		// 75 minutes reaches the 30 minutes a successful day needs, and 5 − 1 leaves 4 days.
		assertEquals("You need 4 days of activity this week.", text(home, R.id.daysDetail));
		// The image for one successful day is chosen.
		assertEquals(R.drawable.sdays_1, shadowOf(((ImageView) home.findViewById(R.id.successfulDaysImg)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unknownKeyIsClearedAndMainPageOpens() {
		// This key was never issued by the server, so loading the user fails.
		UserData stale = new UserData();
		stale.api_key = "no-such-key";
		open(stale);
		// The app overwrites the stored key with "" rather than removing it, and then starts
		// MainPage.
		assertEquals("", prefs().getString("client_key", null));
		assertEquals(MainPage.class.getName(), nextStartedScreen());
	}

	@Test
	public void logoutClearsTheKeyAndOpensMainPage() {
		open(register("logout"));
		click(home(), R.id.logoutBtn);
		assertEquals("", prefs().getString("client_key", null));
		// Logging out also resets static state: the user's key is blanked and the prize list
		// emptied.
		assertEquals("", MainPage.myUser.api_key);
		assertEquals(0, PrizeListing.prizes.size());
		assertEquals(MainPage.class.getName(), nextStartedScreen());
	}

	private LogActivity logTab() throws Exception {
		page.getTabHost().setCurrentTab(1);
		LogActivity log = (LogActivity) page.getLocalActivityManager().getActivity("Log Activity");
		// The spinner starts with only its prompt item, so more than one item means the activity
		// list has arrived.
		waitFor(() -> ((Spinner) log.findViewById(R.id.all_activities)).getCount() > 1);
		return log;
	}

	private static void select(LogActivity log, int spinnerId, String item) {
		Spinner spinner = (Spinner) log.findViewById(spinnerId);
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
		assertEquals(item, spinner.getSelectedItem().toString());
		// Idling lets the spinner's selection listener run, which sets the intensity and shows or
		// hides rows.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void pickDate(LogActivity log, Calendar day) {
		click(log, R.id.pickDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month and day come straight from Calendar, which counts months from zero, as
		// DatePickerDialog does.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button passes the date to the app's listener.
		clickOk(picker);
	}

	private static String add(LogActivity log) throws Exception {
		// Kept so that the wait below takes only the alert this Add produces.
		AlertDialog previous = alert();
		click(log, R.id.addBtn);
		return nextAlertMessage(previous);
	}

	@Test
	public void logActivityFillsTheListsAndRefusesIncompleteEntries() throws Exception {
		open(register("refused"));
		LogActivity log = logTab();
		Spinner all = (Spinner) log.findViewById(R.id.all_activities);
		assertEquals("Select an Activity", all.getItemAtPosition(0).toString());
		assertEquals("Cycling", all.getItemAtPosition(1).toString());
		// The prompt plus four seeded activities.
		assertEquals(5, all.getCount());
		// A new user has no favourites, so the favourites spinner starts disabled.
		assertFalse(log.findViewById(R.id.fav_activities).isEnabled());

		// Add checks the date first (missing, then later than today), then the activity, then
		// duration or steps.
		assertEquals("Please select the date of your activity.", add(log));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(log, tomorrow);
		assertEquals("Your activity date cannot be after today.", add(log));
		pickDate(log, Calendar.getInstance());
		assertEquals("You must select an activity.", add(log));

		select(log, R.id.all_activities, "Running");
		// Choosing Running selects Moderate intensity by default.
		assertEquals("Moderate", ((Spinner) log.findViewById(R.id.intensity)).getSelectedItem().toString());
		assertEquals("You must select the duration of your activity.", add(log));

		select(log, R.id.all_activities, "Pedometer Steps");
		// A steps activity hides the duration row and shows the pedometer row.
		assertEquals(View.GONE, log.findViewById(R.id.durationRow).getVisibility());
		assertEquals(View.VISIBLE, log.findViewById(R.id.pedometerRow).getVisibility());
		assertEquals("You must select the number of steps taken during your activity.", add(log));
	}

	/** A new user's Log Activity tab with today's date picked and the activity chosen. */
	private LogActivity logToday(String activity) throws Exception {
		open(register("logger"));
		LogActivity log = logTab();
		pickDate(log, Calendar.getInstance());
		select(log, R.id.all_activities, activity);
		return log;
	}

	@Test
	public void loggedActivityUpdatesTheHomeAndMarksTheFavourite() throws Exception {
		LogActivity log = logToday("Walking");
		select(log, R.id.intensity, "Vigorous");
		select(log, R.id.mins, "45");
		((CheckBox) log.findViewById(R.id.addToFavorites)).setChecked(true);
		assertEquals("Your activity has been logged successfully.", add(log));
		assertEquals(45, MainPage.myUser.total_minutes);
		// 45 vigorous minutes at 5 points a minute gives 225.
		assertEquals(225, MainPage.myUser.total_points, 0);
		clickOk(alert());

		// Pressing OK restarts MainPageLoggedIn; the test builds the page from that intent to see
		// the reloaded figures.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainPageLoggedIn.class.getName(), next.getComponent().getClassName());
		page = Robolectric.buildActivity(MainPageLoggedIn.class, next).setup().get();
		assertEquals(" 45", text(home(), R.id.total_minutes));
		Spinner favourites = (Spinner) logTab().findViewById(R.id.fav_activities);
		assertTrue(favourites.isEnabled());
		// The favourite is listed after the prompt, because the entry above was sent with the
		// favourite box checked.
		assertEquals("Walking", favourites.getItemAtPosition(1).toString());
	}

	@Test
	public void stepsAreLoggedOnTheStepsRow() throws Exception {
		LogActivity log = logToday("Pedometer Steps");
		((EditText) log.findViewById(R.id.pedometer)).setText("3000");
		assertEquals("Your activity has been logged successfully.", add(log));
		// 3000 steps at 100 steps a minute count as 30 minutes.
		assertEquals(30, MainPage.myUser.total_minutes);
	}
}
