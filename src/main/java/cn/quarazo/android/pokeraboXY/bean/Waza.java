/*
 * Holds one row of the waza move table, with TABLE_NAME and one COLUMN_ constant per field, and
 * builds a label from its item number. Columns that look numeric, such as power, hit, pp and
 * priority, are kept as strings, so their text is stored exactly as given. toString delegates to
 * toStringByItemNo. PokewazaEx overrides toString with a learn-method label, so code that needs
 * the item-number label on a PokewazaEx instance must call toStringByItemNo directly.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

public class Waza implements Serializable {

	private static final long serialVersionUID = -6306648084825180156L;

	public static final String TABLE_NAME = "waza";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_WAZA_NO = "waza_no";
	public static final String COLUMN_WAZA_NAME = "waza_name";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_BUNRUI = "bunrui";
	public static final String COLUMN_POWER = "power";
	public static final String COLUMN_HIT = "hit";
	public static final String COLUMN_PP = "pp";
	public static final String COLUMN_TARGET = "target";
	/**
	 * item_no is loaded into itemNo, the only field that toStringByItemNo reads.
	 */
	public static final String COLUMN_ITEM_NO = "item_no";
	public static final String COLUMN_DIRECT = "direct";
	public static final String COLUMN_PRIORITY = "priority";
	public static final String COLUMN_COMMENT = "comment";
	public static final String COLUMN_KANA_KEY = "kana_key";
	public static final String COLUMN_KANA_SORT = "kana_sort";

	// プライマリーID
	private Long id = null;
	// わざ番号
	private String wazaNo = null;
	// わざ名
	private String wazaName = null;
	// タイプ
	private String type = null;
	// 分類
	private String bunrui = null;
	// 威力
	private String power = null;
	// 命中
	private String hit = null;
	// PP
	private String pp = null;
	// 対象
	private String target = null;
	// 秘伝・技マシン
	private String itemNo = null;
	// 直接攻撃
	private String direct = null;
	// 優先度
	private String priority = null;
	// コメント
	private String comment = null;
	// 技名カナキー
	private String kanaKey = null;
	// 技名カナソート
	private String kanaSort = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getWazaNo() {
		return wazaNo;
	}

	public void setWazaNo(String wazaNo) {
		this.wazaNo = wazaNo;
	}

	public String getWazaName() {
		return wazaName;
	}

	public void setWazaName(String wazaName) {
		this.wazaName = wazaName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBunrui() {
		return bunrui;
	}

	public void setBunrui(String bunrui) {
		this.bunrui = bunrui;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getHit() {
		return hit;
	}

	public void setHit(String hit) {
		this.hit = hit;
	}

	public String getPp() {
		return pp;
	}

	public void setPp(String pp) {
		this.pp = pp;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getItemNo() {
		return itemNo;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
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

	@Override
	public String toString() {
		// For a plain Waza, the default label and the item-number label are the same.
		return toStringByItemNo();
	}

	public String toStringByItemNo() {
		StringBuilder builder = new StringBuilder();

		// A null, empty or "-" itemNo produces no text, so the method returns an empty string.
		if (this.itemNo != null && !this.itemNo.equals("") && !this.itemNo.equals("-")) {
			// A leading "H" gives "秘技" plus everything after the first two characters. A
			// two-character value starting with "H" therefore yields just "秘技", and a lone "H"
			// throws StringIndexOutOfBoundsException.
			if("H".equals(this.itemNo.substring(0, 1))) {
				builder.append("秘技");
				builder.append(this.itemNo.substring(2));
			} else {
				builder.append("No.");
				// Any other value must parse as an int and is padded to two digits, so "5" becomes
				// "No.05" and "100" stays "No.100". A non-numeric value throws
				// NumberFormatException. PokewazaEx, by contrast, pads lvItemNo to three digits.
				builder.append(String.format("%02d", Integer.parseInt(this.itemNo)));
			}
		}

		return builder.toString();
	}

}
