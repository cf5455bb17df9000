/*
 * Lists nature codes as rows, each showing the name and info text that PersonalityUtil gives for
 * the code.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.util.PersonalityUtil;

/**
 * 性格リスト（項目は性格コード）
 *
 */
public class InputPersonalListAdapter extends BaseAdapter {

	private Context context;
	private Integer[] idList;

	public InputPersonalListAdapter(Context context, Integer[] idList) {
		this.context = context;
		// The array is kept as passed, so changes made to it show on the next redraw.
		this.idList = idList;
	}

	@Override
	public int getCount() {
		return idList.length;
	}

	@Override
	public Integer getItem(int position) {
		return idList[position];
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, and getItem gives the actual code.
		return (long)position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused, and both texts are set again on every call, so no old
			// values remain.
			convertView = LayoutInflater.from(context).inflate(R.layout.personalrow, null);
		}
		Integer cd = getItem(position);
		((TextView) convertView.findViewById(R.id.personalRowName)).setText(PersonalityUtil.getName(context, cd));
		((TextView) convertView.findViewById(R.id.personalRowInfo)).setText(PersonalityUtil.getPersonalInfo(context, cd));
		return convertView;
	}
}
