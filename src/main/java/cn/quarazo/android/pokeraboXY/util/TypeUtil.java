/*
 * Type chart lookups keyed by type name. getIdxID turns a name into its index in NANE. That same
 * index picks the icons in IMGID and BIG_IMGID, the view in DMG_VIEWID, and the row or column of
 * DMEAGE. Damage multiplies the attacking row's values at the two defending columns, and DamageIdx
 * maps the product to one of six multiplier images.
 */
package cn.quarazo.android.pokeraboXY.util;

import java.util.HashMap;
import java.util.Map;

import cn.quarazo.android.pokeraboXY.apis.R;

public class TypeUtil {
	/**
	 * Index 0 is the blank entry and the 18 named types follow; each parallel array here has 19
	 * entries.
	 */
	public static final String[] NANE= {"", "一般","炎","水","草","电","冰","格斗","毒","地","飞行","超能力","虫","岩石","幽灵","龙","恶","钢","妖精"};
	public static final int[] IMGID= {R.drawable.type0,R.drawable.type1,R.drawable.type2,R.drawable.type3,R.drawable.type4,R.drawable.type5,
		R.drawable.type6,R.drawable.type7,R.drawable.type8,R.drawable.type9,R.drawable.type10,R.drawable.type11,R.drawable.type12,
		R.drawable.type13,R.drawable.type14,R.drawable.type15,R.drawable.type16,R.drawable.type17,R.drawable.type18};
	public static final int[] BIG_IMGID= {R.drawable.typex0,R.drawable.typex1,R.drawable.typex2,R.drawable.typex3,R.drawable.typex4,R.drawable.typex5,
		R.drawable.typex6,R.drawable.typex7,R.drawable.typex8,R.drawable.typex9,R.drawable.typex10,R.drawable.typex11,R.drawable.typex12,
		R.drawable.typex13,R.drawable.typex14,R.drawable.typex15,R.drawable.typex16,R.drawable.typex17,R.drawable.typex18};
	/**
	 * Index 0 has no view; 1..18 follow NANE.
	 */
	public static final int[] DMG_VIEWID= {0,R.id.dmg1,R.id.dmg2,R.id.dmg3,R.id.dmg4,R.id.dmg5,R.id.dmg6,R.id.dmg7,R.id.dmg8,R.id.dmg9,
		R.id.dmg10,R.id.dmg11,R.id.dmg12,R.id.dmg13,R.id.dmg14,R.id.dmg15,R.id.dmg16,R.id.dmg17,R.id.dmg18};
	/**
	 * DMG_NAME and DMG_IMGID are parallel and in the order DamageIdx returns.
	 */
	private static final String[] DMG_NAME= {"dmgx0","dmgx14","dmgx12","dmgx1","dmgx2","dmgx4"};
	private static final int[] DMG_IMGID= {R.drawable.dmgx0,R.drawable.dmgx14,R.drawable.dmgx12,R.drawable.dmgx1,R.drawable.dmgx2,R.drawable.dmgx4};
	/**
	 * Attacking type (row) against defending type (column), both in NANE order; index 0 is the blank type.
	 */
	public static final double[][] DMEAGE= {
		//  -  一般 炎  水  草  电  冰 格斗 毒  地 飞行 超  虫  岩  幽  龙  恶  钢 妖精
		{1, 1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1},
		{1, 1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1, .5,  0,  1,  1, .5,  1},	// 一般
		{1, 1, .5, .5,  2,  1,  2,  1,  1,  1,  1,  1,  2, .5,  1, .5,  1,  2,  1},	// 炎
		{1, 1,  2, .5, .5,  1,  1,  1,  1,  2,  1,  1,  1,  2,  1, .5,  1,  1,  1},	// 水
		{1, 1, .5,  2, .5,  1,  1,  1, .5,  2, .5,  1, .5,  2,  1, .5,  1, .5,  1},	// 草
		{1, 1,  1,  2, .5, .5,  1,  1,  1,  0,  2,  1,  1,  1,  1, .5,  1,  1,  1},	// 电
		{1, 1, .5, .5,  2,  1, .5,  1,  1,  2,  2,  1,  1,  1,  1,  2,  1, .5,  1},	// 冰
		{1, 2,  1,  1,  1,  1,  2,  1, .5,  1, .5, .5, .5,  2,  0,  1,  2,  2, .5},	// 格斗
		{1, 1,  1,  1,  2,  1,  1,  1, .5, .5,  1,  1,  1, .5, .5,  1,  1,  0,  2},	// 毒
		{1, 1,  2,  1, .5,  2,  1,  1,  2,  1,  0,  1, .5,  2,  1,  1,  1,  2,  1},	// 地
		{1, 1,  1,  1,  2, .5,  1,  2,  1,  1,  1,  1,  2, .5,  1,  1,  1, .5,  1},	// 飞行
		{1, 1,  1,  1,  1,  1,  1,  2,  2,  1,  1, .5,  1,  1,  1,  1,  0, .5,  1},	// 超能力
		{1, 1, .5,  1,  2,  1,  1, .5, .5,  1, .5,  2,  1,  1, .5,  1,  2, .5, .5},	// 虫
		{1, 1,  2,  1,  1,  1,  2, .5,  1, .5,  2,  1,  2,  1,  1,  1,  1, .5,  1},	// 岩石
		{1, 0,  1,  1,  1,  1,  1,  1,  1,  1,  1,  2,  1,  1,  2,  1, .5,  1,  1},	// 幽灵
		{1, 1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  1,  2,  1, .5,  0},	// 龙
		{1, 1,  1,  1,  1,  1,  1, .5,  1,  1,  1,  2,  1,  1,  2,  1, .5,  1, .5},	// 恶
		{1, 1, .5, .5,  1, .5,  2,  1,  1,  1,  1,  1,  1,  2,  1,  1,  1, .5,  2},	// 钢
		{1, 1, .5,  1,  1,  1,  1,  2, .5,  1,  1,  1,  1,  1,  1,  2,  2, .5,  1},	// 妖精
	};

