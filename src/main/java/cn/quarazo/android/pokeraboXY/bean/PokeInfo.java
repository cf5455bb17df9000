/*
 * Maps one row of the pokeinfo table. The static constants name its columns, and the private
 * fields mirror them one to one, from the _id key and entry number through three string arrays for
 * the evolution data. The class holds no logic: code that reads or writes the table uses these
 * constants as column keys and fills the object through its setters.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

/**
 * ポケモン詳細情報クラス
 *
 */
public class PokeInfo implements Serializable  {
	private static final long serialVersionUID = 7800333864617816197L;

	/* ポケモン詳細情報テーブル */
	static public final String TABLE_NAME = "pokeinfo";
	// カラム
	public static final String COLUMN_ID = "_id";			// ＩＤ
	public static final String COLUMN_ENTRY_NO = "entry_no";// 図鑑No.
	public static final String COLUMN_SIZE = "size";		// 図鑑専用：大きさ
	public static final String COLUMN_NATUKIDO = "natukido";// 図鑑専用：初期なつき度
	public static final String COLUMN_FUKAHOSU = "fukahosu";// 図鑑専用：不可補数
	public static final String COLUMN_SINKA_MOTO = "sinka_moto";// 図鑑専用：進化元
	public static final String COLUMN_SINKA_SAKI = "sinka_saki";// 図鑑専用：進化先
	public static final String COLUMN_SINKA_HOWTO = "sinka_howto";// 図鑑専用：進化法
	
	/**
	 * id is a Long and entryNo an Integer, so an unset value stays null instead of defaulting to
	 * 0.
	 */
	private Long id = null;				// ＩＤ
	private Integer entryNo = null;		// 図鑑No.
	private String size = null;			// 図鑑専用：大きさ
	private String natukido = null;		// 図鑑専用：初期なつき度
	private String fukahosu = null;		// 図鑑専用：不可補数
	/**
	 * The three evolution fields hold whole arrays, and each setter stores the given array itself,
	 * not a copy. Later changes the caller makes to that array show through the getters.
	 */
	private String[] sinkaMoto = null;	// 図鑑専用：進化元
	private String[] sinkaSaki = null;	// 図鑑専用：進化先
	private String[] sinkaHowto = null;	// 図鑑専用：進化法
	
	/**
	 * コンストラクタ
	 */
	public PokeInfo() {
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getNatukido() {
		return natukido;
	}

	public void setNatukido(String natukido) {
		this.natukido = natukido;
	}

	public String getFukahosu() {
		return fukahosu;
	}

	public void setFukahosu(String fukahosu) {
		this.fukahosu = fukahosu;
	}

	public String[] getSinkaMoto() {
		return sinkaMoto;
	}

	public void setSinkaMoto(String[] sinkaMoto) {
		this.sinkaMoto = sinkaMoto;
	}

	public String[] getSinkaSaki() {
		return sinkaSaki;
	}

	public void setSinkaSaki(String[] sinkaSaki) {
		this.sinkaSaki = sinkaSaki;
	}

	public String[] getSinkaHowto() {
		return sinkaHowto;
	}

	public void setSinkaHowto(String[] sinkaHowto) {
		this.sinkaHowto = sinkaHowto;
	}
}
