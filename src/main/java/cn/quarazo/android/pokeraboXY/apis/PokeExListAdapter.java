/*
 * Turns a list of PokemonEx records into stat-table rows: number, icon, name, two type icons, six
 * stats and a total. init copies the input in order, keeping only the first record for each
 * combination of howTo, entryNo and entrySubno; a null input gives one default PokemonEx. getView
 * draws any record that has an entryNo as a data row, and any other record as a row of column
 * labels. The optional sortKey picks one column that setBGColor highlights, and the highlight is
 * applied only when a row view is first inflated.
 */
package cn.quarazo.android.pokeraboXY.apis;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarazo.android.pokeraboXY.bean.PokemonEx;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ポケットモンスター、名前一覧のListViewで利用するアダプタークラス
 *
 */
public class PokeExListAdapter extends BaseAdapter {

	private Context mContext;
	private List<PokemonEx> list; // リスト表示するポケモンリスト
	/**
	 * Only the values "hp", "atk", "def", "tat", "tdf", "spd", "total", "kana_sort" and "entry_no"
	 * highlight a column. null or any other value highlights nothing.
	 */
	private String sortKey = null; // ソートするときに利用する（ソートしたカラムの場合はTextViewの背景色を変える）
	/**
	 * Holds the duplicate keys seen so far. Each value equals its key, and only containsKey is
	 * ever checked.
	 */
	private Map<String,String> listMap;// 重複チェック用のキー

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param pkemonList 表示ポケ
	 */
	public PokeExListAdapter(Context context, List<PokemonEx> pkemonList) {
		// sortKey stays null with this constructor, so no column is highlighted.
		init(context, pkemonList);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context アプリケーション
	 * @param pkemonList 表示対象のポケリスト
	 * @param sortKey ソートに利用しているキー項目
	 */
	public PokeExListAdapter(Context context, List<PokemonEx> pkemonList, String sortKey) {
		this.sortKey = sortKey;
		init(context, pkemonList);
	}

	/**
	 * Public and reusable: each call replaces both the list and the duplicate map, so duplicate
	 * checks start over.
	 */
	public void init(Context context, List<PokemonEx> pkemonList) {
		this.mContext = context;
		// ポケモン情報を列データとして保持
		this.list = new ArrayList<PokemonEx>();
		listMap = new HashMap<String,String>();

		if (pkemonList != null) {
			for (PokemonEx pokemonEx : pkemonList) {
				// For example, howTo 1, entryNo 25 and entrySubno 0 give the key "125-0". Any
				// later record with the same key is skipped, so only its first occurrence is
				// shown.
				String s = String.valueOf(pokemonEx.getHowTo()) + pokemonEx.getEntryNo() + "-" + pokemonEx.getEntrySubno();
				if (!listMap.containsKey(s)) {
					this.list.add(pokemonEx);
					listMap.put(s, s);
				}
			}

		} else {
			// 空の場合、ダミーレコードを設定
			this.list.add(new PokemonEx());
		}
	}

	/** レコード件数を返す **/
	public int getCount() {
		return this.list.size();
	}

	/** 指定indexのレコード行を返す **/
	public PokemonEx getItem(int position) {
		return list.get(position);
	}

	/** 指定indexのレコード行のIDを返す **/
	public long getItemId(int position) {
		// positionとIDが一致　１対１の場合
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows whose record has no entryNo, such as the label row, do not respond to taps.
		PokemonEx bean = getItem(position);
		if (bean.getEntryNo() != null) {
			// タップ有効
			return true;
		}
		// タップ無効
		return false;
	}

	/**
	 * リスト行表示
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PokemonEx bean = getItem(position);
		ViewHolder holder;

		// レコード行のレイアウト設定
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.baserow, null);
			holder = new ViewHolder();
			holder.viewNameType = (View) convertView.findViewById(R.id.baseRowNameType);
			holder.textNo = (TextView) convertView.findViewById(R.id.baseRowNo);
			holder.icon = (ImageView) convertView.findViewById(R.id.baseRowIcon);
			holder.textName = (TextView) convertView.findViewById(R.id.baseRowName);
			holder.imgType1 = (ImageView) convertView.findViewById(R.id.baseRowType1);
			holder.imgType2 = (ImageView) convertView.findViewById(R.id.baseRowType2);
			holder.textHp = (TextView) convertView.findViewById(R.id.baseRowHp);
			holder.textAtk = (TextView) convertView.findViewById(R.id.baseRowAtk);
			holder.textDef = (TextView) convertView.findViewById(R.id.baseRowDef);
			holder.textTat = (TextView) convertView.findViewById(R.id.baseRowTat);
			holder.textTdf = (TextView) convertView.findViewById(R.id.baseRowTdf);
			holder.textSpd = (TextView) convertView.findViewById(R.id.baseRowSpd);
			holder.textTotal = (TextView) convertView.findViewById(R.id.baseRowTotal);

			// Runs only when the view is created. A reused view keeps its highlight, which stays
			// correct because every row in this adapter shares one sortKey.
			setBGColor(holder);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A record with an entryNo is shown as data; a record without one is shown as a row of
		// column labels.
		if (bean.getEntryNo() != null) {
			holder.textNo.setText(bean.toString());
			holder.textNo.setBackgroundColor(bean.getRowColor());
			holder.textNo.setTextColor(bean.getRowFontColor());
			int intimgIcon = 0;
			// A positive entrySubno adds an "f" plus form number to the icon name. If no such
			// drawable exists, "n000" is used instead.
			if (bean.getEntrySubno() > 0) {
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()) + "f" + bean.getEntrySubno());
			} else {
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()));
			}
			if (intimgIcon == 0) {
				intimgIcon = getImgId("n000");
			}

			holder.icon.setImageResource(intimgIcon);
			holder.textName.setText(bean.getEntryName());
			int inttype1 = getImgId(TypeUtil.ID(bean.getType1()));
			if (inttype1 == 0) {
				inttype1 = getImgId("type0");
			}
			holder.imgType1.setImageResource(inttype1);
			int inttype2 = getImgId(TypeUtil.ID(bean.getType2()));
			if (inttype2 == 0) {
				inttype2 = getImgId("type0");
			}
			holder.imgType2.setImageResource(inttype2);
			holder.textHp.setText(bean.getHp().toString());
			holder.textAtk.setText(bean.getAtk().toString());
			holder.textDef.setText(bean.getDef().toString());
			holder.textTat.setText(bean.getTat().toString());
			holder.textTdf.setText(bean.getTdf().toString());
			holder.textSpd.setText(bean.getSpd().toString());
			holder.textTotal.setText(bean.getTotal().toString());

		} else {
			// The label row shows a full-width space in the number column, the "type0" image as
			// its icon, the column labels from string resources, and a text size of 11 (in scaled
			// pixels).
			holder.textNo.setText("　 ");
			holder.icon.setImageResource(getImgId("type0"));
			holder.textName.setText(R.string.lbl_list_name);
			holder.textHp.setText(R.string.lbl_list_HP);
			holder.textAtk.setText(R.string.lbl_list_ATK);
			holder.textDef.setText(R.string.lbl_list_DEF);
			holder.textTat.setText(R.string.lbl_list_TAT);
			holder.textTdf.setText(R.string.lbl_list_TDF);
			holder.textSpd.setText(R.string.lbl_list_SPD);
			holder.textTotal.setText(R.string.lbl_list_TOTAL);
			holder.textHp.setTextSize(11);
			holder.textAtk.setTextSize(11);
			holder.textDef.setTextSize(11);
			holder.textTat.setTextSize(11);
			holder.textTdf.setTextSize(11);
			holder.textSpd.setTextSize(11);
			holder.textTotal.setTextSize(11);
		}

		return convertView;
	}

	/**
	 * 表示するImageViewのdrawable_idを取得する。
	 *
	 * @param name drawableの名前
	 * @return R.drawable.id
	 */
	public int getImgId (String name) {
		// Returns 0 when no drawable with this name exists, and getView then replaces 0 with a
		// default icon.
		return mContext.getResources().getIdentifier(name, "drawable", "cn.quarazo.android.pokeraboXY.apis");
	}

	/**
	 * Maps sortKey to one stat column. For "kana_sort", the blue background goes on the combined
	 * name and type container, while the white bold text still goes on the name TextView.
	 */
	public void setBGColor (ViewHolder holder) {

		View addView = null;
		View setView = null;
		if ("hp".equals(sortKey)) {
			addView = holder.textHp;
		} else if ("atk".equals(sortKey)) {
			addView = holder.textAtk;
		} else if ("def".equals(sortKey)) {
			addView = holder.textDef;
		} else if ("tat".equals(sortKey)) {
			addView = holder.textTat;
		} else if ("tdf".equals(sortKey)) {
			addView = holder.textTdf;
		} else if ("spd".equals(sortKey)) {
			addView = holder.textSpd;
		} else if ("total".equals(sortKey)) {
			addView = holder.textTotal;
		} else if ("kana_sort".equals(sortKey)) {
			addView = holder.textName;
			setView = holder.viewNameType;
		} else if ("entry_no".equals(sortKey)) {
			addView = holder.textNo;
		}

		if(addView != null) {
			if (setView != null) {
				setView.setBackgroundResource(R.drawable.btn_blue_indicator);
			} else {
				addView.setBackgroundResource(R.drawable.btn_blue_indicator);
			}
		}

		// Every column this method can pick is a TextView, so whenever a column is chosen it gets
		// white bold text.
		if (addView != null) {
			if (addView instanceof TextView) {
				((TextView)addView).setTextColor(this.mContext.getResources().getColor(R.color.white));
				((TextView)addView).setTypeface((Typeface.DEFAULT_BOLD));
			}
		}

	}


	/**
	 * Row views found once at inflation; setBGColor also styles them at that point.
	 */
	private static class ViewHolder {
		View viewNameType;		// 名前・タイプ
		TextView textNo;		// 図鑑番号
		ImageView icon;			// アイコン
		TextView textName;		// 名前
		ImageView imgType1;		// タイプ１
		ImageView imgType2;		// タイプ２
		TextView textHp;		// HP
		TextView textAtk;		// 攻撃
		TextView textDef;		// 防御
		TextView textTat;		// 特攻
		TextView textTdf;		// 特防
		TextView textSpd;		// 素早
		TextView textTotal;		// 合算
	}
}