	/**
	 * Index 0 is the blank entry, so the search starts at 1; an unknown or null name returns 0.
	 */
	public static int getIdxID(String Name){
		for(int i = 1; i < NANE.length; i++){
			if(NANE[i].equals(Name)){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Builds a name matching the IMGID drawables; any other input gives plain "type0".
	 */
	public static String ID(String type){
		return "type" + getIdxID(type);
	}
	public static double Damage(String atkType, String defType1, String defType2){
		int atk = getIdxID(atkType);
		// An unknown or null defending type maps to column 0, which is all 1, so one real type
		// plus null gives just that type's rate. Example: 电 on 水 and 飞行 is DMEAGE[5][3] 2 ×
		// DMEAGE[5][10] 2 = 4.
		return DMEAGE[atk][getIdxID(defType1)] * DMEAGE[atk][getIdxID(defType2)];
	}
	/**
	 * Attacking type index to the drawable name of its multiplier against the two defending types.
	 */
	public static Map<Integer, String> Damage(String defType1, String defType2){
		Map<Integer, String> map = new HashMap<Integer, String>();
		// Starts at 1 so the blank type gets no entry; keys run 1..18.
		for(int i = 1; i < NANE.length; i++){
			map.put(i, DMG_NAME[DamageIdx(Damage(NANE[i], defType1, defType2))]);
		}
		return map;
	}
	public static int DamageID(double rate){
		return DMG_IMGID[DamageIdx(rate)];
	}
	/**
	 * x0, x1/4, x1/2, x1, x2, x4 in the order of DMG_NAME and DMG_IMGID.
	 */
	private static int DamageIdx(double rate){
		// log2 of the rate plus 3: 0.25 gives 1, 1 gives 3, and 4 gives 5. Zero is handled first
		// because its log is negative infinity, and rounding absorbs floating error. Products of
		// two chart values stay within 0..5 here.
		return rate == 0 ? 0 : (int) Math.round(Math.log(rate) / Math.log(2)) + 3;
	}
}
