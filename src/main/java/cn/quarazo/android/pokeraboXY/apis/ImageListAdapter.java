/*
 * Feeds a list of bitmaps to a list view, one image row each, and lets later loaded batches be
 * appended.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 画像リスト
 *
 */
public class ImageListAdapter extends BaseAdapter {

	private Context context;
	private List<Bitmap> list;

	public ImageListAdapter(Context context, List<Bitmap> list) {
		this.context = context;
		// Copied into a new list, so later changes to the caller's list do not change the rows.
		this.list = new ArrayList<Bitmap>(list);
	}

	/**
	 * 読み込んだ分を後ろに追加する
	 */
	public void addItem(List<Bitmap> list) {
		// notifyDataSetChanged makes the attached view redraw with the new count.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long)position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused, and the image view is looked up again on
			// every call.
			convertView = LayoutInflater.from(context).inflate(R.layout.imagerow, null);
		}
		((ImageView) convertView.findViewById(R.id.imageItem)).setImageBitmap(getItem(position));
		return convertView;
	}
}
