package com.application.seduce.woman;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
	public void aDownVoteCountsOnItsOwnTip() throws Exception {
		open();
		row(2).findViewById(R.id.button1).performClick();
		finishTasks();
		assertEquals("1", text(row(2), R.id.button1));
		assertEquals(1, ask("getConseils.php").getJSONArray("conseils").getJSONObject(2).getInt("negatif"));
	}

	@Test
	public void withoutTheServerTheListIsEmpty() throws Exception {
		server.stop(0);
		open();
		assertEquals(0, list.getAdapter().getCount());
		assertNull(ShadowToast.getLatestToast());
	}
}
