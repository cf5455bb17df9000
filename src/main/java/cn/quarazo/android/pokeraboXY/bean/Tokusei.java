/*
 * Serializable holder for one row of the tokusei table. TABLE_NAME and one COLUMN_ constant name
 * the table and the column behind each of its six fields. It has no behaviour beyond getters and
 * setters, and every field starts as null until it is set.
 */
package cn.quarazo.android.pokeraboXY.bean;

import java.io.Serializable;

public class Tokusei implements Serializable {

	private static final long serialVersionUID = 3775882841675865121L;

	public static final String TABLE_NAME = "tokusei";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SPEC = "spec";
	public static final String COLUMN_COMMENT = "comment";
	public static final String COLUMN_BIKO = "biko";
	public static final String COLUMN_KANA_KEY = "kana_key";
	public static final String COLUMN_KANA_SORT = "kana_sort";

	/**
	 * All fields use wrapper or String types, so an unset column stays null instead of defaulting
	 * to zero or an empty string.
	 */
	private Long id = null;
	private String spec = null;
	private String comment = null;
	private String biko = null;
	private String kanaKey = null;
	private String kanaSort = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getBiko() {
		return biko;
	}

	public void setBiko(String biko) {
		this.biko = biko;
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

}
