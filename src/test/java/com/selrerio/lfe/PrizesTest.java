/*
 * Tests the Prizes tab with a new user: the prize rows loaded from the server, the detail screen a
 * row opens, and Terms started from the tab's button. prizesTab stores the key, opens the fourth
 * tab and waits until PrizeGroup shows a PrizeListing with rows. current() reads PrizeGroup's
 * shown screen through the static PrizeGroup.prize.
 */
package com.selrerio.lfe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Prizes tab: the prize list, a prize's detail, and Terms from its button. */
public class PrizesTest extends ChallengeTest {

	private static Activity current() {
		return PrizeGroup.prize.getLocalActivityManager().getCurrentActivity();
	}

	private static TableLayout prizesTab() throws Exception {
		prefs().edit().putString("client_key", register("winner").api_key).commit();
		MainPageLoggedIn page = Robolectric.buildActivity(MainPageLoggedIn.class).setup().get();
		// Tab index 3 is Prizes.
		page.getTabHost().setCurrentTab(3);
		// The rows arrive from a web call, so the wait needs both the class and at least one row.
		waitFor(() -> current() instanceof PrizeListing
				&& ((TableLayout) current().findViewById(R.id.prizeListingTbl)).getChildCount() > 0);
		return (TableLayout) current().findViewById(R.id.prizeListingTbl);
	}

	@Test
	public void prizeListOpensADetailAndBackReturnsToIt() throws Exception {
		TableLayout list = prizesTab();
		assertEquals(2, list.getChildCount());
		// Index 1 is the row whose prize is checked here.
		View row = list.getChildAt(1);
		assertEquals("Pedometer", text(row, R.id.prize_name));
		assertEquals("Drawing Date: July 18, 2011", text(row, R.id.drawing_details));
		assertEquals("Started: June 14, 2011", text(row, R.id.start_date));

		row.performClick();
		// The click replaces the listing with PrizeDetail inside PrizeGroup with no wait needed.
		PrizeDetail detail = (PrizeDetail) current();
		assertEquals("Pedometer", text(detail, R.id.prize_name));
		assertEquals("A clip-on pedometer that counts your daily steps.", text(detail, R.id.prize_detail));
		assertEquals("Drawing Date: July 18, 2011", text(detail, R.id.drawing_date));
		click(detail, R.id.backBtn);
		// Back shows a PrizeListing again.
		assertEquals(PrizeListing.class, current().getClass());
	}

	@Test
	public void termsButtonOpensTerms() throws Exception {
		prizesTab();
		click(current(), R.id.termBtn);
		// Terms opens as its own activity rather than inside PrizeGroup, so it is found as the
		// next started activity.
		assertEquals(Terms.class.getName(), nextStartedScreen());
	}
}
