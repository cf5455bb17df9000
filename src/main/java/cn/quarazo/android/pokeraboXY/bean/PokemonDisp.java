/*
 * Maps one row of the pokemondisp table, pairing an entry number and sub number with a base name
 * and a display name through columns and matching fields. It has no logic beyond plain accessors.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * ポケモン表示データクラス
 *
 */
public class PokemonDisp implements Serializable {

	private static final long serialVersionUID = -8610020959506969175L;

	/* ポケモン表示テーブル */
	static public final String TABLE_NAME = "pokemondisp";
	// カラム
	public static final String COLUMN_ID = "_id";			// ＩＤ
	public static final String COLUMN_ENTRY_NO = "entry_no";// 図鑑No
	public static final String COLUMN_ENTRY_SUBNO = "entry_subno";	// 図鑑サブNo.
	public static final String COLUMN_ENTRY_NAME = "entry_name";	// ポケモン名
	public static final String COLUMN_DISP_NAME = "disp_name";	// 表示用名称
	
	private Long id = null;			// ＩＤ
	private Integer entryNo = null;			// 図鑑No
	private Integer entrySubno = null;		// 図鑑サブNo.
	private String entryName = null;		// ポケモン名
	/**
	 * Holds the same kind of display name that Pokemon.getEntryName prefers over the base name
	 * when non-empty. Its column key matches Pokemon.COLUMN_DISP_NAME.
	 */
	private String dispName = null;			// 表示用名称

	/**
	 * コンストラクタ
	 */
	public PokemonDisp() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getEntryNo() {
		return entryNo;
	}

	public void setEntryNo(Integer entryNo) {
		this.entryNo = entryNo;
	}

	public Integer getEntrySubno() {
		return entrySubno;
	}

	public void setEntrySubno(Integer entrySubno) {
		this.entrySubno = entrySubno;
	}
	
	public String getEntryName() {
		return entryName;
	}
	
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	
	public String getDispName() {
		return dispName;
	}
	
	public void setDispName(String dispName) {
		this.dispName = dispName;
	}
}
