/*
 * Models one row of the pokemon table: the static constants name its columns and the fields mirror
 * them, while locateId and locateEntryNo have no column constant. Accessors store and return
 * values unchanged, except getEntryName, which prefers the display name. The three text builders,
 * toString, toString(boolean) and toStringShort, share one shape. Each returns "" when entryNo is
 * null; otherwise it writes a three-digit zero-padded "No." prefix followed by the name from
 * getEntryName, so a set display name replaces the base name in every label. PokemonEx and
 * PokeSearchInfo extend these fields.
 */
package cn.quarazo.android.pokeraboXY.bean;

import cn.quarazo.android.pokeraboXY.util.CmnUtil;

import java.io.Serializable;

/**
 * ポケモン基本情報クラス
 *
 */
public class Pokemon implements Serializable {
	private static final long serialVersionUID = 7927865272036795274L;

	/* ポケモンテーブル */
	static public final String TABLE_NAME = "pokemon";
	// カラム
	public static final String COLUMN_ID = "_id";			// ＩＤ
	/**
	 * These COLUMN_ constants are the keys for reading and writing the pokemon table. COLUMN_HP
	 * through COLUMN_SPD are also what PokeStatus.getStatusColumnName returns.
	 */
	public static final String COLUMN_ENTRY_NO = "entry_no";// 図鑑No.
	public static final String COLUMN_ENTRY_SUBNO = "entry_subno";	// 図鑑サブNo.
	public static final String COLUMN_ENTRY_NAME = "entry_name";	// ポケモン名
	public static final String COLUMN_ENTRY_SUBNAME = "entry_subname";	// サブ名
	public static final String COLUMN_TYPE1 = "type1";		// タイプ１
	public static final String COLUMN_TYPE2 = "type2";		// タイプ２
	public static final String COLUMN_GROUP1 = "group1";	// 卵グループ１
	public static final String COLUMN_GROUP2 = "group2";	// 卵グループ２
	public static final String COLUMN_SEX = "sex";			// 性別
	public static final String COLUMN_SPEC1 = "spec1";		// 専用情報１
	public static final String COLUMN_SPEC2 = "spec2";		// 専用情報２
	public static final String COLUMN_SPEC_PGL = "specPgl";	// ぽけらぼ専用情報
	public static final String COLUMN_HP = "hp";			// ＨＰ
	public static final String COLUMN_ATK = "atk";			// こうげき
	public static final String COLUMN_DEF = "def";			// ぼうぎょ
	public static final String COLUMN_TAT = "tat";			// とくこう
	public static final String COLUMN_TDF = "tdf";			// とくぼう
	public static final String COLUMN_SPD = "spd";			// すばやさ
	public static final String COLUMN_TOTAL = "total";		// 合計
	public static final String COLUMN_KANA_KEY = "kana_key";// フリガナ絞込み用
	public static final String COLUMN_KANA_SORT = "kana_sort";	// フリガナソート用
	// 拡張カラム（他テーブルから取得）
	public static final String COLUMN_DISP_NAME = "disp_name";	// 表示用名称
	
	/**
	 * Every field starts null, so an object from the no-arg constructor renders as "" from each
	 * toString variant until entryNo is set.
	 */
	private Long id = null;					// ＩＤ
	private Integer entryNo = null;			// 図鑑No.
	private Integer entrySubno = null;		// 図鑑サブNo.
	private String entryName = null;		// ポケモン名
	private String entrySubname = null;		// サブ名
	private String type1 = null;			// タイプ１
	private String type2 = null;			// タイプ２
	private String group1 = null;			// 卵グループ１
	private String group2 = null;			// 卵グループ２
	private String sex = null;				// 性別
	private String spec1 = null;			// 専用情報１
	private String spec2 = null;			// 専用情報２
	private String specPgl = null;			// ぽけらぼ専用情報
	private Integer hp = null;				// ＨＰ
	private Integer atk = null;				// こうげき
	private Integer def = null;				// ぼうぎょ
	private Integer tat = null;				// とくこう
	private Integer tdf = null;				// とくぼう
	private Integer spd = null;				// すばやさ
	private Integer total = null;			// 合計
	private String kanaKey = null;			// フリガナ絞込み用
	private String kanaSort = null;			// フリガナソート用
	/**
	 * When non-null and non-empty, dispName overrides entryName in getEntryName and so in every
	 * toString variant.
	 */
	private String dispName = null;			// 表示用名称
	
	// 拡張情報
	private Integer locateId = null;	// （レンダー専用）フォルムID
	private Integer locateEntryNo = null;	// （レンダー専用）ロケ情報のEntryNo
	
	/**
	 * コンストラクタ
	 */
	public Pokemon() {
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

	/**
	 * Returns the stored name untouched, for callers that need the base name even when a display
	 * name is set.
	 */
	public String getEntryNameBase() {
		return entryName;
	}
	
	/**
	 * Example: entryName "A" with dispName null or "" returns "A", and with dispName "B" returns
	 * "B". Because of the empty-string check, setting dispName to "" restores the base name.
	 */
	public String getEntryName() {
		return (dispName == null || dispName.equals(""))?entryName:dispName;
	}

	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}

	public String getEntrySubname() {
		return entrySubname;
	}

	public void setEntrySubname(String entrySubname) {
		this.entrySubname = entrySubname;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}



	public String getGroup1() {
		return group1;
	}

	public void setGroup1(String group1) {
		this.group1 = group1;
	}

