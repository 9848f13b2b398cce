/*
 * Drives FindWing2 against the web server that AppTestCase starts. Each test stores a signed-up
 * user in the settings, opens the activity, waits for its load and works in one section through
 * its rows and dialogs. It then checks the server's state with direct requests. The tests cover
 * sign-up gating, the profile form, the message credit with its premium dialog, reading and
 * answering received messages, and writing again from sent ones.
 */
package com.application.seduce.woman;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindWingTest extends AppTestCase {

	private FindWing2 wing;

	/** Opens FindWing2 once its lists are loaded, and returns the view of that section (1 to 3). */
	private View open(int section) throws Exception {
		// setup() runs onCreate, which starts LoadWing. finishTasks waits for that task and runs
		// its onPostExecute, so the pager has its adapter before a section is looked up.
		wing = Robolectric.buildActivity(FindWing2.class).setup().get();
		finishTasks();
		((ViewPager) wing.findViewById(R.id.pager)).setCurrentItem(section - 1);
		// page() finds a fragment by its tag, which exists only once the pager has created that
		// page. Moving the current item first makes sure the page is built, since the third page
		// is not created while the first one shows.
		return page(wing, section - 1);
	}

	private static View row(View section, int position) {
		ListView list = (ListView) section.findViewById(R.id.list1);
		// Calling the adapter with no view to reuse builds a fresh row outside the list, carrying
		// the click listeners the adapter sets.
		return list.getAdapter().getView(position, null, list);
	}

	private static void send(String message) {
		// The compose dialog opened by the last click is the most recent dialog.
		Dialog compose = latestDialog();
		find(compose.getWindow().getDecorView(), EditText.class, null).setText(message);
		click(compose, "Send");
	}

	@Test
	public void signUpOnPage1OpensTheSections() throws Exception {
		// With no user signed up, every section shows linearLayout3 and hides linearLayout2.
		for (int section = 1; section <= 3; section++) {
			View page = open(section);
			assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayout3).getVisibility());
			assertEquals(View.INVISIBLE, page.findViewById(R.id.linearLayout2).getVisibility());
		}
		// button31 in that view starts Page1 and finishes FindWing2.
		open(1).findViewById(R.id.button31).performClick();
		assertEquals(Page1.class.getName(), shadowOf(wing).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wing.isFinishing());

		Page1 page1 = Robolectric.buildActivity(Page1.class).setup().get();
		EditText email = (EditText) page1.findViewById(R.id.editTextEmail);
		// An address without an at sign is refused: the refusal toast appears and the stored
		// e-mail stays empty.
		email.setText("paul.mail.example");
		page1.findViewById(R.id.buttonEmail).performClick();
		finishTasks();
		assertEquals(context.getString(R.string.page1_inscription_refus), ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferenceConnector.readString(context, "PREF_EMAIL_UTILISATEUR", ""));

		email.setText("paul@mail.example");
		page1.findViewById(R.id.buttonEmail).performClick();
		finishTasks();
		assertEquals("paul@mail.example", PreferenceConnector.readString(context, "PREF_EMAIL_UTILISATEUR", ""));
		// The server gives the new user id 3 and marks the address valid.
		assertEquals(3, PreferenceConnector.readInteger(context, "PREF_ID_UTILISATEUR", 0));
		assertEquals(1, PreferenceConnector.readInteger(context, "PREF_EMAIL_VALIDE", 0));

		// Once signed up, the received section shows linearLayout2 in place of linearLayout3.
		View page = open(2);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.linearLayout3).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayout2).getVisibility());
	}

	@Test
	public void profileFormWantsAPseudoOtherThanAnonymous() throws Exception {
		signUpAs(1);
		View page = open(1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayout1).getVisibility());
		// With user 1 signed up but no pseudo stored, the profile form shows Anonymous prefilled,
		// and saving it unchanged only brings a toast.
		assertEquals("Anonymous", ((EditText) page.findViewById(R.id.editText11)).getText().toString());

		page.findViewById(R.id.button11).performClick();
		assertEquals("Choose a pseudo different to anonymous", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayout1).getVisibility());

		((EditText) page.findViewById(R.id.editText11)).setText("Paul");
		((Spinner) page.findViewById(R.id.spinnerAge1)).setSelection(2);
		// Spinner index 2 is stored as PREF_AGE 2, which the server lists as the range 25-34.
		page.findViewById(R.id.button11).performClick();
		assertEquals(View.INVISIBLE, page.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.linearLayout2).getVisibility());
		assertEquals(2, PreferenceConnector.readInteger(context, "PREF_AGE", 0));
		// Lets the profile reach the server before the user list is asked for.
		finishTasks();
		// Asked as user 2, the first user listed carries the new pseudo and age.
		JSONObject paul = ask("getUsers.php", "iduser", "2").getJSONArray("users").getJSONObject(0);
		assertEquals("Paul", paul.getString("pseudo"));
		assertEquals("25-34", paul.getString("age"));
	}

	@Test
	public void writingToAUserUsesTheCreditThenShowsThePremiumDialog() throws Exception {
		signUpAs(1);
		PreferenceConnector.writeString(context, "PREF_PSEUDO_UTILISATEUR", "Max");
		PreferenceConnector.writeInteger(context, "PREF_AGE", 2);
		// User 1, named Max with age index 2, is signed up. The first row of the users list is
		// Tom, user 2, aged 18-24.
		View tom = row(open(1), 0);
		assertTrue(textOf(tom).contains("Tom, 18-24"));

		// Each of the first three messages is sent and confirmed by a toast. User 2 then has all
		// three, oldest first, under Max's pseudo.
		for (int i = 1; i <= 3; i++) {
			tom.findViewById(R.id.button1).performClick();
			assertTrue(textOf(latestDialog()).contains("To : Tom"));
			send("Hello " + i);
			finishTasks();
			assertEquals(context.getString(R.string.message_confirmation_message), ShadowToast.getTextOfLatestToast());
		}
		JSONArray received = ask("getMessages.php", "iduser", "2").getJSONArray("recus");
		assertEquals(3, received.length());
		assertEquals("Max", received.getJSONObject(0).getString("fromuserpseudo"));
		assertEquals("Hello 1", received.getJSONObject(0).getString("message"));

		// A fourth message opens the premium dialog instead, and its image button opens a store
		// page. User 2 still has three messages, so the fourth was not sent.
		tom.findViewById(R.id.button1).performClick();
		send("Hello 4");
		finishTasks();
		Dialog premium = latestDialog();
		assertTrue(textOf(premium).contains(context.getString(R.string.conseil_utilisation_premium)));
		find(premium.getWindow().getDecorView(), ImageButton.class, null).performClick();
		assertEquals("market://details?id=com.application.seduction.journee",
				shadowOf(wing).getNextStartedActivity().getData().toString());
		assertEquals(3, ask("getMessages.php", "iduser", "2").getJSONArray("recus").length());
	}

	@Test
	public void aReceivedMessageIsHighlightedUntilReadAndCanBeAnswered() throws Exception {
		ask("postMessageWing.php", "fromuser", "2", "fromuserpseudo", "Tom", "touser", "1",
				"touserpseudo", "Max", "message", "Shall we go out tonight?");
		signUpAs(1);
		View row = row(open(2), 0);
		// A message with lu 0 gets a light grey row background, rgb(224, 224, 224).
		assertEquals(Color.rgb(224, 224, 224), ((ColorDrawable) row.getBackground()).getColor());

		row.performClick();
		Dialog read = latestDialog();
		assertTrue(textOf(read).contains("From : Tom"));
		assertTrue(textOf(read).contains("Shall we go out tonight?"));
		// Opening the message starts a task that marks it read; once that task has run, the server
		// reports lu 1.
		finishTasks();
		assertEquals(1, ask("getMessages.php", "iduser", "1").getJSONArray("recus").getJSONObject(0).getInt("lu"));
		click(read, "OK");
		assertFalse(read.isShowing());

		// The row's image button opens a compose dialog addressed to the sender.
		find(row, ImageButton.class, null).performClick();
		assertTrue(textOf(latestDialog()).contains("To : Tom"));
		send("Yes!");
		finishTasks();
		assertEquals("Yes!", ask("getMessages.php", "iduser", "2").getJSONArray("recus").getJSONObject(0).getString("message"));
	}

	@Test
	public void aSentMessageShowsItsRecipientAndCanBeWrittenAgain() throws Exception {
		ask("postMessageWing.php", "fromuser", "1", "fromuserpseudo", "Max", "touser", "2",
				"touserpseudo", "Tom", "message", "Hi Tom");
		signUpAs(1);
		View row = row(open(3), 0);

		// A tap on a sent row shows its recipient and its text.
		row.performClick();
		assertTrue(textOf(latestDialog()).contains("To : Tom"));
		assertTrue(textOf(latestDialog()).contains("Hi Tom"));

		find(row, ImageButton.class, null).performClick();
		send("Hi again");
		finishTasks();
		// Writing again adds a second message for user 2, and that message is unread.
		assertEquals(2, ask("getMessages.php", "iduser", "2").getJSONArray("recus").length());
		assertEquals(0, ask("getMessages.php", "iduser", "2").getJSONArray("recus").getJSONObject(0).getInt("lu"));
	}
}
