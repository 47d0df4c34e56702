/*
 * Drives the Groups tab of MainPageLoggedIn through the web calls to the server that ChallengeTest
 * starts. Each test registers a user, joins group 1 and stores the key, then opens the third tab.
 * From there it walks the screens that GroupGroup hosts in its LocalActivityManager. current()
 * reads the screen shown now, listing() waits until that screen is a loaded GroupListing, and
 * row() and open() find a row by group name and click it. The expected figures follow from the
 * seeded members' points and from the new user starting with 0 points.
 */
package com.selrerio.lfe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Groups tab's listing, detail, joining and inviting. */
public class GroupsTest extends ChallengeTest {

	/**
	 * Set by groupsTab; tests use its username to pick out their own row in a group's ranking.
	 */
	private UserData user;

	/** A user in Morning Walkers (with jsmith, 120 points, and mlee, 45) opens the Groups tab. */
	private GroupListing groupsTab() throws Exception {
		user = register("walker");
		// Joining before the page is built means the first My Groups load already holds this
		// group.
		new WSCall().JoinGroup(user.api_key, 1);
		prefs().edit().putString("client_key", user.api_key).commit();
		MainPageLoggedIn page = Robolectric.buildActivity(MainPageLoggedIn.class).setup().get();
		// Tab index 2 is Groups, the third of Home, Log Activity, Groups and Prizes.
		page.getTabHost().setCurrentTab(2);
		return listing();
	}

	private static Activity current() {
		// GroupGroup.group is static, so helpers can reach the shown screen without holding the
		// page.
		return GroupGroup.group.getLocalActivityManager().getCurrentActivity();
	}

	/** The listing now shown, once its rows have loaded. */
	private static GroupListing listing() throws Exception {
		// Rows arrive from a web call after the listing starts, so waiting for the class alone
		// could catch an empty table; the toggle and back buttons also put up a new GroupListing,
		// which this waits for as well.
		waitFor(() -> current() instanceof GroupListing
				&& ((TableLayout) current().findViewById(R.id.groupListingTbl)).getChildCount() > 0);
		return (GroupListing) current();
	}

	private static View row(GroupListing listing, String name) {
		TableLayout table = (TableLayout) listing.findViewById(R.id.groupListingTbl);
		for (int i = 0; i < table.getChildCount(); i++)
			if (text(table.getChildAt(i), R.id.group_name).equals(name)) return table.getChildAt(i);
		// Fails with the missing name instead of returning null and failing later on a cast.
		throw new AssertionError("no row " + name);
	}

	private static GroupDetail open(GroupListing listing, String name) {
		// There is no wait here: the cast below expects the row's click to have switched
		// GroupGroup to GroupDetail already.
		row(listing, name).performClick();
		return (GroupDetail) current();
	}

	@Test
	public void myGroupsShowRankAndTheToggleShowsAllGroups() throws Exception {
		GroupListing mine = groupsTab();
		assertEquals("My Groups", text(mine, R.id.groupHeaderTxt));
		// The user belongs only to the group joined in groupsTab, so the table has one row.
		assertEquals(1, ((TableLayout) mine.findViewById(R.id.groupListingTbl)).getChildCount());
		// Members are ranked by points, highest first, and the new user has 0 points, so the user
		// is third of three.
		assertEquals("Rank: 3 of 3", text(row(mine, "Morning Walkers"), R.id.rank));
		// 165 points is 120 + 45 + 0 summed over the three members.
		assertEquals("3 members    165 pts", text(row(mine, "Morning Walkers"), R.id.member_details));

		click(mine, R.id.allGBtn);
		GroupListing all = listing();
		assertEquals("All Groups", text(all, R.id.groupHeaderTxt));
		assertEquals("You are a member", text(row(all, "Morning Walkers"), R.id.rank));
		// A group the user is not in shows an empty rank.
		assertEquals("", text(row(all, "Lunch Runners"), R.id.rank));
	}

