package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * アイテム 実体
 *
 */
public class ItemInfo implements Serializable {

	/** テーブル名 */
	public static final String TABLE_NAME = "item";

	/** _id */
    public static final String COLUMN_ID = "_id";
    /** アイテムコード */
    public static final String COLUMN_ITEM_CD = "item_cd";
    /** アイテム名 */
    public static final String COLUMN_ITEM_NAME = "item_name";
    /** 分類 */
    public static final String COLUMN_BUNRUI = "bunrui";
    /** バトル効果 */
    public static final String COLUMN_BATTLE_EFFECT = "battle_effect";
    /** その他効果 */
    public static final String COLUMN_ETC_EFFECT = "etc_effect";
    /** 入手方法Ｘ・Ｙ */
    public static final String COLUMN_HOW_TO_XY = "how_to_XY";
    /** 入手方法ＢＷ */
    public static final String COLUMN_HOW_TO_BW = "how_to_BW";
    /** 入手方法ＢＷ２ */
    public static final String COLUMN_HOW_TO_BW2 = "how_to_BW2";
    /** 備考欄 */
    public static final String COLUMN_BIKO = "biko";
    /** フリガナキー */
    public static final String COLUMN_KANA_KEY = "kana_key";
    /** フリガナキーソートNo */
    public static final String COLUMN_KANA_SORT = "kana_sort";

    /** シリアルバージョン */
    private static final long serialVersionUID = 5458200753343533088L;

	// Entity
	/** ID (自動採番) */
	private Long id = null;
    /** アイテムコード */
    private Integer itemCd = null;
    /** アイテム名 */
    private String itemName = null;
    /** 分類 */
    private String bunrui = null;
    /** バトル効果 */
    private String battleEffect = null;
    /** その他効果 */
    private String etcEffect = null;
    /** 入手方法Ｘ・Ｙ */
    private String howToXY = null;
    /** 入手方法ＢＷ */
    private String howToBW = null;
    /** 入手方法ＢＷ２ */
    private String howToBW2 = null;
    /** 備考欄 */
    private String biko = null;
    /** フリガナキー */
    private String kanaKey = null;
    /** フリガナキーソートNo */
    private String kanaSort = null;

	/**
	 * @return the id
	 */
    public Long getId() {
		// ID is null until set; every field is boxed or String and starts null.
		return id;
	}

	/**
	 * @param id the id to set
	 */
    public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the itemCd
	 */
    public Integer getItemCd() {
		// Integer, like Mypoke.itemCd, and both constants name the column item_cd.
		return itemCd;
	}

	/**
	 * @param itemCd the itemCd to set
	 */
    public void setItemCd(Integer itemCd) {
		this.itemCd = itemCd;
	}

	/**
	 * @return the itemName
	 */
    public String getItemName() {
		return itemName;
	}

	/**
	 * @param itemName the itemName to set
	 */
    public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return the bunrui
	 */
    public String getBunrui() {
		return bunrui;
	}

	/**
	 * @param bunrui the bunrui to set
	 */
    public void setBunrui(String bunrui) {
		this.bunrui = bunrui;
	}

	/**
	 * @return the battleEffect
	 */
    public String getBattleEffect() {
		return battleEffect;
	}

	/**
	 * @param battleEffect the battleEffect to set
	 */
    public void setBattleEffect(String battleEffect) {
		this.battleEffect = battleEffect;
	}

	/**
	 * @return the etcEffect
	 */
    public String getEtcEffect() {
		return etcEffect;
	}

	/**
	 * @param etcEffect the etcEffect to set
	 */
    public void setEtcEffect(String etcEffect) {
		this.etcEffect = etcEffect;
	}

	/**
	 * @return the howToXY
	 */
    public String getHowToXY() {
		// The howTo constants keep the upper case of the column names: how_to_XY, how_to_BW,
		// how_to_BW2.
		return howToXY;
	}

	/**
	 * @param howToXY the howToXY to set
	 */
    public void setHowToXY(String howToXY) {
		this.howToXY = howToXY;
	}

	/**
	 * @return the howToBW
	 */
    public String getHowToBW() {
		return howToBW;
	}

	/**
	 * @param howToBW the howToBW to set
	 */
    public void setHowToBW(String howToBW) {
		this.howToBW = howToBW;
	}

	/**
	 * @return the howToBW2
	 */
    public String getHowToBW2() {
		return howToBW2;
	}

	/**
	 * @param howToBW2 the howToBW2 to set
	 */
    public void setHowToBW2(String howToBW2) {
		this.howToBW2 = howToBW2;
	}

	/**
	 * @return the biko
	 */
    public String getBiko() {
		return biko;
	}

	/**
	 * @param biko the biko to set
	 */
    public void setBiko(String biko) {
		this.biko = biko;
	}

	/**
	 * @return the kanaKey
	 */
    public String getKanaKey() {
		return kanaKey;
	}

	/**
	 * @param kanaKey the kanaKey to set
	 */
    public void setKanaKey(String kanaKey) {
		this.kanaKey = kanaKey;
	}

	/**
	 * @return the kanaSort
	 */
    public String getKanaSort() {
		// Held as a String, so comparing two values orders them as text: "10" comes before "9".
		return kanaSort;
	}

	/**
	 * @param kanaSort the kanaSort to set
	 */
    public void setKanaSort(String kanaSort) {
		this.kanaSort = kanaSort;
    }

}
