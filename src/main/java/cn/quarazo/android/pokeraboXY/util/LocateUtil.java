package cn.quarazo.android.pokeraboXY.util;

public class LocateUtil {

	/** 出現場所 */
	public static final String[] LOCATE_NAME = {
		 "全国"
		,"关都"
		,"城都"
		,"丰缘"
		,"神奥"
		,"合众(BW)"
		,"合众(BW2)"
		,"卡洛斯(中央)"
		,"卡洛斯(海岸)"
		,"卡洛斯(山地)"
	};

	/** 出現場所の表示順 */
	public static final Integer[] LOCATE_SORTNO = {
		 0
		,7,8,9,6
		,5,4,3
		,2,1
	};

	/**
	 * タブの名前を返却します
	 * @param idx タブの連番
	 * @return タブの名前
	 */
	public static String getTabName(int idx) {

		// Tab position is mapped through LOCATE_SORTNO, so tab 1 shows LOCATE_NAME[7]. getIdxID
		// returns the LOCATE_NAME index, not the tab position.
		return LOCATE_NAME[LOCATE_SORTNO[idx]];

	}

	/**
	 * 出現場所のIDを返却します
	 * @param name 出現場所の名前
	 * @return 出現場所のID
	 */
	public static int getIdxID(String name) {

		for(int i = 0; i < LOCATE_NAME.length; i++) {
			if (LOCATE_NAME[i].equals(name)) {
				return i;
			}
		}

		return 0;

	}

}
