/*
 * Holds six stat values (hp, atk, def, tat, tdf and spd) plus a comparison-sign string, and lets
 * callers reach a stat either by its own accessor or by a Kubun index. getStatus and setStatus
 * dispatch on that index. getStatusColumnName and getStatusValue scan the six stats in the same
 * fixed order and stop at the first one above zero, so together they give a matching pokemon-table
 * column and value.
 */
package cn.quarazo.android.pokeraboXY.bean;

import cn.quarazo.android.common.util.Kubun;

import java.io.Serializable;

/**
 * ポケモン個体値クラス
 *
 */
public class PokeStatus implements Serializable {

	private static final long serialVersionUID = -6798948177622579156L;
	
	private Integer hp = null;				// ＨＰ
	private Integer atk = null;				// こうげき
	private Integer def = null;				// ぼうぎょ
	private Integer tat = null;				// とくこう
	private Integer tdf = null;				// とくぼう
	private Integer spd = null;				// すばやさ
	private String futougo = null;			// 不等号
	
	/**
	 * コンストラクタ
	 */
	public PokeStatus() {
		// Starting every stat at 0 rather than null keeps the > 0 tests in getStatusColumnName and
		// getStatusValue from unboxing null on a fresh object; futougo is left null.
		hp = 0;
		atk = 0;
		def = 0;
		tat = 0;
		tdf = 0;
		spd = 0;
	}

	/**
	 * @return hp
	 */
	public Integer getHp() {
		return hp;
	}

	/**
	 * @param hp セットする hp
	 */
	public void setHp(Integer hp) {
		this.hp = hp;
	}

	/**
	 * @return atk
	 */
	public Integer getAtk() {
		return atk;
	}

	/**
	 * @param atk セットする atk
	 */
	public void setAtk(Integer atk) {
		this.atk = atk;
	}

	/**
	 * @return def
	 */
	public Integer getDef() {
		return def;
	}

	/**
	 * @param def セットする def
	 */
	public void setDef(Integer def) {
		this.def = def;
	}

	/**
	 * @return tat
	 */
	public Integer getTat() {
		return tat;
	}

	/**
	 * @param tat セットする tat
	 */
	public void setTat(Integer tat) {
		this.tat = tat;
	}

	/**
	 * @return tdf
	 */
	public Integer getTdf() {
		return tdf;
	}

	/**
	 * @param tdf セットする tdf
	 */
	public void setTdf(Integer tdf) {
		this.tdf = tdf;
	}

	/**
	 * @return spd
	 */
	public Integer getSpd() {
		return spd;
	}

	/**
	 * @param spd セットする spd
	 */
	public void setSpd(Integer spd) {
		this.spd = spd;
	}

	/**
	 * @return futougo
	 */
	public String getFutougo() {
		return futougo;
	}

	/**
	 * @param futougo セットする futougo
	 */
	public void setFutougo(String futougo) {
		this.futougo = futougo;
	}
	
	/**
	 * ステータス取得
	 * 
	 * @param statusIdx ステータスの所相
	 * @return ステータス値
	 */
	public Integer getStatus(Integer statusIdx) {
		// An index that matches none of the six Kubun constants returns null instead of throwing.
		return (Kubun.STATUS_IDX_HP == statusIdx)?this.getHp()
				:(Kubun.STATUS_IDX_ATK == statusIdx)?this.getAtk()
				:(Kubun.STATUS_IDX_DEF == statusIdx)?this.getDef()
				:(Kubun.STATUS_IDX_TAT == statusIdx)?this.getTat()
				:(Kubun.STATUS_IDX_TDF == statusIdx)?this.getTdf()
				:(Kubun.STATUS_IDX_SPD == statusIdx)?this.getSpd()
				:null
				;
	}
	
	/**
	 * ステータス書き込み
	 * 
	 * @param statusIdx ステータスの所相
	 * @param value ステータス値
	 */
	public void setStatus(Integer statusIdx, Integer value) {
		// An index that matches none of the six constants falls through every branch, so the call
		// changes nothing.
		if (Kubun.STATUS_IDX_HP == statusIdx) {
			this.setHp(value);
		} else if (Kubun.STATUS_IDX_ATK == statusIdx) {
			this.setAtk(value);
		} else if (Kubun.STATUS_IDX_DEF == statusIdx) {
			this.setDef(value);
		} else if (Kubun.STATUS_IDX_TAT == statusIdx) {
			this.setTat(value);
		} else if (Kubun.STATUS_IDX_TDF == statusIdx) {
			this.setTdf(value);
		} else if (Kubun.STATUS_IDX_SPD == statusIdx) {
			this.setSpd(value);
		} 
	}
	
	/**
	 * ステータスカラム取得
	 * 
	 * @return hp,atk,def,tat,tdf,spdのいずれか。
	 */
	public String getStatusColumnName() {
		
		String columnName = null;
		
		// Example: with hp 0, atk 0, def 120 and spd 50 this returns Pokemon.COLUMN_DEF, since def
		// is the first positive stat in this order. With all six at 0 or below the result stays
		// null. A stat set to null through its setter makes its comparison throw
		// NullPointerException on unboxing.
		if (this.getHp() > 0) {
			columnName = Pokemon.COLUMN_HP;
		} else if (this.getAtk() > 0) {
			columnName = Pokemon.COLUMN_ATK;
		} else if (this.getDef() > 0) {
			columnName = Pokemon.COLUMN_DEF;
		} else if (this.getTat() > 0) {
			columnName = Pokemon.COLUMN_TAT;
		} else if (this.getTdf() > 0) {
			columnName = Pokemon.COLUMN_TDF;
		} else if (this.getSpd() > 0) {
			columnName = Pokemon.COLUMN_SPD;
		} 
		return columnName;
		
	}
	
	/**
	 * ステータス値取得
	 * 
	 * @return hp,atk,def,tat,tdf,spdのいずれか。
	 */
	public Integer getStatusValue() {
		
		Integer value = 0;
		
		// Follows the same order as getStatusColumnName, so def 120 and spd 50 give 120 here. When
		// no stat is positive the result is 0.
		if (this.getHp() > 0) {
			value = this.getHp();
		} else if (this.getAtk() > 0) {
			value = this.getAtk();
		} else if (this.getDef() > 0) {
			value = this.getDef();
		} else if (this.getTat() > 0) {
			value = this.getTat();
		} else if (this.getTdf() > 0) {
			value = this.getTdf();
		} else if (this.getSpd() > 0) {
			value = this.getSpd();
		} 
		return value;
		
	}
}
