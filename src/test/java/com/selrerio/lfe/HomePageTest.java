/*
 * Checks that HomePage, the activity the launcher starts, picks the next screen from the stored
 * client_key: MainPage when the key is empty and MainPageLoggedIn otherwise. nextScreen stores the
 * key, starts HomePage from the package's launch intent and waits for the first activity it
 * starts.
 */
package com.selrerio.lfe;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomePageTest extends ChallengeTest {

	private String nextScreen(String clientKey) throws Exception {
		prefs().edit().putString("client_key", clientKey).commit();
		// Started as the launcher starts it: the manifest's MAIN/LAUNCHER activity.
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomePage.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(HomePage.class, launch).setup();
		// A one-slot array lets the lambda record the started screen, since a lambda can only
		// capture effectively final locals.
		String[] next = new String[1];
		waitFor(() -> (next[0] = nextStartedScreen()) != null);
		System.out.println("HomePage opened " + next[0]);
		return next[0];
	}

	@Test
	public void splashOpensMainPageWithoutKeyAndLoggedInPageWithOne() throws Exception {
		assertEquals(MainPage.class.getName(), nextScreen(""));
		// "abc" was never registered; the check is only that any non-empty key leads to the
		// logged-in page.
		assertEquals(MainPageLoggedIn.class.getName(), nextScreen("abc"));
	}
}
