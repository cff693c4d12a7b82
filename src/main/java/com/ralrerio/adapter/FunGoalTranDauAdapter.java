/*
 * Feeds an expandable list in which each group is a header string and its children are items
 * looked up in a map keyed by that same string. getChild finds a child by taking the header at the
 * group position and indexing into that header's list. getChildrenCount and getChildView depend on
 * the same lookup, so every header must be a key in the map. Child rows are either section labels
 * or match rows, picked by the item's own flags. Group rows show the title and an up or down arrow
 * for the expanded state.
 */
package com.ralrerio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrerio.msport.R;
import com.ralrerio.object.DoiBongLiveScore;
import com.ralrerio.object.GiaiDau;
import com.ralrerio.object.Interface;
import com.ralrerio.object.Var;

import java.util.HashMap;
import java.util.List;

public class FunGoalTranDauAdapter extends BaseExpandableListAdapter {
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<Interface>> _listDataChild;

	public FunGoalTranDauAdapter(Context context, List<String> listDataHeader,
								 HashMap<String, List<Interface>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Two-step lookup: the header title at groupPosition, then that title's child list at
		// childPosition. A header missing from the map makes the first get return null, and the
		// second call then throws.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions within the group, so they shift when items move. hasStableIds
		// reports false to match.
		return childPosition;
	}

