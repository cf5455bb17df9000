package cn.quarazo.android.pokeraboXY.util;

public class ItemUtil {

	/** 道具の分類 */
	public static final String[] BUNRUI_NAME = {
		 "全部"
		,"メガストーン"
		,"タイプ強化"
		,"おこう"
		,"ジュエル"
		,"プレート"
		,"カセット"
		,"専用"
		,"天候"
		,"きのみ"
		,"その他"
	};

	/**
	 * 道具の分類の名前を返却します
	 * @param idx 連番
	 * @return 道具の分類の名前
	 */
	public static String getTabName(int idx) {

		return BUNRUI_NAME[idx];

	}

	/**
	 * 道具の分類のIDを返却します
	 * @param name 道具の分類の名前
	 * @return 道具の分類のID
	 */
	public static int getIdxID(String name) {

		for(int i = 0; i < BUNRUI_NAME.length; i++) {
			if (BUNRUI_NAME[i].equals(name)) {
				return i;
			}
		}

		// An unknown name returns 0, the "全部" (all) entry, so it cannot be told apart from that
		// category.
		return 0;

	}

}
