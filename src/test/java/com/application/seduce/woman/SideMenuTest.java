package com.application.seduce.woman;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velbevan.ribbonmenu.RibbonMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SideMenuTest extends AppTestCase {

	@Test
	public void eachMenuItemOpensItsScreen() {
		Page1 page1 = Robolectric.buildActivity(Page1.class).setup().get();
		RibbonMenuView menu = (RibbonMenuView) page1.findViewById(R.id.ribbonMenuView1);
		assertEquals(View.GONE, menu.getVisibility());
		shadowOf(page1).clickMenuItem(R.id.menu_open);
		assertEquals(View.VISIBLE, menu.getVisibility());

		Class<?>[] screens = {Page1.class, ListConseils.class, FindWing2.class, Settings.class};
		for (int i = 0; i < screens.length; i++) {
			shadowOf((ListView) menu).performItemClick(i);
			assertEquals(View.GONE, menu.getVisibility());
			assertEquals(screens[i].getName(),
					shadowOf(page1).getNextStartedActivity().getComponent().getClassName());
			menu.toggleMenu();
		}
	}

	@Test
	public void homeButtonAndBackKeyToggleTheMenuOnSettings() {
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		View menu = settings.findViewById(R.id.ribbonMenuView1);
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, menu.getVisibility());
		settings.onBackPressed();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals("Find a wing", ((ListView) menu).getAdapter().getItem(2).toString());
	}
}
