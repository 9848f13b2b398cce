/*
 * Serves an ExpandableListView from two parallel lists. The entry of parentItems at an index is a
 * group's title, and the entry of childItems at the same index is that group's list of strings.
 * Rows use the platform's one-line text layouts and are reused when the list passes one back.
 */
package com.application.seduce.woman;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The expandable list of one tips page: a group row shows the group's title, a child row one
 * line of that group. It reads the lists that MyFragment fills, never copies them.
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> parentItems;
	private ArrayList<Object> childItems;
	private LayoutInflater inflater;

	public MyExpandableAdapter(Activity activity, ArrayList<String> parentItems,
			ArrayList<Object> childItems, Context context) {
		this.parentItems = parentItems;
		this.childItems = childItems;
	}

	/**
	 * Must be called before the list asks for any row, since both view methods inflate through
	 * this inflater.
	 */
	public void setInflater(LayoutInflater inflater, MyFragment fragment) {
		this.inflater = inflater;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<String> getChildren(int groupPosition) {
		// Each element of childItems is taken to be an ArrayList<String>. Any other element fails
		// with ClassCastException when its group is counted or drawn.
		return (ArrayList<String>) childItems.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildren(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildren(groupPosition).get(childPosition);
	}

	/**
	 * Ids are only positions, so hasStableIds returns false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is already that single TextView layout, so only its text has
			// to be reset.
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(parentItems.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getChildren(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps child rows from being selectable.
		return false;
	}
}
