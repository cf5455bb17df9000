/*
 * Translates in both directions between the four acquisition-method keys in KEY and the tab labels
 * held in string resources, using Kubun constants as indices into KEY.
 */
package cn.quarazo.android.pokeraboXY.util;

import android.content.Context;
import android.content.res.Resources;

import cn.quarazo.android.common.util.Kubun;
import cn.quarazo.android.pokeraboXY.apis.R;

public class HowToUtil {

	/** 取得方法 */
	public static final String[] KEY = {"LV","技","遗传","教"};

	/**
	 * タブの名前を返却します
	 * @param key キー
	 * @return タブの名前
	 */
	public static String getTabName(Context context,String key) {

		Resources res = context.getResources();

		// Any key outside the four gives null.
		if (KEY[Kubun.HOW_TO_LEVEL].equals(key)) {
			return res.getString(R.string.lbl_tab_level);
		}
		else if (KEY[Kubun.HOW_TO_WAZA].equals(key)) {
			return res.getString(R.string.lbl_tab_wazama);
		}
		else if (KEY[Kubun.HOW_TO_TAMAGO].equals(key)) {
			return res.getString(R.string.lbl_tab_tamago);
		}
		else if (KEY[Kubun.HOW_TO_OSIE].equals(key)) {
			return res.getString(R.string.lbl_tab_osie);
		}

		return null;

	}

	/**
	 * タブの名前を返却します
	 * @param idx 連番
	 * @return タブの名前
	 */
	public static String getTabName(Context context,int idx) {

		// idx must be 0 to 3, otherwise KEY throws ArrayIndexOutOfBoundsException.
		return getTabName(context, KEY[idx]);

	}

	public static String getKeyByTabName(Context context,String tabName) {

		Resources res = context.getResources();

		// Compares against the resource strings themselves, so tabName must match the tab text
		// exactly; unmatched names give null.
		if (res.getString(R.string.lbl_tab_level).equals(tabName)) {
			return KEY[Kubun.HOW_TO_LEVEL];
		}
		else if (res.getString(R.string.lbl_tab_wazama).equals(tabName)) {
			return KEY[Kubun.HOW_TO_WAZA];
		}
		else if (res.getString(R.string.lbl_tab_tamago).equals(tabName)) {
			return KEY[Kubun.HOW_TO_TAMAGO];
		}
		else if (res.getString(R.string.lbl_tab_osie).equals(tabName)) {
			return KEY[Kubun.HOW_TO_OSIE];
		}

		return null;

	}

}
