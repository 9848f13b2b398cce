package com.application.seduce.woman;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ListConseilsTest extends AppTestCase {

	private ListView list;

	private void open() throws Exception {
		ListConseils activity = Robolectric.buildActivity(ListConseils.class).setup().get();
		finishTasks();
		list = (ListView) activity.findViewById(R.id.list1);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aVoteCountsOnceOnScreenAndOnTheServer() throws Exception {
		open();
		View row = row(0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Approach", text(row, R.id.cat));
		assertEquals("Say hello with a smile before you say anything else.", text(row, R.id.texte));

		row.findViewById(R.id.button2).performClick();
		finishTasks();
		assertEquals(context.getString(R.string.tv1_vote_ok), ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(row(0), R.id.button2));

		row.findViewById(R.id.button1).performClick();
		finishTasks();
		assertEquals(context.getString(R.string.tv1_vote_fail), ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(row(0), R.id.button1));

		JSONObject tip = ask("getConseils.php").getJSONArray("conseils").getJSONObject(0);
		assertEquals(1, tip.getInt("positif"));
		assertEquals(0, tip.getInt("negatif"));
	}

	@Test
	public void eachVoteCountsOnItsOwnTipAndARecycledRowVotesAgain() throws Exception {
		open();
		View row2 = row(2);
		row2.findViewById(R.id.button1).performClick();
		row(1).findViewById(R.id.button2).performClick(); // before the first vote is answered
		finishTasks();
		assertEquals("1", text(row(2), R.id.button1));
		assertEquals("1", text(row(1), R.id.button2));
		JSONArray tips = ask("getConseils.php").getJSONArray("conseils");
		assertEquals(1, tips.getJSONObject(2).getInt("negatif"));
		assertEquals(1, tips.getJSONObject(1).getInt("positif"));
		assertFalse(row2.findViewById(R.id.button1).isEnabled());

		View recycled = list.getAdapter().getView(0, row2, list);
		assertTrue(recycled.findViewById(R.id.button1).isEnabled());
		recycled.findViewById(R.id.button1).performClick();
		finishTasks();
		assertEquals(1, ask("getConseils.php").getJSONArray("conseils").getJSONObject(0).getInt("negatif"));
	}

	@Test
	public void withoutTheServerTheListIsEmpty() throws Exception {
		server.close();
		open();
		assertEquals(0, list.getAdapter().getCount());
		assertNull(ShadowToast.getLatestToast());
	}
}