	@SuppressWarnings({"null", "resource"})
	@Override
	public View getChildView(int groupPosition, final int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		// The item is read before inflating, so that its flags can choose the layout.
		final Interface item=(Interface) getChild(groupPosition, childPosition);
		LayoutInflater inflater = (LayoutInflater) this._context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// convertView is not reused here. Each call inflates a fresh row from one of three
		// layouts, so a recycled row of another kind is never bound to this item's data.
		View view=null;
		// An isSection() value of 0 marks a GiaiDau section label. Any other value is cast to
		// DoiBongLiveScore, so a flag that does not match the real type throws ClassCastException.
		if (item.isSection()==0) {
			GiaiDau ei=(GiaiDau) item;

			view = inflater.inflate(R.layout.item_giaidau_fungoal, null);
			TextView sectionView = (TextView) view.findViewById(R.id.btn_GiaiDau);
			sectionView.setTypeface(Var.font1);
			sectionView.setText(ei.getName());
		} else {
			DoiBongLiveScore ei=(DoiBongLiveScore) item;

			// A getDangDa() value of 0 selects the not-yet-live layout. Any other value selects
			// the live layout, which has the blinking indicator.
			if (ei.getDangDa()==0) {
				view = inflater.inflate(R.layout.row_itemdoibongchuada, null);

				LinearLayout llDoiBongDangDa=(LinearLayout) view.findViewById(R.id.llDoiBongDangDa);
				// The row background is cleared to transparent, and all four texts are forced to
				// white.
				llDoiBongDangDa.setBackgroundColor(Color.TRANSPARENT);
				ImageView logo1 = (ImageView) view.findViewById(R.id.imgLogoDoi1);
				ImageView logo2 = (ImageView) view.findViewById(R.id.imgLogoDoi2);
				TextView Doi1 = (TextView) view.findViewById(R.id.tvDoi1);
				TextView Doi2 = (TextView) view.findViewById(R.id.tvDoi2);
				TextView TySo = (TextView) view.findViewById(R.id.tvKetQua);
				TextView ThoiGian = (TextView) view.findViewById(R.id.tvThoiGian);

				Doi1.setTextColor(Color.WHITE);
				Doi2.setTextColor(Color.WHITE);
				TySo.setTextColor(Color.WHITE);
				ThoiGian.setTextColor(Color.WHITE);

				if (Doi1 != null) {
					Doi1.setTypeface(Var.font1);

					// The code field wins when it is non-empty and is not the text "null" in any
					// case. For example, "" and "NULL" both fall back to the full name from
					// GetDoi1. getMaDoi1 must not return null.
					if (ei.getMaDoi1().length()>0 && !ei.getMaDoi1().equalsIgnoreCase("null")) {
						Doi1.setText(ei.getMaDoi1());
					} else {
						Doi1.setText(ei.GetDoi1());
					}
				}
				if (Doi2 != null) {
					Doi2.setTypeface(Var.font1);

					if (ei.getMaDoi2().length()>0 && !ei.getMaDoi2().equalsIgnoreCase("null")) {
						Doi2.setText(ei.getMaDoi2());
					} else {
						Doi2.setText(ei.GetDoi2());
					}
				}
				if (ThoiGian != null) {
					ThoiGian.setTypeface(Var.font);
					ThoiGian.setText(ei.GetThoigian());
				}
				if (TySo != null) {
					TySo.setTypeface(Var.font1);
					// An empty or "null" score shows "? - ?" here, while the live branch shows "0
					// - 0" for the same input.
					if (ei.GetTyso().equalsIgnoreCase("") || ei.GetTyso().equalsIgnoreCase("null")) {
						TySo.setText("? - ?");
					} else {
						TySo.setText(ei.GetTyso());
					}
				}
				// The logo is loaded only when its URL is not the empty string. A null URL still
				// reaches the loader, because equals with null is false.
				if (logo1 != null && !"".equals(ei.getLogoDoi1()) ) {
					Var.imageLoader.displayImage(ei.getLogoDoi1(),
							logo1);

				}
				if (logo2 != null && !"".equals(ei.getLogoDoi2()) ) {
					Var.imageLoader.displayImage(ei.getLogoDoi2(),
							logo2);

				}
			} else {
				view = inflater.inflate(R.layout.row_itemdangda, null);

				LinearLayout llDoiBongDangDa=(LinearLayout) view.findViewById(R.id.llDoiBongDangDa);
				llDoiBongDangDa.setBackgroundColor(Color.TRANSPARENT);
				ImageView logo1dangda = (ImageView) view.findViewById(R.id.imgLogoDoi1DangDa);
				ImageView logo2dangda = (ImageView) view.findViewById(R.id.imgLogoDoi2DangDa);
				TextView Doi1 = (TextView) view.findViewById(R.id.tvDoi1DangDa);
				TextView Doi2 = (TextView) view.findViewById(R.id.tvDoi2DangDa);
				TextView TySo = (TextView) view.findViewById(R.id.tvKetQuaDangDa);
				TextView ThoiGian = (TextView) view.findViewById(R.id.tvThoiGianDangDa);
				ImageView img=(ImageView)view.findViewById(R.id.ivNhapNhay);

				Doi1.setTextColor(Color.WHITE);
				Doi2.setTextColor(Color.WHITE);
				TySo.setTextColor(Color.WHITE);
				ThoiGian.setTextColor(Color.WHITE);

				if (Doi1 != null) {
					Doi1.setTypeface(Var.font1);

					if (ei.getMaDoi1().length()>0 && !ei.getMaDoi1().equalsIgnoreCase("null")) {
						Doi1.setText(ei.getMaDoi1());
					} else {
						Doi1.setText(ei.GetDoi1());
					}
				}
				if (Doi2 != null) {
					Doi2.setTypeface(Var.font1);

					if (ei.getMaDoi2().length()>0 && !ei.getMaDoi2().equalsIgnoreCase("null")) {
						Doi2.setText(ei.getMaDoi2());
					} else {
						Doi2.setText(ei.GetDoi2());
					}
				}
				if (ThoiGian != null) {
					ThoiGian.setTypeface(Var.font);
					ThoiGian.setText(ei.GetThoigian());
				}
				if (TySo != null) {
					TySo.setTypeface(Var.font1);

					String s1 = ei.GetTyso();
					if (s1.equalsIgnoreCase("") || s1.equalsIgnoreCase("null")) {
						TySo.setText("0 - 0");
					} else {
						TySo.setText(ei.GetTyso());
					}
				}
				if (img!= null) {
					// fade_in with REVERSE mode and INFINITE repeat fades the indicator in, back
					// out, and in again without end, giving a steady blink.
					Animation anim = AnimationUtils.loadAnimation(
							_context, android.R.anim.fade_in);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					img.startAnimation(anim);
				}
				if (logo1dangda != null && !"".equals(ei.getLogoDoi1()) ) {
					Var.imageLoader.displayImage(ei.getLogoDoi1(),
							logo1dangda);
				}
				if (logo2dangda != null && !"".equals(ei.getLogoDoi2()) ) {
					Var.imageLoader.displayImage(ei.getLogoDoi2(),
							logo2dangda);
				}
			}

		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same two-step lookup as getChild, so the same header-key rule applies.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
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

	@SuppressWarnings("null")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		// Group rows, unlike child rows, recycle convertView. Both the title and the arrow are
		// rewritten below, so nothing stale survives.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.fungoal_top_group, null);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.tv_tuan);
		lblListHeader.setText(headerTitle);

		ImageView img = (ImageView) convertView
				.findViewById(R.id.image_group_indicator);
		// The arrow follows isExpanded: up when the group is open, down when it is closed.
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
		// Every child can be clicked, section labels included.
		return true;
	}
}
