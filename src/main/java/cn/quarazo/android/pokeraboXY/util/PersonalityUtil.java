/*
 * Holds a 25-row table of per-stat multipliers indexed by a personality code, plus a matching
 * table of name string resources, and derives display text, adjusted stats and text colors from a
 * row. Each row has five columns in the order attack, defense, the columns labeled TAT and TDF,
 * and speed, matching the getters in calStatus and the labels in getPersonalInfo. Rows 0 to 19
 * hold one 1.1 and one 0.9, and rows 20 to 24 are all 1. Every method indexes a 25-entry table
 * with the code, so it must be 0 to 24.
 */
package cn.quarazo.android.pokeraboXY.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.apis.R;
import cn.quarazo.android.pokeraboXY.bean.PokeStatus;

public class PersonalityUtil {
	//性格種類
	public static final double[][] PERSONAL = {
		{1.1,	0.9,	1  ,	1  ,	1},	//さみしがり
		{1.1,	1  ,	0.9,	1  ,   	1},	//いじっぱり
		{1.1,	1  ,	1  ,	0.9,	1},	//やんちゃ
		{1.1,	1  ,	1  ,	1  ,	0.9},	//ゆうかん
		{0.9,	1.1,	1  ,	1  ,	1},	//ずぶとい
		{1  ,	1.1,	0.9,	1  ,	1},	//わんぱく
		{1  ,	1.1,	1  ,	0.9,	1},	//のうてんき
		{1  ,	1.1,	1  ,	1  ,	0.9},	//のんき
		{0.9,	1  ,	1.1,	1  ,	1},	//ひかえめ
		{1  ,	0.9,	1.1,	1  ,	1},	//おっとり
		{1  ,	1  ,	1.1,	0.9,	1},	//うっかりや
		{1  ,	1  ,	1.1,	1  ,	0.9},	//れいせい
		{0.9,	1  ,	1  ,	1.1,	1},	//おだやか
		{1  ,	0.9,	1  ,	1.1,	1},	//おとなしい
		{1  ,	1  ,	0.9,	1.1,	1},	//しんちょう
		{1  ,	1  ,	1  ,	1.1,	0.9},	//なまいき
		{0.9,	1  ,	1  ,	1  ,	1.1},	//おくびょう
		{1  ,	0.9,	1  ,	1  ,	1.1},	//せっかち
		{1  ,	1  ,	0.9,	1  ,	1.1},	//ようき
		{1  ,	1  ,	1  ,	0.9,	1.1},	//むじゃき
		{1  ,	1  ,	1  ,	1  ,	1},		//てれや
		{1  ,	1  ,	1  ,	1  ,	1},		//きまぐれ
		{1  ,	1  ,	1  ,	1  ,	1},		//すなお
		{1  ,	1  ,	1  ,	1  ,	1},		//がんばりや
		{1  ,	1  ,	1  ,	1  ,	1},
		
	};
	
	//性格名の文字列リソースIDリスト
	public static final int[] NAMEID = {
		R.string.personal0,
		R.string.personal1,
		R.string.personal2,
		R.string.personal3,
		R.string.personal4,
		R.string.personal5,
		R.string.personal6,
		R.string.personal7,
		R.string.personal8,
		R.string.personal9,
		R.string.personal10,
		R.string.personal11,
		R.string.personal12,
		R.string.personal13,
		R.string.personal14,
		R.string.personal15,
		R.string.personal16,
		R.string.personal17,
		R.string.personal18,
		R.string.personal19,
		R.string.personal20,
		R.string.personal21,
		R.string.personal22,
		R.string.personal23,
		R.string.personal24,
	};
	/**
	 * 特性（性格）を取得する。
	 * @param context
	 * @param cd
	 * @return
	 */
	public static String getName(Context context, Integer cd) {
		// A null code maps to 24, the last row, whose multipliers are all 1.
		if (cd == null) cd = 24;
		return context.getResources().getString(NAMEID[cd]);
	}
	
