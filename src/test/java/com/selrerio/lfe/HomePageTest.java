package com.selrerio.lfe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	private String nextScreen(String clientKey) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(MainPage.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString("client_key", clientKey).commit();
		// Started as the launcher starts it: the manifest's MAIN/LAUNCHER activity.
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomePage.class.getName(), launch.getComponent().getClassName());
		HomePage home = Robolectric.buildActivity(HomePage.class, launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(home).getNextStartedActivity();
		}
		System.out.println("HomePage opened " + next.getComponent().getClassName());
		return next.getComponent().getClassName();
	}

	@Test
	public void splashOpensMainPageWithoutKeyAndLoggedInPageWithOne() throws Exception {
		assertEquals(MainPage.class.getName(), nextScreen(""));
		assertEquals(MainPageLoggedIn.class.getName(), nextScreen("abc"));
	}
}
