/*
 * Adapts pending household matters for an expandable list in which each group is a month string
 * and its children are First items. AddItems merges new month maps into one insertion-ordered map
 * and skips ids a month already holds. DelItem removes by id, and RemoveAll clears everything.
 * Every position lookup goes through getGroup, which turns the map's key order into a list, so
 * group order is insertion order.
 */
package com.welvozo.shequ.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.GetUsermentionListNode.First;
import com.welvozo.shequ.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 待办家事儿：按月分组（组名"yyyy.MM"），每组是该月的First。子项视图的tag是它的First。
 */
public class DaiBanJiaShiListAdapter extends BaseExpandableListAdapter {
	Activity mParent;
	// 组按加入顺序排列
	Map<String, List<First>> mItemMap = new LinkedHashMap<String, List<First>>();

	public void SetParent(Activity parent) {
		mParent = parent;
	}

	/**
	 * 已有的月份把新项接在后面（同id不重复），新的月份按map顺序加在最后
	 */
	public void AddItems(Map<String, List<First>> itemMap) {
		// Example: if month M holds id 1 and the incoming map has M with ids 1 and 2, only id 2 is
		// appended; a month not held yet is added as a new last group.
		for (Map.Entry<String, List<First>> entry : itemMap.entrySet()) {
			List<First> list = mItemMap.get(entry.getKey());
			if (list == null) {
				list = new LinkedList<First>();
				mItemMap.put(entry.getKey(), list);
			}
			for (First item : entry.getValue()) {
				// An item with a null strID never matches in Find, so it is always appended.
				if (Find(list, item.strID) == null)
					list.add(item);
			}
		}
		notifyDataSetChanged();
	}

	public void RemoveAll() {
		mItemMap.clear();
		notifyDataSetChanged();
	}

	// 删除该id的项，删了返回true
	public boolean DelItem(String strID) {
		// Only the first matching item is removed. A month whose last item goes stays as a group
		// with zero children.
		for (List<First> list : mItemMap.values()) {
			First item = Find(list, strID);
			if (item != null) {
				list.remove(item);
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	static First Find(List<First> list, String strID) {
		for (First item : list) {
			// Linear scan that matches with equals on the item's id, so a null strID argument
			// finds nothing.
			if (item.strID != null && item.strID.equals(strID))
				return item;
		}
		return null;
	}

	List<First> GetChildren(int groupPosition) {
		// Maps a position to its month key through getGroup, so it follows the same insertion
		// order.
		return mItemMap.get(getGroup(groupPosition));
	}

	@Override
	public int getGroupCount() {
		return mItemMap.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return GetChildren(groupPosition).size();
	}

	// 组是月份字符串
	@Override
	public Object getGroup(int groupPosition) {
		// Rebuilds the key list on each call. A position outside the group count throws
		// IndexOutOfBoundsException.
		return new ArrayList<String>(mItemMap.keySet()).get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return GetChildren(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are bare positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_daibanjiashi_group, parent, false);
		((TextView) convertView.findViewById(R.id.daibanjiashilistadapter_month)).setText((String) getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mParent).inflate(R.layout.adapter_daibanjiashi_child, parent, false);
		First item = (First) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.daibanjiashilistadapter_content)).setText(item.strContent);
		((TextView) convertView.findViewById(R.id.daibanjiashilistadapter_mname)).setText(item.strMname);
		((TextView) convertView.findViewById(R.id.daibanjiashilistadapter_time)).setText(
				Tools.TimeStampToDate(item.strMtime, "yyyy-MM-dd"));
		// The row carries its First so a click handler can read the item without the positions.
		convertView.setTag(item);
		return convertView;
	}

	// 子项可点，点了打开详情
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
