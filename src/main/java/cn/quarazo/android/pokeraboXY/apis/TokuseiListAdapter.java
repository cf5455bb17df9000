/*
 * Backs an Android list with a private copy of the given abilities (Tokusei), keeping each row's
 * text views in a holder stored in the row's tag so recycled rows skip the lookups. When the list
 * is null, the adapter holds one empty Tokusei instead. Any item whose spec is null is drawn with
 * the header labels from string resources and reported as disabled, so it works as an unclickable
 * title row.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.Tokusei;

import java.util.ArrayList;
import java.util.List;

/**
 * 特性リスト
 *
 */
public class TokuseiListAdapter extends BaseAdapter {

	private Context context;
	private List<Tokusei> list;

	public TokuseiListAdapter(Context context, List<Tokusei> list) {
		this.context = context;
		// Items go into a new ArrayList, so later adds or removes on the caller's list do not
		// change what the adapter shows.
		this.list = new ArrayList<Tokusei>();

		if (list != null) {
			for (Tokusei tokusei : list) {
				this.list.add(tokusei);
			}
		} else {
			// The placeholder has a null spec, so a null input gives a one-row list holding only
			// the header.
			this.list.add(new Tokusei());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Tokusei getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow list order and are not stable if the list changes.
		return (long)position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A null spec marks the header placeholder, and returning false makes taps on it ignored.
		if (getItem(position).getSpec() != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		Tokusei bean = getItem(position);

		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);

			// The holder is built only for a newly inflated row; a recycled row brings its holder
			// back through getTag.
			convertView = inflater.inflate(R.layout.tokuseirow, null);

			holder = new ViewHolder();
			holder.textSpec = (TextView) convertView.findViewById(R.id.specRow);
			holder.textComment = (TextView) convertView.findViewById(R.id.specCommentRow);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bean.getSpec() != null) {
			holder.textSpec.setText(bean.getSpec());
			holder.textComment.setText(bean.getComment());
		} else {
			// The header row reuses the same two text views and fills them with column titles
			// instead of ability data.
			holder.textSpec.setText(R.string.lbl_list_spec);
			holder.textComment.setText(R.string.lbl_list_comment);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView textSpec;
		TextView textComment;
	}
}
