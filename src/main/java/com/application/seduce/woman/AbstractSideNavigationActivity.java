package com.application.seduce.woman;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/** A screen with the side menu: a tap on one of its items opens that item's screen. */
public abstract class AbstractSideNavigationActivity extends FragmentActivity {

	/**
	 * Maps a side-menu item id to its screen; an id that matches none of the four starts nothing.
	 */
	protected void onMenuItemClick(int itemId) {
		Class<?> screen = null;
		if (itemId == R.id.menu_home) screen = Page1.class;
		if (itemId == R.id.menu_conseils) screen = ListConseils.class;
		if (itemId == R.id.menu_wing) screen = FindWing2.class;
		if (itemId == R.id.menu_settings) screen = Settings.class;
		if (screen != null) startActivity(new Intent(this, screen));
	}
}
