package com.selrerio.lfe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import stubs.ChallengeServer;

/**
 * Runs the app against a fresh web service stand-in, started in-process on a free port, with the
 * app's static state cleared before each test as a fresh process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChallengeTest {

	ChallengeServer challenge;
	private HttpServer server;

	@Before
	public void startServerAndClearState() throws Exception {
		challenge = new ChallengeServer(Path.of("stubs/seed.txt"));
		server = challenge.start(0);
		System.setProperty("lfe.ws_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		MainPage.myUser = null;
		LogActivity.activities = null;
		PrizeListing.prizes = null;
		PrizeDetail.my_prize = null;
		GroupDetail.my_group = null;
		GroupDetail.send_email = false;
		GroupGroup.all_groups = null;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Registers a user through WSCall and returns it, key and all. */
	static UserData register(String name) {
		return new WSCall().RegisterUser(name, "secret", "someone@example.com", "First", "Last", "", "", "", "");
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(MainPage.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Idles the main looper, as the phone would, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** The newest alert other than a progress dialog. */
	static AlertDialog alert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert instanceof ProgressDialog ? null : alert;
	}

	/** Waits for a new alert after the given one and returns its message. */
	static String nextAlertMessage(AlertDialog previous) throws InterruptedException {
		waitFor(() -> alert() != null && alert() != previous);
		return shadowOf(alert()).getMessage().toString();
	}

	static void clickOk(AlertDialog alert) {
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String nextStartedScreen() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
