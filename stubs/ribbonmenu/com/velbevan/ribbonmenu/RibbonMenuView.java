/*
 * Stand-in for the RibbonMenu side-menu library, which no package registry serves: a list of the
 * items of a menu resource, shown over the screen or hidden (hidden at first). A tap on an item
 * hides the list and hands the item's id to the callback. It builds its views in code.
 */
package com.velbevan.ribbonmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class RibbonMenuView extends ListView {

	private iRibbonMenuCallback callback;
	private final List<Integer> itemIds = new ArrayList<Integer>();

	public RibbonMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(236, 236, 236));
		setVisibility(View.GONE);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setVisibility(View.GONE);
				if (callback != null) callback.RibbonMenuItemClick(itemIds.get(position));
			}
		});
	}

	public void setMenuClickCallback(iRibbonMenuCallback callback) {
		this.callback = callback;
	}

	public void setMenuItems(int menuRes) {
		Menu menu = new PopupMenu(getContext(), this).getMenu();
		new MenuInflater(getContext()).inflate(menuRes, menu);
		List<CharSequence> titles = new ArrayList<CharSequence>();
		itemIds.clear();
		for (int i = 0; i < menu.size(); i++) {
			itemIds.add(menu.getItem(i).getItemId());
			titles.add(menu.getItem(i).getTitle());
		}
		setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1, titles));
	}

	public void toggleMenu() {
		setVisibility(getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