	/**
	 * 性格による上昇と下降のステータス情報を取得する。
	 * @param context
	 * @param cd
	 * @return
	 */
	public static String getPersonalInfo(Context context, Integer cd) {
		Resources res = context.getResources();
		StringBuffer value = new StringBuffer();
		// cd is unboxed here, so unlike in getName it must not be null.
		double[] hosei = PERSONAL[cd];
		// Two passes, first for 1.1 and then for 0.9, so the raised stat always comes before the
		// lowered one; row 0 gives the attack label with the up suffix, a full-width space, then
		// the defense label with the down suffix.
		for (int updown = 0; updown <= 1; updown ++) {
			double dblStatusUpDown;
			if (updown == 0) {
				dblStatusUpDown = 1.1;
			} else {
				dblStatusUpDown = 0.9;
			}
			for (int i = 0; i < hosei.length; i ++) {
				// Exact double comparison holds because the table entries are the same literals as
				// 1.1 and 0.9 here.
				if (hosei[i] == dblStatusUpDown) {
					if (value.length()>0) value.append("　");
					// i+1 turns the 0-based column into 1-based case numbers, the same numbering
					// setTextStyle takes as idx.
					switch (i+1) {
						case 1:
							value.append(res.getString(R.string.lbl_list_ATK));
							break;
						case 2:
							value.append(res.getString(R.string.lbl_list_DEF));
							break;
						case 3:
							value.append(res.getString(R.string.lbl_list_TAT));
							break;
						case 4:
							value.append(res.getString(R.string.lbl_list_TDF));
							break;
						case 5:
							value.append(res.getString(R.string.lbl_list_SPD));
							break;
					}
					if (dblStatusUpDown == 1.1) {
						value.append(res.getString(R.string.lbl_status_up));
					} else if (dblStatusUpDown == 0.9) {
						value.append(res.getString(R.string.lbl_status_down));
					}
				}
			}
		}
		// Rows 20 to 24 match neither pass, so they get the neutral label instead of an empty
		// string.
		if (value.length() == 0) {
			value.append(res.getString(R.string.lbl_status_def));
		}
		return value.toString();
	}
	
	/**
	 * ステータス情報に性格による補正を付加する。
	 * @param status
	 * @param cd
	 */
	public static void calStatus(PokeStatus status, Integer cd) {
		double[] hosei = PERSONAL[cd];
		
		// Each present stat is multiplied and floored in place, and null stats stay null; attack
		// 101 with row 0 gives 111.1, stored as 111, and defense 101 gives 90.9, stored as 90. A
		// second call applies the multipliers again.
		if (status.getAtk() != null) status.setAtk((int)Math.floor( status.getAtk() * hosei[0]));
		if (status.getDef() != null) status.setDef((int)Math.floor( status.getDef() * hosei[1]));
		if (status.getTat() != null) status.setTat((int)Math.floor( status.getTat() * hosei[2]));
		if (status.getTdf() != null) status.setTdf((int)Math.floor( status.getTdf() * hosei[3]));
		if (status.getSpd() != null) status.setSpd((int)Math.floor( status.getSpd() * hosei[4]));
	}
	
	/**
	 * 性格補正に応じてフォントスタイルを変える（上昇、下降、その他）
	 * @param res
	 * @param textView
	 * @param cd
	 * @param idx
	 */
	public static void setTextStyle(Resources res, TextView textView, Integer cd, Integer idx) {		
		double[] hosei = PERSONAL[cd];
		// idx is a 1-based stat position, so column idx-1 is read; the HP test comes first and
		// short-circuits the lookup, giving HP the plain white style. All four branches set the
		// same shadow and differ only in color.
		if (idx == Kubun.STATUS_IDX_HP || hosei[idx-1] == 1.0) {
			textView.setTextColor(res.getColor(R.color.white));
			textView.setShadowLayer(1, 2, 2, res.getColor(R.color.black)); //文字描画に影を付ける
		} else if (hosei[idx-1] == 1.1 ) {
			textView.setTextColor(res.getColor(R.color.status_up));
			textView.setShadowLayer(1, 2, 2, res.getColor(R.color.black)); //文字描画に影を付ける
		} else if (hosei[idx-1] == 0.9 ) {
			textView.setTextColor(res.getColor(R.color.status_down));
			textView.setShadowLayer(1, 2, 2, res.getColor(R.color.black)); //文字描画に影を付ける
		} else {
			textView.setTextColor(res.getColor(R.color.white));
			textView.setShadowLayer(1, 2, 2, res.getColor(R.color.black)); //文字描画に影を付ける
		}
	}
	
	/**
	 * color.xmlを参考にして文字の色を取得する。
	 * @param res
	 * @param cd
	 * @param idx
	 * @return
	 */
	public static int getTextColor(Resources res, Integer cd, Integer idx) {		
		double[] hosei = PERSONAL[cd];
		// Same mapping as setTextStyle, returning the color value instead of applying it to a
		// view.
		if (idx == Kubun.STATUS_IDX_HP || hosei[idx-1] == 1.0) {
			return res.getColor(R.color.white);
		} else if (hosei[idx-1] == 1.1 ) {
			return res.getColor(R.color.status_up);
		} else if (hosei[idx-1] == 0.9 ) {
			return res.getColor(R.color.status_down);
		}
		return res.getColor(R.color.white);
	}

	/**
	 * Codes grouped by the column they raise: row 0 raises column 0, row 1 column 1, and so on
	 * through column 4, while the last row holds the five neutral codes 20 to 24.
	 */
	public static final Integer[][] IDLIST = {
		{0, 1, 2, 3},
		{4, 5, 6, 7},
		{8, 9, 10, 11},
		{12, 13, 14, 15},
		{16, 17, 18, 19},
		{20, 21, 22, 23, 24}
	};
}
