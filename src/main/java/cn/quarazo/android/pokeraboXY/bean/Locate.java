package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * 出現場所 実体
 *
 */
public class Locate implements Serializable {

	/** テーブル名 */
	public static final String TABLE_NAME = "locate";

	/** _id */
    public static final String COLUMN_ID = "_id";
    /** エントリNo */
    public static final String COLUMN_ENTRY_NO = "entry_no";
    /** 場所ID */
    public static final String COLUMN_LOCATE_ID = "locate_id";
    /** バージョン */
    public static final String COLUMN_VERSION = "vertion";
    /** 場所エントリNo */
    public static final String COLUMN_LOCATE_ENTRY_NO = "locate_entry_no";
    /** 出現ポイント */
    public static final String COLUMN_SPOT = "spot";

    /** シリアルバージョン */
    private static final long serialVersionUID = -1573996070920177763L;

	// Entity
	/** ID (自動採番) */
	private Long id = null;
    /** エントリNo */
    private Integer entryNo = null;
    /** 場所ID */
    private Integer locateId = null;
    /** バージョン */
    private Integer vertion = null;
    /** 場所エントリNo */
    private Integer locateEntryNo = null;
    /** 出現ポイント */
    private String spot = null;

	/**
	 * @return the id
	 */
    public Long getId() {
		// ID is null until set; every number field is Integer and starts null, so unboxing before
		// then throws NullPointerException.
		return id;
	}

	/**
	 * @param id the id to set
	 */
    public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the entryNo
	 */
    public Integer getEntryNo() {
		return entryNo;
	}

	/**
	 * @param entryNo the entryNo to set
	 */
    public void setEntryNo(Integer entryNo) {
		this.entryNo = entryNo;
	}

	/**
	 * @return the locateId
	 */
    public Integer getLocateId() {
		return locateId;
	}

	/**
	 * @param locateId the locateId to set
	 */
    public void setLocateId(Integer locateId) {
		this.locateId = locateId;
	}

	/**
	 * @return the vertion
	 */
    public Integer getVertion() {
		// Field, getter, setter and column string all use vertion, while the constant is named
		// COLUMN_VERSION. A search for "version" finds only the constant.
		return vertion;
	}

	/**
	 * @param vertion the vertion to set
	 */
    public void setVertion(Integer vertion) {
		this.vertion = vertion;
	}

	/**
	 * @return the locateEntryNo
	 */
    public Integer getLocateEntryNo() {
		return locateEntryNo;
	}

	/**
	 * @param locateEntryNo the locateEntryNo to set
	 */
    public void setLocateEntryNo(Integer locateEntryNo) {
		this.locateEntryNo = locateEntryNo;
	}

	/**
	 * @return the spot
	 */
    public String getSpot() {
		return spot;
	}

	/**
	 * @param spot the spot to set
	 */
    public void setSpot(String spot) {
		this.spot = spot;
    }

}