	public String getGroup2() {
		return group2;
	}

	public void setGroup2(String group2) {
		this.group2 = group2;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSpec1() {
		return spec1;
	}

	public void setSpec1(String spec1) {
		this.spec1 = spec1;
	}

	public String getSpec2() {
		return spec2;
	}

	public void setSpec2(String spec2) {
		this.spec2 = spec2;
	}

	public String getSpecPgl() {
		return specPgl;
	}

	public void setSpecPgl(String specPgl) {
		this.specPgl = specPgl;
	}

	public Integer getHp() {
		return hp;
	}

	public void setHp(Integer hp) {
		this.hp = hp;
	}

	public Integer getAtk() {
		return atk;
	}

	public void setAtk(Integer atk) {
		this.atk = atk;
	}

	public Integer getDef() {
		return def;
	}

	public void setDef(Integer def) {
		this.def = def;
	}

	public Integer getTat() {
		return tat;
	}

	public void setTat(Integer tat) {
		this.tat = tat;
	}

	public Integer getTdf() {
		return tdf;
	}

	public void setTdf(Integer tdf) {
		this.tdf = tdf;
	}

	public Integer getSpd() {
		return spd;
	}

	public void setSpd(Integer spd) {
		this.spd = spd;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public String getKanaKey() {
		return kanaKey;
	}

	public void setKanaKey(String kanaKey) {
		this.kanaKey = kanaKey;
	}

	public String getKanaSort() {
		return kanaSort;
	}

	public void setKanaSort(String kanaSort) {
		this.kanaSort = kanaSort;
	}

	public String getDispName() {
		return dispName;
	}
	
	public void setDispName(String dispName) {
		this.dispName = dispName;
	}
	
	/**
	 * @return locateId
	 */
	public Integer getLocateId() {
		return locateId;
	}

	/**
	 * @param locateId セットする locateId
	 */
	public void setLocateId(Integer locateId) {
		this.locateId = locateId;
	}

	/**
	 * @return locateEntryNo
	 */
	public Integer getLocateEntryNo() {
		return locateEntryNo;
	}

	/**
	 * @param locateEntryNo セットする locateEntryNo
	 */
	public void setLocateEntryNo(Integer locateEntryNo) {
		this.locateEntryNo = locateEntryNo;
	}

	/**
	 * 文字列変換メソッド
	 * 
	 * @return 文字列情報
	 */
	@Override
	public String toString() {
		
		StringBuilder sbText = new StringBuilder();

    	// A null entryNo ends early with "", so no "No.null" label is built.
    	if (entryNo == null) {
    		return "";
    	}
    	
    	String strEntryNo = String.valueOf(entryNo);
    	// Worked padding: 4 gives "0004".substring(1) = "004", and 52 gives "00052".substring(2) =
    	// "052"; numbers of three or more digits are left as they are.
    	if (strEntryNo.length() < 3) {
    		// 3桁にゼロ埋め
    		strEntryNo = ("000" + strEntryNo).substring(strEntryNo.length()); 
    	}
    	sbText.append("No."+strEntryNo);
    	if (this.getEntryName() != null) {
    		sbText.append(":").append(this.getEntryName());
    	}
    	// Only null is skipped here. An empty subname appends nothing visible, and a non-empty one
    	// follows the name with no separator.
    	if (this.getEntrySubname() != null) {
    		sbText.append(this.getEntrySubname());
    	}
    	
    	return sbText.toString();
		
	}

	/**
	 * 文字列変換メソッド
	 * 
	 * @param bolLines 改行引数
	 * @return 文字列情報
	 */
	public String toString(boolean bolLines) {
		
		StringBuilder sbText = new StringBuilder();

    	if (entryNo == null) {
    		return "";
    	}
    	
    	String strEntryNo = String.valueOf(entryNo);
    	if (strEntryNo.length() < 3) {
    		// 3桁にゼロ埋め
    		strEntryNo = ("000" + strEntryNo).substring(strEntryNo.length()); 
    	}
    	sbText.append("No."+strEntryNo);
    	if (this.getEntryName() != null) {
    		sbText.append(":").append(this.getEntryName());
    	}
    	// Unlike toString(), the subname is tested after CmnUtil.NullToEmpty, so a subname that
    	// yields "" adds nothing and no stray newline. With bolLines true, a non-empty subname
    	// goes on its own line after "No.nnn:name".
    	if (!CmnUtil.NullToEmpty(this.getEntrySubname()).equals("")) {
    		if (bolLines) sbText.append("\n");
    		sbText.append(this.getEntrySubname());
    	}
    	
    	return sbText.toString();
		
	}

	/**
	 * 文字列変換メソッド
	 * サブ名無し
	 * 
	 * @return 文字列情報
	 */
	public String toStringShort() {
		
		StringBuilder sbText = new StringBuilder();

    	if (entryNo == null) {
    		return "";
    	}
    	
    	String strEntryNo = String.valueOf(entryNo);
    	if (strEntryNo.length() < 3) {
    		// 3桁にゼロ埋め
    		strEntryNo = ("000" + strEntryNo).substring(strEntryNo.length()); 
    	}
    	// Same prefix and name as toString(), but the subname is never appended, so entry 25 named
    	// A gives "No.025:A" whatever entrySubname holds.
    	sbText.append("No."+strEntryNo);
    	if (this.getEntryName() != null) {
    		sbText.append(":").append(this.getEntryName());
    	}
    	
    	return sbText.toString();
		
	}
}
