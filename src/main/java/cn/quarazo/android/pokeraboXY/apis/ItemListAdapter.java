/*
 * Lists items by name and battle effect; when no list is given, it shows a single row of column
 * labels instead. Row views are reused through a ViewHolder, and rows that have no item code
 * cannot be selected.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具リスト
 *
 */
public class ItemListAdapter extends BaseAdapter {

	private Context context;
	private List<ItemInfo> list;

	public ItemListAdapter(Context context, List<ItemInfo> list) {
		this.context = context;
		// Always a new list, so the caller's list is neither changed nor tracked.
		this.list = new ArrayList<ItemInfo>();

		if (list != null) {
			this.list.addAll(list);
		} else {
			// A fresh ItemInfo has a null code, so this row shows the labels.
			this.list.add(new ItemInfo());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disables rows without an item code, such as the label row made for a null list, so they
		// cannot be clicked.
		return getItem(position).getItemCd() != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		ItemInfo bean = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.itemlistrow, null);

			// The holder caches the two text views, so findViewById runs only when a row is
			// inflated.
			holder = new ViewHolder();
			holder.textName = (TextView) convertView.findViewById(R.id.itemName);
			holder.textEffect = (TextView) convertView.findViewById(R.id.comment);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set both texts, so a recycled row never keeps text from another item.
		if (bean.getItemCd() != null) {
			holder.textName.setText(bean.getItemName());
			holder.textEffect.setText(bean.getBattleEffect());
		} else {
			holder.textName.setText(R.string.lbl_list_itemName);
			holder.textEffect.setText(R.string.lbl_list_battleEffect);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView textName;
		TextView textEffect;
	}
}
