/*
 * Extends the Waza move record with the learn-method fields of a pokewaza row, plus egg groups and
 * types. It renders the learn method three ways: a padded label, a row background color and a
 * matching font color. toString, getRowColor and getRowFontColor branch on the same five howTo
 * strings, so a new learn method has to be added to all three to get a consistent label and
 * colors. Overriding toString hides the item-number label from Waza, but callers can still reach
 * it through toStringByItemNo.
 */
package cn.quarazo.android.pokeraboXY.bean;

import android.graphics.Color;

import java.io.Serializable;

/**
 * 技の拡張bean
 */
public class PokewazaEx extends Waza implements Serializable {
	private static final long serialVersionUID = -9186632883856505448L;

	// 全国図鑑No
	private Integer entryNo = null;
	// 全国図鑑サブNo
	private Integer entrySubno = null;
	// 習得方法
	private String howTo = null;
	// LV・技マシン・教え技番号
	private String lvItemNo = null;
	// 卵グループ1
	private String group1 = null;
	// 卵グループ2
	private String group2 = null;
	// タイプ1
	private String type1 = null;
	// タイプ2
	private String type2 = null;
	// 技バージョン
	private String vertion = null;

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

	public String getVertion() {
		return vertion;
	}

	public void setVertion(String vertion) {
		this.vertion = vertion;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		if ("技".equals(this.howTo)) {
			// For 技, a leading "H" gives "秘技" followed by lvItemNo without its first two
			// characters. Any other value must parse as an int and is padded to three digits, so
			// "7" becomes "No.007" and "123" stays "No.123". A null lvItemNo throws
			// NullPointerException, an empty one throws StringIndexOutOfBoundsException and a
			// non-numeric one throws NumberFormatException.
			if("H".equals(this.lvItemNo.substring(0, 1))) {
				builder.append("秘技");
				builder.append(this.lvItemNo.substring(2));
			} else {
				builder.append("No.");
				builder.append(String.format("%03d", Integer.parseInt(this.lvItemNo)));
			}
		} else if("LV".equals(this.howTo)) {
			builder.append("Lv.");
			// Uses the same three-digit padding, so lvItemNo "1" gives "Lv.001". lvItemNo must be
			// an integer string here or parseInt throws.
			builder.append(String.format("%03d", Integer.parseInt(this.lvItemNo)));
		} else if("遗传".equals(this.howTo)) {
			builder.append("遗传");
		} else if("教".equals(this.howTo)) {
			// 教 and 他 show lvItemNo as stored, with no prefix. StringBuilder appends the text
			// "null" when lvItemNo is unset.
			builder.append(this.lvItemNo);
		} else if("他".equals(this.howTo)) {
			builder.append(this.lvItemNo);
		}

		return builder.toString();
	}

	public int getRowColor() {

		if ("技".equals(this.howTo)) {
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

	public int getRowFontColor() {

		if ("技".equals(this.howTo)) {
			// Both branches yield white, so the "H" prefix changes only the background chosen by
			// getRowColor, not the font. lvItemNo must still be non-empty because substring runs
			// before the choice.
			return "H".equals(this.lvItemNo.substring(0, 1)) ? Color.parseColor("#FFFFFF") : Color.parseColor("#FFFFFF");
		} else if("LV".equals(this.howTo)) {
			return Color.parseColor("#000000");
		} else if("遗传".equals(this.howTo)) {
			return Color.parseColor("#000000");
		} else if("教".equals(this.howTo)) {
			return Color.parseColor("#FFFFFF");
		} else if("他".equals(this.howTo)) {
			return Color.parseColor("#000000");
		}

		// An unmatched howTo gets white text, paired with the default background that getRowColor
		// returns for the same case.
		return Color.parseColor("#FFFFFF");
	}

}
