/*
 * Stand-in for the RibbonMenu side-menu library, which no package registry serves: the callback
 * that its menu calls when an item is tapped.
 */
package com.velbevan.ribbonmenu;

public interface iRibbonMenuCallback {

	void RibbonMenuItemClick(int itemId);
}
