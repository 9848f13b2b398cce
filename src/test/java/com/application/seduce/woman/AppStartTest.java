/*
 * Checks the dialogs that AppRater opens when Page1 starts: the welcome on the first start, the
 * new-version notice after that, and the rate prompt once enough launches and days have passed.
 * Tests seed the launch counter and the first-launch date in the settings. Each start goes through
 * the launcher intent, and only the dialogs added by that start are counted.
 */
package com.application.seduce.woman;

import android.app.Dialog;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestCase {

	/**
	 * One day in milliseconds, 86,400,000, as a long so that daysAgo * DAY is computed in long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private Page1 page1;

	/** Starts the app as its launcher icon does; returns the dialogs this start opened. */
	private List<Dialog> launch() {
		// Shown dialogs pile up over the whole test, so the count before this start marks where
		// its own dialogs begin.
		int before = ShadowDialog.getShownDialogs().size();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, so onCreate has already
		// called AppRater.appLaunched when this returns.
		page1 = Robolectric.buildActivity(Page1.class, launcher).setup().get();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		return shown.subList(before, shown.size());
	}

	private void launchedBefore(long launches, long daysAgo) {
		// Seeds the launches made before the next start; with 6, the start that follows is the
		// seventh.
		PreferenceConnector.writeLong(context, "PREF_INITIATION_NB_LAUNCH", launches);
		PreferenceConnector.writeLong(context, "PREF_INITIATION_DATE_FIRST_LAUNCH",
				System.currentTimeMillis() - daysAgo * DAY);
	}

	@Test
	public void firstLaunchWelcomesAndLaterLaunchesShowTheNewVersion() {
		List<Dialog> first = launch();
		assertEquals(1, first.size());
		assertTrue(textOf(first.get(0)).contains(context.getString(R.string.message_cookies_mobile)));
		click(first.get(0), "OK");
		assertFalse(first.get(0).isShowing());

		List<Dialog> second = launch();
		assertEquals(1, second.size());
		assertTrue(textOf(second.get(0)).contains("Our new version"));
		assertEquals(2, PreferenceConnector.readLong(context, "PREF_INITIATION_NB_LAUNCH", 0));
	}

	@Test
	public void rateDialogWaitsForTheEighthLaunchAndThreeDays() {
		launchedBefore(6, 10);
		assertEquals(1, launch().size());
		// With 7 earlier launches but a first launch only 2 days ago, the eighth start still shows
		// just the new-version dialog. With a first launch 4 days ago, it adds the rate dialog.
		launchedBefore(7, 2);
		assertEquals(1, launch().size());

		launchedBefore(7, 4);
		List<Dialog> shown = launch();
		assertEquals(2, shown.size());
		Dialog rate = shown.get(1);
		assertTrue(textOf(rate).contains(context.getString(R.string.rate_app_text)));

		click(rate, context.getString(R.string.rate_app_later));
		assertFalse(rate.isShowing());
		// After "later", the next start shows the rate prompt again.
		assertEquals(2, launch().size());
	}

	@Test
	public void rateAndNoThanksStopThePromptsForGood() {
		// Nine earlier launches, the first five days ago, pass both limits, so the start's second
		// dialog is the rate prompt.
		launchedBefore(9, 5);
		Dialog rate = launch().get(1);
		click(rate, context.getString(R.string.rate_app));
		assertEquals("market://details?id=com.application.seduce.woman",
				shadowOf(page1).getNextStartedActivity().getData().toString());
		assertTrue(launch().isEmpty());

		// Writing false to the don't-show flag brings the rate prompt back, so the no-thanks
		// button can be tried.
		PreferenceConnector.writeBoolean(context, "PREF_INITIATION_RATE_DONT_SHOW", false);
		rate = launch().get(1);
		click(rate, context.getString(R.string.rate_app_no));
		assertFalse(rate.isShowing());
		assertTrue(launch().isEmpty());
		// The counter goes from 9 to 10 on the first start and from 10 to 11 on the third. The
		// starts just after rate and no thanks leave it as it was, hence 11.
		assertEquals(11, PreferenceConnector.readLong(context, "PREF_INITIATION_NB_LAUNCH", 0));
	}

	@Test
	public void oldAndTtsDialogsOpenWhenCalled() {
		launch();
		AppRater.showOldDialog(page1, page1.getResources());
		assertTrue(textOf(latestDialog()).contains(context.getString(R.string.conseil_utilisation_maj)));

		AppRater.showTtsDialog(page1, page1.getResources());
		Dialog tts = latestDialog();
		assertTrue(textOf(tts).contains(context.getString(R.string.conseil_utilisation_tts)));
		// The first visible image button of the TTS dialog opens the speech engine's store page.
		find(tts.getWindow().getDecorView(), android.widget.ImageButton.class, null).performClick();
		assertEquals("market://details?id=com.google.android.tts",
				shadowOf(page1).getNextStartedActivity().getData().toString());
	}
}
