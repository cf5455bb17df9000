/*
 * Shows Pokémon base stats as list rows: an entry number, an icon, the name, two type images, six
 * stat values and a total. A row whose entry number is null is drawn as a header of column labels
 * and cannot be selected. init copies the given list, or inserts a single blank Pokemon when the
 * list is null. The sort key passed to the constructor picks one column to highlight, and that
 * happens only when a row view is first inflated.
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

import cn.quarazo.android.pokeraboXY.bean.Pokemon;
import cn.quarazo.android.pokeraboXY.util.CmnUtil;
import cn.quarazo.android.pokeraboXY.util.TypeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ポケモン一覧のリストのアダプタ
 *
 */
public class PokeListAdapter extends BaseAdapter{

	/** コンテキスト */
	private Context mContext;
	/** ポケモンデータのリスト */
	private List<Pokemon> list;
	/** ソート対象 */
	private String sortKey = null;

	/**
	 * With this constructor sortKey stays null, so setBGColor highlights no column.
	 */
	public PokeListAdapter(Context context, List<Pokemon> pkemonList) {
		init(context, pkemonList);
	}

	/**
	 * sortKey is read only later, by setBGColor, when getView inflates a new row.
	 */
	public PokeListAdapter(Context context, List<Pokemon> pkemonList, String sortKey) {
		this.sortKey = sortKey;
		init(context, pkemonList);
	}

	/**
	 * Copies the element references into a new ArrayList, so later adds or removes on the caller's
	 * list do not change this adapter. An empty list gives zero rows, while null gives one blank
	 * row that serves as the header.
	 */
	public void init(Context context, List<Pokemon> list){
		this.mContext = context;
		this.list = new ArrayList<Pokemon>();
		if(list != null){
			//データが指定されている場合
			for(Pokemon pokemon: list){
				this.list.add(pokemon);
			}
		}else{
			//空行を設定
			this.list.add(new Pokemon());
		}
	}

	/**
	 * リスト項目件数を取得する。
	 *
	 * @return 件数
	 */
	@Override
	public int getCount() {
		// For a null input list this is 1 (the blank header row). For an empty list it is 0.
		return list.size();
	}

	/**
	 * 指定の位置でリスト項目のポケモンデータを取得する。
	 *
	 * @return ポケモンデータ
	 */
	@Override
	public Pokemon getItem(int position) {
		return list.get(position);
	}

	/**
	 * The row position doubles as the id, because the items have no other id here.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 指定の位置のリストの選択可否
	 *
	 * @return	true : 選択可 false : 選択不可
	 */
	@Override
	public boolean isEnabled(int position) {
		// ListView does not treat disabled rows as clickable, so the header row (null entry
		// number) ignores taps.
		return getItem(position).getEntryNo() != null;
	}

