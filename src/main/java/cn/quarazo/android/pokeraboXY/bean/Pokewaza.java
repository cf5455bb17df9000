/*
 * Holds one row of the pokewaza table: a national dex number and sub-number, a waza number, and
 * how that move is learned. It turns the pair of howTo and lvItemNo into a short label and a row
 * background color. The TABLE_NAME and COLUMN_ constants give one table or column name per field,
 * and COLUMN_VERSION keeps the spelling vertion. toString and getRowColor branch on the same five
 * howTo strings. For any other value, null included, they fall back to an empty label and a
 * default color.
 */
package cn.quarazo.android.pokeraboXY.bean;

import android.graphics.Color;

import java.io.Serializable;

public class Pokewaza implements Serializable {

	private static final long serialVersionUID = 4029986209393676482L;

	public static final String TABLE_NAME = "pokewaza";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ENTRY_NO = "entry_no";
	public static final String COLUMN_ENTRY_SUBNO = "entry_subno";
	public static final String COLUMN_HOW_TO = "how_to";
	public static final String COLUMN_LV_ITEM_NO = "lv_item_no";
	public static final String COLUMN_WAZA_NO = "waza_no";
	public static final String COLUMN_VERSION = "vertion";

	// プライマリーID
	private Long id = null;
	// 全国図鑑No
	private Integer entryNo = null;
	// 全国図鑑サブNo
	private Integer entrySubno = null;
	// 習得方法
	private String howTo = null;
	// LV・技マシン・教え技番号
	private String lvItemNo = null;
	// わざ番号
	private String wazaNo = null;
	// 技バージョン
	private String vertion = null;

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

	public String getHowTo() {
		return howTo;
	}

	public void setHowTo(String howTo) {
		this.howTo = howTo;
	}

	public String getLvItemNo() {
		return lvItemNo;
	}

	public void setLvItemNo(String lvItemNo) {
		this.lvItemNo = lvItemNo;
	}

	public String getWazaNo() {
		return wazaNo;
	}

	public void setWazaNo(String wazaNo) {
		this.wazaNo = wazaNo;
	}

	public String getVertion() {
		return vertion;
	}

	public void setVertion(String vertion) {
		this.vertion = vertion;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		// Only the 技 and LV cases put a prefix before lvItemNo, and they copy it without padding,
		// so lvItemNo "5" gives "No.5" or "Lv.5". An unmatched or null howTo leaves the builder
		// empty, so the result is "".
		if ("技".equals(this.howTo)) {
			builder.append("No.");
			builder.append(this.lvItemNo);
		} else if("LV".equals(this.howTo)) {
			builder.append("Lv.");
			builder.append(this.lvItemNo);
		} else if("遗传".equals(this.howTo)) {
			builder.append("遗传");
		} else if("教".equals(this.howTo)) {
			builder.append(this.lvItemNo);
		} else if("他".equals(this.howTo)) {
			builder.append(this.lvItemNo);
		}

		return builder.toString();
	}

	public int getRowColor() {

		if ("技".equals(this.howTo)) {
			// For 技, lvItemNo must be non-null and at least one character long, because
			// substring(0, 1) throws otherwise. A value starting with "H" picks the first color
			// and any other value picks the second.
			return "H".equals(this.lvItemNo.substring(0, 1)) ? Color.parseColor("#4E156B") : Color.parseColor("#9729CE");
		} else if("LV".equals(this.howTo)) {
			return Color.parseColor("#9BFFA2");
		} else if("遗传".equals(this.howTo)) {
			return Color.parseColor("#FFF3A8");
		} else if("教".equals(this.howTo)) {
			return Color.parseColor("#3884FF");
		} else if("他".equals(this.howTo)) {
			return Color.parseColor("#60E569");
		}

		return Color.parseColor("#5A5A5A");
	}

}
