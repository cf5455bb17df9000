/*
 * Binds move rows to a ListView with a reused row layout. A null list yields a single empty
 * PokewazaEx, whose null move number makes getView draw column titles and isEnabled make the row
 * untappable; otherwise each row shows the move's number, name, type and category icons, and its
 * stats. Icons are found by drawable name, with generic icons used when none match.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.PokewazaEx;
import cn.quarazo.android.pokeraboXY.util.BunruiUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 技一覧の表示用
 */
public class PokewazaListAdapter extends BaseAdapter {
	private List<PokewazaEx> list;
	private Context context;

	/**
	 * 表示データを設定します
	 * @param context
	 * @param list 表示データ（nullの場合は見出し行のみ）
	 */
	public PokewazaListAdapter(Context context, List<PokewazaEx> list) {
		// コンストラクタ初期化
		this.context = context;
		// The rows are copied into a new list, so adding to or removing from the caller's list
		// later does not change this adapter.
		this.list = new ArrayList<PokewazaEx>();
		if(list != null) {
			for(PokewazaEx row: list) {
				this.list.add(row);
			}
		} else {
			this.list.add(new PokewazaEx());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PokewazaEx getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows without a move number, such as the column-title row, cannot be tapped.
		return getItem(position).getWazaNo() != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PokewazaEx pokewaza = getItem(position);
		ViewHolder holder;
		// A new row inflates the layout once and keeps its child views in a ViewHolder tag; a
		// reused row reads that tag back and skips the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wazarow,null);
			holder = new ViewHolder();
			holder.textNo = (TextView) convertView.findViewById(R.id.wazaRowNo);
			holder.textName = (TextView) convertView.findViewById(R.id.wazaRowName);
			holder.imgType = (ImageView) convertView.findViewById(R.id.wazaRowType);
			holder.imgBunrui = (ImageView) convertView.findViewById(R.id.wazaRowBunrui);
			holder.textPower = (TextView) convertView.findViewById(R.id.wazaRowPower);
			holder.textHit = (TextView) convertView.findViewById(R.id.wazaRowHit);
			holder.textPP = (TextView) convertView.findViewById(R.id.wazaRowPP);
			holder.textTarget = (TextView) convertView.findViewById(R.id.wazaRowTarget);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set in both branches, so a reused row keeps nothing from the row it
		// showed before.
		if(pokewaza.getWazaNo() != null) {
			holder.textNo.setText(pokewaza.toString());
			holder.textNo.setBackgroundColor(pokewaza.getRowColor());
			holder.textNo.setTextColor(pokewaza.getRowFontColor());
		
			holder.textName.setText(pokewaza.getWazaName());
			//タイプ
			int inttype = getImgId(TypeUtil.ID(pokewaza.getType()));
			// A result of 0 means no drawable matched, so the generic "type0" icon is used;
			// "bunrui" below plays the same role for categories.
			if (inttype == 0) {
				inttype = getImgId("type0");
			}
			holder.imgType.setImageResource(inttype);
			//分類
			int intBunrui = getImgId(BunruiUtil.ID(pokewaza.getBunrui()));
			if (intBunrui == 0) {
				intBunrui = getImgId("bunrui");
			}
			holder.imgBunrui.setImageResource(intBunrui);
			holder.textPower.setText(pokewaza.getPower().toString());
			holder.textHit.setText(pokewaza.getHit().toString());
			holder.textPP.setText(pokewaza.getPp().toString());
			holder.textTarget.setText(pokewaza.getTarget().toString());
		} else {
			holder.textNo.setText("");
			holder.textName.setText(R.string.waza_name);
			holder.imgType.setImageResource(getImgId("type0"));
			holder.imgBunrui.setImageResource(getImgId("bunrui"));
			holder.textPower.setText(R.string.waza_power);
			holder.textHit.setText(R.string.waza_hit);
			holder.textPP.setText(R.string.waza_pp);
			holder.textTarget.setText(R.string.waza_target);
		}
		return convertView;
	}

	public int getImgId(String name) {
		// getIdentifier returns 0 when no drawable has this name in the given package; callers use
		// that 0 to pick a fallback icon.
		return context.getResources().getIdentifier(name, "drawable","cn.quarazo.android.pokeraboXY.apis");
	}

	private static class ViewHolder {
		TextView textNo;
		TextView textName;
		ImageView imgType;
		ImageView imgBunrui;
		TextView textPower;
		TextView textHit;
		TextView textPP;
		TextView textTarget;
	}

}