	/**
	 * リスト項目のデータを設定する。
	 *
	 * @return 項目表示対象のView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Pokemon bean = getItem(position);

		ViewHolder holder;
		// Inflates and looks up child views only when no recycled row is supplied. The lookups are
		// cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.baserow, null);
			holder = new ViewHolder();
			holder.viewNameType = (View)convertView.findViewById(R.id.baseRowNameType);
			holder.textNo = (TextView) convertView
					.findViewById(R.id.baseRowNo);
			holder.icon = (ImageView) convertView.findViewById(R.id.baseRowIcon);
			holder.textName = (TextView) convertView
					.findViewById(R.id.baseRowName);
			holder.imgType1 = (ImageView) convertView.findViewById(R.id.baseRowType1);
			holder.imgType2 = (ImageView) convertView.findViewById(R.id.baseRowType2);
			holder.textHp = (TextView) convertView
					.findViewById(R.id.baseRowHp);
			holder.textAtk = (TextView) convertView
					.findViewById(R.id.baseRowAtk);
			holder.textDef = (TextView) convertView
					.findViewById(R.id.baseRowDef);
			holder.textTat = (TextView) convertView
					.findViewById(R.id.baseRowTat);
			holder.textTdf = (TextView) convertView
					.findViewById(R.id.baseRowTdf);
			holder.textSpd = (TextView) convertView
					.findViewById(R.id.baseRowSpd);
			holder.textTotal = (TextView) convertView
					.findViewById(R.id.baseRowTotal);

			//ソートの対象を変更する
			setBGColor(holder);
			// The column highlight is applied only at inflation. A recycled row keeps it, which is
			// consistent because sortKey never changes for one adapter.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A non-null entry number marks a data row, and anything else is filled as the header row.
		if (bean.getEntryNo() != null) {
			//ポケモンのデータが存在する場合
			String entryNo = CmnUtil.getStrEntryNo(bean.getEntryNo());
			// With a region id above 0 the regional number is stacked over the national one. For
			// example, a regional number of 5 and an entry of 25 become getStrEntryNo(5) + "\n" +
			// getStrEntryNo(25).
			if (bean.getLocateId() != null && bean.getLocateId() > 0 ) {
				//地方図鑑の番号も併せて表示する
				entryNo = CmnUtil.getStrEntryNo(bean.getLocateEntryNo().intValue()) + "\n" + entryNo;
			}
			holder.textNo.setText(entryNo);
			//アイコン画像（フォルム違いの場合はサブ番号付き）
			int intimgIcon;
			// The icon drawable name is "n" plus the formatted entry number, with "f" and the
			// sub-number appended for forms. A sub-number of 2 gives "n<number>f2".
			if (bean.getEntrySubno().intValue() > 0) {
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()) + "f" + bean.getEntrySubno());
			} else {
				intimgIcon = getImgId("n" + CmnUtil.getStrEntryNo(bean.getEntryNo()));
			}
			// getIdentifier returns 0 when no drawable has that name, so a missing icon falls back
			// to "n000".
			if (intimgIcon == 0) intimgIcon = getImgId("n000");
			holder.icon.setImageResource(intimgIcon);
			holder.textName.setText(bean.getEntryName());
			// Type images are resolved by the drawable name that TypeUtil.ID returns, and any
			// unresolved name falls back to "type0".
			int inttype1 = getImgId(TypeUtil.ID(bean.getType1()));
			if (inttype1 == 0) inttype1 = getImgId("type0");
			holder.imgType1.setImageResource(inttype1);
			int inttype2 = getImgId(TypeUtil.ID(bean.getType2()));
			if (inttype2 == 0) inttype2 = getImgId("type0");
			holder.imgType2.setImageResource(inttype2);
			holder.textHp.setText(bean.getHp().toString());
			holder.textAtk.setText(bean.getAtk().toString());
			holder.textDef.setText(bean.getDef().toString());
			holder.textTat.setText(bean.getTat().toString());
			holder.textTdf.setText(bean.getTdf().toString());
			holder.textSpd.setText(bean.getSpd().toString());
			holder.textTotal.setText(bean.getTotal().toString());
		}else{
			// In header mode the cells show label strings instead of values, and the icon slot
			// shows the "type0" drawable.
			holder.textNo.setText("No.");
			holder.icon.setImageResource(getImgId("type0"));
			holder.textName.setText(R.string.lbl_list_name);
			holder.textHp.setText(R.string.lbl_list_HP);
			holder.textAtk.setText(R.string.lbl_list_ATK);
			holder.textDef.setText(R.string.lbl_list_DEF);
			holder.textTat.setText(R.string.lbl_list_TAT);
			holder.textTdf.setText(R.string.lbl_list_TDF);
			holder.textSpd.setText(R.string.lbl_list_SPD);
			holder.textTotal.setText(R.string.lbl_list_TOTAL);

			//見出しの文字サイズを小さくする
			holder.textHp.setTextSize(11.0F);
			holder.textAtk.setTextSize(11.0F);
			holder.textDef.setTextSize(11.0F);
			holder.textTat.setTextSize(11.0F);
			holder.textTdf.setTextSize(11.0F);
			holder.textSpd.setTextSize(11.0F);
			holder.textTotal.setTextSize(11.0F);
		}

		return convertView;
	}

	/**
	 * Resolves a drawable id by name inside the fixed package and returns 0 if no drawable has
	 * that name. Every caller replaces 0 with a fallback image.
	 */
	public int getImgId(String name) {
		return mContext.getResources().getIdentifier(name, "drawable", "cn.quarazo.android.pokeraboXY.apis");
	}

	/**
	 * リストの見出しの背景設定をする。
	 *
	 * @param holder	保持している項目のView群
	 */
	public void setBGColor(ViewHolder holder){
		// Maps sortKey to the column view to highlight. A null or unrecognised key matches no
		// branch and leaves the row unchanged.
		View target = null;
		View target2 = null;
		if ( "hp".equals(sortKey) ) {
			//ＨＰで並び替えを指定した場合
			target = holder.textHp;
		} else if ( "atk".equals(sortKey) ) {
			//攻撃で並び替えを指定した場合
			target = holder.textAtk;
		} else if ( "def".equals(sortKey) ) {
			//防御で並び替えを指定した場合
			target = holder.textDef;
		} else if ( "tat".equals(sortKey) ) {
			//特殊攻撃で並び替えを指定した場合
			target = holder.textTat;
		} else if ( "tdf".equals(sortKey) ) {
			//特殊防御で並び替えを指定した場合
			target = holder.textTdf;
		} else if ( "spd".equals(sortKey) ) {
			//素早さで並び替えを指定した場合
			target = holder.textSpd;
		} else if ( "total".equals(sortKey) ) {
			//種族値合計で並び替えを指定した場合
			target = holder.textTotal;
		} else if ( "kana_sort".equals(sortKey) ) {
			//名前で並び替えを指定した場合
			target = holder.textName;
			// For name sorting the background goes on the container around the name and types, so
			// the highlight covers that whole cell while only the name text turns white and bold.
			target2 = holder.viewNameType;
		} else if ( "entry_no".equals(sortKey) ) {
			//No.で並び替えを指定した場合
			target = holder.textNo;
		}
		//Viewに背景設定
		if (target2 != null) {
			target2.setBackgroundResource(R.drawable.btn_blue_indicator);
		} else if (target != null) {
			target.setBackgroundResource(R.drawable.btn_blue_indicator);
		}
		//Viewに文字設定
		if (target != null && target instanceof TextView) {
			((TextView)target).setTextColor(mContext.getResources().getColor(R.color.white));
			((TextView)target).setTypeface(Typeface.DEFAULT_BOLD);
		}
	}


	/**
	 * リスト項目の各項目Viewの保持クラス
	 */
	private static class ViewHolder {
		/**
		 * Container of the name and type views. It receives the background only when sorting by
		 * name.
		 */
		View viewNameType;
		TextView textNo;
		ImageView icon;
		TextView textName;
		ImageView imgType1;
		ImageView imgType2;
		TextView textHp;
		TextView textAtk;
		TextView textDef;
		TextView textTat;
		TextView textTdf;
		TextView textSpd;
		TextView textTotal;
	}

}