	@Test
	public void detailShowsTheRankingAndGoesBackToItsList() throws Exception {
		GroupDetail detail = open(groupsTab(), "Morning Walkers");
		assertEquals("Morning Walkers", text(detail, R.id.group_name));
		assertEquals("A brisk walk before work, every weekday.", text(detail, R.id.group_details));
		assertEquals("165", text(detail, R.id.total_points));
		TableLayout ranking = (TableLayout) detail.findViewById(R.id.tableLayout);
		assertEquals(3, ranking.getChildCount());
		// Index 2 is last place, which is where the 0-point user ranks.
		View mine = ranking.getChildAt(2);
		assertEquals(user.username, text(mine, R.id.compUser));
		// The user's own ranking row is set apart by this background colour.
		assertEquals(Color.argb(255, 13, 93, 97), ((ColorDrawable) mine.getBackground()).getColor());
		assertEquals("jsmith", text(ranking.getChildAt(0), R.id.compUser));
		// Opened from My Groups, the part for All Groups is hidden; the detail opened from All
		// Groups below hides the My Groups part instead.
		assertEquals(View.GONE, detail.findViewById(R.id.rlAllGroup).getVisibility());
		click(detail, R.id.backBtn);
		assertEquals("My Groups", text(listing(), R.id.groupHeaderTxt));

		click(listing(), R.id.allGBtn);
		detail = open(listing(), "Lunch Runners");
		assertEquals(View.GONE, detail.findViewById(R.id.rlMyGroup).getVisibility());
		click(detail, R.id.backAllBtn);
		assertEquals("All Groups", text(listing(), R.id.groupHeaderTxt));
	}

	@Test
	public void detailWithNoGroupSelectedShowsTheListInstead() throws Exception {
		groupsTab();
		// With no group selected, GroupDetail is started by hand so the test can see how it falls
		// back.
		GroupDetail.my_group = null;
		GroupGroup.group.getLocalActivityManager().startActivity("GroupDetail", new Intent(GroupGroup.group, GroupDetail.class));
		// This reads the view that GroupGroup puts on screen rather than current(), and waits
		// until that view is the My Groups listing.
		View shown = ((ViewGroup) GroupGroup.group.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> text(shown, R.id.groupHeaderTxt).equals("My Groups"));
	}

	/**
	 * Clicks Join, checks the confirmation, accepts it, and returns the message of the alert that
	 * follows, which is the server's reply.
	 */
	private static String join(GroupDetail detail) throws Exception {
		click(detail, R.id.joinBtn);
		// Taken before waiting, so this assumes the click puts up the confirmation at once; it is
		// then the alert to skip when waiting for the reply.
		AlertDialog confirm = alert();
		assertEquals("Are you sure you want to join this group?", nextAlertMessage(null));
		clickOk(confirm);
		return nextAlertMessage(confirm);
	}

	@Test
	public void joiningWelcomesAndReturnsToAllGroups() throws Exception {
		GroupListing mine = groupsTab();
		click(mine, R.id.allGBtn);
		assertEquals("Welcome to Lunch Runners", join(open(listing(), "Lunch Runners")));
		// Pressing OK on the welcome alert takes the user back to All Groups, where the new
		// membership shows.
		clickOk(alert());
		GroupListing all = listing();
		assertEquals("All Groups", text(all, R.id.groupHeaderTxt));
		assertEquals("You are a member", text(row(all, "Lunch Runners"), R.id.rank));
	}

	@Test
	public void joiningAGroupAgainShowsTheServersRefusal() throws Exception {
		GroupDetail detail = open(groupsTab(), "Morning Walkers");
		// The server refuses a second join with this error, and the app stays on the detail
		// screen.
		assertEquals("You are already a member of Morning Walkers.", join(detail));
		assertTrue(current() instanceof GroupDetail);
	}

	@Test
	public void inviteNeedsAnAddressThenReturnsToTheDetail() throws Exception {
		click(open(groupsTab(), "Morning Walkers"), R.id.inviteBtn);
		GroupInviteOthers invite = (GroupInviteOthers) current();
		click(invite, R.id.imageButton1);
		// With the email field empty, Send gives this alert.
		assertEquals("You must enter at least one email address for invitations.", nextAlertMessage(null));
		// Kept so that the next wait skips this alert and takes only a newer one.
		AlertDialog previous = alert();
		((EditText) invite.findViewById(R.id.emails)).setText("ann@example.com, bo@example.com");
		click(invite, R.id.imageButton1);
		assertEquals("Your friend(s) have been invited to join the group.", nextAlertMessage(previous));
		clickOk(alert());
		// After OK the invite screen gives way to the same group's detail.
		assertTrue(current() instanceof GroupDetail);
		assertEquals("Morning Walkers", text(current(), R.id.group_name));
	}
}
