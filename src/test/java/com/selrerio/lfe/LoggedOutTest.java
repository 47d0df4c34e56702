/*
 * Tests MainPage while logged out: its Login and Register tabs, the order in which they report
 * missing fields, the server's answers to a login or a registration, and the Terms screen.
 * loginTab builds MainPage and takes the Login activity by tag; registerTab does the same, then
 * switches to the second tab. A successful login or registration is detected by the client_key
 * appearing in the shared preferences and by MainPageLoggedIn being started.
 */
package com.selrerio.lfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** MainPage's Login and Register tabs, logging in, registering, Terms. */
public class LoggedOutTest extends ChallengeTest {

	private MainPage main;

	private Login loginTab() {
		main = Robolectric.buildActivity(MainPage.class).setup().get();
		// Login is the first tab and already running once setup returns.
		return (Login) main.getLocalActivityManager().getActivity("Login");
	}

	private Register registerTab() {
		loginTab();
		main.getTabHost().setCurrentTab(1);
		return (Register) main.getLocalActivityManager().getActivity("Register");
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void mainPageShowsLoginAndRegisterTabs() {
		loginTab();
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Login", ((TextView) tabs.getChildTabViewAt(0).findViewById(R.id.tabsText)).getText().toString());
		assertEquals("Register", ((TextView) tabs.getChildTabViewAt(1).findViewById(R.id.tabsText)).getText().toString());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof Login);
	}

	@Test
	public void loginAlertNamesTheEmptyFields() throws Exception {
		Login login = loginTab();
		click(login, R.id.loginBtn);
		assertEquals("Username and password are required fields.", nextAlertMessage(null));
		AlertDialog previous = alert();
		type(login, R.id.password, "secret");
		click(login, R.id.loginBtn);
		assertEquals("Username is a required field.", nextAlertMessage(previous));
		previous = alert();
		type(login, R.id.username, "someone");
		// A password of only spaces counts as missing.
		type(login, R.id.password, "  ");
		click(login, R.id.loginBtn);
		assertEquals("Password is a required field.", nextAlertMessage(previous));
	}

	private Login logIn(String username, String password) {
		Login login = loginTab();
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		click(login, R.id.loginBtn);
		return login;
	}

	@Test
	public void wrongLoginShowsFailureAndClearsFields() throws Exception {
		Login login = logIn(register("wrong").username, "not the password");
		// Login goes through a web call, so the test waits for the label; on failure both fields
		// are cleared and no key is stored.
		waitFor(() -> text(login, R.id.outputLbl).equals("Login Failure. Please try again"));
		assertEquals("", text(login, R.id.username));
		assertEquals("", text(login, R.id.password));
		assertEquals("", prefs().getString("client_key", ""));
	}

	@Test
	public void rightLoginStoresKeyAndOpensLoggedInPage() throws Exception {
		UserData user = register("right");
		logIn(user.username, "secret");
		// The key is written only after the server accepts the login, so the test waits for it
		// before checking it against the registered user.
		waitFor(() -> !prefs().getString("client_key", "").equals(""));
		assertEquals(user.api_key, prefs().getString("client_key", ""));
		waitFor(() -> MainPageLoggedIn.class.getName().equals(nextStartedScreen()));
	}

	@Test
	public void registerAlertsInOrderUntilThePasswordsMatch() throws Exception {
		Register register = registerTab();
		// Each step fills the field whose R.id name is in the first slot and then expects the next
		// alert; the first step fills nothing.
		String[][] steps = {
				{ null, "First name is a required field." },
				{ "fname", "Last name is a required field." },
				{ "lname", "Email is a required field." },
				{ "email", "Username is a required field." },
				{ "uname", "Password is a required field." },
				{ "pass1", "Confirm Password is a required field." },
				{ "pass2", "Passwords do not match." } };
		AlertDialog previous = null;
		for (String[] step : steps) {
			if (step[0] != null) {
				// The id is read by reflection from the generated R.id class, using the field name
				// in the step.
				int id = R.id.class.getField(step[0]).getInt(null);
				// Every field gets the same address-like text, which passes as an email, except
				// pass2, which gets other text to force the mismatch.
				type(register, id, step[0].equals("pass2") ? "other" : "x@example.com");
			}
			click(register, R.id.registerBtn);
			assertEquals(step[1], nextAlertMessage(previous));
			previous = alert();
		}
		// Pressing OK on the mismatch alert clears both password fields.
		clickOk(previous);
		assertEquals("", text(register, R.id.pass1));
		assertEquals("", text(register, R.id.pass2));
	}

	private void fillRegistration(Register register, String username) {
		type(register, R.id.fname, "Pat");
		type(register, R.id.lname, "Doe");
		type(register, R.id.email, "pat@example.com");
		type(register, R.id.uname, username);
		type(register, R.id.pass1, "secret");
		type(register, R.id.pass2, "secret");
	}

	@Test
	public void registerShowsTheServersErrorForATakenUsername() throws Exception {
		UserData taken = register("taken");
		Register register = registerTab();
		fillRegistration(register, taken.username);
		click(register, R.id.registerBtn);
		// The server's error text is shown in the output label, and no key is stored.
		waitFor(() -> text(register, R.id.outputLbl).equals("The username " + taken.username + " is already taken."));
		assertEquals("", prefs().getString("client_key", ""));
	}

	@Test
	public void registerNewUserStoresKeyAndOpensLoggedInPage() throws Exception {
		Register register = registerTab();
		register.findViewById(R.id.sFemale).performClick();
		pickBirthdate(register);
		type(register, R.id.city, "Springfield");
		((Spinner) register.findViewById(R.id.state)).setSelection(13);
		fillRegistration(register, "pat");
		click(register, R.id.registerBtn);
		waitFor(() -> !prefs().getString("client_key", "").equals(""));
		assertEquals(MainPage.myUser.api_key, prefs().getString("client_key", ""));
		waitFor(() -> MainPageLoggedIn.class.getName().equals(nextStartedScreen()));
		// The server holds what the form sent: F from the female button, the picked birthdate in
		// M/d/yyyy, the city and the state's name.
		assertEquals("F|5/17/1980|Springfield|Illinois", challenge.profile("pat"));
	}

	private static void pickBirthdate(Register register) {
		click(register, R.id.pickDate);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 4 counts from zero, so the birthdate is stored with month 5.
		picker.updateDate(1980, 4, 17);
		clickOk(picker);
	}

	@Test
	public void birthdatePickerWritesTheDateOnItsButton() {
		Register register = registerTab();
		assertEquals(register.getString(R.string.birthdate_default), text(register, R.id.pickDate));
		pickBirthdate(register);
		// The button's text keeps a trailing space after the date.
		assertEquals("5/17/1980 ", text(register, R.id.pickDate));
	}

	@Test
	public void termsLinkShowsTheRulesAndBackLeaves() {
		Register register = registerTab();
		click(register, R.id.terms);
		// Terms is started as a separate activity, so it is built from the captured intent.
		Intent opened = shadowOf(register.getApplication()).getNextStartedActivity();
		assertEquals(Terms.class.getName(), opened.getComponent().getClassName());
		Terms terms = Robolectric.buildActivity(Terms.class, opened).setup().get();
		assertTrue(text(terms, R.id.termsAndConditions).contains("Successful Day: Any day that you are active for at least 30 minutes."));
		click(terms, R.id.backBtn);
		// Back finishes Terms rather than starting another screen.
		assertTrue(terms.isFinishing());
	}
}
