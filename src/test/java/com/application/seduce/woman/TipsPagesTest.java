package com.application.seduce.woman;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TipsPagesTest extends AppTestCase {

	@Test
	public void swipingShowsTheTipsPagesAndTheStoreButtons() {
		Page1 page1 = Robolectric.buildActivity(Page1.class).setup().get();
		ViewPager pager = (ViewPager) page1.findViewById(R.id.pager);

		ExpandableListView lv = (ExpandableListView) page(page1, 0).findViewById(R.id.lv2);
		ExpandableListAdapter groups = lv.getExpandableListAdapter();
		assertEquals(14, groups.getGroupCount());
		assertEquals("State of mind", text(groups.getGroupView(2, false, null, lv)));
		assertEquals(11, groups.getChildrenCount(2));
		assertEquals("Know yourself, accept your flaws or correct them if possible.",
				text(groups.getChildView(3, 1, false, null, lv)));
		assertEquals(0, groups.getChildrenCount(13));

		pager.setCurrentItem(1);
		lv = (ExpandableListView) page(page1, 1).findViewById(R.id.lv2);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals(8, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("Seduce at a party", text(lv.getExpandableListAdapter().getGroupView(3, false, null, lv)));

		pager.setCurrentItem(2);
		View page3 = page(page1, 2);
		assertEquals(View.INVISIBLE, page3.findViewById(R.id.lv2).getVisibility());
		assertEquals(View.VISIBLE, page3.findViewById(R.id.ll1).getVisibility());
		String[] stores = {"com.seduce.woman.in.daylight", "com.seduce.woman.at.party", "com.seduce.during.appointment"};
		int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
		for (int i = 0; i < 3; i++) {
			page3.findViewById(buttons[i]).performClick();
			assertEquals("market://details?id=" + stores[i],
					shadowOf(page1).getNextStartedActivity().getData().toString());
		}
		shadowOf(page1.getApplication()).checkActivities(true); // no store app on this device
		page3.findViewById(R.id.button1).performClick();
		assertNull(shadowOf(page1).getNextStartedActivity());
	}

	private static String text(View row) {
		return ((TextView) row).getText().toString();
	}
}
