/*
 * Feeds an ExpandableListView with ranking tables: each group is a title from the header list, and
 * its children are the obTopBetting entries stored in the map under that same title. getChild and
 * getChildrenCount both find a group's rows by looking its title up in the map, so every header
 * needs a map entry or those calls throw NullPointerException. Rows reuse convertView when one is
 * given and inflate a layout otherwise, then fill views by id. The rank shown is the child
 * position plus one, so the order of each child list is the ranking.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.Var;
import com.ralrerio.object.obTopBetting;

import java.util.HashMap;
import java.util.List;

/**
 * Fun Goal ranking: one group per table title, children are the members in rank order (rank,
 * name, gold).
 */
public class FunGoalTopNumberAdapter extends BaseExpandableListAdapter {
	/**
	 * Used only to get the layout inflater when a row has no recycled view.
	 */
	private Context _context;
	/**
	 * Fixes group order, and each title is also the key into _listDataChild.
	 */
	private List<String> _listDataHeader;
	/**
	 * The caller's map is stored as given, not copied, so later changes to it are seen on the next
	 * call.
	 */
	private HashMap<String, List<obTopBetting>> _listDataChild;

	public FunGoalTopNumberAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<obTopBetting>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Two lookups: position to title, then title to list.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		obTopBetting item = (obTopBetting) getChild(groupPosition, childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the root's layout_ attributes are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.item_top_fungoal, null);
		}
		TextView tvStt = (TextView) convertView.findViewById(R.id.tv_top_stt);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_top_name);
		TextView tvGold = (TextView) convertView.findViewById(R.id.tv_top_gold);
		tvStt.setTypeface(Var.font1);
		tvName.setTypeface(Var.font1);
		tvGold.setTypeface(Var.font1);
		// Rank comes from position: child 0 shows "1", child 9 shows "10".
		tvStt.setText(String.valueOf(childPosition + 1));
		tvName.setText(item.Name);
		tvGold.setText(item.Gold);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty list gives a group with no rows.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fungoal_top_group, null);
		}
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_tuan);
		lblListHeader.setText(headerTitle);

		ImageView img = (ImageView) convertView.findViewById(R.id.image_group_indicator);
		// Set on every bind, because a recycled group view keeps the arrow of the group it showed
		// before.
		img.setImageResource(isExpanded ? R.drawable.ic_dropup_yellow
				: R.drawable.ic_dropdown_yellow);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Ranking rows are display only and cannot be selected.
		return false;
	}
}
